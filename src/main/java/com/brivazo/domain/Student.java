/*
 * Mutable record of the logged-in reader: eight string fields, each with a plain getter and setter
 * and null until set. Nothing validates or converts them, so phone and email are kept exactly as
 * the text given.
 */
package com.brivazo.domain;

/**
 * The logged-in reader's record.
 */
public class Student {
	private String certificate;

	private String name;

	private String type;

	private String unit;

	private String state;

	private String phone;

	private String note;

	private String email;

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}

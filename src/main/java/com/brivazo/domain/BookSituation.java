/*
 * Mutable holder for one copy of a book, with five string fields that stay null until set and are
 * never checked or converted.
 */
package com.brivazo.domain;

/**
 * One copy of a book: where it stands, its numbers, state and type.
 */
public class BookSituation {
	private String location;

	/**
	 * Its accessors are named getsNum and setsNum.
	 */
	private String sNum;

	private String logNum;

	private String state;

	private String type;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getsNum() {
		return sNum;
	}

	public void setsNum(String sNum) {
		this.sNum = sNum;
	}

	public String getLogNum() {
		return logNum;
	}

	public void setLogNum(String logNum) {
		this.logNum = logNum;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

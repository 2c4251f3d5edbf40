/*
 * Plain mutable holder of nine string fields describing one book entry. Each field is read and
 * written through a matching getter and setter, which store and return the value unchanged with no
 * checks. Every field is null until it is set. Data that looks numeric, such as lentnumber, is
 * kept as text, so any parsing is left to the code that reads it.
 */
package com.brivazo.domain;

public class HotBookInformation {
	private String id;

	private String bookname;

	private String rswriter;

	private String publishwriter;

	private String publishyear;

	private String serchid;

	private String lentnumber;

	private String relativeresource;

	/**
	 * Kept exactly as given; nothing here checks that it is a valid or absolute link.
	 */
	private String url_path;//链接地址
	public String getUrl_path() {
		return url_path;
	}

	public void setUrl_path(String url_path) {
		this.url_path = url_path;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBookname() {
		return bookname;
	}

	public void setBookname(String bookname) {
		this.bookname = bookname;
	}

	public String getRswriter() {
		return rswriter;
	}

	public void setRswriter(String rswriter) {
		this.rswriter = rswriter;
	}

	public String getPublishwriter() {
		return publishwriter;
	}

	public void setPublishwriter(String publishwriter) {
		this.publishwriter = publishwriter;
	}

	public String getPublishyear() {
		return publishyear;
	}

	public void setPublishyear(String publishyear) {
		this.publishyear = publishyear;
	}

	public String getSerchid() {
		return serchid;
	}

	public void setSerchid(String serchid) {
		this.serchid = serchid;
	}

	public String getLentnumber() {
		return lentnumber;
	}

	public void setLentnumber(String lentnumber) {
		this.lentnumber = lentnumber;
	}

	public String getRelativeresource() {
		return relativeresource;
	}

	public void setRelativeresource(String relativeresource) {
		this.relativeresource = relativeresource;
	}
}

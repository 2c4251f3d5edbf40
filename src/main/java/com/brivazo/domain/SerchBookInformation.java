/*
 * Mutable holder of ten string fields for one search result, filled through setters and read by
 * ResearchBookAdapter to build a list row. The adapter shows id unchanged, puts a label before
 * seven other fields, and passes url as the "path" extra when the row is tapped. relativeresource
 * is not displayed there. All fields start as null, and counts such as ownmount and borrowmount
 * stay as text.
 */
package com.brivazo.domain;

public class SerchBookInformation {
	private String id;

	private String bookname;

	private String rswriter;

	private String publishwriter;

	private String publishyear;

	private String serchid;

	private String ownmount;

	private String borrowmount;

	private String relativeresource;
	
	/**
	 * Even a null value here is passed on to the detail screen, since the adapter does not check
	 * it.
	 */
	private String url;//该书对应的链接地址
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getOwnmount() {
		return ownmount;
	}

	public void setOwnmount(String ownmount) {
		this.ownmount = ownmount;
	}

	public String getBorrowmount() {
		return borrowmount;
	}

	public void setBorrowmount(String borrowmount) {
		this.borrowmount = borrowmount;
	}

	public String getRelativeresource() {
		return relativeresource;
	}

	public void setRelativeresource(String relativeresource) {
		this.relativeresource = relativeresource;
	}
}

/*
 * Holds one past loan as plain strings filled through setters and read by RentHistoryAdapter; url
 * has a setter but no getter, so it is never read back.
 */
package com.brivazo.domain;

/**
 * One past loan from the borrowing history.
 */
public class BbookInfo {
	private String brenttime;

	private String breturntime;

	/**
	 * RentHistoryAdapter puts this value on a row's book name line.
	 */
	private String bwriter;

	private String btype;

	private String bloginnum;

	private String url;

	public String getBrenttime() {
		return brenttime;
	}

	public void setBrenttime(String brenttime) {
		this.brenttime = brenttime;
	}

	public String getBreturntime() {
		return breturntime;
	}

	public void setBreturntime(String breturntime) {
		this.breturntime = breturntime;
	}

	public String getBwriter() {
		return bwriter;
	}

	public void setBwriter(String bwriter) {
		this.bwriter = bwriter;
	}

	public String getBtype() {
		return btype;
	}

	public void setBtype(String btype) {
		this.btype = btype;
	}

	public String getBloginnum() {
		return bloginnum;
	}

	public void setBloginnum(String bloginnum) {
		this.bloginnum = bloginnum;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

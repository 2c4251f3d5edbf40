/*
 * Write-only holder for one copy row of a hot book's page: seven string fields with setters and no
 * getters, so nothing in this class reads them back.
 */
package com.brivazo.domain;

/**
 * One copy row of a hot book's page.
 */
public class HotBookDetailInformation {
	private String setplace;

	private String sid;

	private String lid;

	private String term;

	private String dyear;

	private String lequen;

	private String wrierquen;

	public void setSetplace(String setplace) {
		this.setplace = setplace;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public void setDyear(String dyear) {
		this.dyear = dyear;
	}

	public void setLequen(String lequen) {
		this.lequen = lequen;
	}

	public void setWrierquen(String wrierquen) {
		this.wrierquen = wrierquen;
	}
}

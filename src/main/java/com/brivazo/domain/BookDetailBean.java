/*
 * Mutable holder for one book page: three text fields plus its copies as BookSituation objects,
 * every field null until its setter runs.
 */
package com.brivazo.domain;

import java.util.List;

/**
 * One book page: name, publisher, intro and its copies.
 */
public class BookDetailBean {
	private String name;

	private String publishing;

	private String intro;

	/**
	 * Kept as given, not copied; getSituations returns that same list, or null if never set.
	 */
	private List<BookSituation> situations;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPublishing() {
		return publishing;
	}

	public void setPublishing(String publishing) {
		this.publishing = publishing;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public List<BookSituation> getSituations() {
		return situations;
	}

	public void setSituations(List<BookSituation> situations) {
		this.situations = situations;
	}
}

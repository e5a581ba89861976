package com.dralatix.quickstart.model;

/**
 * A section header row put between records in a list.
 */
public class Header {

	private String mTitle;

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}
}

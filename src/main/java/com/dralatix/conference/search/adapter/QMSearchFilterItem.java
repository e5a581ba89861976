package com.dralatix.conference.search.adapter;

/**
 * One choice of a search screen's filter: its title, the hint for the search box and the search
 * type it sets on the adapter.
 */
public class QMSearchFilterItem {

	private String mTitle;
	private String mHintText;
	private int mSearchType;

	public static QMSearchFilterItem buildSearchFilterItem(String title, String hintText, int searchType) {
		QMSearchFilterItem item = new QMSearchFilterItem();
		item.mTitle = title;
		item.mHintText = hintText;
		item.mSearchType = searchType;
		return item;
	}

	public String getHintText() {
		return mHintText;
	}

	public int getSearchType() {
		return mSearchType;
	}

	/**
	 * The title, as the filter drop-down shows it.
	 */
	@Override
	public String toString() {
		return mTitle;
	}
}

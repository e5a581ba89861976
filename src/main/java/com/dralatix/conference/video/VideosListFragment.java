/*
 * Lists the active Videos rows through GenericListFragment. Rows are shown and ordered by title
 * instead of name, and a tap passes the row's id as "ID".
 */
package com.dralatix.conference.video;

import com.dralatix.generic.GenericListFragment;
import com.dralatix.quickstart.activerecord.Database.TABLES_INFO.TABLES;

/**
 * The event's videos by title; a tap opens "VideoDetails".
 */
public class VideosListFragment extends GenericListFragment {

	@Override
	protected String getTableName() {
		return TABLES.Videos.toString();
	}

	@Override
	protected String getDisplayColumn() {
		return "title";
	}

	@Override
	protected String getDetailsType() {
		return "VideoDetails";
	}
}

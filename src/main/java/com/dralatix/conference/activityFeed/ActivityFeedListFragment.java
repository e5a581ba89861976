/*
 * Lists the ActivityFeeds table through the generic list fragment, showing each row's title
 * column.
 */
package com.dralatix.conference.activityFeed;

import com.dralatix.generic.GenericListFragment;
import com.dralatix.quickstart.activerecord.Database.TABLES_INFO.TABLES;

/**
 * The event's activity feed by title.
 */
public class ActivityFeedListFragment extends GenericListFragment {

	@Override
	protected String getTableName() {
		// The enum constant's text is the table name.
		return TABLES.ActivityFeeds.toString();
	}

	@Override
	protected String getDisplayColumn() {
		return "title";
	}
}

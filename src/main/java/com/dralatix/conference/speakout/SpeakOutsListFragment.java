/*
 * Lists the active SpeakOuts rows by message. With no details type there is no tap listener, so
 * tapping a row does nothing.
 */
package com.dralatix.conference.speakout;

import com.dralatix.generic.GenericListFragment;
import com.dralatix.quickstart.activerecord.Database.TABLES_INFO.TABLES;

/**
 * The attendees' speak-out posts.
 */
public class SpeakOutsListFragment extends GenericListFragment {

	@Override
	protected String getTableName() {
		return TABLES.SpeakOuts.toString();
	}

	@Override
	protected String getDisplayColumn() {
		return "message";
	}
}

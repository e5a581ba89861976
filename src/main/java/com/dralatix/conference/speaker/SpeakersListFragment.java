package com.dralatix.conference.speaker;

import com.dralatix.generic.GenericListFragment;
import com.dralatix.quickstart.activerecord.Database.TABLES_INFO.TABLES;

/**
 * The event's speakers by name; a tap opens "SpeakerDetails".
 */
public class SpeakersListFragment extends GenericListFragment {

	@Override
	protected String getTableName() {
		return TABLES.Speakers.toString();
	}

	@Override
	protected String getDetailsType() {
		return "SpeakerDetails";
	}
}

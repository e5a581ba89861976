package com.dralatix.conference.venue;

import com.dralatix.generic.GenericListFragment;
import com.dralatix.quickstart.activerecord.Database.TABLES_INFO.TABLES;

/**
 * The event's venues by name; a tap opens "VenueDetails".
 */
public class VenuesListFragment extends GenericListFragment {

	@Override
	protected String getTableName() {
		return TABLES.Venues.toString();
	}

	@Override
	protected String getDetailsType() {
		return "VenueDetails";
	}
}

package com.dralatix.conference.sponsor;

import com.dralatix.generic.GenericListFragment;
import com.dralatix.quickstart.activerecord.Database.TABLES_INFO.TABLES;

/**
 * The event's sponsors by name; a tap opens "SponsorDetails".
 */
public class SponsorsListFragment extends GenericListFragment {

	@Override
	protected String getTableName() {
		return TABLES.Sponsors.toString();
	}

	@Override
	protected String getDetailsType() {
		return "SponsorDetails";
	}
}

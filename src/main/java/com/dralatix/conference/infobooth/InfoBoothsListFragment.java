package com.dralatix.conference.infobooth;

import com.dralatix.generic.GenericListFragment;
import com.dralatix.quickstart.activerecord.Database.TABLES_INFO.TABLES;

/**
 * The event's information booths by name; a tap opens "InfoBoothDetails".
 */
public class InfoBoothsListFragment extends GenericListFragment {

	@Override
	protected String getTableName() {
		return TABLES.InfoBooths.toString();
	}

	@Override
	protected String getDetailsType() {
		return "InfoBoothDetails";
	}
}

/*
 * Fills the generic list with the user's schedule: getLoaderContents supplies the cursor,
 * createListAdapter wraps it in an event row adapter on the events_row layout, getDetailsType
 * names the screen a tap opens and getEmptyText gives the text for an empty schedule.
 */
package com.dralatix.conference.event.myschedule;

import android.database.Cursor;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.generic.GenericListFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.walmart.multi.R;

/**
 * The events in the user's schedule, each with its date and time, as MyScheduleActivity lists
 * them; a tap opens "EventDetails".
 */
public class MyScheduleListFragment extends GenericListFragment {

	@Override
	protected int getRowLayout() {
		return R.layout.events_row;
	}

	@Override
	public Cursor getLoaderContents() {
		return MySchedule.getMyScheduleEvents();
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		EventRowCursorAdapter adapter = new EventRowCursorAdapter(mContext, data, getRowLayout());
		// Asks the adapter to include each event's date in its row.
		adapter.setShowDate(true);
		return adapter;
	}

	@Override
	protected String getDetailsType() {
		return "EventDetails";
	}

	@Override
	protected String getEmptyText() {
		return L.getString(mContext, L.LABEL_EMPTY_MY_SCHEDULE_MESSAGE, R.string.LABEL_EMPTY_MY_SCHEDULE_MESSAGE);
	}
}

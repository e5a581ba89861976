/*
 * Replaces the day source of the events pager. getDates gathers the user's scheduled events and
 * accepted, active meetings, groups them by day using the header rows that Meeting returns, and
 * keeps the groups in mDays. Each page then gets an array adapter over its day's records instead
 * of a cursor. A tap on a Meeting opens QuickMeetingDetails, and other records keep the parent's
 * event details.
 */
package com.dralatix.conference.event.myschedule;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.event.EventsViewPagerFragment;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Header;
import com.dralatix.quickstart.model.Meeting;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The user's schedule with the meetings the user takes part in, by day (Meeting's headers): a tab
 * for each day above a page of that day's events and meetings. A tap opens the event
 * ("EventDetails") or the meeting ("QuickMeetingDetails").
 */
public class MyScheduleAndMeetingsPagerFragment extends EventsViewPagerFragment {

	private static final String TAG = MyScheduleAndMeetingsPagerFragment.class.getSimpleName();

	/**
	 * Maps each day title to that day's records in the order the headers come; getDayAdapter reads
	 * it, so getDates must run first.
	 */
	private LinkedHashMap<String, ArrayList<ActiveRecord>> mDays;

	@Override
	protected ArrayList<String> getDates() {
		ArrayList<ActiveRecord> records = new ArrayList<ActiveRecord>();
		Cursor schedule = MySchedule.getMyScheduleEvents();
		for (int i = 0; i < schedule.getCount(); i++) {
			// Each MySchedule is built from the cursor at row i before the cursor is closed below.
			records.add(new MySchedule(schedule, i));
		}
		// Both cursors are closed here, so none of them reach the parent's mCursors list.
		schedule.close();
		Cursor meetings = Meeting.getMeetingsAcceptedAndActiveWithAttendeeId(User.getUserAttendeeId());
		records.addAll(Meeting.toArrayList(meetings));
		meetings.close();

		mDays = new LinkedHashMap<String, ArrayList<ActiveRecord>>();
		try {
			ArrayList<ActiveRecord> day = null;
			for (Object row : Meeting.getMeetingAndMyScheduleAndHeaders(records)) {
				if (row instanceof Header) {
					String date = ((Header) row).getTitle();
					// A header repeated for the same day reuses that day's list, so its records
					// stay under one tab.
					day = mDays.get(date);
					if (day == null) {
						day = new ArrayList<ActiveRecord>();
						mDays.put(date, day);
					}
				} else {
					// Rows after a header go into that header's day.
					day.add((ActiveRecord) row);
				}
			}
		} catch (NoSuchFieldException e) {
			// On failure the days grouped so far are kept and shown.
			Log.e(TAG, "Could not group the schedule by day", e);
		}
		// The tabs follow the insertion order of the LinkedHashMap.
		return new ArrayList<String>(mDays.keySet());
	}

	@Override
	protected ListAdapter getDayAdapter(String date) {
		return new QMArrayAdapter<ActiveRecord>(mContext, R.layout.events_row, mDays.get(date)) {
			@Override
			protected void bindViews(View rowView, int position) {
				ActiveRecord record = getItem(position);
				TextView title = (TextView) rowView.findViewById(R.id.eventRowTitle);
				TextView time = (TextView) rowView.findViewById(R.id.eventRowScheduledTime);
				TextView location = (TextView) rowView.findViewById(R.id.eventRowLocation);
				TextUtility.setText(title, record.getString("title"));
				TextUtility.setText(time, DateTimeExtensions.formatTime(record.getString("startTime")) + " - "
						+ DateTimeExtensions.formatTime(record.getString("endTime")));
				TextUtility.setText(location, record.getString("location"));
				TextUtility.setTextStylePrimary(title);
				TextUtility.setTextStyleSecondary(time);
				TextUtility.setTextStyleSecondary(location);
			}

			@Override
			public long getItemId(int position) {
				// The record's id is returned so that the parent's click listener passes it as ID.
				return getItem(position).getId();
			}
		};
	}

	@Override
	protected String getDetailsType(Object item) {
		// Anything that is not a Meeting, including MySchedule rows, gets EventDetails from the
		// parent.
		return item instanceof Meeting ? "QuickMeetingDetails" : super.getDetailsType(item);
	}
}

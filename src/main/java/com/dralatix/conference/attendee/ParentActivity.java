/*
 * List screen base that loads the attendee list cursor into an attendee row adapter and opens
 * AttendeeDetails on a tap. The cursor is kept in a field so it can be closed when the screen is
 * destroyed.
 */
package com.dralatix.conference.attendee;

import android.database.Cursor;
import android.widget.AdapterView.OnItemClickListener;

import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter2;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Attendee;

/**
 * Base of the attendee list screens: the active attendees by name; a row opens "AttendeeDetails".
 */
public class ParentActivity extends QMListActivity {

	protected Cursor mCursor;

	@Override
	public OnItemClickListener getItemClickListener() {
		return getDetailsItemClickListener("AttendeeDetails");
	}

	@Override
	protected void bindListViewContents(int layout) {
		mCursor = Attendee.getAttendeesList();
		mListView.setAdapter(new AttendeeRowCursorAdapter2(this, mCursor, layout, true, hasDetailsComponent("AttendeeDetails")));
		mListView.setOnItemClickListener(getItemClickListener());
	}

	@Override
	protected void launchSearchView() {
		launchDetailsActivity(null, "AttendeeSearch");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor stays null if the list was never bound.
		if (mCursor != null) {
			mCursor.close();
		}
	}
}

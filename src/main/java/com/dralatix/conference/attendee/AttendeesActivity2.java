/*
 * Attendee list screen that, unlike AttendeesActivity, supplies its own list binding with
 * AttendeeRowCursorAdapter2.
 */
package com.dralatix.conference.attendee;

import android.os.Bundle;

import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter2;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.walmart.multi.R;

public class AttendeesActivity2 extends ParentActivity {
	private AttendeeRowCursorAdapter2 mAttendeeAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_sticky);
		setupActivity();
		setRowContentView(R.layout.attendees_row_with_messaging);
	}

	@Override
	protected void bindListViewContents(int layout) {
		mCursor = Attendee.getAttendeesList();
		// The query result is kept in mCursor before the adapter is built on it, and the last
		// argument passes whether an "AttendeeDetails" component is configured.
		mAttendeeAdapter = new AttendeeRowCursorAdapter2( this, mCursor, layout, true, QMActivity.hasDetailsComponent( "AttendeeDetails" ) );
		mListView.setOnItemClickListener( getItemClickListener() );
		mListView.setAdapter( mAttendeeAdapter );
	}
	
}

/*
 * List screen of the user's scheduled events. onCreate sets the sticky list layout and the events
 * row layout, and bindListViewContents loads the schedule cursor into event rows with dates shown.
 * A tap opens EventDetails, and the cursor is closed when the screen is destroyed.
 */
package com.dralatix.conference.event.myschedule;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.AdapterView;

import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.walmart.multi.R;

/**
 * The events in the user's schedule, each with its date and time; a tap opens "EventDetails".
 */
public class MyScheduleActivity extends QMListActivity {

	/**
	 * Opened in bindListViewContents and closed in onDestroy.
	 */
	private Cursor mCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_sticky);
		setupActivity();
		setRowContentView(R.layout.events_row);
	}

	@Override
	protected void bindListViewContents(int rowLayoutId) {
		mCursor = MySchedule.getMyScheduleEvents();
		EventRowCursorAdapter adapter = new EventRowCursorAdapter(this, mCursor, rowLayoutId);
		adapter.setShowDate(true);
		setListAdapter(adapter, L.getString(this, L.LABEL_EMPTY_MY_SCHEDULE_MESSAGE, R.string.LABEL_EMPTY_MY_SCHEDULE_MESSAGE));
		mListView.setOnItemClickListener(getItemClickListener());
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return getDetailsItemClickListener("EventDetails");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCursor.close();
	}
}

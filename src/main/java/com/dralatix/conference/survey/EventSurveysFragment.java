/*
 * An activity subclass of ParentActivity that lists the surveys linked to one event. The event's
 * record id arrives in the "ID" extra and is turned into the event's eventId. bindListViewContents
 * then replaces the parent's category query with a query by that id, shown through a
 * SurveyRowCursorAdapter in multi-view mode.
 */
package com.dralatix.conference.survey;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;

import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.SurveySession;
import com.dralatix.walmart.multi.R;

public class EventSurveysFragment extends ParentActivity {
	private Cursor mCursor;
	private SurveyRowCursorAdapter cursorAdapter;
	/**
	 * Stays empty when no extras arrive, and the survey query then runs with an empty id.
	 */
	private String eventId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_sticky);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			long eventRecordId = extras.getLong("ID");
			Event event = new Event(eventRecordId);
			eventId = event.getString("eventId");
			// The event record is only needed for its eventId, so it is invalidated right after
			// reading it.
			event.invalidate();
		}

		setupActivity();
		setRowContentView(R.layout.event_survey_row);
	}

	@Override
	protected void setBackground() {

		setBackgroundColor(Color.TRANSPARENT);

	}

	@Override
	protected void bindListViewContents(int rowLayoutId) {

		// Because this override does not call the parent's version, the parent's row list stays
		// null, and its click listener therefore reads each clicked row from this cursor.
		mCursor = SurveySession.getSurveyEventLinksByEventId(eventId);
		super.showCursorCount(mCursor, "Surveys");
		cursorAdapter = new SurveyRowCursorAdapter(this, mCursor, rowLayoutId, true);

		setListAdapter(cursorAdapter, "No Surveys Found");

		mListView.setOnItemClickListener(getItemClickListener());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is refreshed on resume only when it already has rows.
		if (cursorAdapter.getCount() > 0) {
			refresh();
		}
	}

	@Override
	protected void styleViews() {
		super.styleViews();
	}

	@Override
	protected void onDestroy() {
		// Closes this class's own cursor; the parent's cursor field is separate and stays null
		// here.
		if (mCursor != null) {
			mCursor.close();
		}
		super.onDestroy();
	}

	@Override
	public boolean shouldReportAnalytics() {
		return false;
	}

	@Override
	public String[] getAnalyticsParams() {
		return new String[] { "Survey Tab" };
	}

}

/*
 * Binds each survey-session cursor row into a survey row. It looks up the linked Event and Survey
 * by their ids to fill the date and time line, title and location, then sets the row background
 * and indicator icon from the session state. The view fields are reassigned on each bind, so
 * styleContents colours the views of the row bound last. The lookups sit in a catch of
 * NullPointerException, so a failed lookup skips the remaining text updates while the state
 * display still runs.
 */
package com.dralatix.conference.survey;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.Survey;
import com.dralatix.quickstart.model.SurveySession;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public class SurveyRowCursorAdapter extends QMCursorAdapter {
	private static final String TAG = SurveyRowCursorAdapter.class
			.getSimpleName();
	protected TextView mTimeTextView;
	protected TextView mTitleTextView;
	protected TextView mLocationTextView;
	protected ImageView mRowCompleteInd;

	public SurveyRowCursorAdapter(Context context, Cursor c,
			int rowLayoutIdList, boolean multiView) {
		super(context, c, rowLayoutIdList, multiView);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {

		SurveySession surveyEventLink = new SurveySession(cursor);

		mTimeTextView = (TextView) view.findViewById(R.id.surveyRowTime);
		mTitleTextView = (TextView) view.findViewById(R.id.surveyRowTitle);
		mLocationTextView = (TextView) view
				.findViewById(R.id.surveyRowLocation);
		mRowCompleteInd = (ImageView) view.findViewById(R.id.surveyRowCompleteInd);

		// These start as null so a failure partway through the lookups leaves them unset rather
		// than half-filled.
		String formatDate = null;
		String startTime = null;
		String endTime = null;
		String title = null;
		try {
			Event event = new Event(
					surveyEventLink.getString("eventId"));
			// The date is formatted as "MMM d". A result such as "Mar 5" gives the line "Mar 5 - "
			// followed by the start time, " - " and the end time.
			formatDate = DateTimeExtensions.formatDateString(event.getString("eventDate"), "MMM d");
			startTime = DateTimeExtensions.formatTime(event
					.getString("startTime"));
			endTime = DateTimeExtensions.formatTime(event
					.getString("endTime"));

			Survey survey = new Survey(
					surveyEventLink.getString("surveyId"));
			title = survey.getString("title");
			// An empty formatted date clears the time line. A null date makes equals throw, so the
			// catch below skips the title and location for this bind.
			if (!formatDate.equals("")) {
				TextUtility.setText(mTimeTextView, formatDate + " - "
						+ startTime + " - " + endTime);
			} else {
				TextUtility.setText(mTimeTextView, "");
			}
			TextUtility.setText(mTitleTextView, title);
			TextUtility.setText(mLocationTextView, event.getString("location"));
			// Both records are invalidated only after every field has been read from them.
			event.invalidate();
			survey.invalidate();

		} catch (NullPointerException e) {

		}

		// Grey out rows that were already sent or are pending
		SurveySession.SURVEY_STATE state = surveyEventLink.getState(null);
		// Every state branch sets both the background and the indicator image and makes the
		// indicator visible, so nothing from an earlier binding of this view carries over.
		if (SurveySession.SURVEY_STATE.sent.equals(state)) {
			view.setBackgroundColor(0xFFCCCCCC);
			mRowCompleteInd.setVisibility(View.VISIBLE);
			mRowCompleteInd.setImageResource(R.drawable.image_indicator_check);
		} else if (SurveySession.SURVEY_STATE.pending.equals(state)) {
			view.setBackgroundColor(0xFFCCCCCC);
			mRowCompleteInd.setVisibility(View.VISIBLE);
			mRowCompleteInd.setImageResource(R.drawable.image_pending);
		} else {
			// Any state other than sent or pending, including null, gets the normal selector
			// background and the arrow icon.
			view.setBackgroundResource(R.drawable.list_row_selector);
			mRowCompleteInd.setVisibility(View.VISIBLE);
			mRowCompleteInd.setImageResource(R.drawable.image_arrow);
		}
	}

	@Override
	protected void styleContents() {

		TextUtility.setTextColor(mTitleTextView, QMDefaultStyleSheet.getPrimaryColor());
		TextUtility.setTextColor(mTimeTextView, QMDefaultStyleSheet
				.getSecondaryColor());
		TextUtility.setTextColor(mLocationTextView, QMDefaultStyleSheet
				.getSecondaryColor());
	}

}

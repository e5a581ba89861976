/*
 * Binds and styles the rows of a cursor-backed event list, and runs the filter query used when
 * searching. For each row, bindContents loads an Event from the cursor, follows a "lead" row to
 * the event it names, and fills the title, the time range (optionally preceded by the date), the
 * location with venue, and a marker for events on the user's schedule. styleContents then applies
 * text styles to the same views through the fields that bindContents last assigned, so it must run
 * after bindContents for the row being styled. Two setters choose whether a date is shown and in
 * which form.
 */
package com.dralatix.conference.event.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.search.EventSearchActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Event;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public class ParentRowCursorAdapter extends QMCursorAdapter {
    /**
     * These view fields are reassigned on every bindContents call, so they always point at the
     * views of the row bound most recently.
     */
    protected TextView mTitleTextView;
    protected TextView mLocationTextView;
    protected TextView mTimeTextView;
    protected ImageView mMyScheduleIndImageView;

    /**
     * When true, the time line is prefixed with the event date as "date start - end"; when false
     * it is just "start - end".
     */
    private boolean mShowDate = false;
    /**
     * Only has an effect while mShowDate is true; it swaps the full weekday and month names for
     * abbreviated ones plus the year.
     */
    private boolean mShowShortDay = false;

    public ParentRowCursorAdapter(Context context, Cursor c, int layout, boolean autoRequery, boolean allowListItemClick) {
        super(context, c, layout, autoRequery, allowListItemClick);
    }

    public void setShowDate(boolean showDate) {
        mShowDate = showDate;
    }
    
    public void setShowShortDay(boolean showShortDay){
    	mShowShortDay = showShortDay;
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        Event event = new Event(cursor);
        // A "lead" row refers to its event through objectId
        if("lead".equals(event.getString("objectType"))){
        	// Every field read below comes from the referenced event, not from the lead row
        	// itself.
        	event = new Event(event.getString("objectId"));
        }
        mTitleTextView = (TextView) view.findViewById(R.id.eventRowTitle);
        mTimeTextView = (TextView) view.findViewById(R.id.eventRowScheduledTime);
        mLocationTextView = (TextView) view.findViewById(R.id.eventRowLocation);
        mMyScheduleIndImageView = (ImageView) view.findViewById(R.id.eventMyScheduleInd);

        // Title
        String eventTitle = event.getString("title");
        TextUtility.setText(mTitleTextView, eventTitle);

        String startTime = DateTimeExtensions.formatTime(event.getString("startTime"));
        String endTime = DateTimeExtensions.formatTime(event.getString("endTime"));

        // If showing the date
        if (mShowDate) {
        	
        	// The long form is always computed first and is then replaced by the short form when
        	// mShowShortDay is set.
        	String date = DateTimeExtensions.formatDateString(event.getString("eventDate"), "EEEE MMMM d");
        	if(mShowShortDay){
        		date = DateTimeExtensions.formatDateString(event.getString("eventDate"), "EEE, MMM d, yyyy");
        	}
        	 // Time + Date
            TextUtility.setText(mTimeTextView, date +" " + startTime +" - " + endTime);
        } else {
        	 // Time
            TextUtility.setText(mTimeTextView, startTime +" - " + endTime);
        }

        // location + Venue
        TextUtility.setText(mLocationTextView, Event.getEventLocationWithVenue(event));

        // Indicator if in my schedule
        String myScheduleId = event.getString("myScheduleId");

        // A null or empty schedule id means the event is not on the user's schedule; INVISIBLE
        // rather than GONE keeps the marker's space, so rows line up either way.
        if (TextUtils.isEmpty(myScheduleId)) {
            mMyScheduleIndImageView.setVisibility(View.INVISIBLE);
        } else {
            mMyScheduleIndImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void styleContents() {
        // The title is set two units above the default text size, for example 16 when the default
        // is 14, and drawn bold in the primary color; time and location use the default size in
        // the secondary color.
        TextUtility.setTextStyle(
        		mTitleTextView, 
        		QMDefaultStyleSheet.getDefaultTextSize() + 2f, 
        		QMDefaultStyleSheet.getPrimaryColor(), 
        		Typeface.BOLD);
        
        TextUtility.setTextStyle(
        		mTimeTextView, 
        		QMDefaultStyleSheet.getDefaultTextSize(), 
        		QMDefaultStyleSheet.getSecondaryColor(), 
        		Typeface.BOLD);
        
        TextUtility.setTextStyle(
        		mLocationTextView, 
        		QMDefaultStyleSheet.getDefaultTextSize(), 
        		QMDefaultStyleSheet.getSecondaryColor(), 
        		Typeface.NORMAL);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor cursor = null;
        // A filter query provider set on the adapter takes precedence; only the built-in path
        // below reports the match count through sendMessageHandle.
        if (getFilterQueryProvider() != null) {
            cursor = getFilterQueryProvider().runQuery(constraint);
        } else {
            // Every search type, including the default, currently filters events by title.
            switch (getSearchType()) {
                case EventSearchActivity.SEARCH_TITLE:
                    cursor = Event.getEventsListFilterByTitle(constraint.toString());
                    break;
                default:
                    cursor = Event.getEventsListFilterByTitle(constraint.toString());
            }
            sendMessageHandle(cursor.getCount());
        }
        return cursor;
    }
}

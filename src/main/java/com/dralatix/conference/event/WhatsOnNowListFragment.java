/*
 * Lists the events under way at the moment the loader runs, using event rows and opening
 * EventDetails on a tap; an empty list shows the localized what's-on message.
 */
package com.dralatix.conference.event;

import android.database.Cursor;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.generic.GenericListFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Event;
import com.dralatix.walmart.multi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The events under way now, by start time; a tap opens "EventDetails".
 */
public class WhatsOnNowListFragment extends GenericListFragment {

	@Override
	protected int getRowLayout() {
		return R.layout.events_row;
	}

	@Override
	public Cursor getLoaderContents() {
		// The current time is formatted with a fixed US locale, so the digits stay Western Arabic
		// on any device locale.
		return Event.getEventsUnderWay(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		return new EventRowCursorAdapter(mContext, data, getRowLayout());
	}

	@Override
	protected String getDetailsType() {
		return "EventDetails";
	}

	@Override
	protected String getEmptyText() {
		return L.getString(mContext, L.LABEL_EMPTY_WHATS_ON_MESSAGE, R.string.LABEL_EMPTY_WHATS_ON_MESSAGE);
	}
}

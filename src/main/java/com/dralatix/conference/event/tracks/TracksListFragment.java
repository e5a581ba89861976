/*
 * Instead of a cursor of its own, it gives the generic list fragment the Track table and its title
 * column, binds whatever cursor the base hands to createListAdapter with TracksRowCursorAdapter,
 * and names TracksDetails as the details screen.
 */
package com.dralatix.conference.event.tracks;

import android.database.Cursor;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.event.tracks.adapter.TracksRowCursorAdapter;
import com.dralatix.generic.GenericListFragment;
import com.dralatix.quickstart.model.Track;

/**
 * The event's tracks by title; a tap opens the track's sessions ("TracksDetails").
 */
public class TracksListFragment extends GenericListFragment {

	@Override
	protected String getTableName() {
		return Track.TABLE_NAME;
	}

	@Override
	protected String getDisplayColumn() {
		return "title";
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		return new TracksRowCursorAdapter(mContext, data, getRowLayout());
	}

	@Override
	protected String getDetailsType() {
		return "TracksDetails";
	}
}

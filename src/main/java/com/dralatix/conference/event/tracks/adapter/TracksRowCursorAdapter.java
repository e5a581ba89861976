/*
 * Binds one Track per cursor row, built straight from the cursor, and shows its "title" in the
 * title view while hiding the subtitle. styleContents then applies the primary color and default
 * text size to mTrackTextView. That field holds the title view from the latest bindContents call,
 * so styling only reaches a row after that row has been bound.
 */
package com.dralatix.conference.event.tracks.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Track;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public class TracksRowCursorAdapter extends QMCursorAdapter {
    private final LayoutInflater mInflater;
    private int layout;
    /**
     * Overwritten by each bindContents call and read later by styleContents.
     */
    private TextView mTrackTextView;

    public TracksRowCursorAdapter(Context context, Cursor c, int layout) {
        super(context, c, layout, true);
        mInflater = LayoutInflater.from(context);
        this.layout = layout;
    }

	@Override
    protected void bindContents(View view, Context context, Cursor cursor) {
		Track qTrack = new Track(cursor);

        mTrackTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
        TextUtility.setText(mTrackTextView, qTrack.getString("title"));

        TextView trackSubtitle = (TextView) view.findViewById(R.id.listSubtitleRowSubtitle);
        TextUtility.setViewVisibility(trackSubtitle, View.GONE);
    }

	@Override
	protected void styleContents() {
		TextUtility.setTextColor(mTrackTextView, QMDefaultStyleSheet.getPrimaryColor());
        TextUtility.setTextSize(mTrackTextView, QMDefaultStyleSheet.getDefaultTextSize());
	}
	
}

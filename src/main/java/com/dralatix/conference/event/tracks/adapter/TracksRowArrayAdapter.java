/*
 * Renders a list of TrackRow items, where a row with no Track acts as a bold heading in the
 * primary color with its arrow hidden. A row holding a Track shows the track's "title" in the
 * secondary color with the arrow visible. The sticky-header hooks split the rows into two groups
 * by whether they hold a Track, and only the track group gets the "Tracks" label.
 */
package com.dralatix.conference.event.tracks.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.event.tracks.TrackRow;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Track;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

public class TracksRowArrayAdapter extends QMArrayAdapter {

    /**
     * Reassigned on every bindViews call, so these fields only ever refer to the views of the most
     * recently bound row.
     */
    private TextView mTrackTextView;
    private ImageView mRowArrowIV;
    
    public TracksRowArrayAdapter(Context context, int rowResourceId,
			ArrayList objects) {
		super(context, rowResourceId, objects);

	}

	@Override
	protected void bindViews(View rowView, int position) {        
		
		TrackRow qTrackRow = (TrackRow)qList.get(position);

		mTrackTextView = (TextView) rowView.findViewById(R.id.listSubtitleRowTitle);
		mRowArrowIV = (ImageView) rowView.findViewById(R.id.rowArrow);
    	
		// A TrackRow without a Track is a heading row whose text comes from its own title rather
		// than from a Track.
		if (qTrackRow.getTrack() == null) {
			TextUtility.setTextStyle(mTrackTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2.0f, QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
			TextUtility.setText(mTrackTextView, qTrackRow.getTitle());

			TextUtility.setViewVisibility(mRowArrowIV, View.GONE);
		} else {
			Track qTrack = qTrackRow.getTrack();

			TextUtility.setTextStyle(mTrackTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2.0f, QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
	        TextUtility.setText(mTrackTextView, qTrack.getString("title"));

	        TextUtility.setViewVisibility(mRowArrowIV, View.VISIBLE);
		}

        // The subtitle view is hidden for both heading and track rows.
        TextView trackSubtitle = (TextView) rowView.findViewById(R.id.listSubtitleRowSubtitle);
        TextUtility.setViewVisibility(trackSubtitle, View.GONE);
    }

	@Override
	public long getHeaderId(int position) {
		TrackRow qTrackRow = (TrackRow)qList.get(position);
		// Heading rows get header id 0 and track rows get 1, so each run of adjacent track rows
		// falls under one header.
		return (qTrackRow.getTrack() == null) ? 0 : 1;
	}

	@Override
	protected String getHeaderViewText(int position) {
		TrackRow qTrackRow = (TrackRow)qList.get(position);
		
		return (qTrackRow.getTrack() == null) ? "" : "Tracks";
	}
	
}

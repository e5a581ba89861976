/*
 * Binds each support-request cursor row by wrapping the cursor in a SupportRequests record and
 * writing its title into the title view. styleContents colours the title with the primary colour
 * and the subtitle with the secondary colour. The view fields hold the views of the last bound
 * row, so styling applies to whichever row was bound most recently.
 */
package com.dralatix.conference.supportRequest.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.SupportRequests;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public class SupportRequestCursorAdapter extends QMCursorAdapter {

	protected TextView qTitleTextView;
	protected TextView qSubtitleTextView;

	public SupportRequestCursorAdapter(Context context, Cursor c, int resource) {
		super(context, c, resource, true);
	}

	@Override
	protected void bindContents(View rowView, Context context, Cursor cursor) {

		SupportRequests supportRequest = new SupportRequests(cursor);

		// The subtitle view is looked up so styleContents can colour it; no text is written to it
		// here.
		qTitleTextView = (TextView) rowView.findViewById(R.id.listSubtitleRowTitle);
		qSubtitleTextView = (TextView) rowView.findViewById(R.id.listSubtitleRowSubtitle);

		String title = supportRequest.getString("title");
		TextUtility.setText(qTitleTextView, title);
	}
	
	@Override
	protected void styleContents() {
		
		TextUtility.setTextColor(qTitleTextView, QMDefaultStyleSheet.getPrimaryColor());
		
		TextUtility.setTextColor(qSubtitleTextView, QMDefaultStyleSheet.getSecondaryColor());
	}
}

/*
 * Fills each list row from a map cursor: bindContents wraps the cursor's current row in a Map,
 * looks up the row's three text views, puts the map name in the title and its description in the
 * first subtitle, and hides the second subtitle. styleContents works on the same fields, so it
 * styles whichever views bindContents found for the most recently bound row.
 */
package com.dralatix.conference.map.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Map;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public class MapsCursorAdapter extends QMCursorAdapter {

	protected TextView qMapNameTextView;
	protected TextView qMapSubtitleTextView;
	protected TextView qMapSubtitle2TextView;

	public MapsCursorAdapter(Context context, Cursor c, int layout,
			boolean allowListItemClick) {
		super(context, c, layout, allowListItemClick);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		Map qMap = new Map(cursor);

		qMapNameTextView = (TextView) view
				.findViewById(R.id.listTwoSubtitleRowTitle);
		qMapSubtitleTextView = (TextView) view
				.findViewById(R.id.listTwoSubtitleRowSubtitle);
		qMapSubtitle2TextView = (TextView) view
				.findViewById(R.id.listTwoSubtitleRowSecondSubtitle);

		TextUtility.setText(qMapNameTextView, qMap.getString("name"));
		TextUtility.setText(qMapSubtitleTextView,
				qMap.getString("description"));
		// Hidden for every map row, so only two lines of text ever show.
		TextUtility.setTextVisibility(qMapSubtitle2TextView, View.GONE);
	}

	@Override
	protected void styleContents() {
		// The title is two units larger than the default text size, in bold and the primary color;
		// a default size of 14 gives 16.
		TextUtility.setTextStyle(qMapNameTextView,
				QMDefaultStyleSheet.getDefaultTextSize() + 2.0F,
				QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(qMapSubtitleTextView,
				QMDefaultStyleSheet.getDefaultTextSize(),
				QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
	}
}

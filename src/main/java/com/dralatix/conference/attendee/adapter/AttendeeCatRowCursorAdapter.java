/*
 * Shows each cursor row as an Attendee whose category fills the row's title, with the subtitle
 * view hidden. The constructor prepares an AQuery helper and a short toast, centred vertically,
 * that holds the localized no-results text. mTitleText is assigned only in bindContents, so
 * styleContents works on the title of the row bound most recently and needs bindContents to have
 * run first.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public class AttendeeCatRowCursorAdapter extends QMCursorAdapter {
	
	protected Context context;
	protected AQuery aq;
	protected Toast toast;
	private TextView mTitleText;
	
	public AttendeeCatRowCursorAdapter(Context context, Cursor c,
			int rowResourceId, boolean itemsAreClickable) {
		// The fourth argument, which ParentRowCursorAdapter forwards as autoRequery, is fixed to
		// true here.
		super(context, c, rowResourceId, true, itemsAreClickable);
		aq = new AQuery(context);
		toast = Toast.makeText(context,L.getString(context, L.ALERT_NO_RESULTS_MESSAGE,R.string.noResults),Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL,0 ,0);
	}

	
	public AttendeeCatRowCursorAdapter(Context context, Cursor c,
			int rowResourceId, ListView listView, boolean itemsAreClickable) {
		// Delegates to the four-argument constructor.
		this(context, c, rowResourceId, itemsAreClickable);
	}

	@Override
    protected void styleContents() {
        // The title text is two units larger than the style sheet's default size.
        mTitleText.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
        mTitleText.setTextSize(QMDefaultStyleSheet.getDefaultTextSize() + 2);
    }
	
	@Override
    protected void bindContents(View view, Context context, Cursor cursor){
		
		Attendee attendeeCat = new Attendee(cursor);
		
		// Reassigned on every bind, so this field refers to the last row bound.
		mTitleText = (TextView) view.findViewById(R.id.listSubtitleRowTitle); 
		TextUtility.setTextColor(mTitleText, QMDefaultStyleSheet.getPrimaryColor());
		TextUtility.setText(mTitleText, attendeeCat.getString("category"));
		
		((TextView) view.findViewById(R.id.listSubtitleRowSubtitle)).setVisibility(View.GONE);

	}

	
}

package com.dralatix.conference.document.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.MyDocuments;
import com.dralatix.quickstart.model.MyFavourite;
import com.dralatix.quickstart.model.User;
import com.dralatix.walmart.multi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class represents the custom row adapter and displays the title of the
 * favourite documents on the list in document module
 */
public class MyDocumentRowHeaderAdapter extends QMHeaderRowArrayAdapter {
	
	/**
	 * The tag carries DocumentRowHeaderAdapter's simple name, not this class's.
	 */
	protected String TAG = DocumentRowHeaderAdapter.class.getSimpleName();
	protected TextView mTextView;
	protected TextView mDate;
	// Display section header flag
	public static boolean mShowHeaders = true;
	/** Section header */
	protected TextView mHeaderView;


	public MyDocumentRowHeaderAdapter(Context context, int myDocumentsResourceId,
			int rowHeaderResourceId, ArrayList<MyDocuments> arraylist,
			boolean displayHeader, Class qClass, ListView list) {
		super(context, myDocumentsResourceId, rowHeaderResourceId, arraylist, displayHeader, qClass,
				list);
	}

	/**
	 * Binds and styles the document title and the time it was added to favourites.
	 */
	@Override
	protected void bindViews(View v, int pos) {
		MyDocuments myDocuments = (MyDocuments) qList.get(pos);
		mTextView = (TextView) v.findViewById(R.id.documentRowTitle);
		mDate = (TextView) v.findViewById(R.id.documentRowDate);
		// The date view is made visible for every bound row.
		mDate.setVisibility(View.VISIBLE);
		mTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
		mTextView.setTextSize(QMDefaultStyleSheet.getDefaultTextSize()+2);
		mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mTextView.setText(myDocuments.getString("title"));
		// The favourite is looked up by document id, the current attendee id and the runtime
		// class's simple name.
		MyFavourite myFavourite = new MyFavourite(myDocuments.getString("mydocumentId"), User.getUserAttendeeId(), myDocuments.getClass().getSimpleName());
		// addedTime is stored in seconds
		long time =Long.valueOf(myFavourite.getString("addedTime"))*1000;
		// Uses the default locale and time zone, and appends the zone name; a new formatter is
		// built for each row.
		SimpleDateFormat simpleDate =  new SimpleDateFormat("MM-dd-yyyy HH:mm:ss z");
		mDate.setText(simpleDate.format(new Date(time)));
		mDate.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
		// The date is two units smaller than the default size, while the title is two units
		// larger.
		mDate.setTextSize(QMDefaultStyleSheet.getDefaultTextSize()-2);				
	}

	/**
	 * Section header id for a given position
	 * 
	 * @param pos
	 * @return header id, or 0 when headers are hidden
	 */
	@Override
	public long getHeaderId(int pos) {
		// This static flag is separate from DocumentRowHeaderAdapter's and applies to every
		// instance of this class.
		if (mShowHeaders) {
			String text = ((MyDocuments) qList.get(pos))
					.getString("categoryType");
			// An empty or null category falls back to the localized "General" label, so such rows
			// share one header.
			if (TextUtils.isEmpty(text)) {

				text = L.getString(L.LABEL_GENERAL, "General");

				return text.hashCode();

			}

			// Return the hash code of the category name as the identifier for
			// the section header
			return text.hashCode();
		} else {
			return 0;
		}

	}
	
	@Override
	protected String getHeaderViewText(int position) {
		// Returns null when headers are hidden, matching the 0 id above.
		if(mShowHeaders){
			String text = ((MyDocuments)qList.get(position)).getString("categoryType");
			if(TextUtils.isEmpty(text)){
				text = L.getString(L.LABEL_GENERAL, "General");
			}
			return text;
		}else{
			return null;
		}
	}

}

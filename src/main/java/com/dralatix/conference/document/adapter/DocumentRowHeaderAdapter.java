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
import com.dralatix.quickstart.model.Document;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

/**
 * This class represents the custom row adapter and displays the title of the
 * document on the list.
 */
public class DocumentRowHeaderAdapter extends QMHeaderRowArrayAdapter {
	
	/**
	 * This tag is an instance field, not a constant, so each adapter carries its own copy.
	 */
	protected String TAG = DocumentRowHeaderAdapter.class.getSimpleName();
	protected TextView mTextView;
	// Display section header flag
	public static boolean mShowHeaders = true;
	/** Section header */
	protected TextView mHeaderView;


	public DocumentRowHeaderAdapter(Context context, int rowResourceId,
			int rowHeaderResourceId, ArrayList<Document> arraylist,
			boolean displayHeader, Class qClass, ListView list) {
		super(context, rowResourceId, rowHeaderResourceId, arraylist, displayHeader, qClass,
				list);
	}

	/**
	 * Binds and styles the document title of the row.
	 */
	@Override
	protected void bindViews(View v, int pos) {
		Document document = (Document) qList.get(pos);
		mTextView = (TextView) v.findViewById(R.id.documentRowTitle);
		mTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
		// Title text is two units larger than the style sheet's default size.
		mTextView.setTextSize(QMDefaultStyleSheet.getDefaultTextSize()+2);
		mTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mTextView.setText(document.getString("title"));
	}

	/**
	 * Section header id for a given position
	 * 
	 * @param pos
	 * @return header id, or 0 when headers are hidden
	 */
	@Override
	public long getHeaderId(int pos) {
		// mShowHeaders is static, so turning it off hides headers in every instance of this
		// adapter.
		if (mShowHeaders) {
			String text = ((Document) qList.get(pos))
					.getString("categoryType");
			if (TextUtils.isEmpty(text)) {

				// Rows with no category share the localized "General" header, so they group
				// together.
				text = L.getString(L.LABEL_GENERAL, "General");

				// Equal category names give equal ids; different names whose String hashes match
				// would share one header.
				return text.hashCode();

			}

			// Return the hash code of the category name as the identifier for
			// the section header
			return text.hashCode();
		} else {
			// With headers hidden, every row returns 0 and all rows fall under one id.
			return 0;
		}

	}
	
	@Override
	protected String getHeaderViewText(int position) {
		if(mShowHeaders){
			String text = ((Document)qList.get(position)).getString("categoryType");
			if(TextUtils.isEmpty(text)){
				text = L.getString(L.LABEL_GENERAL, "General");
			}
			return text;
		}else{
			// Headers are hidden, so there is no header text.
			return null;
		}
	}

}

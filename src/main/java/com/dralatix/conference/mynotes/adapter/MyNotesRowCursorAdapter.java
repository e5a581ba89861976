/*
 * Binds each note row to its text and groups rows under headers by note type. Headers are worked
 * out per position: getHeaderViewText moves the adapter's cursor to that position and maps its
 * objectType to a title, and getHeaderId hashes that title, so rows with equal titles get equal
 * header ids. bindContents stores the title view in mNoteTextView so styleContents can style it.
 */
package com.dralatix.conference.mynotes.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.quickstart.model.MyNote.FROM_TYPE;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

/**
 * Note rows under a header for each kind of note (general, session, exhibitor, document).
 */
public class MyNotesRowCursorAdapter extends QMCursorAdapter {

	/**
	 * Set by each bindContents call; styleContents styles whichever row was bound last, so it
	 * needs bindContents to have run first.
	 */
	private TextView mNoteTextView;

	public MyNotesRowCursorAdapter(Context context, Cursor c, int rowLayout) {
		super(context, c, rowLayout, true);
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		mNoteTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
		TextUtility.setText(mNoteTextView, new MyNote(cursor).getString("note"));
		// The second line of the subtitle row is hidden, so a note row shows only the note text.
		TextUtility.setTextVisibility((TextView) view.findViewById(R.id.listSubtitleRowSubtitle), View.GONE);
	}

	@Override
	protected void styleContents() {
		TextUtility.setTextStylePrimary(mNoteTextView);
	}

	@Override
	public long getHeaderId(int position) {
		// For example, two rows that both resolve to the general-notes label hash to the same id
		// and so share one header.
		return getHeaderViewText(position).hashCode();
	}

	@Override
	protected String getHeaderViewText(int position) {
		// This moves the adapter's own cursor, so code that reads the cursor afterwards sees this
		// position.
		getCursor().moveToPosition(position);
		return getNoteTypeTitle(new MyNote(getCursor()).getString("objectType"));
	}

	private String getNoteTypeTitle(String objectType) {
		// A missing or empty objectType is treated as general, the same as GENERAL_TYPE, and both
		// get the localized general-notes label.
		if (TextUtils.isEmpty(objectType) || FROM_TYPE.GENERAL_TYPE.name().equals(objectType)) {
			return L.getString(mContext, L.LABEL_GENERAL_NOTES, R.string.LABEL_GENERAL_NOTES);
		}
		// Any other value must be the exact name of a FROM_TYPE constant; valueOf throws
		// IllegalArgumentException for an unknown name.
		return FROM_TYPE.valueOf(objectType).getObjectType();
	}
}

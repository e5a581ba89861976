/*
 * Binds message rows and runs searches for one folder. bindContents fills sender, subject and
 * date, and styleContents styles the views of the row last bound. runQueryOnBackgroundThread picks
 * the search column from the search type, queries the folder and reports the match count.
 */
package com.dralatix.conference.message.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.quickstart.model.Message;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

/**
 * Message rows of one folder: sender, subject and date. Searches stay in that folder, by sender
 * name (search type 1), recipient name (2) or subject (3).
 */
public class MessageRowCursorAdapter extends QMCursorAdapter {

	/**
	 * Set once at construction; every search the adapter runs itself is limited to this folder.
	 */
	private String mFolderType;
	/**
	 * These hold the views of the most recently bound row, which styleContents reads, so styling
	 * must follow bindContents for that row.
	 */
	private TextView mSenderTextView;
	private TextView mSubjectTextView;
	private TextView mDateTextView;

	public MessageRowCursorAdapter(Context context, Cursor c, int layout, String folderType) {
		super(context, c, layout, true);
		mFolderType = folderType;
	}

	@Override
	protected void bindContents(View view, Context context, Cursor cursor) {
		Message message = new Message(cursor);
		mSenderTextView = (TextView) view.findViewById(R.id.messageRowSender);
		mSubjectTextView = (TextView) view.findViewById(R.id.messageRowSubject);
		mDateTextView = (TextView) view.findViewById(R.id.messageRowDate);
		TextUtility.setText(mSenderTextView, message.getString("senderName"));
		TextUtility.setText(mSubjectTextView, message.getString("subject"));
		TextUtility.setText(mDateTextView, DateTimeExtensions.formatDateString(message.getString("sentDate"), "MMM d, h:mm a"));
	}

	@Override
	protected void styleContents() {
		TextUtility.setTextStylePrimary(mSenderTextView);
		TextUtility.setTextStyleSecondary(mSubjectTextView);
		TextUtility.setTextStyleSecondary(mDateTextView);
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		// A filter query provider, when set, replaces the folder search, and no count is sent.
		if (getFilterQueryProvider() != null) {
			return getFilterQueryProvider().runQuery(constraint);
		}
		String column;
		// Search type 2 gives recipientName and 3 gives subject; 1 and any other value fall back
		// to senderName.
		switch (getSearchType()) {
			case 2:
				column = "recipientName";
				break;
			case 3:
				column = "subject";
				break;
			default:
				column = "senderName";
				break;
		}
		Cursor cursor = Message.getMessagesFilterBy(mFolderType, column, constraint.toString());
		sendMessageHandle(cursor.getCount());
		return cursor;
	}
}

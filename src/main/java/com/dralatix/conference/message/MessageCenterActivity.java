/*
 * Lists the inbox from a cursor of Message rows in FOLDER_INBOX. bindListViewContents queries it,
 * binds it with MessageRowCursorAdapter and an empty-list message, and sets a click listener. The
 * listener opens MessageDetails with the row id and the folder. The cursor is kept in mCursor and
 * closed in onDestroy.
 */
package com.dralatix.conference.message;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.message.adapter.MessageRowCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Message;
import com.dralatix.walmart.multi.R;

/**
 * The user's inbox, newest first; a tap opens "MessageDetails" for the message and its folder.
 */
public class MessageCenterActivity extends QMListActivity {

	/**
	 * Package-private so MessageMainFragment queries and opens the same folder.
	 */
	static final String FOLDER_INBOX = "Inbox";

	private Cursor mCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_sticky);
		setupActivity();
		setRowContentView(R.layout.message_row);
	}

	@Override
	protected void bindListViewContents(int rowLayoutId) {
		mCursor = Message.getMessages(FOLDER_INBOX);
		setListAdapter(new MessageRowCursorAdapter(this, mCursor, rowLayoutId, FOLDER_INBOX),
				L.getString(this, L.ALERT_COMPONENT_EMPTY_MESSAGE, R.string.ALERT_COMPONENT_EMPTY_MESSAGE));
		mListView.setOnItemClickListener(getItemClickListener());
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle args = new Bundle();
				// id is the adapter's row id for the tapped message.
				args.putLong("ID", id);
				args.putString("folder", FOLDER_INBOX);
				launchDetailsActivity(args, "MessageDetails");
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor lives for the whole screen and is released only here.
		mCursor.close();
	}
}

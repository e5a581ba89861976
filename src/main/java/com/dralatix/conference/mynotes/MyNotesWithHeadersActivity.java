/*
 * Shows the user's notes in a list grouped under headers by note type. bindListViewContents
 * queries the notes into mCursor and hands that cursor to MyNotesRowCursorAdapter, which works out
 * each row's header from the note's objectType. It also attaches the tap listener. The cursor
 * stays open while the screen lives and is closed in onDestroy. A tap sends the row id and the
 * note's objectType to the "MyNoteDetails" screen.
 */
package com.dralatix.conference.mynotes;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.mynotes.adapter.MyNotesRowCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.walmart.multi.R;

/**
 * The user's notes under a header for each kind of note (general, session, exhibitor, document),
 * newest first; a tap opens the note ("MyNoteDetails").
 */
public class MyNotesWithHeadersActivity extends QMListActivity {

	/**
	 * Kept in a field because the adapter reads from this cursor for the whole life of the screen,
	 * and onDestroy must close it.
	 */
	private Cursor mCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_sticky);
		setupActivity();
		setRowContentView(R.layout.list_subtitle_row);
	}

	@Override
	protected void bindListViewContents(int rowLayoutId) {
		mCursor = MyNote.getMyNotes();
		MyNotesRowCursorAdapter adapter = new MyNotesRowCursorAdapter(this, mCursor, rowLayoutId);
		setListAdapter(adapter, L.getString(this, L.LABEL_EMPTY_MY_NOTES_MESSAGE, R.string.LABEL_EMPTY_MY_NOTES_MESSAGE));
		mListView.setOnItemClickListener(getItemClickListener());
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putLong("ID", id);
				// The clicked item is the adapter's cursor moved to that row, so wrapping it in
				// MyNote reads this note's objectType, which travels to the details screen along
				// with the id.
				bundle.putString("myNotesObjectType", new MyNote((Cursor) parent.getItemAtPosition(position)).getString("objectType"));
				launchDetailsActivity(bundle, "MyNoteDetails");
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed only here, after super.onDestroy, so the list can read the cursor until the
		// screen goes away.
		mCursor.close();
	}
}

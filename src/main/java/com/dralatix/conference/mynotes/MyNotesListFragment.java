/*
 * Shows the user's notes in the generic list: getLoaderContents queries all notes,
 * MyNotesRowCursorAdapter binds them, and taps open MyNoteDetails with the note's objectType added
 * to the base bundle.
 */
package com.dralatix.conference.mynotes;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.mynotes.adapter.MyNotesRowCursorAdapter;
import com.dralatix.generic.GenericListFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.walmart.multi.R;

/**
 * The user's notes under a header for each kind of note, as MyNotesWithHeadersActivity lists
 * them; a tap opens the note ("MyNoteDetails").
 */
public class MyNotesListFragment extends GenericListFragment {

	@Override
	public Cursor getLoaderContents() {
		return MyNote.getMyNotes();
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		return new MyNotesRowCursorAdapter(mContext, data, getRowLayout());
	}

	@Override
	protected String getDetailsType() {
		return "MyNoteDetails";
	}

	@Override
	protected Bundle getDetailsBundle(AdapterView<?> parent, int position, long id) {
		Bundle bundle = super.getDetailsBundle(parent, position, id);
		// The adapter item at the tapped position is read as a Cursor on that note's row, and its
		// objectType goes under myNotesObjectType.
		bundle.putString("myNotesObjectType", new MyNote((Cursor) parent.getItemAtPosition(position)).getString("objectType"));
		return bundle;
	}

	@Override
	protected String getEmptyText() {
		return L.getString(mContext, L.LABEL_EMPTY_MY_NOTES_MESSAGE, R.string.LABEL_EMPTY_MY_NOTES_MESSAGE);
	}
}

/*
 * Checks the read-only note screen. It shows the note under its object's name, offers a button to
 * that object, and deletes through a confirm dialog. The second test shows that a note with no
 * objectType is treated as a general note.
 */
package com.dralatix.conference.mynotes.details;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.walmart.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyNotesDetailsViewActivityTest {

	@Test
	public void showsTheNoteAndDeletesItInactive() throws Exception {
		Rows.insert(ActiveRecord.DEFAULT_DB, Exhibitor.TABLE_NAME, "{exhibitorId:'e1', company:'Acme'}");
		Rows.insert(Database.USER_INFO_DB, MyNote.TABLE_NAME,
				"{myNoteId:'n1', objectId:'e1', objectType:'EXHIBITOR_TYPE', attendeeId:'me', note:'Ask for a demo', time:'1'}");
		Bundle extras = new Bundle();
		extras.putLong("ID", 1);
		extras.putString("myNotesObjectType", "EXHIBITOR_TYPE");
		MyNotesDetailsViewActivity activity = start(MyNotesDetailsViewActivity.class, extras);
		// The header is the company of exhibitor e1, looked up from the note's objectId.
		assertEquals("Acme", ((TextView) activity.findViewById(R.id.headerTextView)).getText().toString());
		assertEquals("Ask for a demo", ((TextView) activity.findViewById(R.id.myNoteText)).getText().toString());
		TextView goTo = (TextView) activity.findViewById(R.id.noteEventDetailsButton);
		assertEquals("Go to this Exhibitor", goTo.getText().toString());
		// The button is labelled for the object type. Tapping it here shows the no-details dialog.
		goTo.performClick();
		assertDialogShows("No details are available for this item.");

		Shadows.shadowOf(activity).clickMenuItem(R.id.delete);
		// The confirm dialog is shown through posted work, so the looper is idled before it is
		// read.
		ShadowLooper.idleMainLooper();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want to delete this item?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		// Delete keeps the row and sets qmActive to "0". The list screens leave such rows out.
		assertEquals("0", new MyNote(1).getString("qmActive"));
	}

	@Test
	public void aNoteWithoutTypeIsAGeneralNote() throws Exception {
		// The row has neither objectType nor objectId, and no type extra is passed either.
		Rows.insert(Database.USER_INFO_DB, MyNote.TABLE_NAME, "{myNoteId:'n1', note:'Bring cards'}");
		Bundle extras = new Bundle();
		extras.putLong("ID", 1);
		MyNotesDetailsViewActivity activity = start(MyNotesDetailsViewActivity.class, extras);
		assertEquals("General Note", ((TextView) activity.findViewById(R.id.headerTextView)).getText().toString());
		assertEquals(android.view.View.GONE, activity.findViewById(R.id.noteEventDetailsButton).getVisibility());
	}
}

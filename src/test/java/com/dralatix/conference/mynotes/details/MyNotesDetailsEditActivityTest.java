/*
 * Drives the note editor through its two ways out: saving a new note from the menu, and pressing
 * back on an edited existing note. Each test logs in as attendee A100 and starts the editor with a
 * Bundle of extras. It then reads the MyNotes table, the log, toasts and dialogs to see what the
 * editor did.
 */
package com.dralatix.conference.mynotes.details;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.quickstart.model.User;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyNotesDetailsEditActivityTest {

	/**
	 * A JUnit rule, so the server runs around each test. The game-point toast in the first test
	 * arrives only after the save.
	 */
	@Rule
	public StubServer mServer = new StubServer();

	/**
	 * Every test runs as A100, and the saved note must carry that attendee id.
	 */
	@Before
	public void logIn() throws Exception {
		User.setUser(new Attendee(new JSONObject("{attendeeId:'A100', token:'tok-A100'}")));
	}

	private static void type(MyNotesDetailsEditActivity activity, String text) {
		((EditText) activity.findViewById(R.id.myNoteText)).setText(text);
	}

	/**
	 * Calls onKeyDown directly, so the editor's own back handling runs, and with it the discard
	 * dialog.
	 */
	private static void pressBack(MyNotesDetailsEditActivity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void aNewNoteIsSavedAsAGeneralNoteAndEarnsTheGamePoint() throws Exception {
		Bundle extras = new Bundle();
		// No ID extra is given, only the component name, so the editor starts a new note.
		extras.putString(QMBundleKeys.COMPONENT_NAME, "NewNote");
		MyNotesDetailsEditActivity activity = start(MyNotesDetailsEditActivity.class, extras);
		// a general note is about nothing: no way to its details
		assertEquals(View.GONE, activity.findViewById(R.id.noteEventImageView).getVisibility());
		type(activity, "Bring cards");
		Shadows.shadowOf(activity).clickMenuItem(R.id.save);
		assertTrue(activity.isFinishing());

		// The new note is the only row in the table, so it is row 1.
		MyNote note = new MyNote(1);
		assertEquals("Bring cards", note.getString("note"));
		assertEquals("GENERAL_TYPE", note.getString("objectType"));
		assertEquals("A100", note.getString("attendeeId"));
		assertFalse(note.getString("time").isEmpty());
		boolean logged = false;
		// Other lines may be logged under the same tag, so any matching line passes. The expected
		// text ends with the note's own myNoteId.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QMActivity")) {
			logged |= item.msg.equals("analytics: My Notes save:secondary " + note.getString("myNoteId"));
		}
		assertTrue(logged);

		// The point toast comes after the save returns, so the test polls for it instead of
		// reading it at once.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("Congratulations!\nNotes earn points. You earned 5 points.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingAnEditedNoteAsksToDiscardOrSave() throws Exception {
		// The note points to exhibitor e1, whose company name becomes the editor's header.
		Rows.insert(ActiveRecord.DEFAULT_DB, Exhibitor.TABLE_NAME, "{exhibitorId:'e1', company:'Acme'}");
		Rows.insert(Database.USER_INFO_DB, MyNote.TABLE_NAME,
				"{myNoteId:'n1', objectId:'e1', objectType:'EXHIBITOR_TYPE', attendeeId:'A100', note:'Ask for a demo', time:'1'}");
		Bundle extras = new Bundle();
		extras.putLong("ID", 1);
		extras.putBoolean("myNoteIsNewNote", false);
		extras.putString("myNotesObjectType", "EXHIBITOR_TYPE");

		// Opened and left with no edit, the editor finishes at once and shows no dialog.
		MyNotesDetailsEditActivity unchanged = start(MyNotesDetailsEditActivity.class, extras);
		assertEquals("Acme", ((TextView) unchanged.findViewById(R.id.headerTextView)).getText().toString());
		assertEquals("Ask for a demo", ((TextView) unchanged.findViewById(R.id.myNoteText)).getText().toString());
		pressBack(unchanged);
		assertTrue(unchanged.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		MyNotesDetailsEditActivity discarded = start(MyNotesDetailsEditActivity.class, extras);
		type(discarded, "Ask for a price");
		pressBack(discarded);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Discard changes?", Shadows.shadowOf(dialog).getTitle().toString());
		assertEquals("Your note has changes that are not saved.", Shadows.shadowOf(dialog).getMessage().toString());
		// The positive button discards: the stored note keeps its old text.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted before finishing is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(discarded.isFinishing());
		assertEquals("Ask for a demo", new MyNote(1).getString("note"));

		MyNotesDetailsEditActivity saved = start(MyNotesDetailsEditActivity.class, extras);
		type(saved, "Ask for a price");
		pressBack(saved);
		// The neutral button saves the edited text and keeps the note's EXHIBITOR_TYPE.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(saved.isFinishing());
		assertEquals("Ask for a price", new MyNote(1).getString("note"));
		assertEquals("EXHIBITOR_TYPE", new MyNote(1).getString("objectType"));
	}
}

package com.dralatix.conference.document.details;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.mynotes.details.MyNotesDetailsEditActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.MyDocuments;
import com.dralatix.quickstart.model.MyFavourite;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.quickstart.model.User;
import com.dralatix.walmart.multi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PDFActivityTest {

	@Test
	public void aDrawingIsSavedIntoTheMyDocumentsFileAndANoteTakesThePage() throws Exception {
		User.setUser(new Attendee(new JSONObject("{attendeeId:'me', token:'t'}")));
		Rows.insert(ActiveRecord.DEFAULT_DB, Document.TABLE_NAME, "{documentId:'D0', title:'Other'}", "{documentId:'D1', title:'Guide'}");
		MyDocuments myGuide = MyDocuments.create(new Document("D1"));
		myGuide.save();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "guide.pdf");
		Files.write(file.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.PDF_PATH, file.getPath());
		extras.putLong("ID", myGuide.getId());
		extras.putBoolean("IsMyBriefcase", true);
		PDFActivity activity = start(PDFActivity.class, extras);
		assertFalse(saveEnabled(activity));

		Shadows.shadowOf(activity).clickMenuItem(R.id.freehand);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 30, 40, 0));
		Shadows.shadowOf(activity).clickMenuItem(R.id.freehand);
		assertTrue(saveEnabled(activity));
		Shadows.shadowOf(activity).clickMenuItem(R.id.save_file);
		assertEquals("%PDF-1.4\n%%EOF\n\n% annotation Ink 10,20 30,40\n%%EOF\n", new String(Files.readAllBytes(file.toPath()), "US-ASCII"));
		assertTrue(MyFavourite.isMyFavouriteInDB("me", "Document", "D1"));

		Shadows.shadowOf(activity).clickMenuItem(R.id.newnote);
		Intent note = nextStarted(activity);
		assertEquals(MyNotesDetailsEditActivity.class.getName(), note.getComponent().getClassName());
		assertEquals(new Document("D1").getId(), note.getLongExtra("ID", 0));
		assertEquals("Guide", note.getStringExtra("activity_title"));
		assertEquals("Page #: 1", note.getStringExtra("NotesPreText"));

		Shadows.shadowOf(activity).clickMenuItem(R.id.email);
		Intent mail = (Intent) nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aFileThatIsNotAPdfOpensNothingToSave() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
		Files.write(file.toPath(), "plain text".getBytes("US-ASCII"));
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.PDF_PATH, file.getPath());
		PDFActivity activity = start(PDFActivity.class, extras);
		assertFalse(saveEnabled(activity));
	}

	private static boolean saveEnabled(PDFActivity activity) {
		RoboMenu menu = new RoboMenu(activity);
		activity.getMenuInflater().inflate(R.menu.pdfmenu, menu);
		activity.onPrepareOptionsMenu(menu);
		return menu.findItem(R.id.save_file).isEnabled();
	}
}

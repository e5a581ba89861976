/*
 * Tests the PDF viewer screen under Robolectric. Each test writes a tiny PDF, a text file or
 * nothing at all into the app cache, starts PDFActivity with that path in its extras, and then
 * drives the options menu and touch events. The stroke and draw helpers make one freehand stroke
 * by sending touches to the first child of the content frame. saveEnabled reads the save item's
 * state from a freshly prepared menu. The expected file bytes show that saving appends an
 * annotation section after the original bytes.
 */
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
import android.widget.ListView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.myFavourites.MyFavouritesActivity;
import com.dralatix.conference.mynotes.details.MyNotesDetailsEditActivity;
import com.dralatix.conference.start.HomeDrawerActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PDFActivityTest {

	@Test
	public void aDrawingIsSavedIntoTheMyDocumentsFileAndANoteTakesThePage() throws Exception {
		// Logs in attendee "me"; the favourite check after saving is keyed on this id.
		User.setUser(new Attendee(new JSONObject("{attendeeId:'me', token:'t'}")));
		// A second document row goes in ahead of D1, so the ID checks below pass only for D1's own
		// record and not for whichever row came first.
		Rows.insert(ActiveRecord.DEFAULT_DB, Document.TABLE_NAME, "{documentId:'D0', title:'Other'}", "{documentId:'D1', title:'Guide'}");
		// A My Documents entry for D1. Its own row id is passed as "ID" with IsMyBriefcase set,
		// yet the note intent is expected to carry the Document's id, so the screen must map the
		// entry back to its document.
		MyDocuments myGuide = MyDocuments.create(new Document("D1"));
		myGuide.save();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "guide.pdf");
		// The smallest header-plus-trailer file. The assertion after saving expects these exact
		// bytes followed by the annotation, so the content here fixes the expected output.
		Files.write(file.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.PDF_PATH, file.getPath());
		extras.putLong("ID", myGuide.getId());
		extras.putBoolean("IsMyBriefcase", true);
		PDFActivity activity = start(PDFActivity.class, extras);
		// Nothing has been drawn yet, so save starts disabled.
		assertFalse(saveEnabled(activity));

		// Drawing a stroke and turning the tool off is what enables save.
		draw(activity);
		assertTrue(saveEnabled(activity));
		Shadows.shadowOf(activity).clickMenuItem(R.id.save_file);
		// Saving keeps the original bytes and appends a block with the ink stroke's two touch
		// points, (10,20) and (30,40), plus a fresh end-of-file marker.
		assertEquals("%PDF-1.4\n%%EOF\n\n% annotation Ink 10,20 30,40\n%%EOF\n", new String(Files.readAllBytes(file.toPath()), "US-ASCII"));
		// Saving also records D1 as a "Document" favourite of the logged-in attendee.
		assertTrue(MyFavourite.isMyFavouriteInDB("me", "Document", "D1"));

		Shadows.shadowOf(activity).clickMenuItem(R.id.newnote);
		Intent note = nextStarted(activity);
		assertEquals(MyNotesDetailsEditActivity.class.getName(), note.getComponent().getClassName());
		assertEquals(new Document("D1").getId(), note.getLongExtra("ID", 0));
		assertEquals("Guide", note.getStringExtra("activity_title"));
		// No page was turned, so the note's preset text names page 1.
		assertEquals("Page #: 1", note.getStringExtra("NotesPreText"));

		Shadows.shadowOf(activity).clickMenuItem(R.id.email);
		// Email opens a chooser; the intent it wraps carries the PDF's file URI as the attachment
		// stream.
		Intent mail = (Intent) nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aDocumentTheViewersSaveAddedShowsInMyDocumentsWithTheTimeItWasAdded() throws Exception {
		logInAs("me");
		Rows.insert(ActiveRecord.DEFAULT_DB, Document.TABLE_NAME, "{documentId:'D1', title:'Guide'}");
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "guide.pdf");
		Files.write(file.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.PDF_PATH, file.getPath());
		extras.putLong("ID", new Document("D1").getId());
		PDFActivity activity = start(PDFActivity.class, extras);
		draw(activity);
		// Leaving by back after a drawing, with no IsMyBriefcase flag, is expected to add the
		// document to My Documents.
		activity.onBackPressed();

		// A fresh home screen; its drawer row "MyDocuments" puts the list fragment into
		// R.id.content.
		HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
		tapDrawerRow(home, "MyDocuments");
		// Runs the pending fragment transaction so the fragment's view exists before it is looked
		// up.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(android.R.id.list);
		waitForRows(list, 1);
		assertEquals("[Guide]", rowTexts(list, R.id.documentRowTitle).toString());
		// The row date starts with today's date in month-day-year form, so the added time is the
		// time of the back press above.
		assertTrue(rowTexts(list, R.id.documentRowDate).get(0).startsWith(new SimpleDateFormat("MM-dd-yyyy").format(new Date())));
		// The same entry is also reachable through the favourites screen under the component name
		// "My Documents".
		list = (ListView) startComponent(MyFavouritesActivity.class, "My Documents").findViewById(android.R.id.list);
		assertEquals("[Guide]", rowTexts(list, R.id.documentRowTitle).toString());
	}

	@Test
	public void aFileThatIsNotAPdfOpensNothingToSave() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
		Files.write(file.toPath(), "plain text".getBytes("US-ASCII"));
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.PDF_PATH, file.getPath());
		PDFActivity activity = start(PDFActivity.class, extras);
		// A file that is not a PDF leaves save disabled.
		assertFalse(saveEnabled(activity));
	}

	@Test
	public void backSavesTheStrokesOfAFreehandToolStillOn() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "guide.pdf");
		Files.write(file.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.PDF_PATH, file.getPath());
		PDFActivity activity = start(PDFActivity.class, extras);
		// The tool is left on here, unlike draw, so the back press has to save strokes that are
		// still in progress.
		stroke(activity);
		activity.onBackPressed();
		// Back writes exactly the same bytes as an explicit save does.
		assertEquals("%PDF-1.4\n%%EOF\n\n% annotation Ink 10,20 30,40\n%%EOF\n", new String(Files.readAllBytes(file.toPath()), "US-ASCII"));
	}

	@Test
	public void aMissingFileStillTakesANoteOnTheDocumentAndOpensTheMailChooser() throws Exception {
		// No file is written at the path; only the document row exists, and it supplies the note's
		// title.
		Rows.insert(ActiveRecord.DEFAULT_DB, Document.TABLE_NAME, "{documentId:'D1', title:'Guide'}");
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.PDF_PATH, new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.pdf").getPath());
		extras.putLong("ID", new Document("D1").getId());
		PDFActivity activity = start(PDFActivity.class, extras);
		Shadows.shadowOf(activity).clickMenuItem(R.id.newnote);
		assertEquals("Guide", nextStarted(activity).getStringExtra("activity_title"));
		Shadows.shadowOf(activity).clickMenuItem(R.id.email);
		// Email still opens a chooser even when the file is missing.
		assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());
	}

	/**
	 * A freehand stroke from (10, 20) to (30, 40), with the freehand tool left on.
	 */
	private static void stroke(PDFActivity activity) {
		Shadows.shadowOf(activity).clickMenuItem(R.id.freehand);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Coordinates are in the drawing view's own space; the down event is at time 0 and the up
		// event at time 5, making one stroke.
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 30, 40, 0));
	}

	/**
	 * A freehand stroke from (10, 20) to (30, 40), the tool then turned off.
	 */
	private static void draw(PDFActivity activity) {
		stroke(activity);
		// A second click on the same item toggles the freehand tool off.
		Shadows.shadowOf(activity).clickMenuItem(R.id.freehand);
	}

	/**
	 * Inflates pdfmenu into a new menu and lets the activity prepare it, so the answer reflects
	 * the state at the moment of the call rather than an earlier menu.
	 */
	private static boolean saveEnabled(PDFActivity activity) {
		RoboMenu menu = new RoboMenu(activity);
		activity.getMenuInflater().inflate(R.menu.pdfmenu, menu);
		activity.onPrepareOptionsMenu(menu);
		return menu.findItem(R.id.save_file).isEnabled();
	}
}

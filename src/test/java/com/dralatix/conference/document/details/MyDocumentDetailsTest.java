/*
 * Tests the two document details screens against a StubServer that serves the guide's file. Before
 * each test the guide (D1) is saved in My Documents and favourited both as that entry and as the
 * document. The tests toggle the favourite through the menu and a confirming dialog, recreate each
 * screen, and download, view and delete the file. They also open a stored file with no network,
 * and cancel a download while async tasks are held on a paused executor.
 */
package com.dralatix.conference.document.details;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.MyDocuments;
import com.dralatix.quickstart.model.MyFavourite;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.quickstart.model.User;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyDocumentDetailsTest {

	@Rule
	public StubServer mServer = new StubServer();

	private Bundle mExtras = new Bundle();

	/**
	 * Guide (D1), already in My Documents; its file is on the stand-in server.
	 */
	@Before
	public void addTheGuideToMyDocuments() throws Exception {
		// The user id me is the one every favourite check below queries.
		User.setUser(new Attendee(new JSONObject("{attendeeId:'me', token:'t'}")));
		Rows.insert(ActiveRecord.DEFAULT_DB, Document.TABLE_NAME, "{documentId:'D0', title:'Other'}",
				"{documentId:'D1', title:'Guide', description:'All of it', documentUrl:'" + mServer.url + "/files/documents/guide.pdf'}");
		Document guide = new Document("D1");
		MyDocuments myGuide = MyDocuments.create(guide);
		myGuide.save();
		// Two favourites are saved, one for the My Documents entry and one for the document
		// itself.
		MyFavourite.create(myGuide, "me").save();
		MyFavourite.create(guide, "me").save();
		// The ID extra carries the MyDocuments row id, not the document's row id.
		mExtras.putLong("ID", myGuide.getId());
		mExtras.putString(QMBundleKeys.COMPONENT_NAME, "My Documents");
	}

	@Test
	public void removeThenAddAgainKeepsTheDocumentOnBothDetailsScreens() {
		Bundle document = new Bundle();
		document.putLong("ID", new Document("D1").getId());
		QMDetailsActivity[] screens = { start(DocumentDetailsFragmentActivity.class, document),
				start(MyDocumentDetailsFragmentActivity.class, mExtras) };
		// Each toggle is checked only after confirm presses the dialog's positive button. The
		// second screen starts from the re-added state the first one leaves behind.
		for (QMDetailsActivity screen : screens) {
			Shadows.shadowOf(screen).clickMenuItem(R.id.add_to_favourite);
			confirm();
			assertFalse(MyFavourite.isMyFavouriteInDB("me", "Document", "D1"));
			Shadows.shadowOf(screen).clickMenuItem(R.id.add_to_favourite);
			confirm();
			assertTrue(MyFavourite.isMyFavouriteInDB("me", "Document", "D1"));
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void recreatedDetailsScreensShowTheDocumentOnce() {
		Bundle document = new Bundle();
		document.putLong("ID", new Document("D1").getId());
		Class<?>[] screens = { DocumentDetailsFragmentActivity.class, MyDocumentDetailsFragmentActivity.class };
		Bundle[] extras = { document, mExtras };
		for (int i = 0; i < screens.length; i++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screens[i]).putExtras(extras[i]);
			// The unchecked cast is needed because the array holds Class<?> and buildActivity
			// needs a typed class.
			QMDetailsActivity screen = Robolectric.buildActivity((Class<QMDetailsActivity>) screens[i], intent).setup().recreate().get();
			assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
			// The title shows that the restored screen still loads the same document.
			assertEquals("Guide", ((TextView) screen.findViewById(R.id.summaryTitle)).getText().toString());
		}
	}

	@Test
	public void downloadViewAndDeleteTheFile() throws Exception {
		final MyDocumentDetailsFragmentActivity activity = start(MyDocumentDetailsFragmentActivity.class, mExtras);
		final Button download = (Button) activity.findViewById(R.id.summaryDetailsButton);
		Button delete = (Button) activity.findViewById(R.id.summaryCancelButton);
		assertEquals("Download", download.getText().toString());
		assertEquals(View.GONE, delete.getVisibility());

		download.performClick();
		// The download finishes off the main thread, so the test polls until the button text turns
		// to View.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return download.getText().toString().equals("View");
			}
		});
		// The file name is DralaTix/Conference_ followed by the URL's String.hashCode and .pdf,
		// under external storage. The hash can be negative, which puts a minus sign in the name.
		File file = new File(Environment.getExternalStorageDirectory(), "DralaTix/Conference_" + (mServer.url + "/files/documents/guide.pdf").hashCode() + ".pdf");
		// The server's file starts with a PDF header and then a line naming the requested path,
		// which ties the stored bytes to this URL.
		assertTrue(new String(Files.readAllBytes(file.toPath()), "US-ASCII").startsWith("%PDF-1.4\n% placeholder documents/guide.pdf"));

		// Once the file exists, the same button opens the viewer with the stored path instead of
		// downloading again.
		download.performClick();
		Intent viewer = nextStarted(activity);
		assertEquals(PDFActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(file.getPath(), viewer.getStringExtra(QMBundleKeys.PDF_PATH));
		assertTrue(viewer.getBooleanExtra("IsMyBriefcase", false));

		// The delete button, hidden at the start, shows once the file has been downloaded.
		assertEquals(View.VISIBLE, delete.getVisibility());
		assertEquals("Delete", delete.getText().toString());
		delete.performClick();
		assertDialogShows("Do you want to delete this item?");
		confirm();
		assertFalse(file.exists());
		assertEquals("Guide is Deleted", ShadowToast.getTextOfLatestToast());
		// Deleting removes the file and the D1 favourite, and closes the screen.
		assertFalse(MyFavourite.isMyFavouriteInDB("me", "Document", "D1"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDownloadedDocumentOpensOffline() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DralaTix/Conference_" + (mServer.url + "/files/documents/guide.pdf").hashCode() + ".pdf");
		// The file is written under the name the screen derives, so the screen finds it without
		// downloading.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
		MyDocumentDetailsFragmentActivity activity = start(MyDocumentDetailsFragmentActivity.class, mExtras);
		// With no active network, the screen must still open the stored file.
		Shadows.shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.findViewById(R.id.summaryDetailsButton).performClick();
		assertEquals(file.getPath(), nextStarted(activity).getStringExtra(QMBundleKeys.PDF_PATH));
	}

	@Test
	public void aCancelledDownloadLeavesTheDocumentInMyDocuments() {
		PausedExecutorService transfers = new PausedExecutorService();
		// Async tasks queue on this executor and run only when runAll is called, so the cancel
		// arrives while the download is still pending.
		ShadowPausedAsyncTask.overrideExecutor(transfers);
		MyDocumentDetailsFragmentActivity activity = start(MyDocumentDetailsFragmentActivity.class, mExtras);
		Button download = (Button) activity.findViewById(R.id.summaryDetailsButton);
		Button cancel = (Button) activity.findViewById(R.id.summaryCancelButton);
		download.performClick();
		// Idling lets the click's posted UI work run, so the cancel button is visible.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, cancel.getVisibility());
		assertEquals("Cancel", cancel.getText().toString());

		cancel.performClick();
		// The label changes at once; the task's own cancel handling runs only when the queue is
		// drained.
		assertEquals("Cancelled", cancel.getText().toString());
		transfers.runAll();
		// Once the queued task has run and the looper is idle, a toast reports the cancel and the
		// button resets. The screen stays open and the favourite remains.
		ShadowLooper.idleMainLooper();
		assertEquals("Download Cancelled", ShadowToast.getTextOfLatestToast());
		assertEquals("Download", download.getText().toString());
		assertFalse(activity.isFinishing());
		assertTrue(MyFavourite.isMyFavouriteInDB("me", "Document", "D1"));
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}
}

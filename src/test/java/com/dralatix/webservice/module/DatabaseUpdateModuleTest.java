/*
 * Drives the database update module against the server that the StubServer rule starts for each
 * test, and checks what lands in the local database. Each test gives the module a Progress
 * recorder and waits on its latch until an update or a download ends. It then compares the ordered
 * progress calls, the ids read back from Attendees and Exhibitors, and the stored last server
 * update. Tests that need a failing download change Globals.CUSTOM.DB_DOWNLOAD_URL after the rule
 * has set it, so the change only holds for that test.
 */
package com.dralatix.webservice.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.MySnapEvent;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpdateModuleTest {

	/**
	 * The assertions expect both the delta update and the full download to store this value as the
	 * last server update; the delta tests ask for the changes since the smaller 1717200000.
	 */
	private static final long VINTAGE = 1717300000L;

	/**
	 * The rule's before() runs ahead of each test and after() stops the process, so every test
	 * gets its own server on a free port, with the settings pointed at it.
	 */
	@Rule
	public StubServer mServer = new StubServer();

	/** Records the progress calls; done once an update or a download has ended. */
	private static class Progress implements DatabaseUpdateModule.DatabaseUpdateProgressInterface {
		/**
		 * Synchronized because the callbacks can arrive on the module's own threads while the test
		 * thread reads the list; the download and the fallback delta request run on separate
		 * threads.
		 */
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Released by the first ending callback: updateCompleted, updateFailed, canceled or
		 * downloadCompleted. downloadFailed does not count down, so a failed download only ends
		 * the wait when a later callback fires, such as the fallback update's completion.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * Set only by onDatabaseDownloadCompleted, so it stays 0 after a delta update.
		 */
		long vintage;
		/**
		 * Handed back through isDatabaseUpdateCancelRequested, which lets a test ask the module to
		 * stop.
		 */
		boolean cancel;

		Progress await() throws InterruptedException {
			// Turns a run that never ends into a failed assertion after 20 seconds instead of a
			// hung test.
			assertTrue("the update did not end", done.await(20, TimeUnit.SECONDS));
			return this;
		}
		public void onDatabaseUpdateStart() { calls.add("updateStart"); }
		/**
		 * Percentages are not recorded, so the call list holds only the start and end events and
		 * can be compared as a string.
		 */
		public void onDatabaseUpdateProgress(DatabaseUpdateModule.UPDATE_STATUS status, int percent) { }
		public void onDatabaseUpdateCompleted() { calls.add("updateCompleted"); done.countDown(); }
		public void onDatabaseUpdateFailed(String message) { calls.add("updateFailed"); done.countDown(); }
		public void onDatabaseUpdateCanceled() { calls.add("canceled"); done.countDown(); }
		public void onDatabaseDownloadStart() { calls.add("downloadStart"); }
		public void onDatabaseDownloadCompleted(String path, String appId, long vintage) {
			calls.add("downloadCompleted");
			this.vintage = vintage;
			done.countDown();
		}
		public void onDatabaseDownloadFailed(String message) { calls.add("downloadFailed"); }
		public boolean isDatabaseUpdateCancelRequested() { return cancel; }
	}

	private static ArrayList<String> ids(String table, String column) {
		// Ordering by the column itself makes the comparison independent of the order in which the
		// module inserted the rows.
		return Rows.column(new ActiveRecord.QueryBuilder().setSelect(column).setFrom(table).setOrderBy(column).execute(), column);
	}

	private static JSONRPCWebService ws() {
		// The Reply is never awaited; the outcome reaches the test through the Progress callbacks.
		return new JSONRPCWebService(new StubServer.Reply());
	}

	@Test
	public void deltaUpdateWritesTheRowsChangedSinceTheVintageAndTheNewVintage() throws Exception {
		Progress progress = new Progress();
		// With 1717200000 as the current vintage, the assertions expect only the rows changed
		// since then (A400, X3) and VINTAGE stored afterwards.
		DatabaseUpdateModule.startUpdate(ws(), progress, "1717200000", "en");
		progress.await();
		assertEquals("[updateStart, updateCompleted]", progress.calls.toString());
		assertEquals("[A400]", ids("Attendees", "attendeeId").toString());
		assertEquals("[X3]", ids("Exhibitors", "exhibitorId").toString());
		assertEquals(VINTAGE, Database.getLastServerUpdate());
	}

	@Test
	public void fullDownloadInstallsTheDatabaseWithItsLastModifiedVintage() throws Exception {
		Progress progress = new Progress();
		File download = new File(Globals.context.getCacheDir(), "download.db");
		// A vintage of "0" asks for the whole database. The vintage that comes with the download
		// must reach both the callback and the stored last update.
		DatabaseUpdateModule.startDownload(ws(), progress, "0", MySnapEvent.getCurrentSnapEventId(), download.getPath());
		progress.await();
		assertEquals("[downloadStart, downloadCompleted]", progress.calls.toString());
		assertEquals(VINTAGE, progress.vintage);
		assertEquals(VINTAGE, Database.getLastServerUpdate());
		assertEquals("[A100, A200, A300, A400]", ids("Attendees", "attendeeId").toString());
		assertEquals("[X1, X2, X3]", ids("Exhibitors", "exhibitorId").toString());
	}

	@Test
	public void aFailedDownloadFallsBackToADeltaUpdate() throws Exception {
		// Points the download at a file the assertions expect to fail, so the module has to fall
		// back to a delta update.
		Globals.CUSTOM.DB_DOWNLOAD_URL = mServer.url + "/download/missing.db";
		Progress progress = new Progress();
		File download = new File(Globals.context.getCacheDir(), "download.db");
		final List<Object> locales = new ArrayList<Object>();
		JSONRPCWebService ws = new JSONRPCWebService(new StubServer.Reply()) {
			@Override
			public void requestAsynchronously(int methodType, WebServiceModuleInterface module, boolean changesServerData) {
				// Records the first parameter of every request the module sends, to check that the
				// fallback sent exactly one request and which locale it used.
				locales.add(module.getRequestParams(methodType).getParams()[0]);
				super.requestAsynchronously(methodType, module, changesServerData);
			}
		};
		DatabaseUpdateModule.startDownload(ws, progress, "0", MySnapEvent.getCurrentSnapEventId(), download.getPath());
		progress.await();
		// One request carrying "en", even though startDownload was given no locale.
		assertEquals("[en]", locales.toString());
		// the delta request runs on its own thread, beside the download thread's updateStart
		assertEquals("[downloadStart, downloadFailed]", progress.calls.subList(0, 2).toString());
		// Checked with contains because updateStart and updateCompleted can interleave with the
		// download thread's calls.
		assertTrue(progress.calls.contains("updateCompleted"));
		assertEquals("[X1, X2, X3]", ids("Exhibitors", "exhibitorId").toString());
		assertEquals(VINTAGE, Database.getLastServerUpdate());
	}

	@Test
	public void aDownloadThatIsNotGzipFailsAndKeepsTheDatabase() throws Exception {
		Progress update = new Progress();
		// A delta update first, so the database holds A400 before the download is tried.
		DatabaseUpdateModule.startUpdate(ws(), update, "1717200000", "en");
		update.await();
		Globals.CUSTOM.DB_DOWNLOAD_URL = mServer.url + "/download/missing.db";
		Progress progress = new Progress();
		File download = new File(Globals.context.getCacheDir(), "download.db");
		DatabaseUpdateModule.startDownload(ws(), progress, String.valueOf(VINTAGE), "", download.getPath());
		progress.await();
		// Only the first two calls are fixed; the fallback that follows may add more.
		assertEquals("[downloadStart, downloadFailed]", progress.calls.subList(0, 2).toString());
		// The failed download must leave the rows from the earlier update in place.
		assertEquals("[A400]", ids("Attendees", "attendeeId").toString());
	}

	@Test
	public void aCancelledUpdateOrDownloadImportsNothing() throws Exception {
		Progress progress = new Progress();
		progress.cancel = true;
		StubServer.Reply reply = new StubServer.Reply();
		DatabaseUpdateModule.startUpdate(new JSONRPCWebService(reply), progress, "1717200000", "en");
		// Waits for the web service's own reply rather than the progress latch, then checks that
		// the module wrote nothing.
		reply.await();
		assertFalse(progress.calls.toString(), progress.calls.contains("updateCompleted"));
		assertEquals("[]", ids("Attendees", "attendeeId").toString());

		// a download that cannot connect starts no delta update once a cancel is asked for
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		Globals.CUSTOM.DB_DOWNLOAD_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/download/ConferenceDB.db";
		progress = new Progress();
		progress.cancel = true;
		File download = new File(Globals.context.getCacheDir(), "download.db");
		DatabaseUpdateModule.startDownload(ws(), progress, "0", "", download.getPath());
		progress.await();
		// With a cancel requested, the list holds only canceled: no downloadStart, no
		// downloadFailed and no fallback updateStart.
		assertEquals("[canceled]", progress.calls.toString());
	}
}

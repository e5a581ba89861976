/*
 * Exercises the local store. It checks that saving a row with an existing object id updates that
 * row, that unknown keys are ignored, and that inactivated rows drop out of the sorted exhibitor
 * list. It then turns a plain downloaded SQLite file into the conference database with
 * Database.encryptDatabase. After that swap it checks that the user database joins against the new
 * file and that the last-update time can be set and read.
 */
package com.dralatix.quickstart.activerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.MyContact;
import com.dralatix.quickstart.model.MySnapEvent;
import com.dralatix.quickstart.model.Rows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	@Test
	public void saveUpdatesTheRowWithTheSameObjectIdAndInactivateHidesIt() throws Exception {
		// The second "E1" row updates the first, so only two rows remain: company "New" and
		// "Other". The unknown key notAColumn causes no failure. E1 stays listed even though the
		// second row has no qmActive, which shows the update keeps the earlier value of 1.
		Rows.insert(ActiveRecord.DEFAULT_DB, Exhibitor.TABLE_NAME,
				"{exhibitorId:'E1', company:'Old', qmActive:1}",
				"{exhibitorId:'E1', company:'New', notAColumn:'x'}",
				"{exhibitorId:'E2', company:'Other', qmActive:1}");
		assertEquals(Arrays.asList("New", "Other"), Rows.column(Exhibitor.getExhibitorsListSortedByCompany(), Exhibitor.Company));

		Exhibitor e1 = new Exhibitor("E1");
		// Once inactivate() and invalidate() have run, the sorted list no longer holds E1.
		e1.inactivate();
		e1.invalidate();
		assertEquals(Arrays.asList("Other"), Rows.column(Exhibitor.getExhibitorsListSortedByCompany(), Exhibitor.Company));
		try {
			// Saving to a table that does not exist throws NullPointerException rather than an SQL
			// error.
			new ActiveRecord(new JSONObject("{a:1}"), "NoSuchTable").save();
			fail();
		} catch (NullPointerException expected) {
			// the delta update skips a table it does not know on this exception
		}
	}

	@Test
	public void aDownloadedFileBecomesTheDatabaseAndItsVintageTheNextUpdate() throws Exception {
		// The contact points at attendee "a1". It counts 0 because no such attendee exists yet,
		// and it counts 1 once the new file brings that attendee in.
		Rows.insert("UserInfoDB.db", MyContact.TABLE_NAME, "{objectId:'a1', attendeeId:'', objectType:'contact'}");
		assertEquals(0, MyContact.getCountOfMyContacts());
		File download = new File(Globals.context.getCacheDir(), "download.db");
		// Builds an unencrypted database in the cache directory holding an Exhibitors and an
		// Attendees table.
		SQLiteDatabase plain = SQLiteDatabase.openOrCreateDatabase(download, null);
		plain.execSQL("CREATE TABLE Exhibitors (_id INTEGER PRIMARY KEY, exhibitorId TEXT, company TEXT, qmActive INTEGER)");
		plain.execSQL("INSERT INTO Exhibitors (exhibitorId, company, qmActive) VALUES ('E9', 'Fresh', 1)");
		plain.execSQL("CREATE TABLE Attendees (attendeeId TEXT, firstName TEXT, lastName TEXT)");
		plain.execSQL("INSERT INTO Attendees VALUES ('a1', 'Ann', 'Lee')");
		plain.close();

		// After the call the download file no longer exists, and the conference database under
		// "ConferenceDB.db" serves the file's rows.
		Database.encryptDatabase(Globals.context, download, "ConferenceDB.db", "en", "", true);
		assertFalse(download.exists());
		assertEquals("Fresh", new Exhibitor("E9").getString(Exhibitor.Company));
		// the user's database is attached to the new file
		assertEquals(1, MyContact.getCountOfMyContacts());

		// Marking the swap for the current snap event with 123 makes that the last server update,
		// and setLastServerUpdate then overwrites it.
		Database.markSwapDBNewVintageTimestamp(MySnapEvent.getCurrentSnapEventId(), 123);
		assertEquals(123, Database.getLastServerUpdate());
		Database.setLastServerUpdate(456);
		assertEquals(456, Database.getLastServerUpdate());
	}
}

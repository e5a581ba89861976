package com.dralatix.quickstart.activerecord;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.MySnapEvent;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

/**
 * One open database file in the app's database folder: ConferenceDB.db holds the event's data
 * (filled from the server), UserInfoDB.db the user's own records. A file that does not exist yet
 * is made from its schema in assets. One instance is kept per file.
 */
public class Database {

	public static final String CONFERENCE_DB = "ConferenceDB.db";
	public static final String USER_INFO_DB = "UserInfoDB.db";

	private static final String PREFERENCES = "Database";
	private static final String LAST_SERVER_UPDATE = "lastServerUpdate_";

	private static HashMap<String, Database> sInstances = new HashMap<String, Database>();

	private SQLiteDatabase mDb;
	private HashMap<String, ArrayList<String>> mColumns = new HashMap<String, ArrayList<String>>();

	public interface TABLES_INFO {

		/**
		 * The tables, named as in the schema; getObjectName is the singular that names one row,
		 * e.g. in Landmarks.tableReference and in the object id column (exhibitorId).
		 */
		enum TABLES {
			ActivityFeeds("ActivityFeed"),
			Articles("Article"),
			AttendeeMeetingLinks("AttendeeMeetingLink"),
			Attendees("Attendee"),
			Communities("Community"),
			Documents("Document"),
			Events("Event"),
			Exhibitors("Exhibitor"),
			Galleries("Gallery"),
			GameActivities("GameActivity"),
			InfoBooths("InfoBooth"),
			Landmarks("Landmark"),
			LeaderboardAttendees("LeaderboardAttendee"),
			Maps("Map"),
			Meetings("Meeting"),
			Messages("Message"),
			MyDocuments("MyDocument"),
			MyFavourites("MyFavourite"),
			MyNotes("MyNote"),
			MyScannedObjects("MyScannedObject"),
			MySchedules("MySchedule"),
			MySnapEvents("MySnapEvent"),
			Photos("Photo"),
			SessionQAs("SessionQA"),
			SnapEvents("SnapEvent"),
			Speakers("Speaker"),
			SpeakOuts("SpeakOut"),
			Sponsors("Sponsor"),
			SupportRequests("SupportRequest"),
			Surveys("Survey"),
			SurveySessions("SurveySession"),
			Tracks("Track"),
			UiStrings("UiString"),
			Venues("Venue"),
			Videos("Video");

			private final String mObjectName;

			TABLES(String objectName) {
				mObjectName = objectName;
			}

			public String getObjectName() {
				return mObjectName;
			}
		}
	}

	private Database(Context context, File file) {
		boolean created = !file.exists();
		file.getParentFile().mkdirs();
		mDb = SQLiteDatabase.openOrCreateDatabase(file, null);
		if (created) {
			String schema = CONFERENCE_DB.equals(file.getName()) ? "schema_conference.sql" : "schema_userinfo.sql";
			try {
				InputStream in = context.getAssets().open(schema);
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";");
				while (scanner.hasNext()) {
					String statement = scanner.next().trim();
					if (statement.length() > 0) {
						mDb.execSQL(statement);
					}
				}
				in.close();
			} catch (Exception e) {
				mDb.close();
				file.delete();
				throw new RuntimeException("Could not create " + file.getName() + " from " + schema, e);
			}
		}
	}

	public static synchronized Database getInstance(Context context, String dbName) {
		File file = context.getDatabasePath(dbName);
		Database database = sInstances.get(file.getPath());
		if (database == null || !database.mDb.isOpen()) {
			database = new Database(context, file);
			sInstances.put(file.getPath(), database);
		}
		return database;
	}

	/**
	 * The instance of dbName with ConferenceDB.db attached as ConferenceDB, so its queries can join
	 * ConferenceDB.&lt;table&gt;.
	 */
	public static synchronized Database getInstanceWithAttachedDB(Context context, String dbName) {
		Database database = getInstance(context, dbName);
		Cursor c = database.mDb.rawQuery("PRAGMA database_list", null);
		boolean attached = false;
		while (c.moveToNext()) {
			attached |= "ConferenceDB".equals(c.getString(1));
		}
		c.close();
		if (!attached) {
			getInstance(context, CONFERENCE_DB);
			database.mDb.execSQL("ATTACH DATABASE ? AS ConferenceDB", new Object[] { context.getDatabasePath(CONFERENCE_DB).getPath() });
		}
		return database;
	}

	SQLiteDatabase getSQLiteDatabase() {
		return mDb;
	}

	/**
	 * The table's column names, or null when the file has no such table.
	 */
	synchronized ArrayList<String> getColumns(String table) {
		if (!mColumns.containsKey(table)) {
			ArrayList<String> columns = new ArrayList<String>();
			Cursor c = mDb.rawQuery("PRAGMA table_info(" + table + ")", null);
			while (c.moveToNext()) {
				columns.add(c.getString(c.getColumnIndex("name")));
			}
			c.close();
			mColumns.put(table, columns.isEmpty() ? null : columns);
		}
		return mColumns.get(table);
	}

	public void beginTransaction() {
		mDb.beginTransaction();
	}

	public void setTransactionSuccessful() {
		mDb.setTransactionSuccessful();
	}

	public void endTransaction() {
		mDb.endTransaction();
	}

	public boolean inTransaction() {
		return mDb.inTransaction();
	}

	public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
		return mDb.yieldIfContendedSafely(sleepAfterYieldDelay);
	}

	private static SharedPreferences getPreferences() {
		return Globals.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Records the vintage of the current event's data; the next delta update asks for what came
	 * after it.
	 */
	public static void setLastServerUpdate(long vintage) {
		getPreferences().edit().putLong(LAST_SERVER_UPDATE + MySnapEvent.getCurrentSnapEventId(), vintage).apply();
	}

	public static long getLastServerUpdate() {
		return getPreferences().getLong(LAST_SERVER_UPDATE + MySnapEvent.getCurrentSnapEventId(), 0);
	}

	/**
	 * A full database of that vintage was just installed for the event appId: its next delta
	 * update starts there.
	 */
	public static void markSwapDBNewVintageTimestamp(String appId, long vintage) {
		getPreferences().edit().putLong(LAST_SERVER_UPDATE + appId, vintage).apply();
	}

	/**
	 * Installs a downloaded plain SQLite file as the database dbName. With SQLCipher this step
	 * would write the download into an encrypted dbName; SQLCipher's native library does not load
	 * on this host, so the databases are Android's SQLite and the file is moved there as it is (locale, appId and the flag are not used). The open instances are
	 * closed (one may have the old file attached); the next getInstance opens the new file.
	 */
	public static synchronized void encryptDatabase(Context context, File plainDbFile, String dbName, String locale, String appId, boolean flag) {
		File target = context.getDatabasePath(dbName);
		for (Database open : sInstances.values()) {
			open.mDb.close();
		}
		sInstances.clear();
		target.getParentFile().mkdirs();
		target.delete();
		if (!plainDbFile.renameTo(target)) {
			throw new RuntimeException("Could not install " + plainDbFile + " as " + dbName);
		}
	}
}

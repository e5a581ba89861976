/*
 * Wraps a cursor over the Tracks table as a record; rows come only from a cursor the caller
 * supplies.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A track of sessions (ConferenceDB.db).
 */
public class Track extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Tracks.toString();

	public Track(Cursor c) {
		super(TABLE_NAME, c);
	}
}

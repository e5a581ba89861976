/*
 * Reads support request forms, one by its _id row or from a cursor, and gives a cursor of the
 * active forms ordered by title.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A support request form: title and the e-mail to send (ConferenceDB.db).
 */
public class SupportRequests extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SupportRequests.toString();

	public SupportRequests(long id) {
		super(TABLE_NAME);
		findBy("_id", String.valueOf(id));
	}

	public SupportRequests(Cursor c) {
		super(TABLE_NAME, c);
	}

	public static Cursor getSupportRequests() {
		// Leaves out rows whose qmActive is not 1; the order goes through lowerFunction on title.
		return new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause("qmActive", "1")
			.setOrderBy(lowerFunction("title")).execute();
	}
}

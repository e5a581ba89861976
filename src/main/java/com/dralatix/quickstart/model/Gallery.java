/*
 * Gives galleries as records, loaded from a cursor or by their _id row, and as a cursor of the
 * active ones in display order.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A photo gallery (ConferenceDB.db).
 */
public class Gallery extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Galleries.toString();

	public Gallery(Cursor c) {
		super(TABLE_NAME, c);
	}

	public Gallery(long id) {
		super(TABLE_NAME);
		// Looks up the row by the _id column, passing the number as text.
		findBy("_id", String.valueOf(id));
	}

	/**
	 * The active galleries by sort order, then title.
	 */
	public static Cursor getGalleriesList() {
		return new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause("qmActive", "1")
			.setOrderBy("sortOrder", lowerFunction("title")).execute();
	}
}

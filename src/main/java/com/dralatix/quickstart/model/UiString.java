package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A translated text of the user interface, by key, in the event's locale (ConferenceDB.db).
 */
public class UiString extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.UiStrings.toString();

	/**
	 * The stored text for key, or "" when there is none.
	 */
	public static String getValue(String key) {
		Cursor c = new QueryBuilder()
			.setSelect("value")
			.setFrom(TABLE_NAME)
			.setWhereClause("key", key)
			.setWhereClause("qmActive", "1")
			.execute();
		String value = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return value;
	}
}

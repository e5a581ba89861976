package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Test rows: inserts them through ActiveRecord and reads a column of a query back.
 */
public class Rows {

	public static void insert(String db, String table, String... rows) throws Exception {
		for (String row : rows) {
			new ActiveRecord(new JSONObject(row), table, db).save();
		}
	}

	/**
	 * The column's values, row by row; the cursor is closed.
	 */
	public static ArrayList<String> column(Cursor c, String column) {
		ArrayList<String> values = new ArrayList<String>();
		while (c.moveToNext()) {
			values.add(c.getString(c.getColumnIndexOrThrow(column)));
		}
		c.close();
		return values;
	}
}

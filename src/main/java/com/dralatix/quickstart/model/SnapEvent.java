package com.dralatix.quickstart.model;

import org.json.JSONObject;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * An event the container app offers, as the server describes it (UserInfoDB.db).
 */
public class SnapEvent extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SnapEvents.toString();

	public SnapEvent(JSONObject json) {
		super(json, TABLE_NAME, Database.USER_INFO_DB);
	}
}

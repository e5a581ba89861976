package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A row of MyScannedObjects, a contact or a lead (UserInfoDB.db).
 */
public class MyScannedObject extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MyScannedObjects.toString();

	public MyScannedObject(long id) {
		super(TABLE_NAME, Database.USER_INFO_DB);
		findBy("_id", String.valueOf(id));
	}
}

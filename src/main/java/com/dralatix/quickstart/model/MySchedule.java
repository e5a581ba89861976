package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * An entry of the user's schedule; its date is in "date" (UserInfoDB.db).
 */
public class MySchedule extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MySchedules.toString();
}

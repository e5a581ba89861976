package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A message of the user's message centre (UserInfoDB.db).
 */
public class Message extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Messages.toString();
}

package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * An object the user marked as a favourite (UserInfoDB.db).
 */
public class MyFavourite extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MyFavourites.toString();
}

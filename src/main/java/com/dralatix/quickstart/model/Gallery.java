package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A photo gallery (ConferenceDB.db).
 */
public class Gallery extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Galleries.toString();
}

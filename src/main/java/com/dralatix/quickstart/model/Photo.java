package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A photo of a gallery (ConferenceDB.db).
 */
public class Photo extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Photos.toString();
}

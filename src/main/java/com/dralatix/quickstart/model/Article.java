package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A news article of the event (ConferenceDB.db).
 */
public class Article extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Articles.toString();
}

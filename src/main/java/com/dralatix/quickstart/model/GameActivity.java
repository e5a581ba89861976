package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * An action of the points game, by its action code (ConferenceDB.db).
 */
public class GameActivity extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.GameActivities.toString();
}

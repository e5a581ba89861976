package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * An action of the points game, by its action code (ConferenceDB.db).
 */
public class GameActivity extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.GameActivities.toString();

	/**
	 * The game action with this action code; with activeOnly, only while it is active.
	 */
	public GameActivity(String actionCode, boolean activeOnly) {
		super(TABLE_NAME);
		QueryBuilder query = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("actionCode", actionCode);
		if (activeOnly) {
			query.setWhereClause("qmActive", "1");
		}
		mCursor = query.execute();
	}
}

/*
 * Loads one survey as a record by its surveyId column, the same column survey sessions join on to
 * get its title.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A survey, poll or quiz (ConferenceDB.db).
 */
public class Survey extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Surveys.toString();

	public Survey(String surveyId) {
		super(TABLE_NAME);
		findBy("surveyId", surveyId);
	}
}

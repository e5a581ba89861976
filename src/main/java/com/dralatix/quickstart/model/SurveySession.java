package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A survey offered for an event session, or generally (ConferenceDB.db).
 */
public class SurveySession extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SurveySessions.toString();
}

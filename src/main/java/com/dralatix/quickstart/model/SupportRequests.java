package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A support request form: title and the e-mail to send (ConferenceDB.db).
 */
public class SupportRequests extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SupportRequests.toString();
}

package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * An attendee invited to a meeting, with the response (UserInfoDB.db).
 */
public class AttendeeMeetingLink extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.AttendeeMeetingLinks.toString();
}

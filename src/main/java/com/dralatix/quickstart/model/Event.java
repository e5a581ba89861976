package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * An event session (ConferenceDB.db).
 */
public class Event extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Events.toString();

	public static final String EventId = "eventId";

	public Event(String eventId) {
		super(TABLE_NAME);
		findBy(EventId, eventId);
	}

	public Event(long id) {
		super(TABLE_NAME);
		findBy("_id", String.valueOf(id));
	}
}

package com.dralatix.quickstart.model;

import org.json.JSONObject;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * An attendee of the event (ConferenceDB.db).
 */
public class Attendee extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Attendees.toString();

	public static final String AttendeeId = "attendeeId";

	public Attendee(String attendeeId) {
		super(TABLE_NAME);
		findBy(AttendeeId, attendeeId);
	}

	/**
	 * An attendee as the login reply gives it, with its authentication token in "token".
	 */
	public Attendee(JSONObject json) {
		super(json, TABLE_NAME);
	}
}

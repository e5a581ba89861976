package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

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

	public Event(Cursor c) {
		super(TABLE_NAME, c);
	}

	/**
	 * "location, venue", or whichever of the two the event has.
	 */
	public static String getEventLocationWithVenue(Event event) {
		String location = event.getString("location");
		String venue = event.getString("venue");
		if (TextUtils.isEmpty(location) || TextUtils.isEmpty(venue)) {
			return location + venue;
		}
		return location + ", " + venue;
	}

	/**
	 * The active events whose title holds the text, by date and start time.
	 */
	public static Cursor getEventsListFilterByTitle(String title) {
		return new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause("qmActive", "1")
			.setWhereLikeClause("title", title)
			.setOrderBy("eventDate", "startTime").execute();
	}
}

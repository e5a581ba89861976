package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

/**
 * An event session (ConferenceDB.db).
 */
public class Event extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Events.toString();

	public static final String EventId = "eventId";
	public static final String CheckInCode = "checkInCode";

	public Event(String eventId) {
		super(TABLE_NAME);
		findBy(EventId, eventId);
	}

	public Event(long id) {
		super(TABLE_NAME);
		findBy("_id", String.valueOf(id));
	}

	/**
	 * With byCode, the event whose check-in code is code; none matching leaves the record empty.
	 */
	public Event(String code, boolean byCode) {
		super(TABLE_NAME);
		findBy(byCode ? CheckInCode : EventId, code);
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
	 * The active events whose title holds the text, by date and time, each with the user's
	 * myScheduleId when the event is in the user's schedule.
	 */
	public static Cursor getEventsListFilterByTitle(String title) {
		Database.getInstanceWithAttachedDB(Globals.context, Database.USER_INFO_DB);
		return new QueryBuilder(Globals.context, Database.USER_INFO_DB)
			.setSelect(TABLE_NAME + ".*", MySchedule.TABLE_NAME + ".myScheduleId")
			.setFrom("ConferenceDB." + TABLE_NAME)
			.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, MySchedule.TABLE_NAME, "objectId", EventId)
			.setWhereClause(TABLE_NAME + ".qmActive", "1")
			.setWhereLikeClause(TABLE_NAME + ".title", title)
			.setOrderBy(TABLE_NAME + ".eventDate", TABLE_NAME + ".startTime")
			.execute();
	}
}

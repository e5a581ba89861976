package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;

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
	 * The days that have active events, in order.
	 */
	public static ArrayList<String> getEventDates() {
		Cursor c = new QueryBuilder()
			.setSelect("eventDate")
			.addDistinct()
			.setFrom(TABLE_NAME)
			.setWhereClause("qmActive", "1")
			.setOrderBy("eventDate").execute();
		ArrayList<String> dates = new ArrayList<String>();
		while (c.moveToNext()) {
			dates.add(c.getString(0));
		}
		c.close();
		return dates;
	}

	/**
	 * The active events of the day, by start time.
	 */
	public static Cursor getEventsByDate(String date) {
		return new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause("qmActive", "1")
			.setWhereClause("eventDate", date)
			.setOrderBy("startTime").execute();
	}

	/**
	 * The active events under way at the time (stored form, "yyyy-MM-dd HH:mm:ss"): begun and not
	 * yet over, by start time.
	 */
	public static Cursor getEventsUnderWay(String time) {
		return new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause("qmActive", "1")
			.setWhereOperatorClause("startTime", "<=", time)
			.setWhereOperatorClause("endTime", ">", time)
			.setOrderBy("startTime").execute();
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

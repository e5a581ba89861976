package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

/**
 * An entry of the user's schedule; its date is in "date" (UserInfoDB.db).
 */
public class MySchedule extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MySchedules.toString();

	/**
	 * The active events of the user's active entries, by date and start time: the event's row (its
	 * _id too) with the entry's myScheduleId.
	 */
	public static Cursor getMyScheduleEvents() {
		// The join names the attached ConferenceDB's Events table
		Database.getInstanceWithAttachedDB(Globals.context, Database.USER_INFO_DB);
		return new QueryBuilder(Globals.context, Database.USER_INFO_DB)
			.setSelect(Event.TABLE_NAME + ".*", TABLE_NAME + ".myScheduleId")
			.setFrom(TABLE_NAME)
			.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, "ConferenceDB." + Event.TABLE_NAME, Event.EventId, "objectId")
			.setWhereClause(TABLE_NAME + ".attendeeId", User.getUserAttendeeId())
			.setWhereClause(TABLE_NAME + ".qmActive", "1")
			.setWhereClause(Event.TABLE_NAME + ".qmActive", "1")
			.setOrderBy("eventDate", "startTime").execute();
	}
}

package com.dralatix.quickstart.model;

import android.database.Cursor;

import org.json.JSONObject;

import java.util.ArrayList;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * An attendee of the event (ConferenceDB.db). The lists hold the active attendees by last name,
 * then first name.
 */
public class Attendee extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Attendees.toString();

	public static final String AttendeeId = "attendeeId";

	/**
	 * How a list row shows the attendee's image view: as the photo, or as an e-mail button.
	 */
	public static enum TYPE_LISTING {
		IMAGE, EMAIL
	}

	public Attendee(String attendeeId) {
		super(TABLE_NAME);
		findBy(AttendeeId, attendeeId);
	}

	public Attendee(long id) {
		super(TABLE_NAME);
		findBy("_id", String.valueOf(id));
	}

	public Attendee(Cursor c) {
		super(TABLE_NAME, c);
	}

	public Attendee(Cursor c, int position) {
		super(TABLE_NAME, c, position);
	}

	/**
	 * An attendee as the login reply gives it, with its authentication token in "token".
	 */
	public Attendee(JSONObject json) {
		super(json, TABLE_NAME);
	}

	public String getFullName() {
		return (getString("firstName") + " " + getString("lastName")).trim();
	}

	@Override
	public String getDisplayName() {
		return getFullName();
	}

	public static Cursor getAttendeesList() {
		return activeAttendees().execute();
	}

	/**
	 * One row per category that some attendee has, holding the _id of the first such attendee.
	 */
	public static Cursor getAllAttendeeCat() {
		return new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhere("_id IN (SELECT MIN(_id) FROM " + TABLE_NAME + " WHERE qmActive = 1 AND category <> '' GROUP BY category)")
			.setOrderBy(lowerFunction("category")).execute();
	}

	public static Cursor getAllAttendeeForCat(String category) {
		return activeAttendees().setWhereClause("category", category).execute();
	}

	public static Cursor getAttendeesListFilterByName(String constraint) {
		return activeAttendees().setWhereLikeClause("(firstName || ' ' || lastName)", constraint).execute();
	}

	public static Cursor getAttendeesListFilterByCompany(String constraint) {
		return activeAttendees().setWhereLikeClause("company", constraint).execute();
	}

	public static Cursor getAttendeesListFilterByState(String constraint) {
		return activeAttendees().setWhereLikeClause("state", constraint).execute();
	}

	/**
	 * The attendees whose attendeeId is in the cursor's objectId column, in the cursor's order.
	 */
	public static ArrayList<Attendee> getAttendees(Cursor c, String searchHeaderFilter) {
		ArrayList<Attendee> attendees = new ArrayList<Attendee>();
		while (c.moveToNext()) {
			attendees.add(new Attendee(c.getString(c.getColumnIndex("objectId"))));
		}
		return attendees;
	}

	private static QueryBuilder activeAttendees() {
		return new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause("qmActive", "1")
			.setOrderBy(lowerFunction("lastName"), lowerFunction("firstName"));
	}
}

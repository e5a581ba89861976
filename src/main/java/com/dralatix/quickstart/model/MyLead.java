package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * A lead of the user: a row of MyScannedObjects with objectType "lead" (UserInfoDB.db).
 */
public class MyLead extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MyScannedObjects.toString();

	public MyLead() {
		super(TABLE_NAME, Database.USER_INFO_DB);
	}

	public MyLead(String objectId, String attendeeId) {
		super(TABLE_NAME, Database.USER_INFO_DB);
		mCursor = new QueryBuilder(Globals.context, Database.USER_INFO_DB)
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause(MyContact.ObjectId, objectId)
			.setWhereClause(MyContact.AttendeeId, attendeeId)
			.setWhereClause(MyContact.ObjectType, "lead")
			.execute();
	}

	/**
	 * A new unsaved lead of the attendee for the event.
	 */
	public static MyLead create(Event event, String attendeeId) {
		return create(event.getObjectId(), attendeeId);
	}

	private static MyLead create(String objectId, String attendeeId) {
		MyLead lead = new MyLead();
		lead.setValue(MyContact.MyObjectId, UUID.randomUUID().toString());
		lead.setValue(MyContact.ObjectId, objectId);
		lead.setValue(MyContact.AttendeeId, attendeeId);
		lead.setValue(MyContact.ObjectType, "lead");
		lead.setValue("qmActive", "1");
		return lead;
	}

	/**
	 * The current user's active leads, oldest first; _id is the MyScannedObjects row's.
	 */
	public static Cursor getMyLeads() {
		return new QueryBuilder(Globals.context, Database.USER_INFO_DB)
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause(MyContact.AttendeeId, User.getUserAttendeeId())
			.setWhereClause(MyContact.ObjectType, "lead")
			.setWhereClause("qmActive", "1")
			.setOrderBy("_id")
			.execute();
	}

	/**
	 * The user's lead for the entry's requesteeIdentifier: the stored one, or a new unsaved one.
	 * Null when the entry has no requesteeIdentifier.
	 */
	public static MyLead getMyLeadFromJSONArray(JSONObject json) {
		try {
			String objectId = json.getString("requesteeIdentifier");
			MyLead lead = new MyLead(objectId, User.getUserAttendeeId());
			if (!lead.exists()) {
				lead.invalidate();
				lead = create(objectId, User.getUserAttendeeId());
			}
			return lead;
		} catch (JSONException e) {
			return null;
		}
	}
}

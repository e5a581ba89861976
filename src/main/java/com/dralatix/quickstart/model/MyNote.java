package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.UUID;

/**
 * A note of the user, general or about an object (UserInfoDB.db).
 */
public class MyNote extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MyNotes.toString();

	/**
	 * What a note is about. toString is the class of that object's model (loaded by name);
	 * GENERAL_TYPE names no class.
	 */
	public static enum FROM_TYPE {
		EVENT_TYPE("Event", "Session"),
		EXHIBITOR_TYPE("Exhibitor", "Exhibitor"),
		DOCUMENT_TYPE("Document", "Document"),
		GENERAL_TYPE("General", "General");

		private final String mModel;
		private final String mObjectType;

		FROM_TYPE(String model, String objectType) {
			mModel = model;
			mObjectType = objectType;
		}

		public String getObjectType() {
			return mObjectType;
		}

		@Override
		public String toString() {
			return "com.dralatix.quickstart.model." + mModel;
		}
	}

	public MyNote() {
		super(TABLE_NAME, Database.USER_INFO_DB);
	}

	public MyNote(Cursor c) {
		super(TABLE_NAME, c, Database.USER_INFO_DB);
	}

	public MyNote(long id) {
		this();
		findBy("_id", String.valueOf(id));
	}

	/**
	 * A new note of the attendee about the object, with a fresh note id and the time now (in
	 * seconds).
	 */
	public MyNote(String attendeeId, String objectId, FROM_TYPE type, String note) {
		this();
		setValue("myNoteId", UUID.randomUUID().toString());
		setValue("attendeeId", attendeeId);
		setValue("objectId", objectId);
		setValue("objectType", type.name());
		setValue("note", note);
		setValue("time", System.currentTimeMillis() / 1000);
	}

	/**
	 * The user's active notes by type, newest first within a type.
	 */
	public static Cursor getMyNotes() {
		return new QueryBuilder(Globals.context, Database.USER_INFO_DB)
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause("qmActive", "1")
			.setWhereClause("attendeeId", User.getUserAttendeeId())
			.setOrderBy("objectType", "time DESC").execute();
	}
}

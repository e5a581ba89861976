package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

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
}

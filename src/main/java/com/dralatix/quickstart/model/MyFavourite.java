package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

/**
 * An object the user marked as a favourite (UserInfoDB.db): objectId is the object's own id and
 * objectType the class of its model (Document, Exhibitor, Attendee, MyDocuments ...).
 */
public class MyFavourite extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MyFavourites.toString();

	private MyFavourite() {
		super(TABLE_NAME, Database.USER_INFO_DB);
	}

	public MyFavourite(String myFavouriteId) {
		this();
		findBy("myFavouriteId", myFavouriteId);
	}

	/**
	 * The attendee's favourite of the object, the active one first; without one the record has no
	 * row and its _id is "".
	 */
	public MyFavourite(String objectId, String attendeeId, String objectType) {
		this();
		mCursor = favourites(attendeeId, objectType, objectId).setOrderBy("qmActive DESC", "_id DESC").execute();
	}

	/**
	 * A new active favourite of the record for the attendee, added now (in seconds); not saved yet.
	 */
	public static MyFavourite create(ActiveRecord record, String attendeeId) {
		MyFavourite favourite = new MyFavourite();
		favourite.setValue("objectId", record.getObjectId());
		favourite.setValue("objectType", record.getClass().getSimpleName());
		favourite.setValue("attendeeId", attendeeId);
		favourite.setValue("addedTime", System.currentTimeMillis() / 1000);
		favourite.setValue("qmActive", 1);
		return favourite;
	}

	public static boolean isMyFavouriteInDB(String attendeeId, String objectType, String objectId) {
		Cursor c = favourites(attendeeId, objectType, objectId).setWhereClause("qmActive", "1").execute();
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	/**
	 * The current user's active favourites of the type joined to their objects in ConferenceDB.db,
	 * ordered by the given columns of the objects; objectId holds each object's id.
	 */
	public static Cursor getFavourites(String objectType, String... orderBy) {
		String table = null;
		for (Database.TABLES_INFO.TABLES t : Database.TABLES_INFO.TABLES.values()) {
			if (t.getObjectName().equalsIgnoreCase(objectType)) {
				table = t.toString();
			}
		}
		Database.getInstanceWithAttachedDB(Globals.context, Database.USER_INFO_DB);
		return new QueryBuilder(Globals.context, Database.USER_INFO_DB)
			.setSelect(TABLE_NAME + ".*")
			.setFrom(TABLE_NAME)
			.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, "ConferenceDB." + table,
					Character.toLowerCase(objectType.charAt(0)) + objectType.substring(1) + "Id", "objectId")
			.setWhereClause(TABLE_NAME, "attendeeId", User.getUserAttendeeId())
			.setWhereLowerClause(TABLE_NAME + ".objectType", objectType)
			.setWhereClause(TABLE_NAME, "qmActive", "1")
			.setOrderBy(orderBy)
			.execute();
	}

	private static QueryBuilder favourites(String attendeeId, String objectType, String objectId) {
		return new QueryBuilder(Globals.context, Database.USER_INFO_DB)
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause("attendeeId", attendeeId)
			.setWhereClause("objectType", objectType)
			.setWhereClause("objectId", objectId);
	}
}

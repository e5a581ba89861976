package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;

/**
 * A message of the user's message centre (UserInfoDB.db).
 */
public class Message extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Messages.toString();

	public Message(Cursor c) {
		super(TABLE_NAME, c, Database.USER_INFO_DB);
	}

	/**
	 * Whether the settings configure the "Messaging" component.
	 */
	public static boolean isComponentEnabled() {
		return QMComponent.getComponentByName("Messaging") != null;
	}

	/**
	 * The active messages of the folder, newest first.
	 */
	public static Cursor getMessages(String folderType) {
		return new QueryBuilder(Globals.context, Database.USER_INFO_DB)
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause("qmActive", "1")
			.setWhereClause("folderType", folderType)
			.setOrderBy("sentDate DESC").execute();
	}

	/**
	 * The active messages of the folder whose column contains text, newest first.
	 */
	public static Cursor getMessagesFilterBy(String folderType, String column, String text) {
		return new QueryBuilder(Globals.context, Database.USER_INFO_DB)
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause("qmActive", "1")
			.setWhereClause("folderType", folderType)
			.setWhereLikeClause(column, text)
			.setOrderBy("sentDate DESC").execute();
	}
}

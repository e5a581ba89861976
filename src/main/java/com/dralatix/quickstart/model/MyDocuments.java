/*
 * Holds briefcase entries of the user database, each copied from a Document. A record is loaded by
 * mydocumentId or by row _id, or built unsaved by the create methods, which copy the document's
 * fields column by column. getDocuments reads objectId from each row of another cursor and loads
 * the matching entry through a separate query.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;

public class MyDocuments extends ActiveRecord {

	public final static String MyDocumentId = "mydocumentId";
	public final static String Title = "title";
	public final static String DocumentUrl = "documentUrl";
	public final static String CategoryType = "categoryType";
	public final static String Description = "description";
	public final static String SortOrder = "sortOrder";
	public final static String CategoryTypeOrder = "categoryTypeOrder";
	public final static String SmallImageUrl = "smallImageUrl";
	public final static String EventId = "eventId";
	public final static String Publish = "publish";

	public static enum TYPE_LISTING {

		NONE, ICON_ADD_TO_MY_BRIEFCASE
	}

	public static enum DOCUMENT_VIEW_TYPE {

		SHOW_SUMMARY, DOWNLOAD_NOW
	}

	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MyDocuments.toString();

	public MyDocuments() {
		super(TABLE_NAME, "UserInfoDB.db");
	}

	public MyDocuments(Cursor cursor) {
		super(TABLE_NAME, cursor, "UserInfoDB.db");
	}

	public MyDocuments(Cursor cursor, int location) {
		super(TABLE_NAME, cursor, location, "UserInfoDB.db");
	}

	/**
	 * Get MyBriefcase item based on a DocumentID
	 */
	public MyDocuments(String documentId) {

		super(TABLE_NAME, "UserInfoDB.db");
		// Queries by the mydocumentId column, which create fills from the source document's
		// documentId or from a custom id.
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
				.setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause(MyDocumentId, documentId).execute();
	}

	/**
	 * Get MyBriefcase item based on an Id
	 */
	public MyDocuments(long _id) {
		super(TABLE_NAME, "UserInfoDB.db");
		// The long id is concatenated directly, so no quoting is needed.
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
				.setSelect("*").setFrom(TABLE_NAME).setWhere("_id" + "=" + _id)
				.execute();
	}

	public static MyDocuments create(Document fromDocument) {
		// Copies the document's fields, storing its documentId as mydocumentId. The record is only
		// filled here, not stored.
		MyDocuments newInfo = new MyDocuments();

		newInfo.setValue(MyDocumentId, fromDocument.getString("documentId"));
		newInfo.setValue(Title, fromDocument.getString("title"));
		newInfo.setValue(DocumentUrl,
				fromDocument.getString("documentUrl"));
		newInfo.setValue(Description,
				fromDocument.getString("description"));

		newInfo.setValue(CategoryType,
				fromDocument.getString("categoryType"));
		newInfo.setValue(CategoryTypeOrder,
				fromDocument.getString("categoryTypeOrder"));
		newInfo.setValue(SmallImageUrl,
				fromDocument.getString("smallImageUrl"));
		newInfo.setValue(EventId, fromDocument.getString("eventId"));
		newInfo.setValue(Publish, fromDocument.getString("publish"));
		newInfo.setValue(SortOrder,
				fromDocument.getString("sortOrder"));

		return newInfo;
	}

	public static MyDocuments create(Document fromDocument,
			boolean createBriefcaseItemForCustomDoc, String documentUrl,
			String customId) {
		MyDocuments newInfo;

		// When true, customId and documentUrl replace the document's id and URL, and the other
		// fields are copied as in create(Document). When false, both extra arguments are ignored.
		if (createBriefcaseItemForCustomDoc) {
			newInfo = new MyDocuments();
			newInfo.setValue(MyDocumentId, customId);
			newInfo.setValue(Title, fromDocument.getString("title"));
			newInfo.setValue(DocumentUrl, documentUrl);
			newInfo.setValue(Description,
					fromDocument.getString("description"));
			newInfo.setValue(CategoryType,
					fromDocument.getString("categoryType"));
			newInfo.setValue(CategoryTypeOrder,
					fromDocument.getString("categoryTypeOrder"));
			newInfo.setValue(SmallImageUrl,
					fromDocument.getString("smallImageUrl"));
			newInfo.setValue(EventId,
					fromDocument.getString("eventId"));
			newInfo.setValue(Publish,
					fromDocument.getString("publish"));
			newInfo.setValue(SortOrder,
					fromDocument.getString("sortOrder"));
		} else {
			newInfo = MyDocuments.create(fromDocument);
		}

		return newInfo;
	}

	public static ArrayList<MyDocuments> getDocuments(Cursor cursor,
			String headerName) {

		ArrayList<MyDocuments> returnList = new ArrayList<MyDocuments>();

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int x = 0; x < cursor.getCount(); x++) {
				// Each row's objectId is used as a mydocumentId and loaded through its own query,
				// so a cursor of n rows runs n queries. The cursor must contain an objectId column
				// and is left open for the caller.
				MyDocuments item = new MyDocuments(
						cursor.getString(cursor
								.getColumnIndex("objectId")));

				returnList.add(item);
				cursor.moveToNext();
			}
		}
		return returnList;
	}

	@Override
	public String getDisplayName() {
		// The display name is the title column.
		return this.getString(Title);
	}

}

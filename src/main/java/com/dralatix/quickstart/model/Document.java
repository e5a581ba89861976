/*
 * Reads documents of the event as records and as cursors. Constructors load one row by documentId
 * or by _id, or wrap a cursor given by the caller. Each static query starts from activeDocuments,
 * which keeps rows with qmActive 1 in a fixed order, and may add a filter on event or title before
 * it runs.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

/**
 * A document of the event (ConferenceDB.db).
 */
public class Document extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Documents.toString();

	public static final String DocumentId = "documentId";

	public static enum DOCUMENT_VIEW_TYPE {

		SHOW_SUMMARY, DOWNLOAD_NOW
	}

	public Document(String documentId) {
		super(TABLE_NAME);
		// Looks up by the documentId column, a different key from the numeric _id that the next
		// constructor uses.
		findBy(DocumentId, documentId);
	}

	public Document(long id) {
		super(TABLE_NAME);
		findBy("_id", String.valueOf(id));
	}

	public Document(Cursor c) {
		super(TABLE_NAME, c);
	}

	public Document(Cursor c, int position) {
		super(TABLE_NAME, c, position);
	}

	/**
	 * The active documents, each category's together (by categoryTypeOrder), then by sortOrder and
	 * title.
	 */
	public static Cursor getDocumentsList() {
		return activeDocuments().execute();
	}

	public static Cursor getDocumentsByEventId(String eventId) {
		return activeDocuments().setWhereClause("eventId", eventId).execute();
	}

	public static Cursor getDocumentsByTitle(String constraint) {
		return activeDocuments().setWhereLikeClause("title", constraint).execute();
	}

	/**
	 * The documents whose documentId is in the cursor's objectId column, in the cursor's order.
	 */
	public static ArrayList<Document> getDocuments(Cursor c, String searchHeaderFilter) {
		ArrayList<Document> documents = new ArrayList<Document>();
		// Reads on from the cursor's current position and leaves the cursor open; each Document
		// built here runs its own lookup by documentId.
		while (c.moveToNext()) {
			documents.add(new Document(c.getString(c.getColumnIndex("objectId"))));
		}
		return documents;
	}

	private static QueryBuilder activeDocuments() {
		// Builds a new builder on every call, so a filter one caller adds does not carry into the
		// next query.
		return new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause("qmActive", "1")
			.setOrderBy("categoryTypeOrder", lowerFunction("categoryType"), "sortOrder", lowerFunction("title"));
	}

	@Override
	public String getDisplayName() {
		return getString("title");
	}
}

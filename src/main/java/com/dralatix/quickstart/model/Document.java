package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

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
		findBy(DocumentId, documentId);
	}
}

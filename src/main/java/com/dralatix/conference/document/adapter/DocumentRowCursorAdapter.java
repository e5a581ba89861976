package com.dralatix.conference.document.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.ListView;

/**
 * Rows of documents by title under their category headers; a row's tag is its document's _id.
 */
public class DocumentRowCursorAdapter extends ParentRowCursorAdapter {

    public DocumentRowCursorAdapter(Context context, Cursor c, int rowResourceId, ListView list) {
        super(context, c, rowResourceId, list, true);
    }
}

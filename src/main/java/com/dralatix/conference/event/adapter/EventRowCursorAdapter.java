package com.dralatix.conference.event.adapter;

import android.content.Context;
import android.database.Cursor;

/**
 * Event rows with clickable items; the parent binds them and filters by title.
 */
public class EventRowCursorAdapter extends ParentRowCursorAdapter {

    public EventRowCursorAdapter(Context context, Cursor c, int layout) {
        super(context, c, layout, true, true);
    }
}

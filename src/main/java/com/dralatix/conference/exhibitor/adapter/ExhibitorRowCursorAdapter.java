package com.dralatix.conference.exhibitor.adapter;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.quickstart.model.Exhibitor;

/**
 * Exhibitor rows as the parent binds them, logo included where the row layout has one.
 */
public class ExhibitorRowCursorAdapter extends ParentRowCursorAdapter {

	public ExhibitorRowCursorAdapter(Context context, Cursor c, int layout, int showType, boolean allowItemClick) {
		super(context, c, layout, showType, allowItemClick);
	}

	/**
	 * The exhibitor's _id, also where the rows join Landmarks, whose _id comes second.
	 */
	@Override
	public long getItemId(int position) {
		return new Exhibitor(getCursor(), position).getId();
	}
}

package com.dralatix.generic.loader;

import android.database.Cursor;

import com.dralatix.adapter.QMCursorAdapter;

/**
 * Loader helper for cursor lists: each new cursor replaces the adapter's old one, which is closed.
 */
public class CursorLoaderHelperImpl extends LoaderAdapterHelper<QMCursorAdapter, Cursor> {

	@Override
	public void swapData(Cursor data) {
		if (mAdapter != null) {
			mAdapter.changeCursor(data);
		}
	}
}

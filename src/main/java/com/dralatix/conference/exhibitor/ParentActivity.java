/*
 * Binds the exhibitor list. bindListViewContents queries exhibitors sorted by company and keeps
 * the cursor in mCursor. It hands that cursor to an ExhibitorRowCursorAdapter showing each name
 * with its booth number, and onDestroy closes the cursor. The search action opens ExhibitorSearch,
 * tagged for analytics as Search.
 */
package com.dralatix.conference.exhibitor;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.AdapterView.OnItemClickListener;

import com.dralatix.conference.exhibitor.adapter.ExhibitorRowCursorAdapter;
import com.dralatix.conference.exhibitor.adapter.ParentRowCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.Exhibitor;

/**
 * Base of the exhibitor list screens: the active exhibitors by company with their booths; a row
 * opens "ExhibitorDetails".
 */
public class ParentActivity extends QMListActivity {

	/**
	 * Kept so onDestroy can close it.
	 */
	protected Cursor mCursor;

	@Override
	public OnItemClickListener getItemClickListener() {
		return getDetailsItemClickListener("ExhibitorDetails");
	}

	@Override
	protected void bindListViewContents(int layout) {
		mCursor = Exhibitor.getExhibitorsListSortedByCompany();
		// The last argument, allowItemClick, is whether an ExhibitorDetails component exists.
		mListView.setAdapter(new ExhibitorRowCursorAdapter(this, mCursor, layout, ParentRowCursorAdapter.SHOW_NAME_WITH_BOOTH_NUMBER, hasDetailsComponent("ExhibitorDetails")));
		mListView.setOnItemClickListener(getItemClickListener());
	}

	@Override
	protected void launchSearchView() {
		Bundle bundle = new Bundle();
		bundle.putString("component_name_analytics_override", "Search");
		launchDetailsActivity(bundle, "ExhibitorSearch");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the list was never bound.
		if (mCursor != null) {
			mCursor.close();
		}
	}
}

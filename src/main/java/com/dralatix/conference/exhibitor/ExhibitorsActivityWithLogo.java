/*
 * Exhibitor list screen whose rows show a company logo. onCreate sets the sticky list layout, runs
 * the parent's setup, then sets exhibitor_row_with_logo as the row layout. bindListViewContents
 * loads exhibitors sorted by company, reports their count under "Exhibitors", and attaches a logo
 * cursor adapter that shows names with booth numbers. The cursor kept in mCursor is closed when
 * the activity is destroyed.
 */
package com.dralatix.conference.exhibitor;

import android.os.Bundle;

import com.dralatix.conference.exhibitor.adapter.ExhibitorRowCursorAdapterWithLogo;
import com.dralatix.conference.exhibitor.adapter.ParentRowCursorAdapter;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.walmart.multi.R;

public class ExhibitorsActivityWithLogo extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.list_view_sticky);
		super.setupActivity();
		this.setRowContentView(R.layout.exhibitor_row_with_logo);
	}
	

    @Override
    protected void bindListViewContents(int layoutId) {
        // The cursor is kept in mCursor so that onDestroy can close it after the adapter no longer
        // needs it.
        mCursor = Exhibitor.getExhibitorsListSortedByCompany();
        super.showCursorCount(mCursor, "Exhibitors");
        ExhibitorRowCursorAdapterWithLogo listAdapter = new ExhibitorRowCursorAdapterWithLogo(this, mCursor, layoutId, ParentRowCursorAdapter.SHOW_NAME_WITH_BOOTH_NUMBER);
        mListView.setAdapter(listAdapter);
        mListView.setOnItemClickListener(getItemClickListener());
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		mCursor.close();
	}

}

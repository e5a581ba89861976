/*
 * Exhibitor list fragment that loads its rows through a loader. getLoaderContents queries
 * exhibitors sorted by company, getLoaderHelper supplies a cursor helper, and createListAdapter
 * wraps the cursor in an ExhibitorRowCursorAdapter that uses the logo row layout and shows names
 * with booth numbers. When loading ends, onLoaderFinish installs the helper's adapter and a click
 * listener that opens ExhibitorDetails for the tapped row. The fragment also adds the standard
 * list menu, whose search item opens ExhibitorSearch.
 */
package com.dralatix.conference.exhibitor;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.exhibitor.adapter.ExhibitorRowCursorAdapter;
import com.dralatix.conference.exhibitor.adapter.ParentRowCursorAdapter;
import com.dralatix.generic.loader.CursorLoaderHelperImpl;
import com.dralatix.generic.loader.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.walmart.multi.R;

public class ExhibitorsListFragment extends QMListLoaderFragment<QMCursorAdapter,Cursor> {
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag Android does not call onCreateOptionsMenu for this fragment, so the
		// search item would never appear.
		setHasOptionsMenu(true);
	}

	@Override
	protected void styleViews() {
        
    }

	@Override
	protected int getRowLayout() {
		return R.layout.exhibitor_row_with_logo;
	}


	@Override
	protected void bindListViewContents(int layoutId) {
		
	}
	
	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
                // The adapter's row id for the tapped item is passed under "ID" so the details
                // screen can look up that exhibitor.
                bundle.putLong("ID", id);
                launchDetailsActivity(bundle, "ExhibitorDetails");
			}
		};
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_standard_menu, menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = false;
		
		switch (item.getItemId()) {
		case R.id.search:
			Bundle b = new Bundle();
            b.putString("component_name_analytics_override", "Search");
            launchDetailsActivity(b, "ExhibitorSearch");
			isHandled = true;
			break;
		default:
			// Any menu item other than search is left to the base fragment, and its result tells
			// Android whether the item was handled.
			isHandled = super.onOptionsItemSelected(item);
			break;
		}
		return isHandled;
	}
	
	@Override
	public Cursor getLoaderContents() {
		return Exhibitor.getExhibitorsListSortedByCompany();
	}

	@Override
	protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	protected void onLoaderFinish(Cursor data) {
		setListAdapter(mLoaderHelper.getAdapter(), "");
        // The listener is set only here, after the adapter has been installed, so rows cannot be
        // tapped until loading has finished.
        mListView.setOnItemClickListener(getOnItemClickListener());
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		return new ExhibitorRowCursorAdapter(mContext, data, getRowLayout(), ParentRowCursorAdapter.SHOW_NAME_WITH_BOOTH_NUMBER, true);
	}
}

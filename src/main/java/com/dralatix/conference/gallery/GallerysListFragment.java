/*
 * Loader-backed gallery list. getLoaderContents supplies the cursor from Gallery.getGalleriesList,
 * CursorLoaderHelperImpl handles it, and createListAdapter wraps it in a GalleryRowCursorAdapter.
 * When loading ends, onLoaderFinish sets the list adapter and the row-click listener, which opens
 * "GalleryDetails" with the row id.
 */
package com.dralatix.conference.gallery;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.generic.loader.CursorLoaderHelperImpl;
import com.dralatix.generic.loader.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.model.Gallery;
import com.dralatix.walmart.multi.R;

public class GallerysListFragment extends QMListLoaderFragment<QMCursorAdapter,Cursor> {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}
	
	@Override
	protected void styleViews() {
	    
	}
	
	@Override
    protected int getRowLayout() {
        return R.layout.gallery_row;
    }
	
	/**
	 * Kept empty because onLoaderFinish binds the list.
	 */
	@Override
	protected void bindListViewContents(int resourceId) {
		
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            Bundle bundle = new Bundle();
	            // The row id goes under "ID", the same key GalleryActivity uses for the same
	            // screen.
	            bundle.putLong("ID", id);
	            launchDetailsActivity(bundle,"GalleryDetails");
	        }
	    };
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.list_standard_menu, menu);		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public Cursor getLoaderContents() {
		return Gallery.getGalleriesList();
	}
	
	@Override
	protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper(){
		return new CursorLoaderHelperImpl();
	}

	@Override
	protected void onLoaderFinish(Cursor theData) {	
        // The adapter comes from the loader helper, not from theData directly, and the click
        // listener is set again after each load.
        setListAdapter(mLoaderHelper.getAdapter(), "");
        mListView.setOnItemClickListener(getOnItemClickListener());
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor theData) {
		// Uses the same gallery_row layout that getRowLayout returns.
		return new GalleryRowCursorAdapter(mContext, theData, getRowLayout(), true);
	}
	
}

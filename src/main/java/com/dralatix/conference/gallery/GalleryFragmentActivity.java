/*
 * Holds the gallery list inside a fragment. onCreate sets the generic_fragment layout, runs
 * setupActivity, and then puts a new GallerysListFragment into the genericListFragment container.
 * Styling, search and refresh do nothing here.
 */
package com.dralatix.conference.gallery;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.walmart.multi.R;

public class GalleryFragmentActivity extends QMActionBarFragmentActivity {
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_fragment);
		setupActivity();
	    bindContents();
	    styleViews();
	}
    
	@Override
	protected void styleViews() {
		
		
	}

    @Override
    protected void bindContents() { 
		FragmentManager fManager = getSupportFragmentManager();			
		FragmentTransaction fTransaction = fManager.beginTransaction();
		GallerysListFragment listFragment = new GallerysListFragment();
		// replace puts a new list fragment in the container each time onCreate runs, so a
		// recreated activity swaps out any fragment that was restored.
		fTransaction.replace(R.id.genericListFragment, listFragment);
		fTransaction.commit();
		
	}

	@Override
	protected void launchSearchView() {
		
		
	}

	@Override
	public void refresh() {
		
		
	}
	
	
}

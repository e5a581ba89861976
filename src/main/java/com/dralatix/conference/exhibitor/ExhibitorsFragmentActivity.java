/*
 * Hosts the exhibitor list as a fragment. onCreate sets the generic_fragment layout and runs
 * setup, then bindContents adds a new ExhibitorsListFragment to the genericListFragment container.
 * styleViews and refresh do nothing. The search action opens the "ExhibitorSearch" details screen
 * with its analytics name overridden to "Search".
 */
package com.dralatix.conference.exhibitor;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.walmart.multi.R;

public class ExhibitorsFragmentActivity extends QMActionBarFragmentActivity {
	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        super.setContentView(R.layout.generic_fragment);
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
    	ExhibitorsListFragment listFragment = new ExhibitorsListFragment();
    	// The container id must exist in generic_fragment, which is set in onCreate before this
    	// runs.
    	fTransaction.add(R.id.genericListFragment, listFragment);
    	
    	// A commit is only scheduled, so the fragment is attached on a later pass of the main
    	// thread rather than immediately.
    	fTransaction.commit();
    }

	@Override
	public void refresh() {
	}

    @Override
    protected void launchSearchView() {
        Bundle b = new Bundle();
        b.putString("component_name_analytics_override", "Search");
        launchDetailsActivity(b, "ExhibitorSearch");
    }
}

/*
 * Shows exhibitors in a sticky list by setting the list_view_sticky layout, running the parent's
 * setup, then binding the list with the exhibitor_row row layout.
 */
package com.dralatix.conference.exhibitor;

import android.os.Bundle;

import com.dralatix.walmart.multi.R;

public class ExhibitorsActivity extends ParentActivity {
	
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.list_view_sticky);
        setupActivity();

        bindListViewContents(R.layout.exhibitor_row);
     
    }
}

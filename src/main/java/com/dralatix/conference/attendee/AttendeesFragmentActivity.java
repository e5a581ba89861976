/*
 * Hosts AttendeesListFragment in the R.id.content container; the list itself, its loading and its
 * clicks live in the fragment.
 */
package com.dralatix.conference.attendee;

import android.os.Bundle;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.walmart.multi.R;

public class AttendeesFragmentActivity extends QMActionBarFragmentActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_fragment_activity_basic);
		setupActivity();
		bindContents();
		styleViews();
	}

	
	@Override
	protected void styleViews() {
	}
	
	@Override
	protected void bindContents() {
		AttendeesListFragment frag;
		// A recreated activity keeps the fragment the framework restored.
		if (getSupportFragmentManager().findFragmentById(R.id.content) != null) {
			return;
		}
		// No arguments are given, so the fragment lists all attendees; commit schedules the add on
		// the main thread rather than running it immediately.
		frag = AttendeesListFragment.newInstance(null );
		getSupportFragmentManager().beginTransaction().add( R.id.content, frag ).commit();
	}
}

/*
 * Attendee list screen: it inflates the sticky list layout, runs the shared setup, then sets the
 * messaging-enabled row layout.
 */
package com.dralatix.conference.attendee;

import android.os.Bundle;

import com.dralatix.walmart.multi.R;

public class AttendeesActivity extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_sticky);
		setupActivity();
		setRowContentView(R.layout.attendees_row_with_messaging);
	}
}

/*
 * Attendee list narrowed to one category, named by the "attendeeCat" extra; rows open
 * "AttendeeDetails" with the tapped row id under "ID".
 */
package com.dralatix.conference.attendee;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter2;
import com.dralatix.quickstart.model.Attendee;

public class AttendeesCatActivity extends AttendeesActivity {
	private AttendeeRowCursorAdapter2 attendeeRowCursorAdapter;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are captured before super.onCreate, so the bundle is already set when the
		// inherited setup runs.
		if(getIntent().getExtras() != null){
			bundle = getIntent().getExtras();
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void bindListViewContents(int layout) {
		
		// With no extras or no "attendeeCat" value, mCursor is not assigned here and the adapter
		// is built on whatever it already holds.
		if(bundle != null){
			String attendeeCat = bundle.getString("attendeeCat");
			if(attendeeCat != null){
				mCursor = Attendee.getAllAttendeeForCat(attendeeCat);	
			}
		}
		
		attendeeRowCursorAdapter = new AttendeeRowCursorAdapter2( this, mCursor,  layout, true, hasDetailsComponent( "AttendeeDetails" ));
		mListView.setOnItemClickListener( getItemClickListener() );
		mListView.setAdapter( attendeeRowCursorAdapter );
	}
	
	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener(){			
			@Override
			public void onItemClick(final AdapterView<?> list, final View row, final int pos, final long viewId ) {
				Bundle bundle = new Bundle();
				bundle.putLong( "ID" , viewId );
				launchDetailsActivity(bundle,"AttendeeDetails" );
			}
		};
	}
	
}

/*
 * Lists attendee categories under a fixed "All Attendees" header row. Tapping the header opens the
 * "AttendeeActivity" component with an empty bundle, while tapping a category opens
 * "AttendeeCatDetails" with that category name under the "attendeeCat" key.
 */
package com.dralatix.conference.attendee;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dralatix.conference.attendee.adapter.AttendeeCatRowCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public class AttendeesActivityWithCategory extends ParentActivity {

	private TextView mAllAttendeeRow;
	private AttendeeCatRowCursorAdapter mAttendeeAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_with_generic_row);
		setupActivity();
		setRowContentView(R.layout.list_subtitle_row);
	}
	
	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener(){			
			@Override 
			public void onItemClick(final AdapterView<?> list, final View row, final int pos, final long viewId ) {
				Bundle bundle = new Bundle();
				// The row id from the category cursor loads an Attendee, and that record's
				// "category" value is what gets passed on.
				bundle.putString( "attendeeCat" , new Attendee( viewId ).getString( "category" ) );
				launchDetailsActivity(bundle,"AttendeeCatDetails" );
			}
		};
	}
	
	@Override
	protected void bindListViewContents(int layout) {
		mAllAttendeeRow = (TextView) findViewById(R.id.generic_text);
		TextUtility.setText(mAllAttendeeRow, "All Attendees");
		TextUtility.setTextColor(mAllAttendeeRow, QMDefaultStyleSheet.getPrimaryColor());
		// The header text is two units larger than the style sheet's default size.
		TextUtility.setTextSize(mAllAttendeeRow, QMDefaultStyleSheet.getDefaultTextSize()+2);
		mAllAttendeeRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new  Bundle();
				launchDetailsActivity(bundle,"AttendeeActivity" );			
			}
		});
		// The category cursor is stored in mCursor, and the adapter also receives the list view
		// itself.
		mCursor  = Attendee.getAllAttendeeCat();
		mAttendeeAdapter = new AttendeeCatRowCursorAdapter( this, mCursor, layout, mListView, true );
		mListView.setOnItemClickListener( getItemClickListener() );
		mListView.setAdapter( mAttendeeAdapter );
	}
}

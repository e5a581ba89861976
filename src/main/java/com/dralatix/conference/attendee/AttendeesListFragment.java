/*
 * Loader-backed attendee list: getLoaderContents supplies the attendee cursor, createListAdapter
 * wraps a cursor in an AttendeeRowCursorAdapter2 with the messaging row layout, and onLoaderFinish
 * installs the helper's adapter with an empty-list message. bindListViewContents builds the same
 * kind of adapter directly from a fresh query. Row taps open "AttendeeDetails" with the row id,
 * and the options menu offers a search screen.
 */
package com.dralatix.conference.attendee;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter2;
import com.dralatix.generic.loader.CursorLoaderHelperImpl;
import com.dralatix.generic.loader.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Message;
import com.dralatix.walmart.multi.R;

public class AttendeesListFragment extends QMListLoaderFragment<QMCursorAdapter,Cursor> {
	public static AttendeesListFragment newInstance(Bundle bundle) {
		AttendeesListFragment frag = new AttendeesListFragment();
		// Arguments are attached only for a non-null bundle, so newInstance(null) yields a
		// fragment with none.
		if (bundle != null) {
			frag.setArguments(bundle);
		}
		return frag;
	}

	@Override
	protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		 return new CursorLoaderHelperImpl();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag the framework would not call onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onStart(){
		super.onStart();
		// Each time the fragment starts, the current adapter, if one exists yet, is told its data
		// changed so the rows redraw.
		refresh();
	}
	
	@Override
	public void refresh(){
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(final AdapterView<?> list, final View row, final int pos, final long viewId ) {
				Bundle bundle = new Bundle();
				bundle.putLong( "ID", viewId );
				launchDetailsActivity(bundle, "AttendeeDetails");
			}
		};
	}

	@Override
	protected void bindListViewContents(int layout) {
		mCursor = Attendee.getAttendeesList();
		Message.isComponentEnabled();
		// Both boolean flags are fixed to true here, unlike the activities that check for the
		// details component.
		AttendeeRowCursorAdapter2 attendeeAdapter = new AttendeeRowCursorAdapter2( mContext, mCursor, layout, true, true);
		setListAdapter( attendeeAdapter, "No Attendees avaialble now.");
		mListView.setOnItemClickListener( getOnItemClickListener() );
	}

	@Override
	protected void styleViews() {		
	}

	@Override
	public Cursor getLoaderContents() {
		return Attendee.getAttendeesList();
	}

	@Override
	protected void onLoaderFinish(Cursor data) {
		setListAdapter(mLoaderHelper.getAdapter(), "No attendees available now" );
		mListView.setOnItemClickListener(getOnItemClickListener());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.list_standard_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.search:
			// Search opens without a bundle; any other item falls through to the superclass.
			launchDetailsActivity( null, "AttendeeSearch" );
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		return new AttendeeRowCursorAdapter2( mContext, data, R.layout.attendees_row_with_messaging, true, true);
	}
}

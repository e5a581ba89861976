/*
 * Attendee search screen built on SearchActivity. It registers two filter items, name and company,
 * tagged with the SEARCH_NAME and SEARCH_COMPANY ids. It builds an attendee row adapter that
 * starts with no cursor. Tapping a row opens the "AttendeeDetails" screen with that row's id.
 * bindContents sets the search hint and takes the starting filter state from the intent's
 * SEARCH_INDEX extra.
 */
package com.dralatix.conference.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.attendee.adapter.AttendeeRowCursorAdapter2;
import com.dralatix.conference.search.adapter.QMSearchFilterItem;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.walmart.multi.R;

public class AttendeeSearchActivity extends SearchActivity {
	/**
	 * Filter ids handed to QMSearchFilterItem and compared against the SEARCH_INDEX extra; 0 is
	 * also the fallback state in bindContents.
	 */
	public static final int SEARCH_NAME = 0;
	public static final int SEARCH_COMPANY = 1;
	public static final int SEARCH_CITY = 2;
	public static final int SEARCH_STATE = 3;
	public static final int SEARCH_CATEGORY = 4;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
    	super.onStart();
    }

	@Override
	public void setupActionItems() {
		// One placeholder text is shared by both filter items. L looks it up under LABEL_SEARCH,
		// with R.string.Search as the resource fallback.
		String unspecifiedSearchItem = L.getString(this, L.LABEL_SEARCH, R.string.Search);
		
		String attendeeName = L.getString(AttendeeSearchActivity.this,
				L.LABEL_SEARCH_NAME, R.string.Name);
		QMSearchFilterItem filterByAttendeeName = QMSearchFilterItem
				.buildSearchFilterItem(attendeeName, unspecifiedSearchItem,
						SEARCH_NAME);
		String company = L.getString(this, L.LABEL_COMPANY,
				R.string.Company);
		QMSearchFilterItem filterByCompanyName = QMSearchFilterItem
				.buildSearchFilterItem(company, unspecifiedSearchItem,
						SEARCH_COMPANY);
		
		// Only these two items are added, so the filter list offers name and company, in that
		// order.
		mListOfFilterItems.add(filterByAttendeeName);
		mListOfFilterItems.add(filterByCompanyName);


	}
    
    @Override
    public void setupAdapters() {
            // The adapter starts with a null cursor and the messaging row layout. Its last
            // argument is whether an "AttendeeDetails" component is available.
            mCurrentAdapter = new AttendeeRowCursorAdapter2(this, null,
                    R.layout.attendees_row_with_messaging, true, QMActivity.hasDetailsComponent("AttendeeDetails"));
    }

    @Override
    public AdapterView.OnItemClickListener getItemClickListener() {
        AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
            // The list's row id is passed on under the "ID" key, which is the key the details
            // screen is launched with.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                args.putLong("ID", id);
                launchDetailsActivity(args, "AttendeeDetails");
            }
        };
        return onListClick;
    }

    @Override
    protected void bindContents() {
        super.bindContents();
        mSearchEditText.setHint(L.getString(this, L.LABEL_SEARCH, R.string.Search));
        
        Bundle b = this.getIntent().getExtras();
        // A SEARCH_INDEX extra picks the starting state. With no extras or no key, the state is
        // SEARCH_NAME.
        if(b != null && b.containsKey(QMBundleKeys.SEARCH_INDEX)){
        	// The raw int is taken as is, with no range check against the SEARCH_* constants.
        	mCurrentState = b.getInt(QMBundleKeys.SEARCH_INDEX);
        }else{
        	mCurrentState = SEARCH_NAME;
        }
    }

	@Override
	public String[] getAnalyticsParams() {
		return new String[]{"Attendee"};
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

/*
 * Event search by title alone. There are no filter items. The search hint is set in onCreate,
 * right after super.onCreate. The adapter is an EventRowCursorAdapter set to SEARCH_TITLE that
 * shows the date and the short day name. onResume re-runs the filter with any text left in the
 * search box. Tapping a row opens "EventDetails" with the row id.
 */
package com.dralatix.conference.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.quickstart.localization.L;
import com.dralatix.walmart.multi.R;

public class EventSearchActivity extends SearchActivity {
	public static final String TAG = EventSearchActivity.class.getSimpleName();
	public static final int SEARCH_TITLE = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String unspecifiedSearchText = L.getString(this, L.LABEL_SEARCH, R.string.Search);
        // This runs after super.onCreate and dereferences mSearchEditText directly, so the field
        // must already be set by that call.
        mSearchEditText.setHint(unspecifiedSearchText);
    }
	@Override
	protected void onResume() {
		super.onResume();
		String text = mSearchEditText.getText().toString();
		// An empty box skips filtering, so the list keeps its current contents on resume.
		if(!TextUtils.isEmpty(text)){
			mCurrentAdapter.getFilter().filter(text);
		}
	}

	@Override
	public void setupActionItems() {
	}

    @Override
    public AdapterView.OnItemClickListener getItemClickListener() {
    	AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
           	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
           		Bundle args = new Bundle();
                args.putLong("ID", id);
                launchDetailsActivity(args, "EventDetails");
           	}
        };
        return onListClick;
    }

    @Override
    public void setupAdapters() {
    	// The casts reach setters that only EventRowCursorAdapter has. They always hold, because
    	// the object was just created as that type.
    	mCurrentAdapter = new EventRowCursorAdapter(this, null, R.layout.events_row);
    	((EventRowCursorAdapter)mCurrentAdapter).setSearchType(SEARCH_TITLE);
    	((EventRowCursorAdapter)mCurrentAdapter).setShowDate(true);
    	((EventRowCursorAdapter)mCurrentAdapter).setShowShortDay(true);
	}
}

/*
 * Document search screen with a single free-text mode. setupActionItems adds no filter items. The
 * adapter is a DocumentRowCursorAdapter that starts with no cursor and is also given mListView.
 * Tapping a row opens "DocumentDetails" with the row id. onResume re-applies any text already in
 * the search box to the adapter's filter, so the results match the box when the screen comes back.
 */
package com.dralatix.conference.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.document.adapter.DocumentRowCursorAdapter;
import com.dralatix.quickstart.localization.L;
import com.dralatix.walmart.multi.R;

public class DocumentsSearchActivity extends SearchActivity {

	public static final int SEARCH_NAME = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    protected void onStart() {
    	super.onStart();
    }

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle args = new Bundle();
				args.putLong("ID", id);
				launchDetailsActivity(args, "DocumentDetails");
			}
		};
		return onListClick;
	}

	@Override
	public void setupActionItems() {
		// The localized label is fetched but not kept, and mListOfFilterItems is left untouched
		// here.
		L.getString(DocumentsSearchActivity.this,
				L.LABEL_SEARCH, R.string.Search);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Non-empty text is pushed through the adapter's filter again. An empty box leaves the
		// list as it is, so no empty query is ever issued.
		String text = mSearchEditText.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			mCurrentAdapter.getFilter().filter(text);
		}
	}

	@Override
	public void setupAdapters() {
			// Besides the row layout, the adapter also receives the list view itself.
			mCurrentAdapter = new DocumentRowCursorAdapter(this,
					null, R.layout.documents_row, mListView);
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		mSearchEditText.setHint(L
				.getString(this, L.LABEL_SEARCH, R.string.Search));

		Bundle b = this.getIntent().getExtras();
        // With no extras or no SEARCH_INDEX key, the state falls back to SEARCH_NAME.
        if(b != null && b.containsKey(QMBundleKeys.SEARCH_INDEX)){
        	mCurrentState = b.getInt(QMBundleKeys.SEARCH_INDEX);
        }else{
        	mCurrentState = SEARCH_NAME;
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Exhibitor search with logo rows, filtered by company or country. The filter items carry
 * SEARCH_COMPANY and SEARCH_COUNTRY. The adapter uses the logo layout and shows each name with its
 * booth number. Tapping a row opens "ExhibitorDetails" with the row id. bindContents sets the hint
 * and the starting state from SEARCH_INDEX, falling back to SEARCH_COMPANY. onDestroy closes
 * mCursor when it is non-null.
 */
package com.dralatix.conference.search;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.exhibitor.adapter.ExhibitorRowCursorAdapterWithLogo;
import com.dralatix.conference.exhibitor.adapter.ParentRowCursorAdapter;
import com.dralatix.conference.search.adapter.QMSearchFilterItem;
import com.dralatix.quickstart.localization.L;
import com.dralatix.walmart.multi.R;

public class ExhibitorWithLogoSearchActivity extends SearchActivity {
	
	public static final int SEARCH_COMPANY = 0;
	public static final int SEARCH_COUNTRY = 1;
	/**
	 * No filter item carries SEARCH_LOCATION, so the only states the filter items can select are 0
	 * and 1.
	 */
	public static final int SEARCH_LOCATION = 2;
	
	/**
	 * This is the adapter's starting cursor, and onDestroy closes it only when it is non-null.
	 */
	private Cursor mCursor;
	

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
        AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
           	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
           		Bundle args = new Bundle();
                args.putLong("ID", id);
                launchDetailsActivity(args, "ExhibitorDetails");
           	}
        };
        return onListClick;
    }

	@Override
	public void setupActionItems() {
		// Both filter items show this localized placeholder text.
		String unspecifiedSearchItem = L.getString(this, L.LABEL_SEARCH, R.string.Search);
		
		String company = L.getString(ExhibitorWithLogoSearchActivity.this,
				L.LABEL_COMPANY, R.string.Company);
		QMSearchFilterItem filterByCompanyName = QMSearchFilterItem
				.buildSearchFilterItem(company, unspecifiedSearchItem,
						SEARCH_COMPANY);
		String country = L.getString(ExhibitorWithLogoSearchActivity.this,
				L.LABEL_COUNTRY, R.string.Country);
		// The country filter uses id 1. A SEARCH_INDEX extra of 1 therefore starts the screen on
		// country search.
		QMSearchFilterItem filterByCountry = QMSearchFilterItem
				.buildSearchFilterItem(country, unspecifiedSearchItem,
						SEARCH_COUNTRY);
		
		mListOfFilterItems.add(filterByCompanyName);
		mListOfFilterItems.add(filterByCountry);


	}

	@Override
	public void setupAdapters() {
			// The adapter is the same logo adapter and name-with-booth display as the plain
			// exhibitor search, but it is paired with a different set of filters.
			mCurrentAdapter = new ExhibitorRowCursorAdapterWithLogo(this, mCursor,
					R.layout.exhibitor_row_with_logo, ParentRowCursorAdapter.SHOW_NAME_WITH_BOOTH_NUMBER);
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		mSearchEditText.setHint(L.getString(this, L.LABEL_SEARCH, R.string.Search));
		
		Bundle b = this.getIntent().getExtras();
		
		// Both a missing bundle and a missing SEARCH_INDEX key give state SEARCH_COMPANY.
		if (b != null) {
			if(b.containsKey(QMBundleKeys.SEARCH_INDEX)){
				mCurrentState = b.getInt(QMBundleKeys.SEARCH_INDEX);
			}else{
				mCurrentState = SEARCH_COMPANY;
			}
		} else {
			mCurrentState = SEARCH_COMPANY;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check allows destruction when no cursor was ever assigned.
		if (mCursor != null) {
			mCursor.close();
		}
	}
}

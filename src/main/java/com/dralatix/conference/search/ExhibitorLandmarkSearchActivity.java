/*
 * Exhibitor search that also works as a picker for a map landmark. The "map_id" extra is read
 * before super.onCreate and handed to the adapter. When bindContents finds
 * "activityIsCalledForReturn" set, a tap resolves the exhibitor's landmark on that map and returns
 * its id with RESULT_OK. Otherwise a tap opens "ExhibitorDetails". The filter items use the
 * landmark ids 10 and 11, and the adapter starts in SEARCH_LANDMARK_BY_COMPANY.
 */
package com.dralatix.conference.search;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.exhibitor.adapter.ExhibitorRowCursorAdapter;
import com.dralatix.conference.exhibitor.adapter.ParentRowCursorAdapter;
import com.dralatix.conference.search.adapter.QMSearchFilterItem;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.Landmark;
import com.dralatix.walmart.multi.R;

public class ExhibitorLandmarkSearchActivity extends SearchActivity {
	public static final int SEARCH_COMPANY = 0;
	public static final int SEARCH_COUNTRY = 1;
	public static final int SEARCH_LOCATION = 2;
	public static final int SEARCH_BOOTH_NUMBER = 3;
	public static final int SEARCH_PRODUCT = 4;
	/**
	 * Landmark search ids sit at 10 and 11, apart from the 0–4 range. These are the ids that the
	 * filter items and the adapter's search type use.
	 */
	public static final int SEARCH_LANDMARK_BY_COMPANY = 10;
	public static final int SEARCH_LANDMARK_BY_BOOTH_NUMBER = 11;
	/**
	 * Stays null when the intent has no extras. It is passed both to the adapter and to the
	 * landmark lookup.
	 */
	private String mapId;

	/**
	 * This cursor is given to the adapter, and onDestroy closes it if it is non-null.
	 */
	private Cursor mCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The map id is set before super.onCreate, so any setup that runs inside that call, such
		// as setupAdapters, already sees it.
		Bundle b = getIntent().getExtras();
		if(b!=null){
			mapId = b.getString("map_id");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isCalledForReturn) {
					// Hand the landmark of the chosen exhibitor back to the caller
					Exhibitor qExhibitor = new Exhibitor(id);
					// The lookup chain is: exhibitor record by list id, then its "exhibitorId"
					// string, then the landmark row for TABLE_EXHIBITOR with that id on mapId.
					Landmark qLandmark = new Landmark(Landmark.getLandmarkByTableAndId(Landmark.TABLE_EXHIBITOR, qExhibitor.getString("exhibitorId"), mapId));
					Bundle bundle = new Bundle();
					
					// The landmark id, not the exhibitor row id, is placed under "ID" in the
					// launching intent's extras. That same intent is returned as the result.
					bundle.putLong("ID", qLandmark.getId());
					getIntent().putExtras(bundle);

					setResult(RESULT_OK, getIntent());
					finishSearchView();

					// Both models are invalidated only after their values have been read and the
					// result has been sent.
					qLandmark.invalidate();
					qExhibitor.invalidate();
					
				}else{
					Bundle args = new Bundle();
					args.putLong("ID", id);
					launchDetailsActivity(args, "ExhibitorDetails");
				}
			}
		};
		return onListClick;
	}

	@Override
	public void setupActionItems() {
		String unspecifiedSearchItem = L.getString(this, L.LABEL_SEARCH,
				R.string.Search);

		String company = L
				.getString(this, L.LABEL_COMPANY, R.string.Company);
		QMSearchFilterItem filterByCompanyName = QMSearchFilterItem
				.buildSearchFilterItem(company, unspecifiedSearchItem,
						SEARCH_LANDMARK_BY_COMPANY);
		String boothNumber = L
				.getString(this, L.LABEL_SEARCH_BOOTH, R.string.LABEL_SEARCH_BOOTH);
		QMSearchFilterItem filterByBoothNumber = QMSearchFilterItem
				.buildSearchFilterItem(boothNumber, unspecifiedSearchItem,
						SEARCH_LANDMARK_BY_BOOTH_NUMBER);

		mListOfFilterItems.add(filterByCompanyName);
		mListOfFilterItems.add(filterByBoothNumber);

	}

	@Override
	public void setupAdapters() {

		// The last flag is true in return mode or when an "ExhibitorDetails" component exists. It
		// is read straight from the intent, because isCalledForReturn is only set later, in
		// bindContents.
		mCurrentAdapter = new ExhibitorRowCursorAdapter(this, mCursor,
				R.layout.exhibitor_row, ParentRowCursorAdapter.SHOW_NAME_WITH_BOOTH_NUMBER, getIntent().getBooleanExtra("activityIsCalledForReturn", false) || QMActivity.hasDetailsComponent("ExhibitorDetails"));
		
		((ExhibitorRowCursorAdapter) mCurrentAdapter).setMapId(mapId);
		((ExhibitorRowCursorAdapter) mCurrentAdapter).setSearchType(SEARCH_LANDMARK_BY_COMPANY);
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		mSearchEditText.setHint(L.getString(this, L.LABEL_SEARCH,
				R.string.Search));

		Bundle b = this.getIntent().getExtras();

		// A bundle without SEARCH_INDEX leaves mCurrentState unchanged. With no bundle at all, the
		// state becomes 0 and isCalledForReturn is not touched.
		if (b != null) {
			if(b.containsKey(QMBundleKeys.SEARCH_INDEX)){
				mCurrentState = b.getInt(QMBundleKeys.SEARCH_INDEX);
			}
			
			isCalledForReturn = b.getBoolean("activityIsCalledForReturn", false);
			
		} else {
			mCurrentState = 0;
		}
	}

	/**
	 * Overridden with an empty body, so this screen skips whatever styling the base class applies
	 * here.
	 */
	@Override
	protected void styleViews() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCursor != null) {
			mCursor.close();
		}
	}
}

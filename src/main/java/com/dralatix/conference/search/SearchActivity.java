/*
 * Runs the shared search flow. onCreate finds the search box, the list and the filter spinner, has
 * the subclass set up its action items and mCurrentAdapter, attaches that adapter, and filters
 * again after every edit. bindContents runs before bindFilterItems, so mCurrentState is already
 * set when the spinner's first selection is matched. From then on the spinner listener keeps
 * mCurrentState, the adapter's search type and the box's hint in step.
 */
package com.dralatix.conference.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.search.adapter.QMSearchFilterItem;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

/**
 * Base of the search screens: a search box, a drop-down of the screen's filters and the result
 * list. In onCreate the subclass builds its filters and adapter, then binds its contents (setting
 * mCurrentState), and the filter whose search type equals mCurrentState is chosen. Every change of
 * the text or the filter runs the adapter's filter again.
 */
public abstract class SearchActivity extends QMActivity {

	/**
	 * Filled by the subclass before bindFilterItems runs; if it is still empty there, the spinner
	 * is hidden.
	 */
	protected ArrayList<QMSearchFilterItem> mListOfFilterItems = new ArrayList<QMSearchFilterItem>();
	protected QMCursorAdapter mCurrentAdapter;
	protected EditText mSearchEditText;
	protected ListView mListView;
	/**
	 * Search type of the chosen filter; the subclass sets it in bindContents and the spinner
	 * listener replaces it.
	 */
	protected int mCurrentState;
	protected boolean isCalledForReturn = false;

	private Spinner mFilterSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list);
		setupActivity();
		mSearchEditText = (EditText) findViewById(R.id.searchEditText);
		mListView = (ListView) findViewById(android.R.id.list);
		mFilterSpinner = (Spinner) findViewById(R.id.searchFilterSpinner);

		setupActionItems();
		setupAdapters();
		// setupAdapters must have set mCurrentAdapter by this point. The list keeps this instance,
		// while runFilter always reads the field.
		mListView.setAdapter(mCurrentAdapter);
		mListView.setOnItemClickListener(getItemClickListener());
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so each keystroke filters on the whole current text.
				runFilter();
			}
		});

		bindContents();
		bindFilterItems();
		styleViews();
	}

	private void bindFilterItems() {
		if (mListOfFilterItems.isEmpty()) {
			mFilterSpinner.setVisibility(View.GONE);
			return;
		}
		ArrayAdapter<QMSearchFilterItem> filterAdapter = new ArrayAdapter<QMSearchFilterItem>(this,
				android.R.layout.simple_spinner_item, mListOfFilterItems);
		filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mFilterSpinner.setAdapter(filterAdapter);
		for (int i = 0; i < mListOfFilterItems.size(); i++) {
			// The loop does not stop at a match, so the last matching item wins. For example,
			// items with types 1 and 2 and an mCurrentState of 2 select index 1.
			if (mListOfFilterItems.get(i).getSearchType() == mCurrentState) {
				mFilterSpinner.setSelection(i);
				mCurrentAdapter.setSearchType(mCurrentState);
			}
		}
		mFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				QMSearchFilterItem item = mListOfFilterItems.get(position);
				// The spinner can report the starting selection here. Its type already equals the
				// adapter's, so the check avoids a second filter run.
				if (mCurrentAdapter.getSearchType() != item.getSearchType()) {
					mCurrentState = item.getSearchType();
					mCurrentAdapter.setSearchType(mCurrentState);
					mSearchEditText.setHint(item.getHintText());
					runFilter();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void runFilter() {
		// Empty text is passed as an empty string; the adapter's Filter does the matching.
		mCurrentAdapter.getFilter().filter(mSearchEditText.getText().toString());
	}

	protected void finishSearchView() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard before finishing so it does not stay up over the next screen.
		imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
		finish();
	}

	public abstract void setupActionItems();

	public abstract void setupAdapters();

	public abstract OnItemClickListener getItemClickListener();

	@Override
	protected void bindContents() {
	}

	@Override
	protected void styleViews() {
	}
}

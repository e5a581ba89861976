package com.dralatix.qmactivity;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.walmart.multi.R;

/**
 * Base of the list screens: the content view holds the list (android.R.id.list) and its empty
 * text (R.id.empty); setRowContentView binds the list with the given row layout.
 */
public abstract class QMListActivity extends QMActivity {

	private static final String TAG = QMListActivity.class.getSimpleName();

	protected ListView mListView;
	protected int mRowLayoutId;

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mListView = (ListView) findViewById(android.R.id.list);
		setBackground();
	}

	/**
	 * The list's background: the drawable the component's settings name ("background"), if any.
	 */
	protected void setBackground() {
		if (qComponent != null && qComponent.getBackground() != null) {
			setBackground(getResources().getIdentifier(qComponent.getBackground(), "drawable", getPackageName()));
		}
	}

	protected void setBackground(int drawableId) {
		mListView.setBackgroundResource(drawableId);
	}

	protected void setBackgroundColor(int color) {
		mListView.setBackgroundColor(color);
	}

	protected void setRowContentView(int rowLayoutId) {
		mRowLayoutId = rowLayoutId;
		bindListViewContents(rowLayoutId);
	}

	protected abstract void bindListViewContents(int rowLayoutId);

	/**
	 * Binds the list again with its row layout, so it shows what the database now holds.
	 */
	@Override
	public void refresh() {
		bindListViewContents(mRowLayoutId);
	}

	public abstract AdapterView.OnItemClickListener getItemClickListener();

	/**
	 * Opens detailsType for the tapped row, its id as "ID".
	 */
	protected AdapterView.OnItemClickListener getDetailsItemClickListener(final String detailsType) {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putLong("ID", id);
				launchDetailsActivity(bundle, detailsType);
			}
		};
	}

	protected void setListAdapter(ListAdapter adapter, String emptyText) {
		TextView emptyView = (TextView) findViewById(R.id.empty);
		emptyView.setText(emptyText);
		mListView.setEmptyView(emptyView);
		mListView.setAdapter(adapter);
	}

	/**
	 * While the list is empty it shows the drawable above the title and subtext.
	 */
	protected void setListAdapter(ListAdapter adapter, int emptyDrawableId, String emptyTitle, String emptySubtext) {
		setListAdapter(adapter, TextUtils.isEmpty(emptySubtext) ? emptyTitle : emptyTitle + "\n" + emptySubtext);
		((TextView) findViewById(R.id.empty)).setCompoundDrawablesWithIntrinsicBounds(0, emptyDrawableId, 0, 0);
	}

	@Override
	protected void bindContents() {
	}

	@Override
	protected void styleViews() {
	}

	protected void showCursorCount(Cursor c, String label) {
		Log.d(TAG, label + ": " + (c == null ? 0 : c.getCount()));
	}
}

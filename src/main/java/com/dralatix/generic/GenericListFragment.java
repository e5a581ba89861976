/*
 * Runs on QMListLoaderFragment. getLoaderContents queries the table for rows with qmActive equal
 * to 1, ordered by the display column. createListAdapter wraps that cursor, showing the column in
 * each row's title. onLoaderFinish attaches the adapter with the empty text and the tap listener.
 * Subclasses change the table, column, details type, details bundle or empty text through the
 * overridable getters.
 */
package com.dralatix.generic;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.generic.loader.CursorLoaderHelperImpl;
import com.dralatix.generic.loader.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

/**
 * The active rows of one table by display name: the table the subclass names, or else the one its
 * component names in the "Table" argument. A tap opens the subclass's details type for the row;
 * without one a tap does nothing.
 */
public class GenericListFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor> {

	public static final String ARG_TABLE = "Table";

	protected String getTableName() {
		// Returns null when there are no arguments or no "Table" entry.
		return getArguments() == null ? null : getArguments().getString(ARG_TABLE);
	}

	protected String getDisplayColumn() {
		// Also used as the query's sort column, so the rows come out in the order of the text they
		// show.
		return "name";
	}

	protected String getDetailsType() {
		return null;
	}

	/**
	 * The extras of the details screen for the tapped row: its id as "ID".
	 */
	protected Bundle getDetailsBundle(AdapterView<?> parent, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putLong("ID", id);
		return bundle;
	}

	protected String getEmptyText() {
		return L.getString(mContext, L.ALERT_COMPONENT_EMPTY_MESSAGE, R.string.ALERT_COMPONENT_EMPTY_MESSAGE);
	}

	@Override
	protected int getRowLayout() {
		return R.layout.list_subtitle_row;
	}

	@Override
	protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
		return new CursorLoaderHelperImpl();
	}

	@Override
	public Cursor getLoaderContents() {
		// Lists only rows whose qmActive is "1", sorted by getDisplayColumn.
		return new ActiveRecord.QueryBuilder()
			.setSelect("*")
			.setFrom(getTableName())
			.setWhereClause("qmActive", "1")
			.setOrderBy(getDisplayColumn()).execute();
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		// The last argument tells the adapter whether a details type exists.
		return new QMCursorAdapter(mContext, data, getRowLayout(), getDetailsType() != null) {
			// Holds the title view bound last, for styleContents.
			private TextView mTitleTextView;

			@Override
			protected void bindContents(View view, Context context, Cursor cursor) {
				mTitleTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
				// getColumnIndexOrThrow throws IllegalArgumentException if the table has no column
				// named by getDisplayColumn.
				TextUtility.setText(mTitleTextView, cursor.getString(cursor.getColumnIndexOrThrow(getDisplayColumn())));
				TextUtility.setTextVisibility((TextView) view.findViewById(R.id.listSubtitleRowSubtitle), View.GONE);
			}

			@Override
			protected void styleContents() {
				TextUtility.setTextStylePrimary(mTitleTextView);
			}
		};
	}

	@Override
	protected void onLoaderFinish(Cursor data) {
		setListAdapter(mLoaderHelper.getAdapter(), getEmptyText());
		// The listener is null when there is no details type, and then rows do nothing on tap.
		mListView.setOnItemClickListener(getOnItemClickListener());
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		if (getDetailsType() == null) {
			return null;
		}
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The details screen gets the row id as "ID" unless a subclass overrides
				// getDetailsBundle.
				launchDetailsActivity(getDetailsBundle(parent, position, id), getDetailsType());
			}
		};
	}

	@Override
	protected void styleViews() {
	}
}

package com.dralatix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Toast;

import com.dralatix.quickstart.localization.L;
import com.dralatix.walmart.multi.R;

/**
 * Cursor adapter that inflates its row layout under a section header and leaves the binding to
 * bindContents, then styleContents. A header shows above the first row of each header id that has
 * a header text. Filtering reports its match count through sendMessageHandle.
 */
public abstract class QMCursorAdapter extends CursorAdapter {

	private int mRowLayout;
	private boolean mItemsAreClickable;
	private int mShowType;
	private int mSearchType;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public QMCursorAdapter(Context context, Cursor c, int rowLayout, boolean itemsAreClickable) {
		this(context, c, rowLayout, false, itemsAreClickable);
	}

	public QMCursorAdapter(Context context, Cursor c, int rowLayout, boolean autoRequery, boolean itemsAreClickable) {
		super(context, c, autoRequery ? FLAG_REGISTER_CONTENT_OBSERVER : 0);
		mRowLayout = rowLayout;
		mItemsAreClickable = itemsAreClickable;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return SectionHeaderRows.newRowView(context, R.layout.header_row, mRowLayout, parent);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int position = cursor.getPosition();
		String headerText = getHeaderViewText(position);
		boolean startsSection = position == 0 || getHeaderId(position - 1) != getHeaderId(position);
		cursor.moveToPosition(position);
		SectionHeaderRows.bindHeader(view, startsSection, headerText);

		bindContents(view, context, cursor);
		styleContents();
	}

	protected abstract void bindContents(View view, Context context, Cursor cursor);

	protected abstract void styleContents();

	@Override
	public boolean areAllItemsEnabled() {
		return mItemsAreClickable;
	}

	@Override
	public boolean isEnabled(int position) {
		return mItemsAreClickable;
	}

	public Context getContext() {
		return mContext;
	}

	public int getShowType() {
		return mShowType;
	}

	public void setShowType(int showType) {
		mShowType = showType;
	}

	public int getSearchType() {
		return mSearchType;
	}

	public void setSearchType(int searchType) {
		mSearchType = searchType;
	}

	/**
	 * Called on the filter's worker thread with the number of matches; the "no results" message
	 * is shown on the main thread.
	 */
	protected void sendMessageHandle(final int count) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (count == 0) {
					Toast.makeText(mContext, L.getString(mContext, L.ALERT_NO_RESULTS_MESSAGE, R.string.noResults), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public long getHeaderId(int position) {
		return 0;
	}

	protected String getHeaderViewText(int position) {
		return "";
	}
}

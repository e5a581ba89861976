package com.dralatix.qmactivity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.generic.loader.LoaderAdapterHelper;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.walmart.multi.R;

/**
 * A list fragment filled by a support Loader: getLoaderContents runs in the background; the first
 * load creates the adapter through createListAdapter, later loads swap their data into it, and
 * onLoaderFinish follows each load. The list and its empty text come from list_view_sticky.
 * qComponent is the component the arguments name, or else the host screen's.
 */
public abstract class QMListLoaderFragment<A extends BaseAdapter, D> extends QMFragment {

	protected ListView mListView;
	protected Cursor mCursor;
	protected A mAdapter;
	protected LoaderAdapterHelper<A, D> mLoaderHelper;
	protected QMComponent qComponent;
	private int mListPosition;

	@Override
	protected int getFragmentLayout() {
		return R.layout.list_view_sticky;
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		mListView = (ListView) view.findViewById(android.R.id.list);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null && getArguments().containsKey(QMBundleKeys.COMPONENT_NAME)) {
			qComponent = QMComponent.getComponentByName(getArguments().getString(QMBundleKeys.COMPONENT_NAME));
		} else if (getActivity() instanceof QMActivity) {
			qComponent = ((QMActivity) getActivity()).qComponent;
		}
		setupFragment(mView);
		mLoaderHelper = getLoaderHelper();
		// Without a row layout of its own the list waits for the loader.
		if (getRowLayout() != 0) {
			bindListViewContents(getRowLayout());
		}
		styleViews();
		getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<D>() {
			@Override
			public Loader<D> onCreateLoader(int id, Bundle args) {
				return new ContentsLoader<D>(mContext, QMListLoaderFragment.this);
			}

			@Override
			public void onLoadFinished(Loader<D> loader, D data) {
				if (mLoaderHelper.getAdapter() == null) {
					mLoaderHelper.setAdapter(createListAdapter(data));
				} else {
					mLoaderHelper.swapData(data);
				}
				mAdapter = mLoaderHelper.getAdapter();
				onLoaderFinish(data);
			}

			@Override
			public void onLoaderReset(Loader<D> loader) {
			}
		});
	}

	protected int getRowLayout() {
		return 0;
	}

	protected void bindListViewContents(int layout) {
	}

	protected void setListAdapter(ListAdapter adapter, String emptyText) {
		TextView emptyView = (TextView) mView.findViewById(R.id.empty);
		emptyView.setText(emptyText);
		mListView.setEmptyView(emptyView);
		mListView.setAdapter(adapter);
	}

	/**
	 * While the list is empty it shows the drawable above the title and subtext.
	 */
	protected void setListAdapter(ListAdapter adapter, int emptyDrawableId, String emptyTitle, String emptySubtext) {
		setListAdapter(adapter, TextUtils.isEmpty(emptySubtext) ? emptyTitle : emptyTitle + "\n" + emptySubtext);
		((TextView) mView.findViewById(R.id.empty)).setCompoundDrawablesWithIntrinsicBounds(0, emptyDrawableId, 0, 0);
	}

	protected void clearCursor() {
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mListPosition = mListView.getFirstVisiblePosition();
	}

	/**
	 * Back to the first row shown when the screen was left.
	 */
	protected void goToListViewPosition() {
		mListView.setSelection(mListPosition);
	}

	protected abstract LoaderAdapterHelper<A, D> getLoaderHelper();

	public abstract D getLoaderContents();

	protected abstract void onLoaderFinish(D data);

	protected abstract A createListAdapter(D data);

	protected abstract AdapterView.OnItemClickListener getOnItemClickListener();

	private static class ContentsLoader<D> extends AsyncTaskLoader<D> {

		private QMListLoaderFragment<?, D> mFragment;

		ContentsLoader(Context context, QMListLoaderFragment<?, D> fragment) {
			super(context);
			mFragment = fragment;
		}

		@Override
		protected void onStartLoading() {
			forceLoad();
		}

		@Override
		public D loadInBackground() {
			return mFragment.getLoaderContents();
		}
	}
}

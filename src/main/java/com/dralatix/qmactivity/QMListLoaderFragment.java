package com.dralatix.qmactivity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.generic.loader.LoaderAdapterHelper;
import com.dralatix.walmart.multi.R;

/**
 * A list fragment filled by a support Loader: getLoaderContents runs in the background; the first
 * load creates the adapter through createListAdapter, later loads swap their data into it, and
 * onLoaderFinish follows each load. The list and its empty text come from list_view_sticky.
 */
public abstract class QMListLoaderFragment<A extends BaseAdapter, D> extends QMFragment {

	protected ListView mListView;
	protected Cursor mCursor;
	protected A mAdapter;
	protected LoaderAdapterHelper<A, D> mLoaderHelper;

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

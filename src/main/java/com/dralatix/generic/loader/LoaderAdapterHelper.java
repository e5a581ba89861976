package com.dralatix.generic.loader;

/**
 * Holds a list's adapter across loads: the first load sets it, later loads swap their data in.
 */
public abstract class LoaderAdapterHelper<A, D> {

	protected A mAdapter;

	public A getAdapter() {
		return mAdapter;
	}

	public void setAdapter(A adapter) {
		mAdapter = adapter;
	}

	public abstract void swapData(D data);
}

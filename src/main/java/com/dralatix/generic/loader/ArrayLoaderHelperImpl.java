package com.dralatix.generic.loader;

import android.widget.ArrayAdapter;

import java.util.Collection;

/**
 * Loader helper for array lists: each load replaces the adapter's items.
 */
public class ArrayLoaderHelperImpl<A, D> extends LoaderAdapterHelper<A, D> {

	@SuppressWarnings("unchecked")
	@Override
	public void swapData(D data) {
		if (mAdapter instanceof ArrayAdapter) {
			ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) mAdapter;
			adapter.clear();
			if (data != null) {
				adapter.addAll((Collection<Object>) data);
			}
		}
	}
}

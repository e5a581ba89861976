/*
 * Array adapter base that reuses a recycled row or inflates the row layout, then hands the row to
 * the subclass's bindViews for that position. The header id and header text default to one section
 * with no text.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Array adapter that inflates its row layout and leaves the binding to bindViews.
 */
public abstract class QMArrayAdapter<T> extends ArrayAdapter<T> {

	protected ArrayList<T> qList;
	protected int mRowLayout;

	public QMArrayAdapter(Context context, int rowLayout, ArrayList<T> objects) {
		super(context, rowLayout, objects);
		qList = objects;
		mRowLayout = rowLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// without adding it; the list adds it.
			rowView = LayoutInflater.from(getContext()).inflate(mRowLayout, parent, false);
		}
		bindViews(rowView, position);
		return rowView;
	}

	protected abstract void bindViews(View rowView, int position);

	public ArrayList<T> getList() {
		return qList;
	}

	public long getHeaderId(int position) {
		return 0;
	}

	protected String getHeaderViewText(int position) {
		return "";
	}
}

package com.dralatix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

/**
 * Array adapter of records whose rows show a section header (the header layout) above the first
 * row of each header id, when section headers are on. An item's id is its record's _id.
 */
public abstract class QMHeaderRowArrayAdapter<T> extends QMArrayAdapter<T> {

	private int mHeaderLayout;
	private boolean mShowSectionHeaders;

	public QMHeaderRowArrayAdapter(Context context, int rowLayout, int headerLayout, ArrayList<T> list, boolean showSectionHeaders, Class<?> modelClass, ListView listView) {
		super(context, rowLayout, list);
		mHeaderLayout = headerLayout;
		mShowSectionHeaders = showSectionHeaders;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = SectionHeaderRows.newRowView(getContext(), mHeaderLayout, mRowLayout, parent);
		}
		boolean startsSection = position == 0 || getHeaderId(position - 1) != getHeaderId(position);
		SectionHeaderRows.bindHeader(rowView, mShowSectionHeaders && startsSection, getHeaderViewText(position));
		bindViews(rowView, position);
		return rowView;
	}

	@Override
	public long getItemId(int position) {
		return ((ActiveRecord) qList.get(position)).getId();
	}
}

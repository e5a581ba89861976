package com.dralatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.walmart.multi.R;

/**
 * Rows under a section header, shared by the cursor and array adapters: the header layout's
 * R.id.headerRowText above the row layout.
 */
class SectionHeaderRows {

	static View newRowView(Context context, int headerLayout, int rowLayout, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout rowView = new LinearLayout(context);
		rowView.setOrientation(LinearLayout.VERTICAL);
		inflater.inflate(headerLayout, rowView, true);
		inflater.inflate(rowLayout, rowView, true);
		return rowView;
	}

	/**
	 * Shows the header text when the row starts a section and the text is not empty.
	 */
	static void bindHeader(View rowView, boolean startsSection, String headerText) {
		TextView headerView = (TextView) rowView.findViewById(R.id.headerRowText);
		boolean visible = startsSection && headerText != null && headerText.length() > 0;
		headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
		headerView.setText(headerText);
		headerView.setBackgroundColor(QMDefaultStyleSheet.getRowHeaderBackgroundColor());
		headerView.setTextColor(QMDefaultStyleSheet.getRowHeaderTextColor());
	}
}

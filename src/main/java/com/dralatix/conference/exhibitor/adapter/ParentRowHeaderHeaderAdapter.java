/*
 * Groups exhibitors under headers by the first letter of their company: getHeaderViewText derives
 * the letter, and getHeaderId turns it into the id that rows share with their header.
 */
package com.dralatix.conference.exhibitor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.quickstart.model.Exhibitor;

import java.util.ArrayList;

/**
 * Base of the exhibitor list adapters: headers by the first letter of the company, as in
 * ParentRowCursorAdapter.
 */
@SuppressWarnings("rawtypes")
public abstract class ParentRowHeaderHeaderAdapter extends QMHeaderRowArrayAdapter {

	@SuppressWarnings("unchecked")
	public ParentRowHeaderHeaderAdapter(Context context, int rowResourceId, int rowHeaderResourceId, ArrayList<Exhibitor> list, boolean displayHeader, Class className, ListView lv) {
		super(context, rowResourceId, rowHeaderResourceId, list, displayHeader, className, lv);
	}

	@Override
	public long getHeaderId(int position) {
		String text = getHeaderViewText(position);
		// Empty text gives id 0; otherwise the id is the letter's hash, so company "acme" gives
		// "A" and id 65, the same as every other company starting with A.
		return TextUtils.isEmpty(text) ? 0 : text.hashCode();
	}

	@Override
	protected String getHeaderViewText(int position) {
		String company = ((Exhibitor) qList.get(position)).getString("company");
		return TextUtils.isEmpty(company) ? "" : company.substring(0, 1).toUpperCase();
	}
}

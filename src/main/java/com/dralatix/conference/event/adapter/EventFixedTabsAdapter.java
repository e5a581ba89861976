/*
 * Builds the fixed tab buttons of a swipeable pager, one tab per position, each inflated from the
 * fixed-tab layout and labelled with the matching event date string reformatted as a short
 * weekday, month and day.
 */
package com.dralatix.conference.event.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.walmart.multi.R;
import com.viewpagerindicator.swipey.TabsAdapter;
import com.viewpagerindicator.swipey.ViewPagerTabButton;

import java.util.ArrayList;

public class EventFixedTabsAdapter implements TabsAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> eventDates;

	public EventFixedTabsAdapter(LayoutInflater inflater,
			ArrayList<String> dates) {
		this.inflater = inflater;
		this.eventDates = dates;
	}

	@Override
	public View getView(int position) {

		ViewPagerTabButton tab = (ViewPagerTabButton) inflater.inflate(
				R.layout.tab_fixed, null);
		
		// A position past the end of the date list still gets an inflated tab, only without a
		// label, so a pager with more pages than dates does not index out of range.
		if (position < eventDates.size()) {
			tab.setText(DateTimeExtensions.formatDateString(
					eventDates.get(position), "EEE, MMM d"));
		}
		return tab;
	}

}

/*
 * Builds one tab and one ListView page per date, so tab i and page i both stand for mDates[i].
 * Tapping a tab moves the pager, and turning the page marks the matching tab selected. Subclasses
 * change the days, a day's adapter and the details type through getDates, getDayAdapter and
 * getDetailsType; getDates runs in bindContents before any page is built. Every cursor a page
 * opens is collected and closed when the fragment is destroyed.
 */
package com.dralatix.conference.event;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.event.adapter.EventFixedTabsAdapter;
import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Event;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;
import com.viewpagerindicator.swipey.TabsAdapter;
import com.viewpagerindicator.swipey.ViewPagerTabViewGroup;

import java.util.ArrayList;

/**
 * The events by day: a tab for each day above a pager with a page of that day's events; a tap on
 * an event opens "EventDetails".
 */
public class EventsViewPagerFragment extends QMFragment {

	protected ViewPager mViewPager;
	protected ViewPagerTabViewGroup mTabs;
	protected TextView mEmptyTextView;
	protected ArrayList<String> mDates;
	/**
	 * Each page the pager builds adds one cursor here, including pages built again after being
	 * destroyed; all of them are closed in onDestroy.
	 */
	private ArrayList<Cursor> mCursors = new ArrayList<Cursor>();

	@Override
	protected int getFragmentLayout() {
		return R.layout.events_view_pager;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are found first because bindContents fills the pager and tabs that setupFragment
		// looks up.
		setupFragment(mView);
		bindContents();
		styleViews();
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		mViewPager = (ViewPager) view.findViewById(R.id.eventsPager);
		mTabs = (ViewPagerTabViewGroup) view.findViewById(R.id.eventsTabs);
		mEmptyTextView = (TextView) view.findViewById(R.id.empty);
	}

	/**
	 * The days, one tab and page each.
	 */
	protected ArrayList<String> getDates() {
		return Event.getEventDates();
	}

	/**
	 * The rows of the day's page.
	 */
	protected ListAdapter getDayAdapter(String date) {
		Cursor cursor = Event.getEventsByDate(date);
		mCursors.add(cursor);
		return new EventRowCursorAdapter(mContext, cursor, R.layout.events_row);
	}

	/**
	 * The details type that a tap on the row's item opens.
	 */
	protected String getDetailsType(Object item) {
		return "EventDetails";
	}

	private AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The row id the adapter reports is passed as ID, and the row's item lets
				// subclasses pick the details type.
				bundle.putLong("ID", id);
				launchDetailsActivity(bundle, getDetailsType(parent.getItemAtPosition(position)));
			}
		};
	}

	@Override
	protected void bindContents() {
		mDates = getDates();
		TabsAdapter tabsAdapter = new EventFixedTabsAdapter(LayoutInflater.from(mContext), mDates);
		// Old tabs are removed so that binding again does not duplicate them.
		mTabs.removeAllViews();
		for (int i = 0; i < mDates.size(); i++) {
			// A final copy of i is captured so that each tab moves the pager to its own page.
			final int position = i;
			View tab = tabsAdapter.getView(position);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabs.addView(tab);
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mDates.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is its ListView itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ListView list = new ListView(mContext);
				list.setAdapter(getDayAdapter(mDates.get(position)));
				list.setOnItemClickListener(getOnItemClickListener());
				container.addView(list);
				return list;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only the view is removed; its cursor stays open in mCursors until onDestroy.
				container.removeView((View) object);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The first tab is marked here because the pager does not call onPageSelected for its
		// first page.
		selectTab(0);
		TextUtility.setText(mEmptyTextView, L.getString(mContext, L.LABEL_NO_EVENTS, R.string.LABEL_NO_EVENTS));
		// With no dates the pager is empty, and the empty text shows instead.
		mEmptyTextView.setVisibility(mDates.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			// One tab is selected when position is in range and none when it is not, as with
			// position 0 when there are no dates.
			mTabs.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	protected void styleViews() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (Cursor cursor : mCursors) {
			cursor.close();
		}
	}
}

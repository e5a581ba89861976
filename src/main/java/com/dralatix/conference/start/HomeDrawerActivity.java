package com.dralatix.conference.start;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.dralatix.conference.start.adapter.DrawerItem;
import com.dralatix.conference.start.adapter.MainDrawerMenuAdapter;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

/**
 * The drawer home ("HomeDrawer"): the configured components in a navigation drawer beside the
 * content area.
 */
public class HomeDrawerActivity extends QMActionBarFragmentActivity {

	protected DrawerLayout mDrawerLayout;
	protected ListView mDrawerList;
	protected MainDrawerMenuAdapter mDrawerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_drawer);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void bindContents() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		ArrayList<DrawerItem> items = new ArrayList<DrawerItem>();
		for (QMComponent component : QMComponent.getComponents()) {
			items.add(new DrawerItem(component));
		}
		mDrawerAdapter = new MainDrawerMenuAdapter(this, R.layout.drawer_list_row, items);
		mDrawerList.setAdapter(mDrawerAdapter);
		mDrawerLayout.openDrawer(GravityCompat.START, false);
	}

	@Override
	protected void styleViews() {
		mDrawerList.setBackgroundColor(QMDefaultStyleSheet.getNavigationBackgroundColor());
	}
}

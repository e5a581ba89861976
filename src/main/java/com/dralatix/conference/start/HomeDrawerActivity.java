package com.dralatix.conference.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dralatix.common.QMBundleKeys;

import com.dralatix.conference.start.adapter.DrawerItem;
import com.dralatix.conference.start.adapter.MainDrawerMenuAdapter;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

/**
 * The drawer home ("HomeDrawer"): the configured components in a navigation drawer beside the
 * content area. Tapping a component whose settings name an activity starts that activity for it.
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
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openComponent(mDrawerAdapter.getItem(position).getQMComponent());
			}
		});
		mDrawerLayout.openDrawer(GravityCompat.START, false);
	}

	protected void openComponent(QMComponent component) {
		Class<?> activityClass = component == null ? null : component.getActivityClass();
		if (activityClass != null) {
			Intent intent = new Intent(this, activityClass);
			intent.putExtras(component.getExtrasBundle());
			intent.putExtra(QMBundleKeys.COMPONENT_NAME, component.getName());
			startActivity(intent);
		}
	}

	@Override
	protected void styleViews() {
		mDrawerList.setBackgroundColor(QMDefaultStyleSheet.getNavigationBackgroundColor());
	}
}

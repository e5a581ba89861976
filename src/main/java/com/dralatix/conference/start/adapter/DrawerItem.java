package com.dralatix.conference.start.adapter;

import com.dralatix.quickstart.configuration.QMComponent;

/**
 * A row of the navigation drawer: a configured component, or a title with an icon resource.
 */
public class DrawerItem {

	private QMComponent mComponent;
	private String mTitle;
	private int mIconResId;
	private String mNotificationText;

	public DrawerItem(QMComponent component) {
		mComponent = component;
	}

	public DrawerItem(String title, int iconResId) {
		mTitle = title;
		mIconResId = iconResId;
	}

	public QMComponent getQMComponent() {
		return mComponent;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getIconResId() {
		return mIconResId;
	}

	public String getNotificationText() {
		return mNotificationText;
	}
}

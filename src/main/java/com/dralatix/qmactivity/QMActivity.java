package com.dralatix.qmactivity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets up the action bar, then lets the screen bind and style its views.
 */
public abstract class QMActivity extends AppCompatActivity {

	protected void setupActivity() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getTitle());
		}
	}

	protected abstract void bindContents();

	protected abstract void styleViews();

	public void refresh() {
	}
}

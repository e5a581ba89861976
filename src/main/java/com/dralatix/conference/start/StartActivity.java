package com.dralatix.conference.start;

import android.content.Intent;
import android.os.Bundle;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.QMComponentKeys;

/**
 * The launcher ("ApplicationStart"): opens the main event's home that getMainEventQMComponentKey
 * picks, "HomeDrawer" or "Home", through the settings' details map, and closes. A home that the map
 * does not name leaves the "no details" alert on this screen.
 */
public class StartActivity extends QMActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent home = getDetailsIntent(this, null, QMComponentKeys.getMainEventQMComponentKey(this));
		if (home != null) {
			startActivity(home);
			finish();
		}
	}

	@Override
	protected void bindContents() {
	}

	@Override
	protected void styleViews() {
	}
}

package com.dralatix.twitter;

import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.walmart.multi.R;

/**
 * Stands in for the Twitter screen, whose service is not part of this build: hosts the stand-in
 * TwitterMainFragment for the screen's component.
 */
public class TwitterFragmentActivity extends QMActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_fragment);
		setupActivity();
		if (savedInstanceState == null) {
			bindContents();
		}
		styleViews();
	}

	@Override
	protected void bindContents() {
		TwitterMainFragment fragment = new TwitterMainFragment();
		Bundle arguments = new Bundle();
		arguments.putString(QMBundleKeys.COMPONENT_NAME, qComponent != null ? qComponent.getName() : null);
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().add(R.id.genericListFragment, fragment).commit();
	}

	@Override
	protected void styleViews() {
	}
}

package com.dralatix.conference.survey;

import android.os.Bundle;

import com.dralatix.walmart.multi.R;

/**
 * Survey list screen. The category comes from ParentActivity's "SettingKey" argument.
 */
public class SurveysActivity extends ParentActivity {
	/**
	 * @see ParentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_sticky);

		setupActivity();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The row layout is set on every resume so the list is rebound
		setRowContentView(R.layout.survey_row);
	}

}

package com.dralatix.conference.start;

import android.app.Application;

import com.dralatix.quickstart.configuration.Globals;

/**
 * Sets Globals.context and reads the app's settings before any screen starts.
 */
public class ConferenceApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Globals.loadSettings(this);
	}
}

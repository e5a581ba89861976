/*
 * Reads boolean settings from the app's default shared preferences; a key never written gives the
 * default, which the two-argument form sets to false.
 */
package com.dralatix.utility;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the app's default shared preferences.
 */
public class QMSharedPreferenceUtility {

	public static boolean getBooleanSharedPreferences(Context context, String key) {
		return getBooleanSharedPreferences(context, key, false);
	}

	public static boolean getBooleanSharedPreferences(Context context, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}
}

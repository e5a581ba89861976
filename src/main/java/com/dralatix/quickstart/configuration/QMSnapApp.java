package com.dralatix.quickstart.configuration;

/**
 * The app's container settings.
 */
public class QMSnapApp {

	/**
	 * Whether the texts of the interface come from the event's stored translations (setting
	 * "localeEnabled").
	 */
	public static boolean isLocaleEnabled() {
		return Globals.settings.optBoolean("localeEnabled");
	}
}

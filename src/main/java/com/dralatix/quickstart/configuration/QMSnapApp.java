package com.dralatix.quickstart.configuration;

import android.content.Intent;

/**
 * The app's container settings.
 */
public class QMSnapApp {

	/**
	 * Whether the app is a container of several events (setting "snapApp").
	 */
	public static boolean isEnabled() {
		return Globals.settings.optBoolean("snapApp");
	}

	/**
	 * Whether the texts of the interface come from the event's stored translations (setting
	 * "localeEnabled").
	 */
	public static boolean isLocaleEnabled() {
		return Globals.settings.optBoolean("localeEnabled");
	}

	/**
	 * The container's JSON-RPC endpoint, which lists and unlocks the events.
	 */
	public static String getRpcUrl(String methodName) {
		return QMSnapBase.getServerUrl() + "/snap";
	}

	/**
	 * Starts the container over at its launcher, closing the screens that are open.
	 */
	public static void reset() {
		Intent intent = Globals.context.getPackageManager().getLaunchIntentForPackage(Globals.context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		Globals.context.startActivity(intent);
	}
}

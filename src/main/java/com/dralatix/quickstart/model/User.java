package com.dralatix.quickstart.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralatix.quickstart.configuration.Globals;

/**
 * The logged-in attendee: id, authentication token and the logged-in flag, kept in
 * SharedPreferences so they last across restarts.
 */
public class User {

	private static final String PREFERENCES = "User";
	private static final String ATTENDEE_ID = "attendeeId";
	private static final String TOKEN = "token";
	private static final String LOGGED_IN = "loggedIn";

	private static SharedPreferences getPreferences() {
		return Globals.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Keeps the attendee's id and its token ("token" of the login reply).
	 */
	public static void setUser(Attendee attendee) {
		getPreferences().edit()
			.putString(ATTENDEE_ID, attendee.getString(Attendee.AttendeeId))
			.putString(TOKEN, attendee.getString(TOKEN))
			.apply();
	}

	public static void setUserLoggedIn(boolean loggedIn) {
		getPreferences().edit().putBoolean(LOGGED_IN, loggedIn).apply();
	}

	public static boolean isUserLoggedIn() {
		return getPreferences().getBoolean(LOGGED_IN, false);
	}

	public static String getUserAttendeeId() {
		return getPreferences().getString(ATTENDEE_ID, "");
	}

	public static String getUserAuthenticationToken() {
		return getPreferences().getString(TOKEN, "");
	}
}

/*
 * Loads the app's settings at start and keeps them in static fields. loadSettings stores the
 * application context and screen width, parses assets/settings.json into settings, passes its
 * "components" list to QMComponent and builds the database download address from the server URL.
 * QMSnapBase, QMSnapApp and QMHomeScreenContainer read settings afterwards, so loadSettings has to
 * run before them.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dralatix.quickstart.model.Document;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Process-wide values: the application context and the app's settings, read from
 * assets/settings.json at start.
 */
public class Globals {

	private static final String TAG = Globals.class.getSimpleName();

	public static final String SETTINGS_FILE = "settings.json";

	public static Context context;

	public static JSONObject settings = new JSONObject();

	public static class CUSTOM {
		public static int SCREEN_WIDTH;
		public static String DB_DOWNLOAD_URL;
		public static Document.DOCUMENT_VIEW_TYPE DOCUMENT_VIEW_TYPE_OPTION = Document.DOCUMENT_VIEW_TYPE.SHOW_SUMMARY;
		public static boolean INTERACTIVE_MAP_DOWNLOAD_NEW_IND;
	}

	public static void loadSettings(Context ctx) {
		context = ctx.getApplicationContext();
		CUSTOM.SCREEN_WIDTH = ctx.getResources().getDisplayMetrics().widthPixels;
		try {
			InputStream in = ctx.getAssets().open(SETTINGS_FILE);
			// The "\\A" delimiter makes next() return the whole stream as one token; an empty file
			// has no token and is parsed as "{}".
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			settings = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
			in.close();
		} catch (Exception e) {
			Log.e(TAG, "Could not read " + SETTINGS_FILE, e);
			// A missing or malformed file leaves empty settings, so no components load and
			// serverUrl reads as "", giving DB_DOWNLOAD_URL "/download/ConferenceDB.db".
			settings = new JSONObject();
		}
		QMComponent.loadComponents(settings.optJSONArray("components"));
		CUSTOM.DB_DOWNLOAD_URL = QMSnapBase.getServerUrl() + "/download/ConferenceDB.db";
	}

	public static boolean isOnline(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager or no active network counts as offline.
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}
}

package com.dralatix.quickstart.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

/**
 * An event the user keeps in the app, with the locale chosen for it (UserInfoDB.db). The current
 * event is the app's own, the setting "appId".
 */
public class MySnapEvent extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MySnapEvents.toString();

	public MySnapEvent(String mySnapEventId) {
		super(TABLE_NAME, Database.USER_INFO_DB);
		findBy("mySnapEventId", mySnapEventId);
	}

	public static MySnapEvent getCurrentMySnapEvent() {
		return new MySnapEvent(getCurrentSnapEventId());
	}

	public static String getCurrentSnapEventId() {
		return Globals.settings.optString("appId");
	}

	/**
	 * The locale chosen for the current event, or the setting "locale" ("en" without one).
	 */
	public static String getCurrentSnapEventSelectedLocale() {
		MySnapEvent event = getCurrentMySnapEvent();
		String locale = event.getString("selectedLocale");
		event.invalidate();
		return locale.length() > 0 ? locale : Globals.settings.optString("locale", "en");
	}
}

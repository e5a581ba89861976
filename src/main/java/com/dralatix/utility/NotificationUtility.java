/*
 * Cancels a shown notification by the same tag and id pair it was posted with, through the system
 * notification service.
 */
package com.dralatix.utility;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's status bar notifications.
 */
public class NotificationUtility {

	public static void dismissNotification(Context context, String tag, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(tag, id);
	}
}

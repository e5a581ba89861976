package com.dralatix.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.dralatix.walmart.multi.R;

/**
 * Messages to the user and hand-overs to other apps.
 */
public class ActivityUtility {

	private static final String TAG = ActivityUtility.class.getSimpleName();

	/**
	 * Logs the message, and shows it too when the app is debuggable.
	 */
	public static void showDebugMessage(Context context, String message) {
		Log.w(TAG, String.valueOf(message));
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			showShortToastMessage(context, message);
		}
	}

	public static void showShortToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Hands the mail to the user's mail app, or says there is none.
	 */
	public static void showEmailComposer(Context context, String to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to == null ? "" : to)));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		} else {
			new AlertDialog.Builder(context)
					.setMessage(context.getString(R.string.ALERT_NO_EMAIL_CLIENT_MESSAGE))
					.setPositiveButton(android.R.string.ok, null)
					.show();
		}
	}
}

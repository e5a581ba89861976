package com.dralatix.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Message;
import com.dralatix.walmart.multi.R;

import java.io.File;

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

	/**
	 * Makes the view a button that opens a message to the attendee ("MessageComposeView"), or
	 * hides it when messaging is off.
	 */
	public static void setMessageButtonOnClickListener(final Context context, ImageView view, Attendee attendee) {
		if (!Message.isComponentEnabled()) {
			view.setVisibility(View.GONE);
			return;
		}
		final String attendeeId = attendee.getString(Attendee.AttendeeId);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(Attendee.AttendeeId, attendeeId);
				QMActivity.startDetailsActivity(context, bundle, "MessageComposeView");
			}
		});
	}

	public static void showShortToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showMissingInternetToast(Context context) {
		showShortToastMessage(context, L.getString(context, L.ALERT_CONNECTION_ERROR_MESSAGE, R.string.ALERT_CONNECTION_ERROR_MESSAGE));
	}

	/**
	 * Whether an action that needs the network can go ahead; when it can't, the user is told.
	 */
	public static boolean isOnlineForAction(Context context) {
		if (Globals.isOnline(context)) {
			return true;
		}
		showMissingInternetToast(context);
		return false;
	}

	/**
	 * The tag of a fragment or the name of a screen: its class's simple name.
	 */
	public static String getObjectTag(Object object) {
		return object.getClass().getSimpleName();
	}

	public static void showShortLocalizedToastMessage(Context context, L key, int defaultResource) {
		showShortToastMessage(context, L.getString(context, key, defaultResource));
	}

	/**
	 * Hands the file to an app that views its type, guessed from its extension.
	 */
	public static Intent getOpenDocumentIntent(String path) {
		Uri uri = Uri.fromFile(new File(path));
		String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
		return intent;
	}

	public static void showLongToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static AlertDialog.Builder getAlertDialogBuilder(Context context) {
		return new AlertDialog.Builder(context);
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
					.setMessage(L.getString(context, L.ALERT_NO_EMAIL_CLIENT_MESSAGE, R.string.ALERT_NO_EMAIL_CLIENT_MESSAGE))
					.setPositiveButton(android.R.string.ok, null)
					.show();
		}
	}
}

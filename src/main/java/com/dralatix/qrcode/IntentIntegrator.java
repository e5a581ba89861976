package com.dralatix.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dralatix.walmart.multi.R;

/**
 * Hands a scan to the barcode scanner app through its SCAN intent and reads the code it sends
 * back. Without a scanner app the user is offered to install one.
 */
public final class IntentIntegrator {

	public static final int REQUEST_CODE = 0x0000c0de;

	private static final String SCANNER_PACKAGE = "com.google.zxing.client.android";
	private static final String ACTION_SCAN = SCANNER_PACKAGE + ".SCAN";
	private static final String EXTRA_RESULT = "SCAN_RESULT";

	private IntentIntegrator() {
	}

	/**
	 * Starts the scan; its answer comes to the activity's onActivityResult under REQUEST_CODE.
	 */
	public static void initiateScan(final Activity activity) {
		Intent intent = new Intent(ACTION_SCAN);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			new AlertDialog.Builder(activity)
					.setTitle(R.string.scanner_install_title)
					.setMessage(R.string.scanner_install_message)
					.setPositiveButton(R.string.scanner_install_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SCANNER_PACKAGE)));
						}
					})
					.setNegativeButton(R.string.scanner_install_no, null)
					.show();
		}
	}

	/**
	 * The scan's answer, or null when the result is not a scan's. A cancelled scan has no contents.
	 */
	public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != REQUEST_CODE) {
			return null;
		}
		if (resultCode == Activity.RESULT_OK && intent != null) {
			return new IntentResult(intent.getStringExtra(EXTRA_RESULT));
		}
		return new IntentResult(null);
	}
}

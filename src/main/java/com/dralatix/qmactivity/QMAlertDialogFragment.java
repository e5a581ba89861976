/*
 * Packs a dialog id, a data bundle, a title, a message and two button labels into the fragment's
 * arguments, then rebuilds the alert from them alone in onCreateDialog, so a recreated fragment
 * shows the same dialog. One click listener serves both buttons and routes the click by the button
 * pressed.
 */
package com.dralatix.qmactivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * An alert with a message and two buttons; each button calls back the host activity, when it is
 * an AlertDialogFragmentListener, with the dialog's id and data.
 */
public class QMAlertDialogFragment extends DialogFragment {

	public static final String TAG = QMAlertDialogFragment.class.getSimpleName();

	private static final String KEY_ID = "dialogId";
	private static final String KEY_DATA = "data";
	private static final String KEY_TITLE = "title";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_POSITIVE = "positive";
	private static final String KEY_NEGATIVE = "negative";

	public interface AlertDialogFragmentListener {
		void onPositiveButtonClicked(int dialogId, Bundle data);

		void onNegativeButtonClicked(int dialogId, Bundle data);
	}

	/**
	 * data may be null; the host then receives null back with the click.
	 */
	public static QMAlertDialogFragment newInstance(int dialogId, Bundle data, String title, String message, String positiveText, String negativeText) {
		Bundle args = new Bundle();
		args.putInt(KEY_ID, dialogId);
		args.putBundle(KEY_DATA, data);
		args.putString(KEY_TITLE, title);
		args.putString(KEY_MESSAGE, message);
		args.putString(KEY_POSITIVE, positiveText);
		args.putString(KEY_NEGATIVE, negativeText);
		QMAlertDialogFragment fragment = new QMAlertDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		// The id is read once and captured by the listener, while the data bundle is read from the
		// arguments again on each click.
		final int dialogId = args.getInt(KEY_ID);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A host that does not implement the listener gets no callback; the button only
				// closes the dialog.
				if (getActivity() instanceof AlertDialogFragmentListener) {
					AlertDialogFragmentListener host = (AlertDialogFragmentListener) getActivity();
					if (which == DialogInterface.BUTTON_POSITIVE) {
						host.onPositiveButtonClicked(dialogId, args.getBundle(KEY_DATA));
					} else {
						host.onNegativeButtonClicked(dialogId, args.getBundle(KEY_DATA));
					}
				}
			}
		};
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getString(KEY_TITLE))
				.setMessage(args.getString(KEY_MESSAGE))
				.setPositiveButton(args.getString(KEY_POSITIVE), listener)
				.setNegativeButton(args.getString(KEY_NEGATIVE), listener)
				.create();
	}
}

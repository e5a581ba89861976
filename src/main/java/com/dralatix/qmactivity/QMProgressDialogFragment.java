/*
 * newInstance stores the message in the fragment's arguments, and onCreateDialog builds an
 * indeterminate ProgressDialog that shows it.
 */
package com.dralatix.qmactivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A spinning progress dialog with a message.
 */
public class QMProgressDialogFragment extends DialogFragment {

	private static final String MESSAGE = "message";

	public static QMProgressDialogFragment newInstance(String message) {
		QMProgressDialogFragment fragment = new QMProgressDialogFragment();
		Bundle args = new Bundle();
		args.putString(MESSAGE, message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		// getArguments is null unless the fragment was made through newInstance, so this line
		// needs that factory.
		dialog.setMessage(getArguments().getString(MESSAGE));
		dialog.setIndeterminate(true);
		return dialog;
	}
}

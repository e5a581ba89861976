/*
 * Shows a PIN entry form and sends the typed code to the host activity. Submitting calls the
 * host's QMButtonListener and locks the field and buttons. They stay locked until the host posts a
 * message to the handler this fragment registered on the host's ObservableSubject under its tag.
 * Any such message unlocks the field and cancel button, and a success message also clears the
 * text. A text watcher enables submit only while the field has text.
 */
package com.dralatix.conference.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.common.QMButtonListener;
import com.dralatix.generic.pattern.observer.ObservableSubject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public class PinCodeFragment extends QMFragment {

	/**
	 * These are Message.what codes for the observer handler: only SUCCESS has its own case, and
	 * FAIL takes the default branch.
	 */
	public static final int MSG_OBSERVER_GAME_SUBMIT_SUCCESS = 3;
	public static final int MSG_OBSERVER_GAME_SUBMIT_FAIL = 4;
	/**
	 * Key for registering and unregistering with the observable; it comes from the arguments or
	 * falls back to "else".
	 */
	private String tag;

	private Button submitButton;
	private Button cancelButton;
	private EditText inputEditText;
	private WebView noteWebView;
	private TextView headerTextView;

	private PinCodeActionListener mPinCodeActionListener;
	private QMButtonListener mSubmitListener;
	private ObservableSubject mObserverable;

	public interface PinCodeActionListener {
		public void onSubmitPinCode(String checkInCode);
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		// This cast is outside the try, so a host that is not a QMButtonListener throws
		// ClassCastException here.
		mSubmitListener = (QMButtonListener) a;
		try {
			// If this cast fails, the listener cast after it is skipped too. onCreate then
			// dereferences mObserverable, so the host must still implement ObservableSubject.
			mObserverable = (ObservableSubject) a;
			mPinCodeActionListener = (PinCodeActionListener) a;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * params becomes the arguments, and onCreate reads from them, so it must not be null.
	 */
	public static PinCodeFragment newInstance(Context context, Bundle params) {
		PinCodeFragment f = new PinCodeFragment();
		f.mContext = context;
		f.setArguments(params);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = getArguments().getString(QMBundleKeys.FRAGMENT_NAME_TAG);
		// An empty or missing tag becomes "else", so all untagged instances register under the
		// same key.
		if (TextUtils.isEmpty(tag)) {
			tag = "else";
		}
		mObserverable.registerObserver(tag, getFragmentObserverHandler());
	}

	@Override
	public void onDestroy() {
		// Unregisters under the same tag that onCreate used, so the subject stops posting to this
		// fragment's handler.
		mObserverable.unRegisterObserver(tag);
		super.onDestroy();
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.game_check_in;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = super.onCreateView(inflater, container, savedInstanceState);
		submitButton = (Button) mView.findViewById(R.id.checkInButton);
		cancelButton = (Button) mView.findViewById(R.id.checkInCancelButton);
		noteWebView = (WebView) mView.findViewById(R.id.checkInNoteText);
		headerTextView = (TextView) mView.findViewById(R.id.checkInHeadingText);
		inputEditText = (EditText) mView.findViewById(R.id.checkInEditText);
		// Views are looked up first because styleViews and bindContents dereference all five of
		// them.
		styleViews();
		bindContents();
		return mView;
	}

	@Override
	protected void styleViews() {
		// The header is drawn one size above the default text size, in the primary color.
		TextUtility.setTextStyle(headerTextView, QMDefaultStyleSheet.getDefaultTextSize() + 1, QMDefaultStyleSheet.getPrimaryColor(), Typeface.NORMAL);
		noteWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void bindContents() {
		submitButton.setText(L.getString(mContext, L.BUTTON_SUBMIT, R.string.BUTTON_SUBMIT));
		cancelButton.setText(L.getString(mContext, L.BUTTON_CANCEL, R.string.BUTTON_CANCEL));
		headerTextView.setText(L.getString(mContext, L.LABEL_GAME_CHECKIN_PIN_INSTRUCTION, R.string.LABEL_GAME_CHECKIN_PIN_INSTRUCTION));
		inputEditText.setHint(L.getString(mContext, L.LABEL_GAME_CHECKIN_TITLE, R.string.LABEL_GAME_CHECKIN_TITLE));
		inputEditText.addTextChangedListener(getEditTextWatcher());
		submitButton.setOnClickListener(getSubmitButtonListener());
		// Submit starts disabled because the field starts empty; the watcher enables it once text
		// appears.
		submitButton.setEnabled(false);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only clears the text, and the watcher then disables submit.
				inputEditText.setText("");
			}
		});
	}

	private View.OnClickListener getSubmitButtonListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitClick();
			}
		};
	}

	private void submitClick() {
		// The watcher normally keeps submit disabled while the field is empty, so the toast branch
		// is a fallback.
		if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
			submitCheckIn(inputEditText.getText().toString());
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
			// The field is cleared right after submitting, which through the watcher also keeps
			// submit disabled.
			inputEditText.setText("");
		} else {
			ActivityUtility.showShortToastMessage(mContext, L.getString(mContext, L.ALERT_FIELD_MISSING_TITLE, R.string.ALERT_FIELD_MISSING_TITLE));
		}
	}

	private void submitCheckIn(String code) {
		// The host receives the code here; the result comes back later as a message to the
		// observer handler.
		mSubmitListener.onSubmitted(code);

		// The form stays locked until the handler's next message.
		inputEditText.setEnabled(false);
		submitButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}

	private Handler getFragmentObserverHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any message re-enables the field and cancel button. Submit stays off until the
				// next text change turns it on through the watcher.
				switch (msg.what) {
					case MSG_OBSERVER_GAME_SUBMIT_SUCCESS:
						inputEditText.setText("");
						break;
					default:
						super.handleMessage(msg);
						break;
				}
				inputEditText.setEnabled(true);
				cancelButton.setEnabled(true);
			}
		};
	}

	private TextWatcher getEditTextWatcher() {
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher reads the field rather than s. For example, typing "1" gives length
				// 1 and enables submit, and deleting back to "" disables it.
				if (inputEditText.getText().toString().length() > 0) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

	}

}

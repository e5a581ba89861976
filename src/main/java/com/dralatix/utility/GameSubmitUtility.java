package com.dralatix.utility;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dralatix.conference.game.PinCodeFragment;
import com.dralatix.generic.pattern.observer.ObservableSubject;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.localization.L;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.GameModule;

import java.util.ArrayList;

/**
 * Submits the game points of the user's actions through GameModule and shows the server's answer
 * in a toast. The outcome, PinCodeFragment's MSG_OBSERVER_GAME_SUBMIT_SUCCESS or
 * MSG_OBSERVER_GAME_SUBMIT_FAIL, then goes on the main thread to the handler given and to the
 * observers of a screen that is an ObservableSubject (the PIN form keeps its controls disabled
 * until it arrives).
 */
public class GameSubmitUtility {

	public interface GameSubmitCustomResultListener {
		void onGameSubmitSuccess();

		void onGameSubmitFail();
	}

	/**
	 * A main-thread handler that tells the listener the outcome of a submit.
	 */
	public static Handler getHandler(Context context, final GameSubmitCustomResultListener listener) {
		return new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == PinCodeFragment.MSG_OBSERVER_GAME_SUBMIT_SUCCESS) {
					listener.onGameSubmitSuccess();
				} else {
					listener.onGameSubmitFail();
				}
			}
		};
	}

	public static void submitGamePoint(Context context, String actionCode, String gameCode) {
		submitGamePoint(null, context, actionCode, gameCode);
	}

	public static void submitGamePoint(final Handler handler, final Context context, String actionCode, String gameCode) {
		if (!Globals.isOnline(context)) {
			showResult(handler, context, L.getString(context, L.ALERT_NO_CONNECTION_GAME_MESSAGE, R.string.ALERT_NO_CONNECTION_GAME_MESSAGE), PinCodeFragment.MSG_OBSERVER_GAME_SUBMIT_FAIL);
			return;
		}
		GameModule.submitGameAction(new JSONRPCWebService(new WebServiceCallbackAdapter() {
			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> list, Bundle bundle) {
				String text = bundle.getString("gameResponseHeaderText") + "\n" + bundle.getString("gameResponseText");
				showResult(handler, context, text.trim(), PinCodeFragment.MSG_OBSERVER_GAME_SUBMIT_SUCCESS);
			}

			@Override
			public void webServiceFail(String message, Bundle bundle) {
				showResult(handler, context, message, PinCodeFragment.MSG_OBSERVER_GAME_SUBMIT_FAIL);
			}
		}), actionCode, gameCode, "");
	}

	private static void showResult(final Handler handler, final Context context, final String text, final int message) {
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ActivityUtility.showLongToastMessage(context, text);
				if (handler != null) {
					handler.sendEmptyMessage(message);
				}
				if (context instanceof ObservableSubject) {
					((ObservableSubject) context).notifyObservers(message);
				}
			}
		});
	}
}

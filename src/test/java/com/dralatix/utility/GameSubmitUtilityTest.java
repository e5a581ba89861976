/*
 * Checks that GameSubmitUtility.submitGamePoint reports each outcome to the listener of the
 * Handler built by getHandler, and shows the answer as a toast. The StubServer rule answers the
 * two network submissions. The third submission runs with no active network and fails without
 * reaching it. The listener appends to a list that the test reads to wait and to check the outcome
 * order.
 */
package com.dralatix.utility;

import static com.dralatix.conference.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.StubServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GameSubmitUtilityTest {

	@Rule
	public StubServer mServer = new StubServer();

	private final ArrayList<String> mOutcomes = new ArrayList<String>();

	/**
	 * Takes the outcome count before submitting, then blocks in waitFor until the listener has
	 * added one more entry. Each toast check therefore follows its own submission's result.
	 */
	private void submitAndWait(Handler handler, String actionCode, String gameCode) throws Exception {
		final int before = mOutcomes.size();
		GameSubmitUtility.submitGamePoint(handler, RuntimeEnvironment.getApplication(), actionCode, gameCode);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mOutcomes.size() > before;
			}
		});
	}

	@Test
	public void theListenerHearsSuccessFailureAndNoConnectionWithTheAnswerShown() throws Exception {
		// The current user is set first, so the submission has an attendee id and token to send.
		User.setUser(new Attendee(new JSONObject("{attendeeId:'A100', token:'tok-A100'}")));
		Context context = RuntimeEnvironment.getApplication();
		Handler handler = GameSubmitUtility.getHandler(context, new GameSubmitUtility.GameSubmitCustomResultListener() {
			@Override
			public void onGameSubmitSuccess() {
				mOutcomes.add("success");
			}

			@Override
			public void onGameSubmitFail() {
				mOutcomes.add("fail");
			}
		});

		submitAndWait(handler, "checkin", "KEY1");
		// "checkin" with "KEY1" succeeds and the toast shows the server's message. An unknown code
		// fails with the server's error text.
		assertEquals("Congratulations!\nThanks for checking in. You earned 20 points.", ShadowToast.getTextOfLatestToast());
		submitAndWait(handler, "checkCode", "NOPE");
		assertEquals("Invalid game code", ShadowToast.getTextOfLatestToast());

		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info makes the device look offline. The submission fails
		// with a local message, and the list ends as one success and two fails.
		Shadows.shadowOf(manager).setActiveNetworkInfo(null);
		submitAndWait(handler, "checkCode", "SKY");
		assertEquals("Game points need a network connection.", ShadowToast.getTextOfLatestToast());
		assertEquals("[success, fail, fail]", mOutcomes.toString());
	}
}

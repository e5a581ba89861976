/*
 * Tests the scan-to-check-in screen. The scan helper taps scan, checks that the scanner app's scan
 * action was started, and answers it with the read text while the screen is paused. It then waits
 * for the toast and returns its text. A progress dialog must be showing between the answer and
 * that toast. A second test checks that recreating the screen keeps a single fragment.
 */
package com.dralatix.conference.event.attendance;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SessionAttendanceFragmentActivityTest {

	@Rule
	public StubServer server = new StubServer();

	/**
	 * Taps scan and answers in the scanner app's place with the text it read; gives the answer's toast.
	 */
	private static String scan(ActivityController<SessionAttendanceFragmentActivity> controller, String text) throws Exception {
		SessionAttendanceFragmentActivity activity = controller.get();
		ShadowToast.reset();
		activity.findViewById(R.id.sessionAttedanceScanButton).performClick();
		ShadowActivity.IntentForResult scan = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		// Tapping scan must start the scanner app's scan action for a result.
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());

		// the scanner app answers while the screen is paused, as it does on a device
		controller.pause();
		Shadows.shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
		controller.resume();
		// Once the result is handled, a progress dialog covers the server round trip.
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		// The dialog is dismissed by the time the answer's toast appears.
		assertFalse(progress.isShowing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aScannedCheckInCodeEarnsTheGamesCheckInPointsAndOtherTextIsRefused() throws Exception {
		logInAs("A300");
		Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SessionAttendanceFragmentActivity.class);
		start.putExtra(QMBundleKeys.COMPONENT_NAME, "ScanCheckIn");
		ActivityController<SessionAttendanceFragmentActivity> controller = Robolectric.buildActivity(SessionAttendanceFragmentActivity.class, start).setup();
		// The component name passed in the intent decides the action bar title.
		assertEquals("Scan to Check In", controller.get().getSupportActionBar().getTitle());

		// Text that matches no event is refused with the game-code message.
		assertEquals("Invalid game code", scan(controller, "NOT-AN-EVENT"));
		// A known code earns points, and the toast's text comes from the check-in answer.
		assertEquals("Congratulations!\nThanks for checking in. You earned 20 points.", scan(controller, "ROBO2"));
	}

	@Test
	public void aRecreatedCheckInScreenHoldsOneCheckIn() throws Exception {
		logInAs("A300");
		// Recreating the activity must not add a second fragment on top of the restored one.
		SessionAttendanceFragmentActivity activity = Robolectric.buildActivity(SessionAttendanceFragmentActivity.class).setup().recreate().get();
		assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
	}
}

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

	@Test
	public void aScannedCodeIsSubmittedAsTheGamesCheckInAndEarnsItsPoints() throws Exception {
		logInAs("A300");
		Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SessionAttendanceFragmentActivity.class);
		start.putExtra(QMBundleKeys.COMPONENT_NAME, "ScanCheckIn");
		ActivityController<SessionAttendanceFragmentActivity> controller = Robolectric.buildActivity(SessionAttendanceFragmentActivity.class, start).setup();
		SessionAttendanceFragmentActivity activity = controller.get();
		assertEquals("Scan to Check In", activity.getSupportActionBar().getTitle());

		activity.findViewById(R.id.sessionAttedanceScanButton).performClick();
		ShadowActivity.IntentForResult scan = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());

		// the scanner app answers while the screen is paused, as it does on a device
		controller.pause();
		Shadows.shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "ROBO2"));
		controller.resume();
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("Congratulations!\nThanks for checking in. You earned 20 points.", ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
	}
}

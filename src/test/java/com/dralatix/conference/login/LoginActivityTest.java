/*
 * Tests the login screen opened for a component that needs a login: empty fields, no network and a
 * wrong password leave nobody logged in, while the right password stores the user and returns a
 * result to the caller. When a terms component is configured, a successful login first opens the
 * terms screen, and declining it logs the user out and cancels the login. The last test begins at
 * the home drawer, shows its login prompt, and follows the login and terms screens back to the
 * component the user asked for. Helpers start the screen, fill in and submit the form, and wait
 * for its outcome.
 */
package com.dralatix.conference.login;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.airandhotel.AirAndHotelFragmentActivity;
import com.dralatix.conference.start.HomeDrawerActivity;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.model.User;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public StubServer server = new StubServer();

	/**
	 * The component name given here comes back in the result intent, as the right-password test
	 * asserts.
	 */
	static LoginActivity startLogin() {
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.COMPONENT_NAME, "AirAndHotel");
		return start(LoginActivity.class, extras);
	}

	static void logIn(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.loginUsername)).setText(user);
		((EditText) login.findViewById(R.id.loginPassword)).setText(password);
		login.findViewById(R.id.loginLoginButton).performClick();
	}

	/**
	 * Waits until the screen finishes or starts the next one, which it returns.
	 */
	static Intent awaitLogin(final Activity login) throws Exception {
		// An anonymous Callable can capture only final locals, so a one-element array carries the
		// started intent out of the poll.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = nextStarted(login);
				// A login that only finishes starts no screen, so the method then returns null,
				// which the right-password test asserts.
				return login.isFinishing() || next[0] != null;
			}
		});
		return next[0];
	}

	@Test
	public void emptyFieldsOfflineAndAWrongPasswordLogNobodyIn() throws Exception {
		LoginActivity login = startLogin();
		// One empty field is enough to show the prompt; the username here is filled.
		logIn(login, "ada@example.com", "");
		assertDialogShows("Please enter your username and password.");

		ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Setting no active network makes the device look offline; the saved info is put back
		// before the next attempt.
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
		logIn(login, "ada@example.com", "cobol");
		assertEquals("No network connection detected.", ShadowToast.getTextOfLatestToast());

		Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
		logIn(login, "ada@example.com", "cobol");
		// Polls until the latest dialog is no longer the request's progress dialog, so the error
		// dialog checked next has appeared.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			}
		});
		assertDialogShows("The username or password is incorrect.");
		assertFalse(login.isFinishing());
		assertFalse(User.isUserLoggedIn());
		// A failed login leaves the stored token as an empty string rather than keeping an old
		// one.
		assertEquals("", User.getUserAuthenticationToken());
	}

	@Test
	public void theRightPasswordKeepsTheUserAndAnswersTheCaller() throws Exception {
		// With the terms component taken out of the configured list, a successful login finishes
		// at once and starts no terms screen.
		QMComponent.getComponents().remove(QMComponent.getComponentByName("TermsAndConditions"));
		LoginActivity login = startLogin();
		// The username is typed partly in upper case and the login still succeeds.
		logIn(login, "ADA@example.com", "engine");
		assertNull(awaitLogin(login));
		ShadowActivity shadow = Shadows.shadowOf(login);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("AirAndHotel", shadow.getResultIntent().getStringExtra(QMBundleKeys.COMPONENT_NAME));
		assertTrue(User.isUserLoggedIn());
		assertEquals("A100", User.getUserAttendeeId());
		assertEquals("tok-A100", User.getUserAuthenticationToken());
	}

	@Test
	public void disagreeingToTheTermsLogsOutAndCancelsTheLogin() throws Exception {
		LoginActivity login = startLogin();
		logIn(login, "grace@example.com", "cobol");
		Intent termsIntent = awaitLogin(login);
		assertEquals(TermsAndConditionsActivity.class.getName(), termsIntent.getComponent().getClassName());
		// The user is already logged in while the terms screen waits for an answer, so declining
		// has to undo the login.
		assertTrue(User.isUserLoggedIn());

		TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, termsIntent).setup().get();
		assertEquals("Terms and Conditions", terms.getSupportActionBar().getTitle());
		terms.findViewById(R.id.cancelButton).performClick();
		assertTrue(terms.isFinishing());
		assertFalse(User.isUserLoggedIn());

		ShadowActivity shadow = Shadows.shadowOf(login);
		// Robolectric does not pass results between activities built separately, so the terms
		// screen's result is delivered by hand.
		shadow.receiveResult(termsIntent, Shadows.shadowOf(terms).getResultCode(), Shadows.shadowOf(terms).getResultIntent());
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
	}

	@Test
	public void aComponentNeedingALoginOpensFromTheDrawerAfterTheLoginAndTheTerms() throws Exception {
		HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
		tapDrawerRow(home, "AirAndHotel");
		ShadowLooper.idleMainLooper();
		// Tapping a component that needs a login starts nothing; the drawer shows a prompt
		// instead.
		assertNull(nextStarted(home));
		assertEquals("Login is required to access Air and Hotel. Would you like to login now? ",
				((TextView) home.findViewById(R.id.loginPromptInstructionTV)).getText().toString());

		home.findViewById(R.id.loginPromptButton).performClick();
		Intent loginIntent = nextStarted(home);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		// Logs in with the attendee id in place of an email address.
		logIn(login, "A100", "engine");
		Intent termsIntent = awaitLogin(login);
		TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class, termsIntent).setup().get();
		assertEquals(QMComponent.getComponentByName("TermsAndConditions").getExtraWithKey(QMBundleKeys.TERMS),
				((TextView) terms.findViewById(R.id.termsText)).getText().toString());
		terms.findViewById(R.id.agreeButton).performClick();
		Shadows.shadowOf(login).receiveResult(termsIntent, Shadows.shadowOf(terms).getResultCode(), Shadows.shadowOf(terms).getResultIntent());
		assertTrue(User.isUserLoggedIn());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());

		// Once the home screen receives the OK result it starts the component asked for and
		// removes the prompt.
		Shadows.shadowOf(home).receiveResult(loginIntent, Activity.RESULT_OK, Shadows.shadowOf(login).getResultIntent());
		assertEquals(AirAndHotelFragmentActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		ShadowLooper.idleMainLooper();
		assertNull(home.findViewById(R.id.loginPromptInstructionTV));
	}
}

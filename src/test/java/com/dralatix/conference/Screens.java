package com.dralatix.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.start.HomeDrawerActivity;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.User;
import com.dralatix.walmart.multi.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Test steps shared by the screen tests: starting a screen as the app does, waiting for the
 * background work of loaders and filters, and reading rows.
 */
public class Screens {

	/**
	 * The attendee is the logged-in user, with the token the stand-in server gives it.
	 */
	public static void logInAs(String attendeeId) throws Exception {
		User.setUser(new Attendee(new JSONObject().put("attendeeId", attendeeId).put("token", "tok-" + attendeeId)));
		User.setUserLoggedIn(true);
	}

	public static <T extends Activity> T start(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Starts the screen of the drawer component as the drawer does: a tap on its row.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startComponent(Class<T> screen, String componentName) {
		HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
		tapDrawerRow(home, componentName);
		Intent intent = nextStarted(home);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Runs the main looper until the condition holds, letting worker threads (loaders, filters)
	 * post back.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	public static void waitForRows(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/**
	 * The text of the view textId in each row of the list.
	 */
	public static ArrayList<String> rowTexts(ListView list, int textId) {
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/**
	 * The section header above each row, "" where none shows.
	 */
	public static ArrayList<String> headers(ListView list) {
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView header = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.headerRowText);
			texts.add(header.getVisibility() == View.VISIBLE ? header.getText().toString() : "");
		}
		return texts;
	}

	/**
	 * A tap on the row, which a disabled row ignores as it does on a device.
	 */
	public static void tapRow(ListView list, int position) {
		if (list.getAdapter().isEnabled(position)) {
			list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		}
	}

	/**
	 * A tap on the component's row in the home's drawer.
	 */
	public static void tapDrawerRow(HomeDrawerActivity home, String componentName) {
		tapRow((ListView) home.findViewById(R.id.left_drawer), QMComponent.getComponents().indexOf(QMComponent.getComponentByName(componentName)));
	}

	public static Intent nextStarted(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The latest dialog shows the text.
	 */
	public static void assertDialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		assertEquals(text, message.getText().toString());
	}
}

/*
 * Checks how the launcher picks its home screen. The type of the main container in the global
 * home-screen settings chooses between the drawer home and the plain home, and a developer
 * preference forces the drawer. The second test launches the launcher activity and checks what it
 * starts. The helpers nextStarted and assertDialogShows come from the statically imported Screens
 * class.
 */
package com.dralatix.conference.start;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponentKeys;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/**
	 * The home the main container of the type makes the start pick; null for no main container.
	 */
	private static String homeFor(String containerType) throws Exception {
		Globals.settings.put("homeScreenContainers", containerType == null ? new JSONArray()
				: new JSONArray().put(new JSONObject().put("position", "main").put("type", containerType)));
		return QMComponentKeys.getMainEventQMComponentKey(RuntimeEnvironment.getApplication());
	}

	@Test
	public void theMainContainerPicksTheHomeAndTheDeveloperSettingForcesTheDrawer() throws Exception {
		// The types "component" and "none" give the drawer home. "nineIcon", "grid" and a missing
		// container give the plain home.
		assertEquals("HomeDrawer", homeFor("component"));
		assertEquals("HomeDrawer", homeFor("none"));
		assertEquals("Home", homeFor("nineIcon"));
		assertEquals("Home", homeFor("grid"));
		assertEquals("Home", homeFor(null));

		// commit() writes the preference at once, so the next lookup sees it. From then on, even
		// "nineIcon" and no container resolve to "HomeDrawer".
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("settingDev_showDrawerMainEvent", true).commit();
		assertEquals("HomeDrawer", homeFor("nineIcon"));
		assertEquals("HomeDrawer", homeFor(null));
	}

	@Test
	public void theLauncherOpensTheDrawerHomeAndStaysWithTheAlertForTheHomeWithoutAScreen() throws Exception {
		// No settings are written before this launch, and the launcher starts HomeDrawerActivity
		// and finishes itself.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(HomeDrawerActivity.class.getName(), nextStarted(start).getComponent().getClassName());
		assertTrue(start.isFinishing());

		// The return value is ignored: the call only writes the "nineIcon" setting. For that home
		// the launcher starts nothing and stays open with an alert.
		homeFor("nineIcon");
		StartActivity plain = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertNull(nextStarted(plain));
		assertDialogShows("No details are available for this item.");
	}
}

/*
 * Opens every component that has its own activity the way the drawer does, and checks that the
 * screen stays open under the component's title. Setup inserts a map row so the map screen has one
 * to show.
 */
package com.dralatix.conference.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.dralatix.conference.Screens;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.quickstart.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentScreensTest {

	@Before
	public void insertTheHallMap() throws Exception {
		Rows.insert(ActiveRecord.DEFAULT_DB, "Maps", "{mapId:'M1', name:'Exhibit Hall'}");
	}

	@Test
	public void everyComponentScreenOpensFromTheDrawerUnderItsTitle() {
		// Logged in, so screens that need a user do not finish at once.
		User.setUserLoggedIn(true);
		for (QMComponent component : QMComponent.getComponents()) {
			if (component.getActivityClass() == null) {
				continue;
			}
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) component.getActivityClass();
			AppCompatActivity activity = (AppCompatActivity) Screens.startComponent(screen, component.getName());
			assertFalse(component.getName(), activity.isFinishing());
			// The component name leads each failure message, so a failing screen is named.
			assertEquals(component.getName(), component.getTitle(), activity.getSupportActionBar().getTitle());
		}
	}
}

/*
 * Checks GameModule's two maps from a game action to an activity class and to a component name by
 * launching each activity under Robolectric, as the game list would open it. start, waitForRows
 * and rowTexts come from the static import of Screens.
 */
package com.dralatix.webservice.module;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.GalleryActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.model.Gallery;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.walmart.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameActivityMapTest {

	/**
	 * Starts the game action's activity for the component the name map gives it, as the game list
	 * opens it.
	 */
	@SuppressWarnings("unchecked")
	private static AppCompatActivity startAction(String action) {
		Bundle extras = new Bundle();
		// The component name from the name map goes in under COMPONENT_NAME; the class comes from
		// the class map for the same action.
		extras.putString(QMBundleKeys.COMPONENT_NAME, GameModule.GAME_ACTIVITY_COMPONENT_NAME_MAP.get(action));
		// The map's values are not typed as AppCompatActivity classes, hence the unchecked cast.
		return start((Class<AppCompatActivity>) GameModule.GAME_ACTIVITY_COMPONENT_CLASS_MAP.get(action), extras);
	}

	@Test
	public void everyGameActionOpensItsActivityUnderItsComponentsTitle() {
		// Iterates the class map's keys, so every action there also needs an entry in the name
		// map, or getComponentByName is given null.
		for (String action : GameModule.GAME_ACTIVITY_COMPONENT_CLASS_MAP.keySet()) {
			AppCompatActivity activity = startAction(action);
			assertFalse(action, activity.isFinishing());
			QMComponent component = QMComponent.getComponentByName(GameModule.GAME_ACTIVITY_COMPONENT_NAME_MAP.get(action));
			// The action bar title must match the title of the component the name map names.
			assertEquals(action, component.getTitle(), activity.getSupportActionBar().getTitle());
		}
	}

	@Test
	public void galleryListsTheGalleriesAndOffersTheUploadWhereTheComponentAllowsIt() throws Exception {
		// G3 has qmActive 0, and G2 is inserted before G1 with a higher sortOrder.
		Rows.insert(ActiveRecord.DEFAULT_DB, Gallery.TABLE_NAME,
				"{galleryId:'G2', title:'Day Two', description:'Talks', sortOrder:2}",
				"{galleryId:'G1', title:'Day One', description:'Arrivals', sortOrder:1}",
				"{galleryId:'G3', title:'Hidden', sortOrder:0, qmActive:0}");
		GalleryActivity activity = (GalleryActivity) startAction("photo");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// The rows are read only once the list holds two.
		waitForRows(list, 2);
		// Only G1 and G2 are shown, in sortOrder; the inactive G3 is left out.
		assertEquals(Arrays.asList("Day One", "Day Two"), rowTexts(list, R.id.listSubtitleRowTitle));
		assertTrue(Shadows.shadowOf(activity).getOptionsMenu().findItem(R.id.photo_upload).isVisible());
	}
}

/*
 * Checks the home drawer's rows: each configured component's title and icon in order. It also
 * checks that only the tapped row is drawn darkened, including when row views are reused.
 */
package com.dralatix.conference.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.Screens;
import com.dralatix.conference.start.adapter.MainDrawerMenuAdapter;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.walmart.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeDrawerActivityTest {

	@Test
	public void drawerListsTheConfiguredComponentsWithTheirIcons() {
		HomeDrawerActivity activity = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.left_drawer);
		ArrayList<QMComponent> components = QMComponent.getComponents();
		assertTrue(components.size() > 0);
		// One drawer row per component, in the same order.
		assertEquals(components.size(), list.getAdapter().getCount());
		for (int i = 0; i < components.size(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(components.get(i).getTitle(), ((TextView) row.findViewById(R.id.rowTitle)).getText().toString());
			ImageView icon = (ImageView) row.findViewById(R.id.rowIcon);
			assertEquals(R.drawable.icon, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void onlyTheTappedRowIsDarkened() {
		HomeDrawerActivity activity = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		// The selected row uses the navigation background darkened by 30 percent. The expected
		// value pins that result.
		int darkened = BitmapDrawableUtility.getPressedColorByPercentage(QMDefaultStyleSheet.getNavigationBackgroundColor(), 30);
		assertEquals(Color.rgb(0x15, 0x35, 0x62), darkened);

		// Tapping row 1 makes it the adapter's selected position.
		Screens.tapRow(drawer, 1);
		View selected = drawer.getAdapter().getView(1, null, drawer);
		assertEquals(darkened, ((ColorDrawable) selected.getBackground()).getColor());
		// the same row view reused for an unselected position gets the selector back
		View other = drawer.getAdapter().getView(0, selected, drawer);
		assertEquals(R.drawable.list_transparent_row_selector, Shadows.shadowOf(other.getBackground()).getCreatedFromResId());
		assertEquals(QMComponent.getComponents().get(0).getTitle(), ((TextView) other.findViewById(R.id.rowTitle)).getText().toString());

		((MainDrawerMenuAdapter) drawer.getAdapter()).setSelectedPosition(-2);
		assertNotNull(drawer.getAdapter().getView(1, null, drawer).getBackground());
		assertEquals(R.drawable.list_transparent_row_selector, Shadows.shadowOf(drawer.getAdapter().getView(1, null, drawer).getBackground()).getCreatedFromResId());
	}
}

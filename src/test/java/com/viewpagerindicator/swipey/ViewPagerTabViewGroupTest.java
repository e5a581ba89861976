/*
 * Builds a ViewPagerTabViewGroup from a Robolectric attribute set and checks that the four line
 * attributes come back through its getters.
 */
package com.viewpagerindicator.swipey;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.util.AttributeSet;

import com.dralatix.walmart.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerTabViewGroupTest {

	@Test
	public void readsTheLineAttributesAtTheirStyleableIndices() {
		// Pixel units keep the heights at 3 and 9 whatever the screen density; "#ff0000" and
		// "#00ff00" parse to Color.RED and Color.GREEN.
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.lineColor, "#ff0000")
				.addAttribute(R.attr.lineColorSelected, "#00ff00")
				.addAttribute(R.attr.lineHeightNormal, "3px")
				.addAttribute(R.attr.lineHeightSelected, "9px")
				.build();
		ViewPagerTabViewGroup tabs = new ViewPagerTabViewGroup(RuntimeEnvironment.getApplication(), attrs);
		assertEquals(Color.RED, tabs.getLineColor());
		assertEquals(Color.GREEN, tabs.getLineColorSelected());
		assertEquals(3, tabs.getLineHeight());
		assertEquals(9, tabs.getLineHeightSelected());
	}
}

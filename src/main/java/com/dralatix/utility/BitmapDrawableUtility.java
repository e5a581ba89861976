package com.dralatix.utility;

import android.graphics.Color;

/**
 * Colour helpers for drawn states.
 */
public class BitmapDrawableUtility {

	/**
	 * The colour darkened by the given percentage, alpha kept.
	 */
	public static int getPressedColorByPercentage(int color, int percent) {
		float factor = (100 - percent) / 100f;
		return Color.argb(Color.alpha(color), (int) (Color.red(color) * factor),
				(int) (Color.green(color) * factor), (int) (Color.blue(color) * factor));
	}
}

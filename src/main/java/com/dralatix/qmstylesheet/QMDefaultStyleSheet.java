package com.dralatix.qmstylesheet;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * The app's default colours, sizes and typefaces.
 */
public class QMDefaultStyleSheet {

	public static float getDefaultNavigationTextSize() {
		return 18.0f;
	}

	public static int getNavigationTextColor() {
		return Color.WHITE;
	}

	public static int getNavigationBackgroundColor() {
		return Color.rgb(0x1E, 0x4D, 0x8C);
	}

	public static Typeface getSansSerifLightTypeface() {
		return Typeface.create("sans-serif-light", Typeface.NORMAL);
	}
}

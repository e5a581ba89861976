/*
 * Static getters return fixed style values that are not read from settings or resources, so each
 * call gives the same colour, size or typeface.
 */
package com.dralatix.qmstylesheet;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * The app's default colours, sizes and typefaces.
 */
public class QMDefaultStyleSheet {

	/**
	 * Colours are opaque ARGB ints from Color.rgb; the primary, button-text and
	 * navigation-background getters return the same colour.
	 */
	public static int getPrimaryColor() {
		return Color.rgb(0x1E, 0x4D, 0x8C);
	}

	public static int getSecondaryColor() {
		return Color.rgb(0x55, 0x55, 0x55);
	}

	/**
	 * Text sizes are plain floats; their unit depends on how callers apply them.
	 */
	public static float getDefaultTextSize() {
		return 14.0f;
	}

	public static int getButtonTextColor() {
		return Color.rgb(0x1E, 0x4D, 0x8C);
	}

	public static int getRowHeaderBackgroundColor() {
		return Color.rgb(0xDD, 0xE3, 0xEC);
	}

	public static int getRowHeaderTextColor() {
		return Color.rgb(0x14, 0x35, 0x60);
	}

	public static int getPhotoGalleryCaptionColor() {
		return Color.WHITE;
	}

	public static int getPhotoGalleryUnavailablePhotoTextColor() {
		return Color.rgb(0xCC, 0xCC, 0xCC);
	}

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

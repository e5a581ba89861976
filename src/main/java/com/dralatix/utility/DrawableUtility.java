package com.dralatix.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Looks drawables up by their resource name.
 */
public class DrawableUtility {

	/**
	 * Null when no drawable has the name.
	 */
	public static Drawable getDrawable(Context context, String name) {
		return getDrawable(context, name, 0);
	}

	public static Drawable getDrawable(Context context, String name, int fallbackResId) {
		int resId = 0;
		if (name != null && name.length() > 0) {
			resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		}
		if (resId == 0) {
			resId = fallbackResId;
		}
		return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
	}
}

package com.dralatix.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Null-safe helpers for setting and styling text.
 */
public class TextUtility {

	public static void setText(TextView textView, String text) {
		if (textView != null) {
			textView.setText(text == null ? "" : text);
		}
	}

	public static void setTextStyle(TextView textView, float size, int color, Typeface typeface) {
		if (textView != null) {
			textView.setTextSize(size);
			textView.setTextColor(color);
			textView.setTypeface(typeface);
		}
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Throws Resources.NotFoundException for an unknown id.
	 */
	public static String getTextFromResource(Context context, int resId) {
		return context.getResources().getString(resId);
	}
}

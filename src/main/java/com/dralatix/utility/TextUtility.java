/*
 * Most setters return without effect on a null view, so callers can pass views that a layout
 * lacks. The style presets take size and colours from QMDefaultStyleSheet, the clickable-link
 * helper reports taps through TextUtilsCallback and opens the browser, and the HTML helper wraps
 * fragments for a WebView.
 */
package com.dralatix.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.QMSnapEvent;
import com.dralatix.quickstart.localization.L;

/**
 * Null-safe helpers for setting and styling text.
 */
public class TextUtility {

	/**
	 * setClickableTextViewToURL calls urlClicked before it opens the browser.
	 */
	public interface TextUtilsCallback {
		void emailClicked(String email);

		void phoneClicked(String phone);

		void urlClicked(String url);
	}

	public static void setText(TextView textView, String text) {
		if (textView != null) {
			// Null text clears the view instead of being passed on.
			textView.setText(text == null ? "" : text);
		}
	}

	public static void setTextColor(TextView textView, int color) {
		if (textView != null) {
			textView.setTextColor(color);
		}
	}

	public static void setTextSize(TextView textView, float size) {
		if (textView != null) {
			textView.setTextSize(size);
		}
	}

	public static void setTextVisibility(TextView textView, int visibility) {
		if (textView != null) {
			textView.setVisibility(visibility);
		}
	}

	/**
	 * Size is in scaled pixels, the unit TextView.setTextSize(float) uses.
	 */
	public static void setTextStyle(TextView textView, float size, int color, Typeface typeface) {
		if (textView != null) {
			textView.setTextSize(size);
			textView.setTextColor(color);
			textView.setTypeface(typeface);
		}
	}

	public static void setTextStyle(TextView textView, float size, int color, int typefaceStyle) {
		// typefaceStyle is a Typeface style such as Typeface.BOLD, turned into the default family
		// in that style.
		setTextStyle(textView, size, color, Typeface.defaultFromStyle(typefaceStyle));
	}

	public static void setLocalizedText(TextView textView, L key, String defaultText) {
		setText(textView, L.getString(key, defaultText));
	}

	public static void setViewVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * Puts the title in a section header: the view itself when it is a TextView, otherwise the
	 * first TextView it holds.
	 */
	public static void setSectionHeaderView(View header, String title, int color, float size, int typefaceStyle) {
		TextView label = null;
		if (header instanceof TextView) {
			label = (TextView) header;
		} else if (header instanceof ViewGroup) {
			// Only direct children are searched, and the loop stops at the first TextView because
			// label is then no longer null.
			for (int i = 0; label == null && i < ((ViewGroup) header).getChildCount(); i++) {
				View child = ((ViewGroup) header).getChildAt(i);
				label = child instanceof TextView ? (TextView) child : null;
			}
		}
		// With no TextView found, label stays null, so both calls do nothing.
		setText(label, title);
		setTextStyle(label, size, color, typefaceStyle);
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void setTextStylePrimary(TextView textView) {
		// Two points above the default size and bold, e.g. a default of 14 gives 16.
		setTextStyle(textView, QMDefaultStyleSheet.getDefaultTextSize() + 2, QMDefaultStyleSheet.getPrimaryColor(), Typeface.DEFAULT_BOLD);
	}

	public static void setTextStyleSecondary(TextView textView) {
		setTextStyle(textView, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.DEFAULT);
	}

	/**
	 * Shows text in the colour and, when underline is set, underlined; a tap tells the callback
	 * and opens the url in the browser. Without a url the text is plain.
	 */
	public static void setClickableTextViewToURL(TextView textView, String text, final String url, int color, final Context context, boolean underline, final TextUtilsCallback callback) {
		if (textView == null) {
			return;
		}
		setText(textView, text);
		if (TextUtils.isEmpty(url)) {
			// Clearing the listener keeps a reused view from opening an earlier link; colour and
			// underline are then left as they are.
			textView.setOnClickListener(null);
			return;
		}
		textView.setTextColor(color);
		if (underline) {
			// OR-ing keeps the paint flags already set and adds the underline.
			textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.urlClicked(url);
				}
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	/**
	 * The html as a page for a WebView, its text in the style's colour.
	 */
	public static String getHTMLStringContentForWebView(String html, QMSnapEvent.STYLE color) {
		// The viewport makes the page fit the screen width, the transparent background lets the
		// view behind it show, and null html gives an empty body.
		return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head>"
				+ "<body style=\"color:" + color.getRgbColor() + ";background-color:transparent\">"
				+ (html == null ? "" : html) + "</body></html>";
	}

	public static boolean isEmpty(String text) {
		// Whitespace-only text does not count as empty here.
		return text == null || text.length() == 0;
	}

	/**
	 * Throws Resources.NotFoundException for an unknown id.
	 */
	public static String getTextFromResource(Context context, int resId) {
		return context.getResources().getString(resId);
	}
}

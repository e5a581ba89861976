package com.dralatix.quickstart.configuration;

import android.graphics.Color;

import com.dralatix.qmstylesheet.QMDefaultStyleSheet;

/**
 * The current event's settings; STYLE names its colours for HTML content.
 */
public class QMSnapEvent {

	public enum STYLE {
		PRIMARY_RGB_COLOR, SECONDARY_RGB_COLOR;

		/**
		 * The colour as CSS, e.g. "rgb(30,77,140)".
		 */
		public String getRgbColor() {
			int color = this == SECONDARY_RGB_COLOR ? QMDefaultStyleSheet.getSecondaryColor() : QMDefaultStyleSheet.getPrimaryColor();
			return "rgb(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + ")";
		}
	}

	/**
	 * Whether the event asks for a login before the app can be used (setting "globalLogin").
	 */
	public static boolean isGlobalLogin() {
		return Globals.settings.optBoolean("globalLogin");
	}
}

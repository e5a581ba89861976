package com.dralatix.conference.view.abs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The drop-down spinner of the action-bar style.
 */
public class IcsSpinner extends Spinner {

	public IcsSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

/*
 * IcsSpinner used as the search filter drop-down. The two-argument constructor applies the
 * appcompat actionDropDownStyle attribute, while the three-argument one passes the caller's style
 * through.
 */
package com.dralatix.conference.search;

import android.content.Context;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;

import com.dralatix.conference.view.abs.IcsSpinner;

public class QMSearchFilterSpinnerView extends IcsSpinner {
    
	public QMSearchFilterSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.actionDropDownStyle);
	}

	public QMSearchFilterSpinnerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
}

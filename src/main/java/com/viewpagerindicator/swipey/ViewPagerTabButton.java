/*
 * Draws a button with a colored bar along its bottom edge whose height depends on the selected
 * state. The constructor converts both heights from dip to pixels once, and onDraw picks one each
 * time it draws.
 */
package com.viewpagerindicator.swipey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * A tab of a fixed tab strip: a button with a line along its bottom, thicker when selected.
 */
public class ViewPagerTabButton extends Button {

	private int mLineColor = -9465913;
	private int mLineHeight = 2;
	private int mLineHeightSelected = 6;

	private Paint mLinePaint = new Paint();

	public ViewPagerTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The field values are read as dip and then overwritten with pixels, so this conversion
		// must run only once. At density 1.5, 2 dip becomes 3 px and 6 dip becomes 9 px.
		mLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mLineHeight, context.getResources().getDisplayMetrics());
		mLineHeightSelected = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mLineHeightSelected, context.getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mLinePaint.setColor(mLineColor);
		int height = isSelected() ? mLineHeightSelected : mLineHeight;
		canvas.drawRect(0, getHeight() - height, getWidth(), getHeight(), mLinePaint);
	}
}

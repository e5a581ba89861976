package com.viewpagerindicator.swipey;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.dralatix.walmart.multi.R;

public class ViewPagerTabViewGroup extends LinearLayout {
	
	// Default color for the line as a 2s complement signed int:
	private int mLineColor = -9465913;
	private int mLineColorSelected = -9465913;

	/**
	 * Values are in dp until the constructor converts them to pixels.
	 */
	private int mLineHeight = 2;
	private int mLineHeightSelected = 6;

	private Paint mLinePaint = new Paint();
	
	public ViewPagerTabViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewGroups skip onDraw by default. Without this call the indicator line is never drawn.
		setWillNotDraw(false);

		// Defaults are converted from dp to pixels before reading attributes.
		// getDimensionPixelSize expects pixel fallbacks. For example, at density 1.5 these give 3
		// and 9 px. The cast truncates.
		mLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mLineHeight, context.getResources().getDisplayMetrics());
		mLineHeightSelected = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mLineHeightSelected, context.getResources().getDisplayMetrics());

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerExtensions, 0, 0);
		mLineColor = a.getColor(R.styleable.ViewPagerExtensions_lineColor, mLineColor);
		mLineColorSelected = a.getColor(R.styleable.ViewPagerExtensions_lineColorSelected, mLineColorSelected);
		mLineHeight = a.getDimensionPixelSize(R.styleable.ViewPagerExtensions_lineHeightNormal, mLineHeight);
		mLineHeightSelected = a.getDimensionPixelSize(R.styleable.ViewPagerExtensions_lineHeightSelected, mLineHeightSelected);

		// The TypedArray must not be used after recycling.
		a.recycle();

	}
	
	public ViewPagerTabViewGroup(Context context) {
		this(context,null);
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Color and height are chosen on every draw from the selected state.
		mLinePaint.setColor(isSelected() ? mLineColorSelected : mLineColor);
		
		int currentLineHeight = isSelected() ? mLineHeightSelected : mLineHeight;
		
		// Full-width bar along the bottom edge. For example, with a 48 px height and a selected
		// line of 9 px, it spans 39 to 48. Children are drawn afterwards, on top of the line.
		canvas.drawRect(0, getMeasuredHeight() - currentLineHeight, getMeasuredWidth(), getMeasuredHeight(), mLinePaint);
	}
	
	/**
	 * Set color of the line in selected state.
	 *
	 */
	public void setLineColorSelected(int lineColorSelected) {
		this.mLineColorSelected = lineColorSelected;
		invalidate();
	}
	
	/**
	 * @return The color of the line in selected state.
	 *
	 * 
	 */
	public int getLineColorSelected() {
		return mLineColorSelected;
	}
	
	/**
	 * Set the color of the line in default state.
	 *
	 */
	public void setLineColor(int lineColor) {
		this.mLineColor = lineColor;
		invalidate();
	}
	
	/**
	 * @return The color of the line in non-selected state.
	 *
	 */
	public int getLineColor() {
		return mLineColor;
	}
	
	/**
	 * Set the height of the line in default state.
	 *
	 */
	public void setLineHeight(int lineHeight) {
		// Takes raw pixels, not dp.
		this.mLineHeight = lineHeight;
		invalidate();
	}
	
	/**
	 * @return The height of the line in default state.
	 */
	public int getLineHeight() {
		return mLineHeight;
	}
	
	/**
	 * Set the height of the line in active state.
	 *
	 */
	public void setLineHeightSelected(int lineHeightSelected) {
		// Takes raw pixels, not dp.
		this.mLineHeightSelected = lineHeightSelected;
		invalidate();
	}
	
	/**
	 * @return The height of the line in active state.
	 */
	public int getLineHeightSelected() {
		return mLineHeightSelected;
	}

}

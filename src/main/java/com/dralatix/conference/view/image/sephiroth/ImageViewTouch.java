package com.dralatix.conference.view.image.sephiroth;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The zooming image view of the imagezoom library (pinch, double tap, pan), with the border
 * checks the photo pager asks before it takes a swipe.
 */
public class ImageViewTouch extends it.sephiroth.android.library.imagezoom.ImageViewTouch {

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True when the image's right edge is at or inside the view's, so it can't pan further left.
	 */
	public boolean hasReachedRightBorder() {
		RectF bitmapRect = getBitmapRect();
		return bitmapRect == null || bitmapRect.right <= getWidth();
	}

	public boolean hasReachedLeftBorder() {
		RectF bitmapRect = getBitmapRect();
		return bitmapRect == null || bitmapRect.left >= 0;
	}
}

package com.viewpagerindicator.swipey;

import android.view.View;

/**
 * Supplies the tab view for each position of a tab strip.
 */
public interface TabsAdapter {

	View getView(int position);
}

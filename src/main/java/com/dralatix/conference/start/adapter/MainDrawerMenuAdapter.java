/*
 * Binds navigation-drawer rows: each row shows either its configured component's title and icon
 * or, when there is no component, the item's own title and icon resource, plus the item's
 * notification text. The row whose position equals mSelectedPosition gets a solid highlight
 * colour; every other row gets the transparent row selector. Callers set the selection through
 * setSelectedPosition, and binding only reads it, so the highlight changes only on rows bound
 * after the change.
 */
package com.dralatix.conference.start.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.DrawableUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

public class MainDrawerMenuAdapter extends QMArrayAdapter<DrawerItem> {

	/**
	 * These view fields are reassigned on every bindViews call, so they only ever point at the
	 * views of the row bound most recently.
	 */
	private ImageView mRowIconIV;
	private TextView mRowTitleTV;
	private TextView mRowNotificationTV;
	
	/**
	 * -1 means no row is highlighted; because binding checks for a value of zero or more, any
	 * negative value behaves the same way.
	 */
	private int mSelectedPosition = -1;

	public MainDrawerMenuAdapter(Context context, int rowLayout, ArrayList objects) {
		super(context, rowLayout, objects);
	}

	@Override
	protected void bindViews(View rowView, int position) {

		mRowIconIV = (ImageView) rowView.findViewById(R.id.rowIcon);
		mRowTitleTV = (TextView) rowView.findViewById(R.id.rowTitle);
		mRowNotificationTV = (TextView) rowView.findViewById(R.id.rowNotificationTV);

		TextUtility.setTextStyle(mRowTitleTV, QMDefaultStyleSheet.getDefaultNavigationTextSize(), QMDefaultStyleSheet.getNavigationTextColor(), QMDefaultStyleSheet.getSansSerifLightTypeface());
		TextUtility.setTextStyle(mRowNotificationTV, QMDefaultStyleSheet.getDefaultNavigationTextSize(), QMDefaultStyleSheet.getNavigationTextColor(), QMDefaultStyleSheet.getSansSerifLightTypeface());
		
		DrawerItem item = getItem(position);
		
		QMComponent component = item.getQMComponent();
		if(component != null){

			TextUtility.setText(mRowTitleTV, component.getTitle());

			// The icon is resolved from the component's icon value with R.drawable.icon as the
			// fallback; if the result is still null, the image view keeps whatever image it had
			// before.
			Drawable drawable = DrawableUtility.getDrawable(getContext(), component.getIcon(), R.drawable.icon);

			if (drawable != null) {
				mRowIconIV.setImageDrawable(drawable);
			}
			
		} else {
			TextUtility.setText(mRowTitleTV, item.getTitle());

			mRowIconIV.setImageResource(item.getIconResId());
		}
		
		TextUtility.setText(mRowNotificationTV, item.getNotificationText());

		if(mSelectedPosition >= 0 && position == mSelectedPosition) {
			// The highlight is derived from the navigation background colour at 30 percent, so it
			// follows the stylesheet rather than a fixed colour.
			int selectedColor = BitmapDrawableUtility.getPressedColorByPercentage(QMDefaultStyleSheet.getNavigationBackgroundColor(), 30);
			rowView.setBackgroundColor(selectedColor);
		} else {
			// Resetting the background here is required so a row view that was highlighted earlier
			// loses the highlight when it is bound at another position.
			rowView.setBackgroundResource(R.drawable.list_transparent_row_selector);
			
		}

	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.mSelectedPosition = selectedPosition;
	}
}

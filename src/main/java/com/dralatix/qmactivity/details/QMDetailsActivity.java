package com.dralatix.qmactivity.details;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;

/**
 * Base of the screens that show one record, held in mDetailObject and released on destroy.
 */
public abstract class QMDetailsActivity extends QMActivity {

	protected ActiveRecord mDetailObject;

	public abstract void refresh();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDetailObject != null) {
			mDetailObject.invalidate();
		}
	}
}

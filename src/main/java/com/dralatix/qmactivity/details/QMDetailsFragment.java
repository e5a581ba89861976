package com.dralatix.qmactivity.details;

import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.activerecord.ActiveRecord;

/**
 * Base of the fragments that show one record, mDetailObject.
 */
public abstract class QMDetailsFragment extends QMFragment {

	protected ActiveRecord mDetailObject;
}

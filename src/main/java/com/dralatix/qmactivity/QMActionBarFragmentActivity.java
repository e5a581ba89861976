package com.dralatix.qmactivity;

/**
 * Base of the screens that host fragments under the action bar.
 */
public abstract class QMActionBarFragmentActivity extends QMActivity {
}

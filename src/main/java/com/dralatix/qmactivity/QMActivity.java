package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.quickstart.localization.L;
import com.dralatix.walmart.multi.R;

import org.json.JSONObject;

/**
 * Base of the app's screens: finds the component it was started for, sets up the action bar, then
 * lets the screen bind and style its views. Details types are resolved through the settings'
 * "details" map, and the options menu through their "menus" map. Analytics calls only log: the
 * analytics service is not part of this build.
 */
public abstract class QMActivity extends AppCompatActivity {

	private static final String TAG = QMActivity.class.getSimpleName();

	private static final String ANALYTICS_NAME_OVERRIDE = "component_name_analytics_override";

	protected QMComponent qComponent;

	private ProgressBar mLoadingProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey(QMBundleKeys.COMPONENT_NAME)) {
			qComponent = QMComponent.getComponentByName(extras.getString(QMBundleKeys.COMPONENT_NAME));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (shouldReportAnalytics()) {
			reportAnalytics(getAnalyticsViewKey(), getAnalyticsParams());
		}
	}

	protected void setupActivity() {
		setTitle(qComponent != null ? qComponent.getTitle() : getTitle());
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(!isTaskRoot());
		}
	}

	protected abstract void bindContents();

	protected abstract void styleViews();

	public void refresh() {
	}

	protected void launchSearchView() {
	}

	@Override
	public boolean onSearchRequested() {
		launchSearchView();
		return true;
	}

	public void launchDetailsActivity(Bundle bundle, String detailsType) {
		startDetailsActivity(this, bundle, detailsType);
	}

	/**
	 * As launchDetailsActivity, the intent given the flags (Intent.FLAG_ACTIVITY_...).
	 */
	public void launchDetailsActivity(Bundle bundle, String detailsType, int flags) {
		Intent intent = getDetailsIntent(this, bundle, detailsType);
		if (intent != null) {
			startActivity(intent.addFlags(flags));
		}
	}

	public static boolean hasDetailsComponent(String detailsType) {
		return getDetailsActivityClass(detailsType) != null;
	}

	/**
	 * Starts the activity mapped to detailsType with the bundle as extras, or tells the user there
	 * are no details when the type is not mapped.
	 */
	public static void startDetailsActivity(Context context, Bundle bundle, String detailsType) {
		Intent intent = getDetailsIntent(context, bundle, detailsType);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * The intent for detailsType with the bundle as extras; null, after telling the user there
	 * are no details, when the type is not mapped.
	 */
	public static Intent getDetailsIntent(Context context, Bundle bundle, String detailsType) {
		Class<?> activityClass = getDetailsActivityClass(detailsType);
		if (activityClass == null) {
			Log.w(TAG, "No details activity for " + detailsType);
			new AlertDialog.Builder(context)
					.setMessage(L.getString(context, L.ALERT_NO_DETAILS_MESSAGE, R.string.ALERT_NO_DETAILS_MESSAGE))
					.setPositiveButton(android.R.string.ok, null)
					.show();
			return null;
		}
		Intent intent = new Intent(context, activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	public void launchDetailsActivityForResult(Activity activity, Bundle bundle, String detailsType, int requestCode) {
		Intent intent = getDetailsIntent(activity, bundle, detailsType);
		if (intent != null) {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	public void setActivityTitle(String title) {
		setTitle(title);
	}

	/**
	 * Shows or hides the indeterminate progress bar at the end of the action bar.
	 */
	public void setLoadingProgressBarVisible(boolean visible) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar == null) {
			return;
		}
		if (mLoadingProgressBar == null) {
			mLoadingProgressBar = new ProgressBar(this);
			mLoadingProgressBar.setIndeterminate(true);
			actionBar.setCustomView(mLoadingProgressBar, new ActionBar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
		}
		actionBar.setDisplayShowCustomEnabled(visible);
	}

	private static Class<?> getDetailsActivityClass(String detailsType) {
		JSONObject details = Globals.settings.optJSONObject("details");
		String className = details == null || detailsType == null ? null : details.optString(detailsType, null);
		if (className == null) {
			return null;
		}
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "Details type " + detailsType + " names a missing class " + className);
			return null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		JSONObject menus = Globals.settings.optJSONObject("menus");
		String menuName = menus == null ? null : menus.optString(getClass().getName(), null);
		int menuId = menuName == null ? 0 : getResources().getIdentifier(menuName, "menu", getPackageName());
		if (menuId != 0) {
			getMenuInflater().inflate(menuId, menu);
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				item.setVisible(getMenuItemIsVisible(item.getItemId(), null));
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	protected boolean getMenuItemIsVisible(int menuItemId, QMHeader header) {
		return true;
	}

	/**
	 * Each item's title is the translation stored under the name of its id, when there is one.
	 */
	protected void updateOptionsMenuTitle(Menu menu) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			item.setTitle(L.getString(getResources().getResourceEntryName(item.getItemId()), String.valueOf(item.getTitle())));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		// A search item of the screen's own menu; one that a fragment added is the fragment's.
		if (item.getItemId() == R.id.search && getSupportFragmentManager().getFragments().isEmpty()) {
			launchSearchView();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected String getAnalyticsViewKey() {
		return "view";
	}

	public boolean shouldReportAnalytics() {
		return true;
	}

	public String[] getAnalyticsParams() {
		return new String[0];
	}

	public void reportAnalytics(String action, String... params) {
		String name = getIntent().getStringExtra(ANALYTICS_NAME_OVERRIDE);
		if (TextUtils.isEmpty(name)) {
			name = qComponent != null ? qComponent.getName() : getClass().getSimpleName();
		}
		reportAnalyticsWithName(name, action, params);
	}

	public void reportAnalyticsWithName(String componentName, String action, String... params) {
		Log.i(TAG, "analytics: " + componentName + " " + action + " "
				+ (params == null ? "" : TextUtils.join(",", params)));
	}
}

/*
 * onCreate runs in a fixed order: base setup, the drawer built from QMComponent.getComponents, its
 * colors, saving the current event row, and last the database load. Every load callback ends in
 * showDatabaseStatus, which posts to the UI thread. Drawer taps and successful login results both
 * go through openComponent. mComponentAfterLogin carries the chosen component across the
 * LoginActivity round trip.
 */
package com.dralatix.conference.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.login.LoginActivity;
import com.dralatix.conference.login.LoginForComponentWarningFragment;
import com.dralatix.conference.start.adapter.DrawerItem;
import com.dralatix.conference.start.adapter.MainDrawerMenuAdapter;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.MySnapEvent;
import com.dralatix.quickstart.model.User;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.DatabaseUpdateModule;

import java.io.File;
import java.util.ArrayList;

/**
 * The drawer home ("HomeDrawer"): the configured components in a navigation drawer beside the
 * content area. At start it loads the event's data from the server: the whole database when none
 * has arrived yet, otherwise the changes since the last one; the action bar's subtitle shows how
 * far it got. Tapping a component whose settings name an activity starts that activity for it; any
 * other shows the fragment that COMP_FRAG_MAP gives it in the content area; one that needs a login
 * shows the login prompt instead while nobody is logged in, and opens once the login succeeds.
 */
public class HomeDrawerActivity extends QMActionBarFragmentActivity implements DatabaseUpdateModule.DatabaseUpdateProgressInterface,
		LoginForComponentWarningFragment.LoginPromptFragmentListener {

	protected DrawerLayout mDrawerLayout;
	protected ListView mDrawerList;
	protected MainDrawerMenuAdapter mDrawerAdapter;
	/**
	 * Set in requestLoginForComponent and read in onActivityResult to open the component once the
	 * login succeeds.
	 */
	private QMComponent mComponentAfterLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_drawer);
		setupActivity();
		bindContents();
		styleViews();
		// Writes the current event's row before loadDatabase sends the request for that event.
		keepCurrentEvent();
		loadDatabase();
	}

	/**
	 * Keeps the current event's MySnapEvents row, with the name the settings give it ("eventName").
	 */
	private void keepCurrentEvent() {
		MySnapEvent event = MySnapEvent.getCurrentMySnapEvent();
		event.setValue("mySnapEventId", MySnapEvent.getCurrentSnapEventId());
		event.setValue("name", Globals.settings.optString("eventName"));
		// A failed save is only printed; onCreate carries on and the database load still starts.
		try {
			event.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		event.invalidate();
	}

	protected void loadDatabase() {
		// Only a failed web-service call is handled here, and it shows the same error text as a
		// failed update.
		JSONRPCWebService ws = new JSONRPCWebService(new WebServiceCallbackAdapter() {
			@Override
			public void webServiceFail(String message, Bundle bundle) {
				onDatabaseUpdateFailed(message);
			}
		});
		long lastUpdate = Database.getLastServerUpdate();
		// A last update of 0 means no database has arrived yet, so the whole file is downloaded
		// into the cache directory as CONFERENCE_DB plus ".download", with "0" as the since-value.
		// Any other value asks only for changes since then; for example, 1500 is sent as "1500"
		// together with the selected locale.
		if (lastUpdate == 0) {
			File download = new File(getCacheDir(), Database.CONFERENCE_DB + ".download");
			DatabaseUpdateModule.startDownload(ws, this, "0", MySnapEvent.getCurrentSnapEventId(), download.getPath());
		} else {
			DatabaseUpdateModule.startUpdate(ws, this, String.valueOf(lastUpdate), MySnapEvent.getCurrentSnapEventSelectedLocale());
		}
	}

	private void showDatabaseStatus(final String status) {
		// The callbacks can come from the load work, so the subtitle is always set on the UI
		// thread; status is final so the Runnable can use it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getSupportActionBar().setSubtitle(status);
			}
		});
	}

	@Override
	public void onDatabaseUpdateStart() {
		showDatabaseStatus(L.getString(this, L.ALERT_CHECKING_FOR_UPDATES, R.string.ALERT_CHECKING_FOR_UPDATES));
	}

	@Override
	public void onDatabaseUpdateProgress(DatabaseUpdateModule.UPDATE_STATUS status, int percent) {
		String text;
		// DownloadingDb and DownloadingUpdates have their own texts, and any other status counts
		// as applying updates. For example, DownloadingUpdates at 40 shows that text followed by "
		// 40%".
		switch (status) {
			case DownloadingDb:
				text = L.getString(this, L.ALERT_DATABASE_DOWNLOAD, R.string.ALERT_DATABASE_DOWNLOAD);
				break;
			case DownloadingUpdates:
				text = L.getString(this, L.ALERT_DATABASE_DOWNLOADING_UPDATES_MESSAGE, R.string.ALERT_DATABASE_DOWNLOADING_UPDATES_MESSAGE);
				break;
			default:
				text = L.getString(this, L.ALERT_DATABASE_APPLYING_UPDATES_MESSAGE, R.string.ALERT_DATABASE_APPLYING_UPDATES_MESSAGE);
		}
		showDatabaseStatus(text + " " + percent + "%");
	}

	@Override
	public void onDatabaseUpdateCompleted() {
		showDatabaseStatus(L.getString(this, L.LABEL_NOTIFICATION_UPDATE_COMPLETE, R.string.LABEL_NOTIFICATION_UPDATE_COMPLETE));
	}

	@Override
	public void onDatabaseUpdateFailed(String message) {
		showDatabaseStatus(L.getString(this, L.ALERT_MSG_UPDATE_ERROR_MESSAGE, R.string.ALERT_MSG_UPDATE_ERROR_MESSAGE));
	}

	@Override
	public void onDatabaseUpdateCanceled() {
		// null clears the subtitle, so a cancel leaves no status shown.
		showDatabaseStatus(null);
	}

	@Override
	public void onDatabaseDownloadStart() {
		showDatabaseStatus(L.getString(this, L.ALERT_DATABASE_DOWNLOAD, R.string.ALERT_DATABASE_DOWNLOAD));
	}

	@Override
	public void onDatabaseDownloadCompleted(String newFilePath, String appId, long vintage) {
		showDatabaseStatus(L.getString(this, L.LABEL_NOTIFICATION_DOWNLOAD_COMPLETE, R.string.LABEL_NOTIFICATION_DOWNLOAD_COMPLETE));
	}

	@Override
	public void onDatabaseDownloadFailed(String message) {
		showDatabaseStatus(L.getString(this, L.LABEL_NOTIFICATION_DOWNLOAD_FAIL, R.string.LABEL_NOTIFICATION_DOWNLOAD_FAIL));
	}

	@Override
	public boolean isDatabaseUpdateCancelRequested() {
		// Never asks the update module to cancel.
		return false;
	}

	@Override
	protected void bindContents() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// One drawer row per configured component, in getComponents order.
		ArrayList<DrawerItem> items = new ArrayList<DrawerItem>();
		for (QMComponent component : QMComponent.getComponents()) {
			items.add(new DrawerItem(component));
		}
		mDrawerAdapter = new MainDrawerMenuAdapter(this, R.layout.drawer_list_row, items);
		mDrawerList.setAdapter(mDrawerAdapter);
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is marked selected and redrawn before openComponent, so it shows as
				// selected even when an activity starts or the login prompt appears.
				mDrawerAdapter.setSelectedPosition(position);
				mDrawerAdapter.notifyDataSetChanged();
				openComponent(mDrawerAdapter.getItem(position).getQMComponent());
			}
		});
		// Opened without animation, so the drawer is already showing when the screen first
		// appears.
		mDrawerLayout.openDrawer(GravityCompat.START, false);
	}

	protected void openComponent(QMComponent component) {
		// getFragment is asked only when there is no activity class, so a component with a class
		// never gets a fragment. A null component gets neither, and the tap does nothing.
		Class<?> activityClass = component == null ? null : component.getActivityClass();
		Fragment fragment = component == null || activityClass != null ? null : component.getFragment();
		// Login is checked only when there is something to open. If nobody is logged in, the
		// prompt takes the content area and the component waits for a successful login.
		if ((activityClass != null || fragment != null) && component.isLoginRequired() && !User.isUserLoggedIn()) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content, LoginForComponentWarningFragment.newInstance(component)).commit();
			mDrawerLayout.closeDrawers();
		} else if (activityClass != null) {
			Intent intent = new Intent(this, activityClass);
			intent.putExtras(component.getExtrasBundle());
			intent.putExtra(QMBundleKeys.COMPONENT_NAME, component.getName());
			startActivity(intent);
		} else if (fragment != null) {
			// replace swaps out whatever fragment held the content area, including a login prompt.
			getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
			mDrawerLayout.closeDrawers();
		}
	}

	@Override
	public void requestLoginForComponent(QMComponent component, Bundle bundle) {
		mComponentAfterLogin = component;
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtras(bundle);
		// This request code is what onActivityResult matches to reopen mComponentAfterLogin.
		startActivityForResult(intent, LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login with a pending component reopens it; a canceled login leaves the
		// prompt in place.
		if (requestCode == LoginActivity.INTENT_INITIAL_LOGIN_REQUEST_CODE && resultCode == RESULT_OK && mComponentAfterLogin != null) {
			// The prompt is removed first so that an activity component does not leave it behind
			// on this screen; a fragment component would replace it anyway.
			Fragment prompt = getSupportFragmentManager().findFragmentById(R.id.content);
			if (prompt != null) {
				getSupportFragmentManager().beginTransaction().remove(prompt).commit();
			}
			openComponent(mComponentAfterLogin);
		}
	}

	@Override
	protected void styleViews() {
		// Depends on bindContents having set mDrawerList, which onCreate ensures by calling
		// bindContents first.
		mDrawerList.setBackgroundColor(QMDefaultStyleSheet.getNavigationBackgroundColor());
	}
}

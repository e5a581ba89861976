/*
 * Shows one conference map as a local HTML page in a WebView, downloading the page first when
 * needed, and turns taps on the map into landmark navigation. onCreate resolves a map id from the
 * launching extras, either directly or through a landmark row, and bindContents derives the HTML
 * file path from that map. onStart then either loads the file or starts InteractiveMapDownloader,
 * whose handler messages drive the download bar and load the page when done. After a page finishes
 * or is reloaded, the landmark held in mDetailObject is scrolled into view through JavaScript. A
 * landmark search that returns a result re-centers the map the same way.
 */
package com.dralatix.conference.map.details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dralatix.conference.map.InteractiveMapDownloader;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.Landmark;
import com.dralatix.quickstart.model.Map;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

import java.io.File;

public class InteractiveMapsDetailsActivity extends QMActionBarFragmentActivity {

	private static String LOG_TAG = InteractiveMapsDetailsActivity.class
			.getSimpleName();

	/**
	 * The landmark to center, set from the launching "ID" extra when no map id is given, or from a
	 * search result; it stays null when the activity is opened with a map id, so no centering
	 * happens then.
	 */
	protected ActiveRecord mDetailObject;

	/**
	 * Shared by launchSearchView and onActivityResult so the returned landmark is matched to the
	 * search launch.
	 */
	private static final int REQUEST_LANDMARK_SEARCH = 66;

	private WebView webView;
	/**
	 * Absolute path of the map HTML file, filled by bindContents; it stays empty when no map is
	 * available, and onStart reads it only after the same availability check.
	 */
	private String pathFile = "";
	private String pathImage = "";
	private Map mMap;

	/**
	 * nbErrorLoading counts console-triggered reloads since the last setMapToWebview call, and
	 * nbErrorLoadingMax caps them.
	 */
	private int nbErrorLoadingMax = 100;
	private int nbErrorLoading = 0;

	private Handler mHandler = new Handler();

	private String mapId;

	private ProgressBar mProgressMapDownload;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.qmwebview);

		setupActivity();

		// When the map_id extra is empty, the "ID" long is taken as a landmark row id and that
		// landmark's mapId gives the map. With no extras at all, mMap stays null and bindContents
		// finishes the activity.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			mapId = bundle.getString("map_id");
			if (TextUtility.isEmpty(mapId)) {
				long landmarkRowId = bundle.getLong("ID");
				mDetailObject = new Landmark(landmarkRowId);
				mapId = mDetailObject.getString("mapId");
			}
			mMap = new Map(mapId);
		}

		setupActivity();
		// bindContents must run after mMap is assigned because it reads mMap to fill pathFile and
		// pathImage.
		bindContents();
		webView = (WebView) this.findViewById(R.id.qmWebViewWebView);

	}

	@Override
	public void onStart() {
		super.onStart();

		if (isMapObjectAvailable()) {

			// Missing file leads to a download. A present file with the new-download flag set
			// loads locally when offline and downloads again when online; with the flag unset it
			// always loads locally. Example: file exists, flag true, online, so setCoordinates
			// runs.
			if (!new File(pathFile).exists()) {
				setCoordinates();
			} else if (Globals.CUSTOM.INTERACTIVE_MAP_DOWNLOAD_NEW_IND
					&& new File(pathFile).exists() && !Globals.isOnline(this)) {
				setMapToWebview();
			} else if (Globals.CUSTOM.INTERACTIVE_MAP_DOWNLOAD_NEW_IND) {
				setCoordinates();
			} else
				setMapToWebview();
		}

	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

		// Set HTML webview
		this.webView = (WebView) this.findViewById(R.id.qmWebViewWebView);

		this.mProgressMapDownload = (ProgressBar) this
				.findViewById(R.id.progressDownload);

	}

	/**
	 * Shows both progress indicators and starts a download of mMap. The handler is created here,
	 * so its messages are delivered on the calling thread, which is the UI thread when called from
	 * onStart.
	 */
	protected void setCoordinates() {

		mProgressMapDownload.setVisibility(View.VISIBLE);
		setLoadingProgressBarVisible(true);
		// download the map and show it once it is available
		Handler mapDownloaderHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// MSG_DONE shows the map and hides both bars. MSG_PROGRESS carries an Integer
				// percentage in obj. Any other value is treated as a failed download.
				switch (msg.what) {
				case InteractiveMapDownloader.MSG_DONE:
					setMapToWebview();
					ActivityUtility.showShortToastMessage(
							InteractiveMapsDetailsActivity.this,
							L.getString(L.ALERT_MAP_LOADED, "Map Loaded"));
					setLoadingProgressBarVisible(false);
					mProgressMapDownload.setVisibility(View.GONE);
					break;

				case InteractiveMapDownloader.MSG_PROGRESS:

					// The progress message must carry an Integer in obj, or this cast throws.
					Integer progressPercentage = (Integer) msg.obj;
					setMapDownloadProgress(progressPercentage);

					break;
				default:
					ActivityUtility.showShortToastMessage(
							InteractiveMapsDetailsActivity.this,
							L.getString(
									InteractiveMapsDetailsActivity.this,
									L.ALERT_MAP_DOWNLOAD_ERROR_MESSAGE,
									R.string.ALERT_MAP_DOWNLOAD_ERROR_MESSAGE));
					setLoadingProgressBarVisible(false);
					mProgressMapDownload.setVisibility(View.GONE);
					break;
				}

			}
		};

		InteractiveMapDownloader mapDownloader = new InteractiveMapDownloader(
				this, mapDownloaderHandler);
		mapDownloader.downloadInteractiveMap(mMap);

	}

	private void setMapToWebview() {

		nbErrorLoading = 0;
		// Resetting the counter gives each fresh load a new budget of console-triggered reloads.
		webView.loadUrl("file://" + pathFile);

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The spinner stays visible while page progress is under 100 and is hidden once it
				// reaches 100.
				if (progress < 100) {
					setLoadingProgressBarVisible(true);
				} else
					setLoadingProgressBarVisible(false);
			}

			@Override
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {
				Log.d("MyApplication", message + " -- From line " + lineNumber
						+ " of " + sourceID);
				super.onConsoleMessage(message, lineNumber, sourceID);

				
				// While the count stays under nbErrorLoadingMax (100), a console message from the
				// page reloads the map file, hides the spinner and re-centers the landmark; later
				// messages reload nothing until the map is set to the web view again.
				if (nbErrorLoading < nbErrorLoadingMax) {
					webView.loadUrl("file://" + pathFile);
					nbErrorLoading++;

					setLoadingProgressBarVisible(false);
					// The landmark is centered after each such reload, just as onPageFinished does
					// after a normal load.
					if (mDetailObject != null) {
						showLandmark((Landmark) mDetailObject);
					}
				} else {
					setLoadingProgressBarVisible(false);
				}
			}

		});

		// This client intercepts link navigation and centers the landmark after each page finish.
		webView.setWebViewClient(new BoothNumberViewClient());

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		// JavaScript must be on for the scrollToElement calls made by showLandmark.
		webView.getSettings().setJavaScriptEnabled(true);

	}

	/*
	 * triggers a request to the javascript interactive map to scroll to the
	 * element of the given landmark
	 */
	private void showLandmark(final Landmark qLandmarkToShow) {

		// Posting to mHandler, created on the UI thread with the activity, keeps the WebView call
		// on that thread even when it is invoked from a client callback. The reference id is
		// placed between single quotes inside the JavaScript call.
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				webView.loadUrl("javascript:scrollToElement('"
						+ qLandmarkToShow.getLandmarkMapReferenceId() + "');");

			}
		});

	}

	/**
	 * Turns link clicks inside the map page into native navigation instead of letting the WebView
	 * follow them.
	 */
	private class BoothNumberViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// the host part of the clicked link is the landmark's map reference id
			Uri navigationUri = Uri.parse(url);
			String landmarkReferenceId = navigationUri.getHost();

			Log.d(LOG_TAG, "exhibitor clicked has id: " + landmarkReferenceId);

			if (landmarkReferenceId != null
					&& !TextUtils.isEmpty(landmarkReferenceId.trim())) {

				String landmarkId = Landmark
						.getLandmarkIdFromLandmarkMapReferenceId(landmarkReferenceId);
				String tableReference = Landmark
						.getLandmarkTableReferenceFromLandmarkMapReferenceId(landmarkReferenceId);
				String tableId = Landmark
						.getLandmarkTableIdFromLandmarkMapReferenceId(landmarkReferenceId);

				handleLandmarksSelect(landmarkId, tableReference, tableId);

			}

			// Returning true cancels the WebView's own navigation for every clicked link,
			// including links without a usable id, so the map page stays loaded.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			Log.d(LOG_TAG, "center map");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			setLoadingProgressBarVisible(false);
			// determine with passed in extras if a landmark should be centered
			if (mDetailObject != null) {

				Log.d(LOG_TAG, "center booth");
				showLandmark((Landmark) mDetailObject);

			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	private void setMapDownloadProgress(int newProgress) {
		// Clamped to 99 so the bar never shows full before MSG_DONE hides it; for example, 100
		// becomes 99 and 42 stays 42.
		if (newProgress > 99) {
			newProgress = 99;
		}
		mProgressMapDownload.setProgress(newProgress);
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {

		if (isMapObjectAvailable()) {
			setUpActivityTitle();
			// These paths are computed once here; onStart checks pathFile on disk and
			// setMapToWebview loads it.
			pathFile = mMap.getMapHTMLFilePathName(this);
			pathImage = mMap.getMapImageFilePathName(this);

		} else {
			ActivityUtility
					.showShortToastMessage(this,
							"No Map to load. Check back later after an update.");
			finish();
		}
	}

	private boolean isMapObjectAvailable() {
		// Both a map object and a true result from mMap.exists() are required.
		return mMap != null && mMap.exists();
	}

	private void setUpActivityTitle() {
		String mapName = mMap.getString("name");
		if (!TextUtils.isEmpty(mapName)) {
			this.setTitle(mapName);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case REQUEST_LANDMARK_SEARCH:
				// The search screen returns the chosen landmark's row id under "ID". The previous
				// landmark is invalidated before it is replaced and centered.
				long landmarkRecordId = data.getExtras().getLong("ID");
				if (mDetailObject != null) {
					mDetailObject.invalidate();
				}
				mDetailObject = new Landmark(landmarkRecordId);
				showLandmark((Landmark) mDetailObject);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void launchSearchView() {

		Bundle bundle = new Bundle();
		bundle.putBoolean("activityIsCalledForReturn", true);
		bundle.putString("component_name_analytics_override", "Search");
		// map_id is passed so the search stays tied to this map.
		bundle.putString("map_id", mapId);
		this.launchDetailsActivityForResult(this, bundle, "ExhibitorLandmarkSearch",
				REQUEST_LANDMARK_SEARCH);

	}

	@Override
	public void refresh() {
	}

	private void handleLandmarksSelect(String landmarkId,
			String tableReference, String tableId) {

		// Only an exhibitor reference opens a screen, using the exhibitor id from the link to look
		// up the local row id; sponsor, info booth and event matches do nothing.
		if (tableReference.equalsIgnoreCase(Database.TABLES_INFO.TABLES.Exhibitors
				.getObjectName())) {

			Bundle bundle = new Bundle();

			bundle.putLong("ID", Exhibitor.getIdForExhibitorWithExhibitorId(tableId));

			// trigger navigation to exhibitor detail activity - takes the ID of
			// the selected exhibitor

			try {
				// Exceptions from launching are caught and printed, so a bad link leaves the map
				// screen open.
				launchDetailsActivity(bundle, "ExhibitorDetails");
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (tableReference.equalsIgnoreCase(Database.TABLES_INFO.TABLES.Sponsors
				.getObjectName())) {

		} else if (tableReference
				.equalsIgnoreCase(Database.TABLES_INFO.TABLES.InfoBooths.getObjectName())) {

		} else if (tableReference
				.equalsIgnoreCase(Database.TABLES_INFO.TABLES.Events.toString())) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map and landmark records are released when the activity is destroyed.
		if (mMap != null) {
			mMap.invalidate();
		}
		if (mDetailObject != null) {
			mDetailObject.invalidate();
		}

	}

}

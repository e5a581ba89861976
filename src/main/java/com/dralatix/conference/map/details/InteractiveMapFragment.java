/*
 * Shows a map's local HTML file in a WebView, downloading it first when needed, and turns taps on
 * the page into landmark selections. bindContents picks the map from the arguments (a map_id, or a
 * landmark's mapId when that id is empty) and falls back to the active map, then records the HTML
 * and image paths. onStart either loads the file directly or runs InteractiveMapDownloader, whose
 * handler messages drive the progress bar and load the page when the download is done. When a
 * landmark is known, the page scrolls to it after each load, after console messages and after a
 * search result comes back.
 */
package com.dralatix.conference.map.details;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dralatix.conference.map.InteractiveMapDownloader;
import com.dralatix.qmactivity.QMFragment;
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

public class InteractiveMapFragment extends QMFragment {

	private static String LOG_TAG = InteractiveMapsDetailsActivity.class
			.getSimpleName();
	private WebView webView;
	private String mapId;
	private Map mMap;
	/**
	 * Null when the map came from map_id or was the active map; showLandmark then does nothing
	 * until a search result sets a landmark.
	 */
	private Landmark mDetailObject;
	/**
	 * Empty until bindContents finds an available map; onStart reads it only in that case.
	 */
	private String pathFile = "";
	private String pathImage = "";
	/**
	 * Upper bound on console-message retries. nbErrorLoading counts them and goes back to 0
	 * when the map is set to the web view again.
	 */
	private int nbErrorLoadingMax = 100;
	private int nbErrorLoading = 0;
	/**
	 * Bound to the thread that constructs the fragment; showLandmark posts its JavaScript call
	 * through it.
	 */
	private Handler mHandler = new Handler();
	private ProgressBar mProgressMapDownload;
	private static final int REQUEST_LANDMARK_SEARCH = 66;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Views are found and the paths set here, so onStart, which runs later in the lifecycle,
		// has both the web view and the file path.
		setupFragment(mView);
		styleViews();
		bindContents();
		return mView;
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		webView = (WebView) view.findViewById(R.id.qmWebViewWebView);
		mProgressMapDownload = (ProgressBar) view
				.findViewById(R.id.progressDownload);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A missing file is always downloaded. When the file exists, it is downloaded again only
		// if the new-download flag is set and the device is online; otherwise the existing file is
		// shown.
		if (isMapObjectAvailable()) {

			if (!new File(pathFile).exists()) {
				setCoordinates();
			} else if (Globals.CUSTOM.INTERACTIVE_MAP_DOWNLOAD_NEW_IND
					&& new File(pathFile).exists() && !Globals.isOnline(mContext)) {
				setMapToWebview();
			} else if (Globals.CUSTOM.INTERACTIVE_MAP_DOWNLOAD_NEW_IND) {
				setCoordinates();
			} else {
				setMapToWebview();
			}
		}
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.qmwebview;
	}

	@Override
	protected void bindContents() {

		Bundle bundle = getArguments();

		if (bundle != null) {
			// An empty map_id means the fragment was opened for a landmark, whose row id under
			// "ID" supplies the mapId.
			mapId = bundle.getString("map_id");

			if (TextUtility.isEmpty(mapId)) {
				long landmarkRowId = getArguments().getLong("ID");
				mDetailObject = new Landmark(landmarkRowId);
				mMap = new Map(mDetailObject.getString("mapId"));
			} else {
				mMap = new Map(mapId);
			}
		}

		// Covers missing arguments and ids that match no stored map; if the active map is missing
		// too, the toast below is shown and nothing loads.
		if (!isMapObjectAvailable()) {
			mMap = Map.getActiveMap();
		}

		if (isMapObjectAvailable()) {
			setUpActivityTitle();
			pathFile = mMap.getMapHTMLFilePathName(mContext);
			pathImage = mMap.getMapImageFilePathName(mContext);
		} else {
			ActivityUtility
					.showShortToastMessage(mContext,
							"No Map to load. Check back later after an update.");
		}
	}

	protected void setCoordinates() {

		// Both indicators stay visible until the handler gets MSG_DONE or any failure code.
		mProgressMapDownload.setVisibility(View.VISIBLE);
		setLoadingProgressBarVisible(true);

		// MSG_DONE means done and MSG_PROGRESS carries an Integer percentage in obj. Every other
		// code is treated as a download failure; where default sits in the switch does not affect
		// matching.
		Handler mapDownloaderHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case InteractiveMapDownloader.MSG_DONE:
					setMapToWebview();
					ActivityUtility.showShortToastMessage(mContext, L.getString(
							L.ALERT_MAP_LOADED, "Map Loaded"));
					setLoadingProgressBarVisible(false);
					mProgressMapDownload.setVisibility(View.GONE);
					break;
				default:
					ActivityUtility.showShortToastMessage(
							mContext,
							L.getString(
									mContext,
									L.ALERT_MAP_DOWNLOAD_ERROR_MESSAGE,
									R.string.ALERT_MAP_DOWNLOAD_ERROR_MESSAGE));
					setLoadingProgressBarVisible(false);
					mProgressMapDownload.setVisibility(View.GONE);
					break;
				// Progress updates leave both indicators visible.
				case InteractiveMapDownloader.MSG_PROGRESS:
					Integer progressPercentage = (Integer) msg.obj;
					setMapDownloadProgress(progressPercentage);
					break;
				}
			}
		};

		// Results come back only through the handler above, which loads pathFile on MSG_DONE.
		InteractiveMapDownloader mapDownloader = new InteractiveMapDownloader(
				mContext, mapDownloaderHandler);
		mapDownloader.downloadInteractiveMap(mMap);
	}

	private void setMapToWebview() {
		nbErrorLoading = 0;
		webView.loadUrl("file://" + pathFile);
		webView.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				if (progress < 100) {

					setLoadingProgressBarVisible(true);
				} else {
					setLoadingProgressBarVisible(false);
				}
			}

			// Each console message reloads the map file and retries scrolling to the landmark, up
			// to nbErrorLoadingMax times. After that, messages reload nothing until the map is set again.
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {
				Log.d("MyApplication", message + " -- From line " + lineNumber
						+ " of " + sourceID);
				super.onConsoleMessage(message, lineNumber, sourceID);
				if (nbErrorLoading < nbErrorLoadingMax) {
					webView.loadUrl("file://" + pathFile);
					nbErrorLoading++;
					setLoadingProgressBarVisible(false);
					showLandmark(mDetailObject);
				} else {
					setLoadingProgressBarVisible(false);
				}
			}

		});

		webView.setWebViewClient(new BoothNumberViewClient());
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		// Needed for the scrollToElement calls that showLandmark injects into the page.
		webView.getSettings().setJavaScriptEnabled(true);

	}

	private void showLandmark(final Landmark qLandmarkToShow) {
		if (qLandmarkToShow == null) {
			return;
		}
		// Posted rather than run at once, so the JavaScript runs on the handler's thread after the
		// current callback returns.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The page has to define scrollToElement; the landmark's map reference id is
				// passed inside single quotes.
				webView.loadUrl("javascript:scrollToElement('"
						+ qLandmarkToShow.getLandmarkMapReferenceId() + "');");
			}
		});
	}

	private void setMapDownloadProgress(int newProgress) {
		// Capped below 100, e.g. 100 or 120 both show as 99. The bar is hidden only by MSG_DONE
		// or by a failure.
		if (newProgress > 99) {
			newProgress = 99;
		}
		mProgressMapDownload.setProgress(newProgress);
	}

	private boolean isMapObjectAvailable() {
		// A Map object on its own is not enough; exists() must also report true.
		return mMap != null && mMap.exists();
	}

	private void setUpActivityTitle() {
		String mapName = mMap.getString("name");
		// An empty name leaves the current title unchanged.
		if (!TextUtils.isEmpty(mapName)) {
			setActivityTitle(mapName);
		}
	}

	private class BoothNumberViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The link's host is read as a landmark map reference id, and the landmark id, table
			// reference and table id are all derived from it.
			Uri uri = Uri.parse(url);

			String landmarkReferenceId = uri.getHost();

			Log.d(LOG_TAG, "exhibitor clicked has id: " + landmarkReferenceId);

			// A missing or blank host selects nothing.
			if (landmarkReferenceId != null && !TextUtils.isEmpty(landmarkReferenceId.trim())) {
				String landmarkId = Landmark
						.getLandmarkIdFromLandmarkMapReferenceId(landmarkReferenceId);
				String tableReference = Landmark
						.getLandmarkTableReferenceFromLandmarkMapReferenceId(landmarkReferenceId);
				String tableId = Landmark
						.getLandmarkTableIdFromLandmarkMapReferenceId(landmarkReferenceId);
				handleLandmarksSelect(landmarkId, tableReference, tableId);
			}
			// Returning true keeps the WebView from following any link, whether or not it named a
			// landmark.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(LOG_TAG, "center map");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			setLoadingProgressBarVisible(false);

			// Each finished load scrolls back to the landmark, so reloads caused by console
			// messages keep it in view.
			if (mDetailObject != null) {
				// try to highlight booth on map if we have it
				Log.d(LOG_TAG, "center booth");
				showLandmark(mDetailObject);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	private void handleLandmarksSelect(String landmarkId,
			String tableReference, String tableId) {
		// Only an exhibitor reference opens a screen, keyed by the exhibitor's row id under "ID";
		// table names are compared ignoring case.
		if (tableReference.equalsIgnoreCase(Database.TABLES_INFO.TABLES.Exhibitors.getObjectName())) {
            Bundle bundle = new Bundle();
            bundle.putLong("ID",Exhibitor.getIdForExhibitorWithExhibitorId(tableId));
            // If the launch fails, the exception is printed and the map stays on screen.
            try {
                launchDetailsActivity(bundle, "ExhibitorDetails");
            } catch (Exception e) {
                e.printStackTrace();
            }
		} else if (tableReference.equalsIgnoreCase(Database.TABLES_INFO.TABLES.Sponsors.getObjectName())) {

		} else if (tableReference.equalsIgnoreCase(Database.TABLES_INFO.TABLES.InfoBooths.getObjectName())) {

		} else if (tableReference
				.equalsIgnoreCase(Database.TABLES_INFO.TABLES.Events.toString())) {

		}
	}

	@Override
	protected boolean handleObserverMessage(Message msg) {
		boolean handled = true;

		switch (msg.what) {

        // The returned bundle's "ID" is a landmark row id, and Bundle.getLong gives 0 when it is
        // absent. The old landmark is invalidated before it is replaced and scrolled to.
        case MSG_OBSERVER_ACTIVITY_RESULT: {
            Bundle data = (Bundle) msg.obj;
            if (data != null) {
                long landmarkRecordId = data.getLong("ID");

                if (mDetailObject != null) {
                    mDetailObject.invalidate();
                }

                mDetailObject = new Landmark(landmarkRecordId);

                showLandmark(mDetailObject);
            }
            break;
        }

		default:
			// Defer to super for messages this fragment does not handle
			handled = super.handleObserverMessage(msg);
			break;
		}

		return handled;
	}

	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_standard_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {

        case R.id.search: {
            Bundle bundle = new Bundle();
            // The search screen is launched for a result under REQUEST_LANDMARK_SEARCH, with the
            // analytics name set to Search.
            bundle.putBoolean("activityIsCalledForReturn", true);
            bundle.putString("component_name_analytics_override", "Search");
            // The shown map's id, also when the map came from a landmark or from the active map.
            bundle.putString("map_id", mMap.getString("mapId"));
            launchDetailsActivityForResult(mContext, bundle,
                    "ExhibitorLandmarkSearch", REQUEST_LANDMARK_SEARCH);
            break;
        }

        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }

        return handled;
    }
}

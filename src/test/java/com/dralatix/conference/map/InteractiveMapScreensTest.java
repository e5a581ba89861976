/*
 * Tests the interactive map screen and fragment against the stub server rule, using two stored
 * maps, their landmarks and the exhibitors they point at. One map's page and image are downloaded
 * and the page is rewritten with a link for each of its landmarks; tapping a link opens the
 * configured exhibitor details screen. Search results move the map to a landmark by loading a
 * script call, a map whose download fails reports it in a toast, and console messages reload the
 * page only up to a bound. Helpers wait for a loaded URL, check that bound, and build a search
 * result intent.
 */
package com.dralatix.conference.map;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.article.details.ArticleDetailsActivity;
import com.dralatix.conference.map.details.InteractiveMapFragment;
import com.dralatix.conference.map.details.InteractiveMapsDetailsActivity;
import com.dralatix.conference.search.ExhibitorLandmarkSearchActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.Landmark;
import com.dralatix.quickstart.model.Map;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class InteractiveMapScreensTest {

	@Rule
	public StubServer mServer = new StubServer();

	@Before
	public void insertMapWithLandmarks() throws Exception {
		// M1's page and image are served by the stub server; M9's URLs do not point at it, and the
		// fragment test depends on that download failing.
		Rows.insert(ActiveRecord.DEFAULT_DB, "Maps",
				"{mapId:'M1', name:'Hall A', resourcesId:'" + mServer.url + "/files/maps/M1.html', imageURL:'"
						+ mServer.url + "/files/maps/M1.png', mimeType:'image/png', sortOrder:1}",
				"{mapId:'M9', name:'Annex', resourcesId:'http://127.0.0.1:9/M9.html', imageURL:'http://127.0.0.1:9/M9.png', sortOrder:2}");
		// L9 belongs to M9 but points at the same exhibitor as L1, so the M1 page must leave it
		// out even though its exhibitor is shared.
		Rows.insert(ActiveRecord.DEFAULT_DB, Landmark.TABLE_NAME,
				"{landmarkId:'L1', mapId:'M1', name:'Acme Robotics', tableReference:'Exhibitor', tableId:'X1', x:40, y:60, radius:10}",
				"{landmarkId:'L2', mapId:'M1', name:'Blue Sky Software', tableReference:'Exhibitor', tableId:'X2', x:140, y:60, radius:10}",
				"{landmarkId:'L9', mapId:'M9', name:'Annex desk', tableReference:'Exhibitor', tableId:'X1', x:10, y:10, radius:5}");
		Rows.insert(ActiveRecord.DEFAULT_DB, Exhibitor.TABLE_NAME,
				"{exhibitorId:'X1', company:'Acme Robotics'}", "{exhibitorId:'X2', company:'Blue Sky Software'}");
	}

	/**
	 * Polls the shadow's last loaded URL until it equals the expected URL, so later steps run only
	 * after that page was asked for.
	 */
	private static void waitForUrl(final WebView webView, final String url) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return url.equals(Shadows.shadowOf(webView).getLastLoadedUrl());
			}
		});
	}

	/**
	 * Console messages past the bound of 100 reload the page no more.
	 */
	private static void assertConsoleReloadsStopAtTheBound(WebView webView) {
		// The blank load is a marker: if a later console message still reloaded the map, the last
		// loaded URL would be the map file again instead of about:blank.
		WebChromeClient chrome = Shadows.shadowOf(webView).getWebChromeClient();
		for (int i = 0; i < 100; i++) {
			chrome.onConsoleMessage("log line", 1, "map.html");
		}
		ShadowLooper.idleMainLooper();
		webView.loadUrl("about:blank");
		for (int i = 0; i < 3; i++) {
			chrome.onConsoleMessage("log line", 1, "map.html");
		}
		ShadowLooper.idleMainLooper();
		assertEquals("about:blank", Shadows.shadowOf(webView).getLastLoadedUrl());
	}

	/**
	 * Carries the landmark's local row id under "ID", in the form the map's search result handler
	 * reads.
	 */
	private static Intent landmarkResult(String landmarkId) {
		return new Intent().putExtra("ID", new Landmark(landmarkId).getId());
	}

	@Test
	public void mapDownloadsItsPageAndALandmarkTapOpensItsExhibitor() throws Exception {
		// Mapping exhibitor details to the article details screen in global settings decides which
		// class a landmark tap starts.
		Globals.settings.getJSONObject("details").put("ExhibitorDetails", ArticleDetailsActivity.class.getName());
		// As the drawer's row starts it, without the home, whose data load would bring the server's maps.
		Bundle extras = new Bundle();
		extras.putString("map_id", "M1");
		extras.putString(QMBundleKeys.COMPONENT_NAME, "ExhibitHallMap");
		InteractiveMapsDetailsActivity activity = start(InteractiveMapsDetailsActivity.class, extras);
		assertEquals("Hall A", activity.getSupportActionBar().getTitle());
		Map map = new Map("M1");
		WebView webView = (WebView) activity.findViewById(R.id.qmWebViewWebView);
		// The page is loaded from the downloaded local file, not from the server URL.
		waitForUrl(webView, "file://" + map.getMapHTMLFilePathName(activity));
		assertEquals("Map Loaded", ShadowToast.getTextOfLatestToast());

		String page = new String(Files.readAllBytes(new File(map.getMapHTMLFilePathName(activity)).toPath()), "UTF-8");
		assertTrue(page.contains("function scrollToElement(id)"));
		// Each link encodes the landmark id, table reference and table id joined by dashes, for
		// example L1, Exhibitor and X1 become L1-Exhibitor-X1.
		assertTrue(page.contains("href=\"landmark://L1-Exhibitor-X1\""));
		assertTrue(page.contains("href=\"landmark://L2-Exhibitor-X2\""));
		assertFalse(page.contains("L9-"));
		String imageName = new File(map.getMapImageFilePathName(activity)).getName();
		// The page refers to the downloaded image by its file name, so it resolves next to the
		// stored page.
		assertTrue(page.contains("src=\"" + imageName + "\""));
		assertTrue(new File(map.getMapImageFilePathName(activity)).length() > 0);

		// Calling the web view client directly stands in for a tap on the link.
		Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "landmark://L2-Exhibitor-X2");
		Intent details = nextStarted(activity);
		assertEquals(ArticleDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details screen receives the exhibitor's local row id, not its "X2" exhibitor id.
		assertEquals(Exhibitor.getIdForExhibitorWithExhibitorId("X2"), details.getLongExtra("ID", -1));
	}

	@Test
	public void aLandmarkSearchResultMovesTheMapToIt() throws Exception {
		Bundle extras = new Bundle();
		// Only a landmark id is given here; the screen finds map M1 through that landmark's mapId.
		extras.putLong("ID", new Landmark("L1").getId());
		InteractiveMapsDetailsActivity activity = start(InteractiveMapsDetailsActivity.class, extras);
		WebView webView = (WebView) activity.findViewById(R.id.qmWebViewWebView);
		waitForUrl(webView, "file://" + new Map("M1").getMapHTMLFilePathName(activity));

		Shadows.shadowOf(activity).clickMenuItem(R.id.search);
		ShadowActivity.IntentForResult search = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ExhibitorLandmarkSearchActivity.class.getName(), search.intent.getComponent().getClassName());
		// The search screen is limited to the current map by its map_id extra.
		assertEquals("M1", search.intent.getStringExtra("map_id"));
		Shadows.shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, landmarkResult("L2"));
		ShadowLooper.idleMainLooper();
		// The chosen landmark's element id, built the same way as the page links, is passed to
		// scrollToElement.
		assertEquals("javascript:scrollToElement('L2-Exhibitor-X2');", Shadows.shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void mapFragmentReportsAFailedDownloadAndSearchesItsOwnMap() throws Exception {
		// A plain host activity shows that the fragment works outside the map screen.
		AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		InteractiveMapFragment fragment = new InteractiveMapFragment();
		Bundle arguments = new Bundle();
		arguments.putLong("ID", new Landmark("L9").getId());
		fragment.setArguments(arguments);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		// The title comes from M9, the map of landmark L9, not from the host activity.
		assertEquals("Annex", host.getTitle().toString());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "The map could not be downloaded.".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// The fragment handles the search item itself, and asks for a search within its own map,
		// M9.
		fragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.search));
		ShadowActivity.IntentForResult search = Shadows.shadowOf(host).getNextStartedActivityForResult();
		assertEquals("M9", search.intent.getStringExtra("map_id"));
		Shadows.shadowOf(host).receiveResult(search.intent, Activity.RESULT_OK, landmarkResult("L9"));
		ShadowLooper.idleMainLooper();
		WebView webView = (WebView) fragment.getView().findViewById(R.id.qmWebViewWebView);
		assertEquals("javascript:scrollToElement('L9-Exhibitor-X1');", Shadows.shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void consoleMessagesReloadTheMapOnlyUpToTheirBound() throws Exception {
		Bundle extras = new Bundle();
		extras.putLong("ID", new Landmark("L1").getId());
		InteractiveMapsDetailsActivity activity = start(InteractiveMapsDetailsActivity.class, extras);
		String file = "file://" + new Map("M1").getMapHTMLFilePathName(activity);
		WebView webView = (WebView) activity.findViewById(R.id.qmWebViewWebView);
		waitForUrl(webView, file);
		assertConsoleReloadsStopAtTheBound(webView);

		AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		InteractiveMapFragment fragment = new InteractiveMapFragment();
		// The same extras serve as the fragment's arguments, so both tests of the bound load the
		// same M1 file.
		fragment.setArguments(extras);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		webView = (WebView) fragment.getView().findViewById(R.id.qmWebViewWebView);
		waitForUrl(webView, file);
		assertConsoleReloadsStopAtTheBound(webView);
	}
}

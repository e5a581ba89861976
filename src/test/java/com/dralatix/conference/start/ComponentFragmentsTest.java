/*
 * Opens each component from the home drawer and checks the fragment it puts in the content area.
 * It checks that the fragment shows rows, lists in order, row taps, day pagers, and web pages.
 * Setup starts the home activity, waits for the event database from the stub server, logs in as
 * A100, and inserts the user's own rows. Each test then opens components with open or openList and
 * reads the views. Tests depend on that data, for example the two days Jun 11 and Jun 12.
 */
package com.dralatix.conference.start;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.conference.article.details.ArticleDetailsActivity;
import com.dralatix.conference.exhibitor.adapter.ParentRowCursorAdapter;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMComponentKeys.COMP_FRAG_MAP;
import com.dralatix.quickstart.model.MyDocuments;
import com.dralatix.quickstart.model.MyFavourite;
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
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ComponentFragmentsTest {

	@Rule
	public StubServer mServer = new StubServer();

	private HomeDrawerActivity mHome;

	/**
	 * The database download must finish before the user rows are inserted and any list is opened.
	 */
	@Before
	public void loadTheEventsDataAndTheUsersRecords() throws Exception {
		mHome = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
		StartApp.awaitDatabase(mHome);
		logInAs("A100");
		// s2, for E1 on Jun 11, is inserted after s1 but must be listed first.
		Rows.insert(Database.USER_INFO_DB, "MySchedules",
				"{myScheduleId:'s1', objectId:'E3', attendeeId:'A100', date:'2024-06-12'}",
				"{myScheduleId:'s2', objectId:'E1', attendeeId:'A100', date:'2024-06-11'}");
		Rows.insert(Database.USER_INFO_DB, "Meetings",
				"{meetingId:'M1', meetingDate:'2024-06-11', startTime:'2024-06-11 14:00:00', endTime:'2024-06-11 14:30:00', title:'Demo with Acme', location:'Booth 101', attendeeId:'A200', ownerId:'A200', status:'Activated'}");
		Rows.insert(Database.USER_INFO_DB, "AttendeeMeetingLinks", "{attendeeMeetingLinkId:'L1', meetingId:'M1', attendeeId:'A100', status:'Accepted'}");
		Rows.insert(Database.USER_INFO_DB, "Messages",
				"{messageId:'m1', folderType:'Inbox', senderName:'Grace', subject:'Lunch?', sentDate:'2024-06-11 12:00:00'}");
		Rows.insert(Database.USER_INFO_DB, "MyNotes",
				"{myNoteId:'n1', objectId:'X1', objectType:'EXHIBITOR_TYPE', attendeeId:'A100', note:'Ask for a demo', time:'200'}");
		Rows.insert(Database.USER_INFO_DB, "MyDocuments", "{mydocumentId:'D1', title:'Conference Guide'}");
		Rows.insert(Database.USER_INFO_DB, "MyFavourites",
				"{objectId:'D1', objectType:'Document', attendeeId:'A100', addedTime:'1718100000'}",
				"{objectId:'X2', objectType:'Exhibitor', attendeeId:'A100', addedTime:'1718100000'}",
				"{objectId:'A200', objectType:'Attendee', attendeeId:'A100', addedTime:'1718100000'}");
		// Also saves a document favourite through the model, not only as raw rows.
		MyFavourite.create(new MyDocuments("D1"), "A100").save();
	}

	/**
	 * Taps the component's row in the drawer and gives the fragment the content area then shows.
	 */
	private Fragment open(String componentName) {
		tapDrawerRow(mHome, componentName);
		// Lets the fragment transaction run, or the content area would still hold the previous
		// fragment.
		ShadowLooper.idleMainLooper();
		return mHome.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/**
	 * A list with rows, a loaded page, flights, or the Twitter stand-in's tags.
	 */
	private static boolean showsContent(View view) {
		if (view instanceof ListView) {
			return ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0;
		} else if (view instanceof WebView) {
			return Shadows.shadowOf((WebView) view).getLastLoadedUrl() != null;
		} else if (view.getId() == R.id.flight_list_layout) {
			return ((ViewGroup) view).getChildCount() > 0;
		} else if (view.getId() == R.id.twitterTags) {
			return ((TextView) view).getText().length() > 0;
		} else if (view instanceof ViewGroup) {
			// Content anywhere below a layout counts, so nested lists and pages are found.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsContent(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theDrawerShowsEachComponentsFragmentWithItsRows() throws Exception {
		int fragments = 0;
		for (final QMComponent component : QMComponent.getComponents()) {
			// Components with their own activity open a screen, not a fragment.
			// ComponentScreensTest covers them.
			if (component.getActivityClass() != null) {
				continue;
			}
			final Fragment fragment = open(component.getName());
			// The component name is the failure message, so a wrong fragment names the component
			// that broke.
			assertSame(component.getName(), COMP_FRAG_MAP.getComponentFragment(component).getFragmentClass(), fragment.getClass());
			try {
				waitFor(new Callable<Boolean>() {
					@Override
					public Boolean call() {
						return showsContent(fragment.getView());
					}
				});
			} catch (AssertionError e) {
				// The timeout error is replaced so it names the component that never showed
				// content.
				throw new AssertionError(component.getName() + " shows no rows");
			}
			fragments++;
		}
		// Fragment components number one more than COMP_FRAG_MAP's values. A component added or
		// dropped on either side changes that count.
		assertEquals(COMP_FRAG_MAP.values().length + 1, fragments);
	}

	private ListView openList(String componentName, int rows) throws Exception {
		ListView list = (ListView) open(componentName).getView().findViewById(android.R.id.list);
		waitForRows(list, rows);
		return list;
	}

	/**
	 * Waits for exactly as many rows as texts given, then compares them in row order.
	 */
	private void assertListShows(String componentName, int textId, String... texts) throws Exception {
		assertEquals(componentName, Arrays.asList(texts), rowTexts(openList(componentName, texts.length), textId));
	}

	@Test
	public void listsShowTheirActiveRowsInOrder() throws Exception {
		assertListShows("Articles", R.id.listSubtitleRowTitle, "Badge Pickup Hours", "Welcome to the Conference");
		assertListShows("Speakers", R.id.listSubtitleRowTitle, "Ada Lovelace", "Grace Hopper");
		assertListShows("SessionQA", R.id.listSubtitleRowTitle, "Can we keep the robots?", "When will the slides be shared?");
		assertListShows("Community", R.id.listSubtitleRowTitle, "Logistics Network", "Robotics Club");
		assertListShows("Tracks", R.id.listSubtitleRowTitle, "Hardware", "Software");
		assertListShows("WhatsOnNow", R.id.eventRowTitle, "Exhibit Hall Open");
		// Ordered by date, not by the order the schedule rows were inserted.
		assertListShows("MySchedule", R.id.eventRowTitle, "Opening Keynote", "Closing Party");
		assertListShows("Messaging", R.id.messageRowSubject, "Lunch?");
		assertListShows("MyNotes", R.id.listSubtitleRowTitle, "Ask for a demo");
		assertListShows("MyDocuments", R.id.documentRowTitle, "Conference Guide");
		assertListShows("My Exhibitors", R.id.exhibitorTitleTextView, "Blue Sky Software");
		assertListShows("MyAttendee", R.id.attendeeRowName, "Grace Hopper");
		assertListShows("Surveys", R.id.surveyRowTitle, "Keynote Feedback");
	}

	@Test
	public void myExhibitorsOpenedFirstShowsTheNamesAndTheDownloadedLogos() throws Exception {
		// Robolectric keeps static fields between tests: clear any image loader an earlier list left.
		for (Field field : ParentRowCursorAdapter.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == AQuery.class) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
		ListView list = openList("My Exhibitors", 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Blue Sky Software", ((TextView) row.findViewById(R.id.exhibitorTitleTextView)).getText().toString());
		final ImageView logo = (ImageView) row.findViewById(R.id.exhibitorLogo);
		// The logo is downloaded after the row is built, so the test polls until the drawable
		// arrives with the expected width.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return logo.getDrawable() != null && logo.getDrawable().getIntrinsicWidth() == 48;
			}
		});
	}

	@Test
	public void leavingPollsBeforeItsListHasLoadedShowsTheNextComponent() {
		QMComponent articles = QMComponent.getComponentByName("Articles");
		// The drawer is tapped and Articles opened right after, before Polls can load. Articles
		// must stay shown.
		tapDrawerRow(mHome, "Polls");
		assertSame(COMP_FRAG_MAP.getComponentFragment(articles).getFragmentClass(), open("Articles").getClass());
	}

	@Test
	public void aTapOpensTheRowsDetailsWhereTheListHasAType() throws Exception {
		tapRow(openList("Articles", 2), 1);
		Intent intent = nextStarted(mHome);
		assertEquals(ArticleDetailsActivity.class.getName(), intent.getComponent().getClassName());
		// Row 1 of Articles opens its details with ID 1.
		assertEquals(1, intent.getLongExtra("ID", 0));

		tapRow(openList("ActivityFeed", 2), 0);
		// Activity feed rows open nothing.
		assertNull(nextStarted(mHome));

		tapRow(openList("MyNotes", 1), 0);
		// A note row passes its object type, which the details screen uses to find the object's
		// name.
		assertEquals("EXHIBITOR_TYPE", nextStarted(mHome).getStringExtra("myNotesObjectType"));

		// "SpeakerDetails" has no screen in this app
		tapRow(openList("Speakers", 2), 0);
		assertDialogShows("No details are available for this item.");
	}

	private static ArrayList<String> tabTexts(Fragment fragment) {
		ArrayList<String> texts = new ArrayList<String>();
		ViewGroup tabs = (ViewGroup) fragment.getView().findViewById(R.id.eventsTabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			texts.add(((TextView) tabs.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	private static ListView firstPage(Fragment fragment) {
		// Child 0 of the pager is the page for the first tab.
		return (ListView) ((ViewPager) fragment.getView().findViewById(R.id.eventsPager)).getChildAt(0);
	}

	@Test
	public void pagersShowATabAndAPageForEachDay() throws Exception {
		// Formatted like the tab labels. The Events pager adds a tab for today after the days of
		// the data.
		String today = new SimpleDateFormat("EEE, MMM d", Locale.US).format(new Date());
		Fragment events = open("Events");
		assertEquals(Arrays.asList("Tue, Jun 11", "Wed, Jun 12", today), tabTexts(events));
		assertEquals(Arrays.asList("Opening Keynote", "Robotics Workshop"), rowTexts(firstPage(events), R.id.eventRowTitle));

		Fragment schedule = open("QuickMeetings");
		assertEquals(Arrays.asList("Tue, Jun 11", "Wed, Jun 12"), tabTexts(schedule));
		ListView day = firstPage(schedule);
		// E1 from the user's schedule at 9:00 and meeting M1 at 14:00 share the Jun 11 page,
		// ordered by start time.
		assertEquals(Arrays.asList("Opening Keynote", "Demo with Acme"), rowTexts(day, R.id.eventRowTitle));
		assertEquals(Arrays.asList("9:00 AM - 10:00 AM", "2:00 PM - 2:30 PM"), rowTexts(day, R.id.eventRowScheduledTime));
	}

	@Test
	public void anUnknownNameWithAUrlShowsTheWebPageAndOneWithoutShowsNothing() throws Exception {
		Fragment web = open("VenueWebsite");
		assertSame(QMWebFragment.class, web.getClass());
		WebView webView = (WebView) web.getView().findViewById(R.id.qmWebViewWebView);
		// The page comes from the local stub server.
		assertEquals("http://127.0.0.1:8780/files/venue.html", Shadows.shadowOf(webView).getLastLoadedUrl());

		QMComponent unknown = new QMComponent();
		unknown.setComponentName("Unknown");
		assertNull(COMP_FRAG_MAP.getComponentFragment(unknown));
		// A component with no fragment and no URL leaves the shown fragment in place.
		mHome.openComponent(unknown);
		ShadowLooper.idleMainLooper();
		assertSame(web, mHome.getSupportFragmentManager().findFragmentById(R.id.content));
	}
}

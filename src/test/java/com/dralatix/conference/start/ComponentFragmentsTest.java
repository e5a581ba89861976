package com.dralatix.conference.start;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.activityFeed.ActivityFeedListFragment;
import com.dralatix.conference.article.ArticlesListFragment;
import com.dralatix.conference.article.details.ArticleDetailsActivity;
import com.dralatix.conference.event.EventsViewPagerFragment;
import com.dralatix.conference.event.WhatsOnNowListFragment;
import com.dralatix.conference.event.myschedule.MyScheduleAndMeetingsPagerFragment;
import com.dralatix.conference.event.myschedule.MyScheduleListFragment;
import com.dralatix.conference.event.tracks.TracksListFragment;
import com.dralatix.conference.infobooth.InfoBoothsListFragment;
import com.dralatix.conference.message.MessageMainFragment;
import com.dralatix.conference.mynotes.MyNotesListFragment;
import com.dralatix.conference.questionAndAnswer.SessionQAListFragment;
import com.dralatix.conference.speaker.SpeakersListFragment;
import com.dralatix.conference.speakout.SpeakOutsListFragment;
import com.dralatix.conference.sponsor.SponsorsListFragment;
import com.dralatix.conference.venue.VenuesListFragment;
import com.dralatix.conference.video.VideosListFragment;
import com.dralatix.generic.GenericListFragment;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.quickstart.model.User;
import com.dralatix.twitter.TwitterMainFragment;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ComponentFragmentsTest {

	@Rule
	public StubServer mServer = new StubServer();

	private HomeDrawerActivity mHome;

	@Before
	public void loadTheEventsDataAndTheUsersRecords() throws Exception {
		mHome = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
		StartApp.awaitDatabase(mHome);
		User.setUser(new Attendee(new JSONObject("{attendeeId:'A100', token:'tok-A100'}")));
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
	}

	private <T extends Fragment> T show(T fragment, Bundle arguments) {
		fragment.setArguments(arguments);
		mHome.getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitNow();
		return fragment;
	}

	private ListView showList(Fragment fragment, Bundle arguments, int rows) throws Exception {
		ListView list = (ListView) show(fragment, arguments).getView().findViewById(android.R.id.list);
		waitForRows(list, rows);
		return list;
	}

	private void assertListShows(Fragment fragment, int textId, String... texts) throws Exception {
		assertEquals(fragment.getClass().getSimpleName(), Arrays.asList(texts), rowTexts(showList(fragment, null, texts.length), textId));
	}

	@Test
	public void eachListShowsItsActiveRowsByName() throws Exception {
		assertListShows(new ArticlesListFragment(), R.id.listSubtitleRowTitle, "Badge Pickup Hours", "Welcome to the Conference");
		assertListShows(new SpeakersListFragment(), R.id.listSubtitleRowTitle, "Ada Lovelace", "Grace Hopper");
		assertListShows(new SponsorsListFragment(), R.id.listSubtitleRowTitle, "Contoso", "Northwind Traders");
		assertListShows(new VenuesListFragment(), R.id.listSubtitleRowTitle, "Convention Center", "Hotel");
		assertListShows(new InfoBoothsListFragment(), R.id.listSubtitleRowTitle, "Lost and Found", "Registration Desk");
		assertListShows(new VideosListFragment(), R.id.listSubtitleRowTitle, "Exhibit Hall Tour", "Opening Keynote Recording");
		assertListShows(new ActivityFeedListFragment(), R.id.listSubtitleRowTitle, "Ada checked in to the Opening Keynote", "Grace shared a photo");
		assertListShows(new SessionQAListFragment(), R.id.listSubtitleRowTitle, "Can we keep the robots?", "When will the slides be shared?");
		assertListShows(new SpeakOutsListFragment(), R.id.listSubtitleRowTitle, "Coffee at booth 202 is excellent.", "Great keynote this morning!");
		assertListShows(new TracksListFragment(), R.id.listSubtitleRowTitle, "Hardware", "Software");
		assertListShows(new WhatsOnNowListFragment(), R.id.eventRowTitle, "Exhibit Hall Open");
		assertListShows(new MyScheduleListFragment(), R.id.eventRowTitle, "Opening Keynote", "Closing Party");
		assertListShows(new MessageMainFragment(), R.id.messageRowSubject, "Lunch?");
		assertListShows(new MyNotesListFragment(), R.id.listSubtitleRowTitle, "Ask for a demo");

		Bundle community = new Bundle();
		community.putString(GenericListFragment.ARG_TABLE, "Communities");
		assertEquals(Arrays.asList("Logistics Network", "Robotics Club"), rowTexts(showList(new GenericListFragment(), community, 2), R.id.listSubtitleRowTitle));
	}

	@Test
	public void aTapOpensTheRowsDetailsWhereTheListHasAType() throws Exception {
		ListView articles = showList(new ArticlesListFragment(), null, 2);
		tapRow(articles, 1);
		Intent intent = nextStarted(mHome);
		assertEquals(ArticleDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getLongExtra("ID", 0));

		tapRow(showList(new ActivityFeedListFragment(), null, 2), 0);
		assertNull(nextStarted(mHome));

		// "SpeakerDetails" has no screen in this app
		tapRow(showList(new SpeakersListFragment(), null, 2), 0);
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

	/**
	 * The list of the pager's first page, once the pager has laid out its pages.
	 */
	private static ListView firstPage(Fragment fragment) {
		ShadowLooper.idleMainLooper();
		return (ListView) ((ViewPager) fragment.getView().findViewById(R.id.eventsPager)).getChildAt(0);
	}

	@Test
	public void pagersShowATabAndAPageForEachDay() throws Exception {
		String today = new SimpleDateFormat("EEE, MMM d", Locale.US).format(new Date());
		EventsViewPagerFragment events = show(new EventsViewPagerFragment(), null);
		assertEquals(Arrays.asList("Tue, Jun 11", "Wed, Jun 12", today), tabTexts(events));
		assertEquals(Arrays.asList("Opening Keynote", "Robotics Workshop"), rowTexts(firstPage(events), R.id.eventRowTitle));

		MyScheduleAndMeetingsPagerFragment schedule = show(new MyScheduleAndMeetingsPagerFragment(), null);
		assertEquals(Arrays.asList("Tue, Jun 11", "Wed, Jun 12"), tabTexts(schedule));
		ListView day = firstPage(schedule);
		assertEquals(Arrays.asList("Opening Keynote", "Demo with Acme"), rowTexts(day, R.id.eventRowTitle));
		assertEquals(Arrays.asList("9:00 AM - 10:00 AM", "2:00 PM - 2:30 PM"), rowTexts(day, R.id.eventRowScheduledTime));
	}

	@Test
	public void webAndTwitterStandInsShowTheirComponent() {
		Bundle web = new Bundle();
		web.putString("url", mServer.url + "/files/about.html");
		WebView webView = (WebView) show(new QMWebFragment(), web).getView().findViewById(R.id.qmWebViewWebView);
		assertEquals(mServer.url + "/files/about.html", Shadows.shadowOf(webView).getLastLoadedUrl());

		Bundle twitter = new Bundle();
		twitter.putString(QMBundleKeys.COMPONENT_NAME, "Twitter");
		View view = show(new TwitterMainFragment(), twitter).getView();
		assertEquals("Twitter", ((TextView) view.findViewById(R.id.twitterTitle)).getText().toString());
		assertEquals("#conf2024 #robots", ((TextView) view.findViewById(R.id.twitterTags)).getText().toString());
	}
}

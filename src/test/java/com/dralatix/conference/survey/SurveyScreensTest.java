/*
 * Checks the survey lists against one event, three surveys and their sessions. Two surveys are of
 * type survey and one is a poll. Session SS1 ties survey S1 to the event in state "sent", and SS2
 * and SS3 have no event. The first test drives the surveys screen: it checks the tap handling and
 * the redraw after an answer broadcast. The second test checks the polls list in the drawer home
 * and the event's own survey tab.
 */
package com.dralatix.conference.survey;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.dralatix.conference.start.HomeDrawerActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.quickstart.model.Survey;
import com.dralatix.quickstart.model.SurveySession;
import com.dralatix.walmart.multi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SurveyScreensTest {

	@Before
	public void insertSurveys() throws Exception {
		// The event's start and end times and its location are what the event tab shows on its
		// rows in the second test.
		Rows.insert(ActiveRecord.DEFAULT_DB, Event.TABLE_NAME,
				"{eventId:'E1', eventDate:'2024-06-11', startTime:'2024-06-11 09:00:00', endTime:'2024-06-11 10:00:00', location:'Main Hall'}");
		Rows.insert(ActiveRecord.DEFAULT_DB, Survey.TABLE_NAME,
				"{surveyId:'S1', title:'Keynote Feedback', surveyType:'survey'}",
				"{surveyId:'S2', title:'Agenda', surveyType:'survey'}",
				"{surveyId:'S3', title:'Quick Poll', surveyType:'poll'}");
		Rows.insert(ActiveRecord.DEFAULT_DB, SurveySession.TABLE_NAME,
				"{surveySessionId:'SS1', surveyId:'S1', eventId:'E1', state:'sent'}",
				"{surveySessionId:'SS2', surveyId:'S2', eventId:''}",
				"{surveySessionId:'SS3', surveyId:'S3', eventId:''}");
	}

	@Test
	public void aCompletedSurveyIsNotOpenedAnotherAsksForItsDetailsAndAnAnswerRedrawsItsRow() throws Exception {
		SurveysActivity activity = startComponent(SurveysActivity.class, "SurveysScreen");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Only the two surveys of type survey are listed, sorted by title. The poll S3 is left
		// out. Row 1 is "Keynote Feedback", whose session is in state "sent" and shows the check
		// indicator.
		assertEquals(Arrays.asList("Agenda", "Keynote Feedback"), rowTexts(list, R.id.surveyRowTitle));
		assertEquals(R.drawable.image_indicator_check, indicator(list, 1));

		// Tapping the row marked with the check opens no dialog. Tapping row 0 ("Agenda") starts
		// nothing and shows the alert.
		tapRow(list, 1);
		assertNull(ShadowDialog.getLatestDialog());
		tapRow(list, 0);
		assertNull(nextStarted(activity));
		assertDialogShows("No details are available for this item.");

		// the survey screen answers "Agenda" and tells the lists
		ActiveRecord answered = new SurveySession(SurveySession.getGeneralSurveySessions());
		// The session built from the general-session query is saved as "pending". The test then
		// sends the callback broadcast that the survey screen sends after an answer.
		answered.setValue(SurveySession.State, "pending");
		answered.save();
		activity.sendBroadcast(new Intent("com.dralatix.callback.SurveyCallbackReceiver"));
		// Moving the main looper on by half a second lets the broadcast and any refresh it posts
		// run before row 0 is rebuilt.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(R.drawable.image_pending, indicator(list, 0));
	}

	/**
	 * Tapping "Polls" in the drawer home puts a fragment in R.id.content whose list holds only the
	 * poll. waitForRows waits until the list has one row, since it may fill after the looper goes
	 * idle. The event tab "KeynoteSurveys" lists only the survey linked to the event. Its time row
	 * is formatted from the event's start and end times, and its location comes from the event
	 * row.
	 */
	@Test
	public void pollsShowInTheDrawerHomeAndTheEventsSurveysInTheirTab() throws Exception {
		HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
		tapDrawerRow(home, "Polls");
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		final ListView polls = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(android.R.id.list);
		waitForRows(polls, 1);
		assertEquals(Arrays.asList("Quick Poll"), rowTexts(polls, R.id.surveyRowTitle));

		EventSurveysFragment tab = startComponent(EventSurveysFragment.class, "KeynoteSurveys");
		ListView list = (ListView) tab.findViewById(android.R.id.list);
		assertEquals(Arrays.asList("Keynote Feedback"), rowTexts(list, R.id.surveyRowTitle));
		assertEquals(Arrays.asList("Jun 11 - 9:00 AM - 10:00 AM"), rowTexts(list, R.id.surveyRowTime));
		assertEquals(Arrays.asList("Main Hall"), rowTexts(list, R.id.surveyRowLocation));
	}

	/**
	 * Builds a fresh row view from the adapter and returns the resource id its indicator drawable
	 * was created from. The asserts can then compare it with R.drawable constants.
	 */
	private static int indicator(ListView list, int position) {
		ImageView image = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.surveyRowCompleteInd);
		return Shadows.shadowOf(image.getDrawable()).getCreatedFromResId();
	}
}

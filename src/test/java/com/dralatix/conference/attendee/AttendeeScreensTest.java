/*
 * Covers the attendee screens using rows inserted before each test. It checks the drawer list
 * sorted by last name under letter headers, the category list with its per-category and
 * all-attendee screens, the search screen with its filter spinner, and a recreated list activity.
 * The inactive row is left out of every list and search result counted here.
 */
package com.dralatix.conference.attendee;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.conference.search.AttendeeSearchActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.walmart.multi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AttendeeScreensTest {

	@Before
	public void insertAttendees() throws Exception {
		// Bob's last name is lower case, yet he is expected first under K, which shows the sort
		// ignores case. Dee is inactive and the only Staff row, so that category must not appear.
		Rows.insert(ActiveRecord.DEFAULT_DB, Attendee.TABLE_NAME,
				"{attendeeId:'a1', firstName:'Ann', lastName:'Lee', title:'CTO', company:'Acme', category:'Speaker'}",
				"{attendeeId:'a2', firstName:'Bob', lastName:'kay', title:'Dev', company:'Beta', category:'Press'}",
				"{attendeeId:'a3', firstName:'Cy', lastName:'Lam', title:'PM', company:'Acme', category:'Speaker'}",
				"{attendeeId:'a4', firstName:'Dee', lastName:'Gone', company:'Acme', category:'Staff', qmActive:0}");
	}

	@Test
	public void fragmentListsActiveAttendeesByNameAndOpensTheirDetails() throws Exception {
		AttendeesFragmentActivity activity = startComponent(AttendeesFragmentActivity.class, "AttendeesScreen");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		waitForRows(list, 3);
		assertEquals(Arrays.asList("Bob kay", "Cy Lam", "Ann Lee"), rowTexts(list, R.id.attendeeRowName));
		// A header shows only where the initial changes: K above kay, L above Lam, and none above
		// Lee.
		assertEquals(Arrays.asList("K", "L", ""), headers(list));
		assertEquals("Attendees", activity.getSupportActionBar().getTitle());

		// "AttendeeDetails" has no screen in this app: the no-details alert shows
		tapRow(list, 0);
		assertNull(nextStarted(activity));
		assertDialogShows("No details are available for this item.");

		// The shadow calls the activity's menu handler directly, without a real menu view.
		Shadows.shadowOf(activity).clickMenuItem(R.id.search);
		assertEquals(AttendeeSearchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void categoryTapListsThatCategory() throws Exception {
		AttendeesActivityWithCategory categories = startComponent(AttendeesActivityWithCategory.class, "AttendeeCategories");
		ListView list = (ListView) categories.findViewById(android.R.id.list);
		// Categories are expected sorted and distinct. The two Speaker rows give one entry, and
		// Staff is absent because its only attendee is inactive.
		assertEquals(Arrays.asList("Press", "Speaker"), rowTexts(list, R.id.listSubtitleRowTitle));

		tapRow(list, 1);
		Intent intent = nextStarted(categories);
		assertEquals(AttendeesCatActivity.class.getName(), intent.getComponent().getClassName());
		// The category reaches the next screen in the attendeeCat extra. Building that screen from
		// the captured intent then checks that it filters by this value.
		assertEquals("Speaker", intent.getStringExtra("attendeeCat"));
		AttendeesCatActivity speakers = Robolectric.buildActivity(AttendeesCatActivity.class, intent).setup().get();
		assertEquals(Arrays.asList("Cy Lam", "Ann Lee"), rowTexts((ListView) speakers.findViewById(android.R.id.list), R.id.attendeeRowName));

		((TextView) categories.findViewById(R.id.generic_text)).performClick();
		intent = nextStarted(categories);
		assertEquals(AttendeesActivity.class.getName(), intent.getComponent().getClassName());
		AttendeesActivity all = Robolectric.buildActivity(AttendeesActivity.class, intent).setup().get();
		assertEquals(3, ((ListView) all.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	@Test
	public void searchFiltersNarrowTheRows() throws Exception {
		AttendeeSearchActivity search = start(AttendeeSearchActivity.class, null);
		ListView list = (ListView) search.findViewById(android.R.id.list);
		TextView box = (TextView) search.findViewById(R.id.searchEditText);

		// Each setText starts a filter that finishes on another thread, so the test waits for the
		// row count instead of reading the rows at once.
		box.setText("an");
		waitForRows(list, 1);
		assertEquals(Arrays.asList("Ann Lee"), rowTexts(list, R.id.attendeeRowName));

		((android.widget.Spinner) search.findViewById(R.id.searchFilterSpinner)).setSelection(1);
		// After selection 1, acm matches the two active rows whose company is Acme, so this
		// spinner entry searches the company field.
		box.setText("acm");
		waitForRows(list, 2);
		assertEquals(Arrays.asList("Cy Lam", "Ann Lee"), rowTexts(list, R.id.attendeeRowName));

		box.setText("zzz");
		// An empty result also shows the no-results toast.
		waitForRows(list, 0);
		assertEquals("No results found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRecreatedAttendeeScreenHoldsOneList() {
		// After a configuration change, one fragment means the list was not added a second time.
		AttendeesFragmentActivity activity = Robolectric.buildActivity(AttendeesFragmentActivity.class).setup().recreate().get();
		assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
	}
}

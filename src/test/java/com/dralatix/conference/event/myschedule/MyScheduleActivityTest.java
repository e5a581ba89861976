/*
 * Tests that My Schedule lists only the logged-in user's active entries for active events, ordered
 * by date, and shows the time and place of each. Events go into the default database and schedule
 * rows into the user info database. The list is then read through the shared row helpers. Tapping
 * a row with no details screen shows an alert and starts nothing.
 */
package com.dralatix.conference.event.myschedule;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.quickstart.model.User;
import com.dralatix.walmart.multi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyScheduleActivityTest {

	@Test
	public void listsTheUsersActiveEntriesByDateWithTimeAndPlace() throws Exception {
		User.setUser(new Attendee(new JSONObject("{attendeeId:'me', token:'t'}")));
		// E4 is marked inactive, so a schedule entry that points to it must not show.
		Rows.insert(ActiveRecord.DEFAULT_DB, Event.TABLE_NAME,
				"{eventId:'E1', title:'Keynote', eventDate:'2024-06-11', startTime:'2024-06-11 09:00:00', endTime:'2024-06-11 10:00:00', location:'Main Hall', venue:'Center'}",
				"{eventId:'E2', title:'Workshop', eventDate:'2024-06-11', startTime:'2024-06-11 11:00:00', endTime:'2024-06-11 12:30:00', location:'Room 2'}",
				"{eventId:'E3', title:'Party', eventDate:'2024-06-12', startTime:'2024-06-12 19:00:00', endTime:'2024-06-12 23:00:00', venue:'Hotel'}",
				"{eventId:'E4', title:'Cancelled', eventDate:'2024-06-10', qmActive:0}");
		// s1 and s2 qualify; s3 belongs to another attendee, s4 is inactive and s5 points to the
		// inactive E4. That leaves Keynote (June 11) before Party (June 12), even though Party's
		// entry was inserted first.
		Rows.insert(Database.USER_INFO_DB, MySchedule.TABLE_NAME,
				"{myScheduleId:'s1', objectId:'E3', attendeeId:'me', qmActive:1}",
				"{myScheduleId:'s2', objectId:'E1', attendeeId:'me', qmActive:1}",
				"{myScheduleId:'s3', objectId:'E2', attendeeId:'other', qmActive:1}",
				"{myScheduleId:'s4', objectId:'E2', attendeeId:'me', qmActive:0}",
				"{myScheduleId:'s5', objectId:'E4', attendeeId:'me', qmActive:1}");

		MyScheduleActivity activity = startComponent(MyScheduleActivity.class, "My Schedule");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		waitForRows(list, 2);
		assertEquals(Arrays.asList("Keynote", "Party"), rowTexts(list, R.id.eventRowTitle));
		// The date is shown as weekday, month and day, followed by the 12-hour start and end
		// times.
		assertEquals(Arrays.asList("Tuesday June 11 9:00 AM - 10:00 AM", "Wednesday June 12 7:00 PM - 11:00 PM"),
				rowTexts(list, R.id.eventRowScheduledTime));
		// Location and venue are joined with ", ". Party has no location, so only "Hotel" shows.
		assertEquals(Arrays.asList("Main Hall, Center", "Hotel"), rowTexts(list, R.id.eventRowLocation));
		// Row 1, Party, shows the schedule marker.
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.eventMyScheduleInd).getVisibility());

		// "EventDetails" has no screen in this app: the no-details alert shows
		tapRow(list, 0);
		// No activity starts; the alert below is shown instead.
		assertNull(nextStarted(activity));
		assertDialogShows("No details are available for this item.");
	}
}

/*
 * Tests the screen where an attendee types an event check-in code. Events with codes are inserted
 * and a user is logged in while the StubServer rule is active. enterCode submits one code, and
 * rows flattens the checked-in list into one string. A refused code leaves the list unchanged.
 * Accepted codes add rows, and a repeated code does not add a second row.
 */
package com.dralatix.conference.event.attendance;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SessionAttendanceActivityTest {

	@Rule
	public StubServer server = new StubServer();

	/**
	 * Fills the pin field and then clicks add, so each call is exactly one submission.
	 */
	private static void enterCode(SessionAttendanceActivity activity, String code) {
		((EditText) activity.findViewById(R.id.pinCodeEditText)).setText(code);
		activity.findViewById(R.id.addSessionButton).performClick();
	}

	/**
	 * Title, time and place of each checked-in event, below the code entry.
	 */
	private static String rows(ListView list) {
		// The code entry sits in the list as a header, so the wrapped adapter is read to count
		// event rows only.
		ListAdapter events = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < events.getCount(); i++) {
			View row = events.getView(i, null, list);
			for (int id : new int[] { R.id.eventRowTitle, R.id.eventRowScheduledTime, R.id.eventRowLocation }) {
				// Every field is followed by "|", so an empty list gives "" and each row adds
				// three segments.
				texts.append(((TextView) row.findViewById(id)).getText()).append("|");
			}
		}
		return texts.toString();
	}

	@Test
	public void aKnownCodeChecksInOnceAndAnUnknownOneIsRefused() throws Exception {
		Rows.insert(ActiveRecord.DEFAULT_DB, Event.TABLE_NAME,
				"{eventId:'E1', title:'Opening Keynote', eventDate:'2024-06-11', startTime:'2024-06-11 09:00:00', endTime:'2024-06-11 10:00:00', location:'Main Hall', venue:'Convention Center', checkInCode:'KEY1'}",
				"{eventId:'E2', title:'Robotics Workshop', eventDate:'2024-06-11', startTime:'2024-06-11 11:00:00', endTime:'2024-06-11 12:30:00', location:'Room 2', venue:'Convention Center', checkInCode:'ROBO2'}");
		logInAs("A100");
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.COMPONENT_NAME, "SessionCheckIn");
		SessionAttendanceActivity activity = start(SessionAttendanceActivity.class, extras);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// The section header is shown even while the list is empty.
		assertEquals("Checked-in Events", ((TextView) activity.findViewById(R.id.sessionAttendanceSectionHeader)).getText().toString());
		assertEquals("", rows(list));

		// An unknown code gives an error toast and adds no row.
		enterCode(activity, "NOPE");
		assertEquals("Incorrect event code entered.", ShadowToast.getTextOfLatestToast());
		assertEquals("", rows(list));

		// a second code at once is a check-in of its own; the third time, the lead is there already
		enterCode(activity, "KEY1");
		for (String code : Arrays.asList("ROBO2", "ROBO2")) {
			// Clearing the last toast lets waitFor see this submission's success toast rather than
			// the previous one.
			ShadowToast.reset();
			enterCode(activity, code);
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return "Success!  You have checked in.".equals(ShadowToast.getTextOfLatestToast());
				}
			});
		}
		// ROBO2 was entered twice but shows once. Times appear in 12-hour form, and the location
		// is joined to the venue with ", ".
		assertEquals("Opening Keynote|9:00 AM - 10:00 AM|Main Hall, Convention Center|"
				+ "Robotics Workshop|11:00 AM - 12:30 PM|Room 2, Convention Center|", rows(list));
	}
}

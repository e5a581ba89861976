/*
 * Checks event search as the filter text changes. It inserts events out of start-time order plus
 * one schedule entry, sets the search field, and waits for the list. It checks the time line, the
 * order, and the schedule mark on a reused row view.
 */
package com.dralatix.conference.search;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.walmart.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EventSearchActivityTest {

	@Test
	public void findsEventsByTitleWithTheirDayAndScheduleMark() throws Exception {
		// E3 is inserted before E2, so the later order check shows that results are sorted by
		// start time, not by insertion.
		Rows.insert(ActiveRecord.DEFAULT_DB, Event.TABLE_NAME,
				"{eventId:'E1', title:'Opening Keynote', eventDate:'2024-06-11', startTime:'2024-06-11 09:00:00', endTime:'2024-06-11 10:00:00'}",
				"{eventId:'E3', title:'Closing Party', eventDate:'2024-06-12', startTime:'2024-06-12 19:00:00', endTime:'2024-06-12 23:00:00'}",
				"{eventId:'E2', title:'Robotics Workshop', eventDate:'2024-06-11', startTime:'2024-06-11 11:00:00', endTime:'2024-06-11 12:30:00'}");
		// Only E3 is in My Schedule.
		Rows.insert(Database.USER_INFO_DB, MySchedule.TABLE_NAME, "{myScheduleId:'S1', objectId:'E3', objectType:'Event'}");
		EventSearchActivity activity = startComponent(EventSearchActivity.class, "EventSearch");
		ListView list = (ListView) activity.findViewById(android.R.id.list);

		((EditText) activity.findViewById(R.id.searchEditText)).setText("work");
		waitForRows(list, 1);
		// "work" matches only "Robotics Workshop", so matching ignores case. The row shows the
		// event's day with its start and end times.
		assertEquals(Arrays.asList("Tue, Jun 11, 2024 11:00 AM - 12:30 PM"), rowTexts(list, R.id.eventRowScheduledTime));

		((EditText) activity.findViewById(R.id.searchEditText)).setText("o");
		waitForRows(list, 3);
		assertEquals(Arrays.asList("Opening Keynote", "Robotics Workshop", "Closing Party"), rowTexts(list, R.id.eventRowTitle));
		// a row view shown for an unscheduled event and then reused for the scheduled one
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.eventMyScheduleInd).getVisibility());
		// The same view is reused for E3. The adapter must set the indicator both ways, or a
		// reused row would keep the wrong state.
		row = list.getAdapter().getView(2, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.eventMyScheduleInd).getVisibility());
	}
}

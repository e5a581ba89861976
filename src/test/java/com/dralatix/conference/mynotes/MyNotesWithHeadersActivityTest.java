/*
 * Checks the My Notes list screen, which shows only the logged-in attendee's active notes, grouped
 * under a header for their kind. The test sets the user, inserts notes into the user database,
 * starts the screen and waits for its rows. It then taps a row and reads the intent the screen
 * starts.
 */
package com.dralatix.conference.mynotes;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.dralatix.conference.mynotes.details.MyNotesDetailsViewActivity;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.quickstart.model.User;
import com.dralatix.walmart.multi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyNotesWithHeadersActivityTest {

	@Test
	public void listsTheUsersNotesUnderTheirKindAndOpensTheNote() throws Exception {
		User.setUser(new Attendee(new JSONObject("{attendeeId:'me', token:'t'}")));
		// Of the five notes, n4 belongs to another attendee and n5 has qmActive 0, so only n1, n2
		// and n3 may appear.
		Rows.insert(Database.USER_INFO_DB, MyNote.TABLE_NAME,
				"{myNoteId:'n1', objectType:'GENERAL_TYPE', attendeeId:'me', note:'Bring cards', time:'100'}",
				"{myNoteId:'n2', objectId:'e1', objectType:'EXHIBITOR_TYPE', attendeeId:'me', note:'Ask for a demo', time:'200'}",
				"{myNoteId:'n3', objectType:'GENERAL_TYPE', attendeeId:'me', note:'Book taxi', time:'300'}",
				"{myNoteId:'n4', objectType:'GENERAL_TYPE', attendeeId:'other', note:'Not mine', time:'400'}",
				"{myNoteId:'n5', objectType:'GENERAL_TYPE', attendeeId:'me', note:'Deleted', time:'500', qmActive:0}");

		MyNotesWithHeadersActivity activity = startComponent(MyNotesWithHeadersActivity.class, "My Notes");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		waitForRows(list, 3);
		// The exhibitor note comes first. Within the general notes, "Book taxi" (time 300) comes
		// before "Bring cards" (time 100), so newer notes lead.
		assertEquals(Arrays.asList("Ask for a demo", "Book taxi", "Bring cards"), rowTexts(list, R.id.listSubtitleRowTitle));
		// A header is shown only on the first row of each kind. The third row, a second general
		// note, gets an empty header.
		assertEquals(Arrays.asList("Exhibitor", "General Notes", ""), headers(list));

		tapRow(list, 0);
		Intent intent = nextStarted(activity);
		assertEquals(MyNotesDetailsViewActivity.class.getName(), intent.getComponent().getClassName());
		// Row 0 is n2, the second note inserted, and the details screen gets 2 as its ID.
		assertEquals(2, intent.getLongExtra("ID", 0));
		assertEquals("EXHIBITOR_TYPE", intent.getStringExtra("myNotesObjectType"));
	}
}

/*
 * Tests the favourites screens, which list the current user's active favourites of one object
 * type, named by the component each screen is started with. The fixture stores documents,
 * exhibitors and attendees, plus favourite rows in the user info database. Some rows are inactive
 * or belong to another attendee; only active rows owned by "me" must show. A second test registers
 * a mail handler and checks the text the export menu sends for documents and for attendees.
 */
package com.dralatix.conference.myFavourites;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.MyFavourite;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.quickstart.model.User;
import com.dralatix.walmart.multi.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyFavouritesActivityTest {

	@Before
	public void insertFavourites() throws Exception {
		// The favourites are filtered by this attendee id, "me".
		User.setUser(new Attendee(new JSONObject("{attendeeId:'me', token:'t'}")));
		Rows.insert(ActiveRecord.DEFAULT_DB, Document.TABLE_NAME,
				"{documentId:'D1', title:'Guide', description:'All of it', categoryType:'Info', categoryTypeOrder:2}",
				"{documentId:'D2', title:'Agenda', description:'When', categoryType:'General', categoryTypeOrder:1}",
				"{documentId:'D3', title:'Map', categoryTypeOrder:1}");
		Rows.insert(ActiveRecord.DEFAULT_DB, Exhibitor.TABLE_NAME, "{exhibitorId:'e1', company:'Acme'}", "{exhibitorId:'e2', company:'Beta'}");
		Rows.insert(ActiveRecord.DEFAULT_DB, Attendee.TABLE_NAME,
				"{attendeeId:'a1', firstName:'Ann', lastName:'Lee'}", "{attendeeId:'a2', firstName:'Bob', lastName:'Kay'}");
		// D3 is inactive for "me" and active only for "other", so it must not be listed; e1 has no
		// favourite row at all.
		Rows.insert(Database.USER_INFO_DB, MyFavourite.TABLE_NAME,
				"{objectId:'D1', objectType:'Document', attendeeId:'me', qmActive:1}",
				"{objectId:'D2', objectType:'Document', attendeeId:'me', qmActive:1}",
				"{objectId:'D3', objectType:'Document', attendeeId:'me', qmActive:0}",
				"{objectId:'D3', objectType:'Document', attendeeId:'other', qmActive:1}",
				"{objectId:'e2', objectType:'Exhibitor', attendeeId:'me', qmActive:1}",
				"{objectId:'a1', objectType:'Attendee', attendeeId:'me', qmActive:1}",
				"{objectId:'a2', objectType:'Attendee', attendeeId:'me', qmActive:1}");
	}

	@Test
	public void eachTypeListsTheUsersActiveFavourites() {
		MyFavouritesActivity documents = startComponent(MyFavouritesActivity.class, "My Documents");
		ListView list = (ListView) documents.findViewById(android.R.id.list);
		assertEquals(Arrays.asList("Agenda", "Guide"), rowTexts(list, R.id.documentRowTitle));
		// Each listed row has a header, and both are empty.
		assertEquals(Arrays.asList("", ""), headers(list));

		MyFavouritesActivity exhibitors = startComponent(MyFavouritesActivity.class, "MyExhibitors");
		list = (ListView) exhibitors.findViewById(android.R.id.list);
		assertEquals(Arrays.asList("Beta"), rowTexts(list, R.id.exhibitorTitleTextView));
		tapRow(list, 0);
		// No details screen is configured for exhibitors, so a tap starts nothing and shows a
		// dialog instead.
		assertNull(nextStarted(exhibitors));
		assertDialogShows("No details are available for this item.");

		MyFavouritesActivity attendees = startComponent(MyFavouritesActivity.class, "MyAttendees");
		list = (ListView) attendees.findViewById(android.R.id.list);
		// Kay comes before Lee, an order that follows the last names rather than the first names
		// or the insertion order.
		assertEquals(Arrays.asList("Bob Kay", "Ann Lee"), rowTexts(list, R.id.attendeeRowName));
	}

	@Test
	public void theExportMailsTheDocumentsWithTheirLinksAndTheAttendeesByName() throws Exception {
		MyFavouritesActivity activity = startComponent(MyFavouritesActivity.class, "My Documents");
		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new ActivityInfo();
		mailApp.activityInfo.packageName = "com.example.mail";
		mailApp.activityInfo.name = "Compose";
		// Registers a handler for a mailto SENDTO intent, so the export finds a mail app to start.
		Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);

		Shadows.shadowOf(activity).clickMenuItem(R.id.export);
		Intent mail = nextStarted(activity);
		assertEquals("Harbour Conference: My Documents", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Each document block holds the title, the URL and the description, followed by three line
		// breaks; the URL's last two path segments are encoded values that the test matches
		// literally.
		assertEquals("My Documents\n\n"
				+ "Title: Agenda\nURL: https://events.example/snapApp/getDocument/Y29uZjIwMjQ-/RDI-\nDescription: When\n\n\n"
				+ "Title: Guide\nURL: https://events.example/snapApp/getDocument/Y29uZjIwMjQ-/RDE-\nDescription: All of it\n\n\n",
				mail.getStringExtra(Intent.EXTRA_TEXT));

		activity = startComponent(MyFavouritesActivity.class, "MyAttendees");
		Shadows.shadowOf(activity).clickMenuItem(R.id.export);
		// The attendee rows have no title, so each Title line is left empty.
		assertEquals("My Attendees\n\nName: Bob Kay\nTitle: \n\n\nName: Ann Lee\nTitle: \n\n\n", nextStarted(activity).getStringExtra(Intent.EXTRA_TEXT));
	}
}

/*
 * Tests the document screens using two events and five documents inserted before each test. The
 * list screens group documents by category in categoryTypeOrder and then sortOrder, with an empty
 * category headed General. A tap passes the document's row id in the ID extra, and the search menu
 * item opens search without animation. Further tests cover an event's documents tab, a recreated
 * list activity and search by title.
 */
package com.dralatix.conference.document;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.document.details.DocumentDetailsFragmentActivity;
import com.dralatix.conference.search.DocumentsSearchActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.walmart.multi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DocumentScreensTest {

	@Before
	public void insertDocuments() throws Exception {
		Rows.insert(ActiveRecord.DEFAULT_DB, Event.TABLE_NAME, "{eventId:'E1', title:'Keynote'}", "{eventId:'E2', title:'Lunch'}");
		// Order comes from categoryTypeOrder and then sortOrder, not from the title. The two rows
		// with no category (order 1) come before Sessions (order 2), and in each group sortOrder 1
		// comes first, which is why Slides precedes Handout. D5 is inactive and must not appear.
		Rows.insert(ActiveRecord.DEFAULT_DB, Document.TABLE_NAME,
				"{documentId:'D1', title:'Slides', categoryType:'Sessions', categoryTypeOrder:2, sortOrder:1, eventId:'E1'}",
				"{documentId:'D2', title:'Guide', categoryType:'', categoryTypeOrder:1, sortOrder:2}",
				"{documentId:'D3', title:'Floor plan', categoryType:'', categoryTypeOrder:1, sortOrder:1}",
				"{documentId:'D4', title:'Handout', categoryType:'Sessions', categoryTypeOrder:2, sortOrder:2, eventId:'E1'}",
				"{documentId:'D5', title:'Old guide', categoryTypeOrder:1, qmActive:0}");
	}

	@Test
	public void listsShowTheDocumentsUnderTheirCategoriesAndOpenTheirDetails() throws Exception {
		DocumentsActivity activity = startComponent(DocumentsActivity.class, "DocumentList");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(Arrays.asList("Floor plan", "Guide", "Slides", "Handout"), rowTexts(list, R.id.documentRowTitle));
		assertEquals(Arrays.asList("General", "", "Sessions", ""), headers(list));
		// Position 2 is Slides, the first Sessions row, so the extra must carry D1's row id.
		// getLongExtra returns 0 if the extra is missing.
		tapRow(list, 2);
		Intent details = nextStarted(activity);
		assertEquals(DocumentDetailsFragmentActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(new Document("D1").getId(), details.getLongExtra("ID", 0));

		Shadows.shadowOf(activity).clickMenuItem(R.id.search);
		Intent search = nextStarted(activity);
		assertEquals(DocumentsSearchActivity.class.getName(), search.getComponent().getClassName());
		// Masking isolates the no-animation bit, so any other flags on the intent do not affect
		// the check.
		assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, search.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);

		DocumentsFragmentActivity fragmentScreen = startComponent(DocumentsFragmentActivity.class, "DocumentsScreen");
		list = (ListView) fragmentScreen.findViewById(android.R.id.list);
		// This version fills its list after a background load, so the test waits for four rows.
		// Position 3 is Handout (D4).
		waitForRows(list, 4);
		assertEquals(Arrays.asList("General", "", "Sessions", ""), headers(list));
		tapRow(list, 3);
		assertEquals(new Document("D4").getId(), nextStarted(fragmentScreen).getLongExtra("ID", 0));
	}

	@Test
	public void anEventsTabListsItsDocumentsOrSaysItHasNone() {
		// Opens the Keynote (E1) tab through its drawer component. Both of its documents show, and
		// this tab shows no section headers.
		EventDocumentsFragment tab = startComponent(EventDocumentsFragment.class, "KeynoteDocuments");
		ListView list = (ListView) tab.findViewById(android.R.id.list);
		assertEquals(Arrays.asList("Slides", "Handout"), rowTexts(list, R.id.documentRowTitle));
		assertEquals(Arrays.asList("", ""), headers(list));

		android.os.Bundle lunch = new android.os.Bundle();
		// E2 has no documents, so the list is hidden and the empty view is shown.
		lunch.putLong("ID", new Event("E2").getId());
		tab = start(EventDocumentsFragment.class, lunch);
		assertEquals(View.GONE, tab.findViewById(android.R.id.list).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void aRecreatedDocumentsScreenHoldsOneList() {
		// The COMPONENT_NAME extra is set here because this activity is built directly rather than
		// through the drawer.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentsFragmentActivity.class).putExtra(QMBundleKeys.COMPONENT_NAME, "DocumentsScreen");
		DocumentsFragmentActivity activity = Robolectric.buildActivity(DocumentsFragmentActivity.class, intent).setup().recreate().get();
		assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void searchNarrowsTheDocumentsByTitle() throws Exception {
		DocumentsSearchActivity search = start(DocumentsSearchActivity.class, null);
		ListView list = (ListView) search.findViewById(android.R.id.list);
		((TextView) search.findViewById(R.id.searchEditText)).setText("guide");
		// The lower-case query matches Guide despite the capital. Old guide also contains the text
		// but is inactive, so exactly one row is expected.
		waitForRows(list, 1);
		assertEquals(Arrays.asList("Guide"), rowTexts(list, R.id.documentRowTitle));
	}
}

/*
 * Tests the exhibitor list screens, the header adapter, the search screens and the landmark pick.
 * Three exhibitors are inserted before each test. They share one category and sort order, so the
 * lists below come out in company-name order: Acme, Apex, Beta. The tests read rows through the
 * shared helpers and check the booth lines, initial headers, search filters, and the result a pick
 * returns to its caller.
 */
package com.dralatix.conference.exhibitor;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dralatix.conference.exhibitor.adapter.ExhibitorRowHeaderAdapterWithLogo;
import com.dralatix.conference.search.ExhibitorLandmarkSearchActivity;
import com.dralatix.conference.search.ExhibitorSearchActivity;
import com.dralatix.conference.search.ExhibitorWithLogoSearchActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.Landmark;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.walmart.multi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorScreensTest {

	@Before
	public void insertExhibitors() throws Exception {
		// Beta's booth is empty, which exercises the hidden booth line. Apex and Beta share the
		// country Spain for the country search.
		Rows.insert(ActiveRecord.DEFAULT_DB, Exhibitor.TABLE_NAME,
				"{exhibitorId:'e1', company:'Acme', boothNumber:'12', country:'France', category:'A', sortOrder:1}",
				"{exhibitorId:'e2', company:'Beta', boothNumber:'', country:'Spain', category:'A', sortOrder:1}",
				"{exhibitorId:'e3', company:'Apex', boothNumber:'7', country:'Spain', category:'A', sortOrder:1}");
	}

	@Test
	public void fragmentListsExhibitorsWithBoothsAndOpensTheirDetails() throws Exception {
		ExhibitorsFragmentActivity activity = startComponent(ExhibitorsFragmentActivity.class, "ExhibitorsScreen");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		waitForRows(list, 3);
		assertEquals(Arrays.asList("Acme", "Apex", "Beta"), rowTexts(list, R.id.exhibitorTitleTextView));
		// A booth is shown as "Booth: " plus its number; Beta's empty booth gives empty text.
		assertEquals(Arrays.asList("Booth: 12", "Booth: 7", ""), rowTexts(list, R.id.boothNumberTextView));
		// The header appears on the first row of each initial, so Apex, the second "A", has none.
		assertEquals(Arrays.asList("A", "", "B"), headers(list));

		// The exhibitor has no details screen, so tapping its row starts nothing and shows the
		// alert.
		tapRow(list, 1);
		assertNull(nextStarted(activity));
		assertDialogShows("No details are available for this item.");

		Shadows.shadowOf(activity).clickMenuItem(R.id.search);
		Intent search = nextStarted(activity);
		assertEquals(ExhibitorSearchActivity.class.getName(), search.getComponent().getClassName());
		// The search intent carries an analytics override naming it "Search".
		assertEquals("Search", search.getStringExtra("component_name_analytics_override"));
	}

	@Test
	public void aReusedRowShowsTheBoothLineAgain() {
		ExhibitorsActivity activity = startComponent(ExhibitorsActivity.class, "ExhibitorList");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Row 2 is Beta, whose booth line is hidden. Reusing that view for Acme must make the line
		// visible again and refill its text.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.boothNumberTextView).getVisibility());
		row = list.getAdapter().getView(0, row, list);
		TextView booth = (TextView) row.findViewById(R.id.boothNumberTextView);
		assertEquals(View.VISIBLE, booth.getVisibility());
		assertEquals("Booth: 12", booth.getText().toString());
	}

	@Test
	public void logoListShowsTheExhibitorsWithTheDefaultLogo() {
		ExhibitorsActivityWithLogo activity = startComponent(ExhibitorsActivityWithLogo.class, "ExhibitorLogos");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(Arrays.asList("Acme", "Apex", "Beta"), rowTexts(list, R.id.exhibitorTitleTextView));
		android.widget.ImageView logo = (android.widget.ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.exhibitorLogo);
		// The exhibitors have no logo image, so the default exhibitor drawable is shown.
		assertEquals(R.drawable.image_exhibitor_default, Shadows.shadowOf(logo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void headerAdapterGroupsByInitialAndGivesTheRecordIds() {
		ListView list = new ListView(org.robolectric.RuntimeEnvironment.getApplication());
		// The adapter is built directly over the company-sorted exhibitors, with no screen around
		// it.
		list.setAdapter(new ExhibitorRowHeaderAdapterWithLogo(list.getContext(), R.layout.exhibitor_row_with_logo, R.layout.header_row,
				Exhibitor.getExhibitors(Exhibitor.getExhibitorsListSortedByCompany()), true, Exhibitor.class, list));
		assertEquals(Arrays.asList("Acme", "Apex", "Beta"), rowTexts(list, R.id.exhibitorTitleTextView));
		assertEquals(Arrays.asList("A", "", "B"), headers(list));
		// Position 1 is Apex, and its item id is the e3 record's id rather than the position.
		assertEquals(new Exhibitor("e3").getId(), list.getAdapter().getItemId(1));
	}

	@Test
	public void searchFiltersNarrowTheRows() throws Exception {
		ExhibitorSearchActivity search = start(ExhibitorSearchActivity.class, null);
		ListView list = (ListView) search.findViewById(android.R.id.list);
		TextView box = (TextView) search.findViewById(R.id.searchEditText);
		// "ap" matches only Apex by company name.
		box.setText("ap");
		waitForRows(list, 1);
		assertEquals(Arrays.asList("Apex"), rowTexts(list, R.id.exhibitorTitleTextView));
		((Spinner) search.findViewById(R.id.searchFilterSpinner)).setSelection(1);
		box.setText("1");
		waitForRows(list, 1);
		assertEquals(Arrays.asList("Acme"), rowTexts(list, R.id.exhibitorTitleTextView));

		Bundle byCountry = new Bundle();
		// SEARCH_INDEX preselects the country filter, so "spa" finds both Spain exhibitors.
		byCountry.putInt(com.dralatix.common.QMBundleKeys.SEARCH_INDEX, ExhibitorWithLogoSearchActivity.SEARCH_COUNTRY);
		ExhibitorWithLogoSearchActivity countries = start(ExhibitorWithLogoSearchActivity.class, byCountry);
		list = (ListView) countries.findViewById(android.R.id.list);
		((TextView) countries.findViewById(R.id.searchEditText)).setText("spa");
		waitForRows(list, 2);
		assertEquals(Arrays.asList("Apex", "Beta"), rowTexts(list, R.id.exhibitorTitleTextView));
	}

	@Test
	public void landmarkPickReturnsTheLandmarkOfTheChosenExhibitor() throws Exception {
		// e3 has a landmark on map m2 (l0) and another on m1 (l1); e1 has one only on m1 (l2).
		Rows.insert(ActiveRecord.DEFAULT_DB, Landmark.TABLE_NAME,
				"{landmarkId:'l0', mapId:'m2', tableReference:'Exhibitor', tableId:'e3'}",
				"{landmarkId:'l1', mapId:'m1', tableReference:'Exhibitor', tableId:'e3'}",
				"{landmarkId:'l2', mapId:'m1', tableReference:'Exhibitor', tableId:'e1'}");
		Bundle extras = new Bundle();
		extras.putBoolean("activityIsCalledForReturn", true);
		extras.putString("map_id", "m1");
		ExhibitorLandmarkSearchActivity pick = start(ExhibitorLandmarkSearchActivity.class, extras);
		ListView list = (ListView) pick.findViewById(android.R.id.list);
		((TextView) pick.findViewById(R.id.searchEditText)).setText("a");
		waitForRows(list, 2);
		assertEquals(Arrays.asList("Acme", "Apex"), rowTexts(list, R.id.exhibitorTitleTextView));

		// Picking Apex finishes the screen with the landmark on m1, l1, and not l0 on m2.
		tapRow(list, 1);
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(pick).getResultCode());
		assertEquals(new Landmark("l1").getId(), Shadows.shadowOf(pick).getResultIntent().getLongExtra("ID", -1));
	}
}

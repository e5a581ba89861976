/*
 * Checks the exhibitor and landmark queries against a fixed set of rows. The exhibitors include
 * the inactive "EX-C", and two names contain an apostrophe. The landmarks mix exhibitor, sponsor
 * and event references across two maps, and one landmark is inactive. One event sits at "Room 1".
 */
package com.dralatix.quickstart.model;

import static org.junit.Assert.assertEquals;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorLandmarkTest {

	private static final String DB = ActiveRecord.DEFAULT_DB;

	@Before
	public void rows() throws Exception {
		// Exhibitor categories mix case ("a", "A", "b") so that the sort can be checked across
		// case.
		Rows.insert(DB, Exhibitor.TABLE_NAME,
				"{exhibitorId:'EX-A', company:\"Joe's Tools\", category:'b', sortOrder:1, country:'Ireland', location:'Hall 1', boothNumber:'101', qmActive:1}",
				"{exhibitorId:'EX-B', company:'acme', category:'A', sortOrder:2, country:'France', location:'Hall 2', boothNumber:'202', qmActive:1}",
				"{exhibitorId:'EX-D', company:'Beta', category:'a', sortOrder:1, country:'Spain', location:'Hall 3', boothNumber:'303', qmActive:1}",
				"{exhibitorId:'EX-C', company:\"Zed's\", category:'a', sortOrder:0, country:'Ireland', location:'Hall 1', boothNumber:'104', qmActive:0}");
		// L1 and L2 are the only active landmarks that reference the Exhibitor table. L3 points at
		// EX-D but refers to the Sponsor table. L4 is at the far corner for the event, and L5 sits
		// inside L1's box but is inactive.
		Rows.insert(DB, Landmark.TABLE_NAME,
				"{landmarkId:'L1', tableReference:'Exhibitor', tableId:'EX-A', mapId:'m1', x:100, y:50, radius:10, qmActive:1}",
				"{landmarkId:'L2', tableReference:'Exhibitor', tableId:'EX-B', mapId:'m2', x:90, y:60, radius:5, qmActive:1}",
				"{landmarkId:'L3', tableReference:'Sponsor', tableId:'EX-D', mapId:'m1', x:111, y:50, radius:5, qmActive:1}",
				"{landmarkId:'L4', tableReference:'Event', tableId:'EV1', mapId:'m1', x:500, y:500, radius:5, qmActive:1}",
				"{landmarkId:'L5', tableReference:'Exhibitor', tableId:'EX-C', mapId:'m1', x:95, y:45, radius:5, qmActive:0}");
		Rows.insert(DB, Event.TABLE_NAME, "{eventId:'EV1', location:'Room 1', qmActive:1}");
	}

	@Test
	public void activeExhibitorsSortByCategoryThenOrderAndTheFiltersMatchQuotedText() {
		// Only active rows are listed. Categories "a" and "A" sort together, then by sortOrder:
		// Beta (a, 1), acme (A, 2), then Joe's Tools (b). The inactive Zed's would come first (a,
		// 0) if it were listed.
		assertEquals(Arrays.asList("Beta", "acme", "Joe's Tools"),
				Rows.column(Exhibitor.getExhibitorsListSortedByCompany(), Exhibitor.Company));
		assertEquals(Arrays.asList("Joe's Tools"), Rows.column(Exhibitor.getExhibitorsFilterByName("Joe's"), Exhibitor.Company));
		// the filters keep inactive rows
		assertEquals(Arrays.asList("Zed's", "Joe's Tools"), Rows.column(Exhibitor.getExhibitorsFilterByName("'s"), Exhibitor.Company));
		// The text filters match a part of the value regardless of case, so "irel" finds Ireland
		// and "30" finds booth 303.
		assertEquals(Arrays.asList("Zed's", "Joe's Tools"), Rows.column(Exhibitor.getExhibitorsFilterByCountry("irel"), Exhibitor.Company));
		assertEquals(Arrays.asList("acme"), Rows.column(Exhibitor.getExhibitorsFilterByLocation("Hall 2"), Exhibitor.Company));
		assertEquals(Arrays.asList("Beta"), Rows.column(Exhibitor.getExhibitorsFilterByNumberBooth("30"), Exhibitor.Company));
		// The exhibitor id is matched regardless of case and returns the row id. An unknown id
		// returns 0.
		assertEquals(new Exhibitor("EX-B").getId(), Exhibitor.getIdForExhibitorWithExhibitorId("ex-b"));
		assertEquals(0, Exhibitor.getIdForExhibitorWithExhibitorId("nobody"));
	}

	@Test
	public void exhibitorsWithALandmarkOnAnyMapOrOnTheGivenMap() {
		// An empty name matches every exhibitor with an Exhibitor-table landmark, which gives acme
		// (L2) and Joe's Tools (L1). Beta's landmark refers to Sponsor, and Zed's landmark and row
		// are inactive.
		assertEquals(Arrays.asList("acme", "Joe's Tools"),
				Rows.column(Exhibitor.getExhibitorsWithLandmarkFilterByName(""), Exhibitor.Company));
		// With map "m1", acme's landmark on m2 is excluded. With an empty map, booth "2" matches
		// acme's 202 on any map.
		assertEquals(Arrays.asList("Joe's Tools"),
				Rows.column(Exhibitor.getExhibitorsWithLandmarkFilterByName("o", "m1"), Exhibitor.Company));
		assertEquals(Arrays.asList("acme"),
				Rows.column(Exhibitor.getExhibitorsWithLandmarkFilterByBoothNumber("2", ""), Exhibitor.Company));
		Landmark landmark = new Landmark(Landmark.getLandmarkByTableAndId(Landmark.TABLE_EXHIBITOR, "EX-B", "m2"));
		assertEquals("L2", landmark.getObjectId());
		// The map reference id joins the landmark id, the referenced table and that table's id
		// with dashes.
		assertEquals("L2-Exhibitor-EX-B", landmark.getLandmarkMapReferenceId());
		// The same exhibitor on a map where it has no landmark gives a record with id 0.
		assertEquals(0, new Landmark(Landmark.getLandmarkByTableAndId(Landmark.TABLE_EXHIBITOR, "EX-B", "m1")).getId());
	}

	@Test
	public void landmarksInTheBoxAndThoseOfEventsAtTheLocation() {
		Landmark l1 = new Landmark("L1");
		// box 90..110 x 40..60, edges in; L3 at x 111 and the inactive L5 are out
		assertEquals(Arrays.asList("L1", "L2"), Rows.column(Landmark.getLandmarksCloseBy(l1), Landmark.LandmarkId));
		// "Room 1" matches EV1's location, so EV1's landmark L4 is listed ahead of the landmarks
		// in the box. With "Room 9" only the box remains. L2 sits on map m2 yet is still in L1's
		// box, so the box does not check the map.
		assertEquals(Arrays.asList("L4", "L1", "L2"),
				Rows.column(Landmark.getLandmarkdCloseByAndSimilarLocations(l1, "Room 1"), Landmark.LandmarkId));
		assertEquals(Arrays.asList("L1", "L2"),
				Rows.column(Landmark.getLandmarkdCloseByAndSimilarLocations(l1, "Room 9"), Landmark.LandmarkId));
	}
}

/*
 * Checks the records kept in the user database and how they combine with conference data. It
 * covers scanned contacts joined to attendees and a document copy saved into the briefcase. It
 * also covers meeting invites and responses read through meeting links, and leaderboard records
 * built from server JSON. The current user is set through User.setUser, and the contact queries
 * and the shared-contacts text depend on it.
 */
package com.dralatix.quickstart.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserRecordsTest {

	private static final String USER_DB = "UserInfoDB.db";

	@Test
	public void contactsJoinTheAttendeesOfTheAttachedConferenceDb() throws Exception {
		// "me" becomes the current user; its attendee row supplies the name "May Day" in the
		// greeting below.
		User.setUser(new Attendee(new JSONObject("{attendeeId:'me', token:'t1'}")));
		Rows.insert(ActiveRecord.DEFAULT_DB, Attendee.TABLE_NAME,
				"{attendeeId:'me', firstName:'May', lastName:'Day'}",
				"{attendeeId:'a1', firstName:'Ann', lastName:'Lee', title:'CTO', company:'Acme', email:'ann@x', phone:'1'}",
				"{attendeeId:'a2', firstName:'Bob', lastName:'Kay', title:'Dev', company:'Beta', email:'bob@x', phone:'2'}");
		// "gone" has no attendee row, and s4 belongs to another attendee.
		Rows.insert(USER_DB, MyContact.TABLE_NAME,
				"{myScannedObjectId:'s1', objectId:'a1', attendeeId:'me', objectType:'contact', qmActive:1}",
				"{myScannedObjectId:'s2', objectId:'a2', attendeeId:'me', objectType:'contact', qmActive:1}",
				"{myScannedObjectId:'s3', objectId:'gone', attendeeId:'me', objectType:'contact', qmActive:1}",
				"{myScannedObjectId:'s4', objectId:'a1', attendeeId:'other', objectType:'contact', qmActive:1}");

		// The list holds all three of the user's contacts, newest insert first, including "gone",
		// and leaves out s4. The count covers only the two contacts that join an attendee.
		assertEquals(Arrays.asList("gone", "a2", "a1"), Rows.column(MyContact.getMyContacts(), MyContact.ObjectId));
		assertEquals(2, MyContact.getCountOfMyContacts());
		// The text greets the user by name and gives the joined count. Each contact then gets
		// lines for name, "title, company", email and phone, Bob first. The regex cuts the
		// trailing "Powered by" text.
		assertEquals("Hi May Day\nHere are your 2 Contacts from the Expo mobile application \n\n"
				+ "Bob Kay\nDev, Beta\nbob@x\n2\nAnn Lee\nCTO, Acme\nann@x\n1\n",
				MyContact.prepareMyContacts(Globals.context, "Expo").replaceAll("Powered by .*", ""));

		// A known requestee returns the existing contact s1. An unknown one returns a new, unsaved
		// contact owned by the current user.
		assertEquals("s1", MyContact.getMyContactFromJSONArray(new JSONObject("{requesteeIdentifier:'a1'}")).getObjectId());
		MyContact added = MyContact.getMyContactFromJSONArray(new JSONObject("{requesteeIdentifier:'a9'}"));
		assertFalse(added.exists());
		assertEquals("me", added.getString(MyContact.AttendeeId));
	}

	@Test
	public void aBriefcaseCopyOfADocumentIsSavedOnceUnderTheDocumentId() throws Exception {
		Rows.insert(ActiveRecord.DEFAULT_DB, Document.TABLE_NAME,
				"{documentId:'D1', title:'Guide', documentUrl:'http://d/1.pdf', description:'All', categoryType:'Info', "
						+ "categoryTypeOrder:2, smallImageUrl:'i.png', eventId:'E1', publish:'1', sortOrder:3}");
		Document document = new Document("D1");
		// Two creates for the same document leave one row under "D1". The third create, with a
		// local file URL and id "C1", adds a second row.
		MyDocuments.create(document).save();
		MyDocuments.create(document).save();
		MyDocuments.create(document, true, "file:///c.pdf", "C1").save();

		MyDocuments copy = new MyDocuments("D1");
		assertEquals("D1", copy.getObjectId());
		assertEquals("Guide", copy.getDisplayName());
		// The copy takes the document's title as its display name and keeps the URL, category,
		// order, image, event, publish and sort values.
		assertEquals("http://d/1.pdf|Info|2|i.png|E1|1|3", copy.getString("documentUrl") + "|" + copy.getString("categoryType") + "|"
				+ copy.getString("categoryTypeOrder") + "|" + copy.getString("smallImageUrl") + "|" + copy.getString("eventId") + "|"
				+ copy.getString("publish") + "|" + copy.getString("sortOrder"));
		assertEquals("file:///c.pdf", new MyDocuments("C1").getString(MyDocuments.DocumentUrl));
		assertEquals(Arrays.asList("D1", "C1"), Rows.column(new ActiveRecord.QueryBuilder(Globals.context, USER_DB)
				.setFrom("MyDocuments").execute(), MyDocuments.MyDocumentId));
	}

	@Test
	public void invitesAcceptedMeetingsAndResponsesForTheOwner() throws Exception {
		// All meetings are active rows. Each link records one attendee's answer to a meeting, and
		// only k5 is marked as viewed by the owner.
		Rows.insert(USER_DB, Meeting.TABLE_NAME,
				"{meetingId:'M1', ownerId:'me', attendeeId:'me', status:'Activated', meetingDate:'2024-05-01', qmActive:1}",
				"{meetingId:'M2', ownerId:'bob', attendeeId:'bob', status:'Activated', meetingDate:'2024-05-02', qmActive:1}",
				"{meetingId:'M3', ownerId:'bob', attendeeId:'bob', status:'Cancelled', meetingDate:'2024-05-03', qmActive:1}",
				"{meetingId:'M4', ownerId:'bob', attendeeId:'bob', status:'Activated', meetingDate:'2024-05-04', qmActive:1}",
				"{meetingId:'M5', ownerId:'bob', attendeeId:'bob', status:'Activated', meetingDate:'2024-05-05', qmActive:1}");
		Rows.insert(USER_DB, AttendeeMeetingLink.TABLE_NAME,
				"{attendeeMeetingLinkId:'k1', meetingId:'M1', attendeeId:'bob', status:'Accepted', ownerHasViewedResponse:0, qmActive:1}",
				"{attendeeMeetingLinkId:'k2', meetingId:'M2', attendeeId:'me', status:'Pending', ownerHasViewedResponse:0, qmActive:1}",
				"{attendeeMeetingLinkId:'k3', meetingId:'M3', attendeeId:'me', status:'Accepted', ownerHasViewedResponse:0, qmActive:1}",
				"{attendeeMeetingLinkId:'k4', meetingId:'M4', attendeeId:'me', status:'Declined', ownerHasViewedResponse:0, qmActive:1}",
				"{attendeeMeetingLinkId:'k5', meetingId:'M5', attendeeId:'me', status:'Accepted', ownerHasViewedResponse:1, qmActive:1}");

		// Only M2, which "me" was asked to and still has as Pending, is an invite, and its
		// IsInvite column reads "1".
		assertEquals(Arrays.asList("M2"), Rows.column(Meeting.getMeetingInvitesForAttendee("me"), Meeting.MeetingId));
		assertEquals(Arrays.asList("1"), Rows.column(Meeting.getMeetingInvitesForAttendee("me"), Meeting.IsInvite));
		// For owner "me" the query returns M1 and M3, and leaves out pending M2, declined M4 and
		// viewed M5.
		assertEquals(Arrays.asList("M1", "M3"), Rows.column(Meeting.getMeetingInviteResponseForOwner("me"), Meeting.MeetingId));
		// M1 and M5 are returned, and M3, accepted but in a Cancelled meeting, is left out.
		assertEquals(Arrays.asList("M1", "M5"),
				Rows.column(Meeting.getMeetingsAcceptedAndActiveWithAttendeeId("me"), Meeting.MeetingId));
	}

	@Test
	public void leaderboardRowsStopAtTheFirstMissingKey() throws Exception {
		// The input has no lastName, which gives the full name "Ann " with a trailing space. The
		// rank "2" then reads as empty.
		LeaderboardAttendee ann = LeaderboardAttendee.createLeaderboardAttendee(
				new JSONObject("{attendeeId:'7', firstName:'Ann', totalGameScore:'40', rank:'2'}"));
		assertEquals("7", ann.getObjectId());
		assertEquals("Ann ", ann.getFullName());
		assertEquals("", ann.getString(LeaderboardAttendee.Rank));
		// A group record takes "group" as its object id and the category as its name. It is only
		// built and never saved.
		LeaderboardAttendee group = LeaderboardAttendee.createCustomLeaderboardAttendeeGroup(
				new JSONObject("{category:'Blue', totalGameScore:'9', rank:'1'}"));
		assertEquals("group|Blue |1", group.getObjectId() + "|" + group.getFullName() + "|" + group.getString(LeaderboardAttendee.Rank));
		assertTrue(!group.exists());
	}
}

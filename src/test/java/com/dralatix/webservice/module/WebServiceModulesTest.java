/*
 * Exercises the login, air and hotel, event, leads, contacts and check-in modules against the
 * per-test stub server. Every test starts logged in as A100 with its token. Each call gets a fresh
 * Reply from ws(), so a test awaits one answer per call in order, reading list on success and
 * failure on rejection.
 */
package com.dralatix.webservice.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralatix.conference.airandhotel.model.AirHotelInformation;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.MyContact;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebServiceModulesTest {

	@Rule
	public StubServer mServer = new StubServer();

	/**
	 * Replaced by each ws() call; the next await reads that call's reply.
	 */
	private StubServer.Reply mReply;

	@Before
	public void logInAsAda() throws Exception {
		logIn("A100", "tok-A100");
	}

	private JSONRPCWebService ws() {
		mReply = new StubServer.Reply();
		return new JSONRPCWebService(mReply);
	}

	private static void logIn(String attendeeId, String token) throws Exception {
		// The stored token is what the server checks; the air and hotel test shows that a wrong
		// token is rejected.
		User.setUser(new Attendee(new JSONObject().put("attendeeId", attendeeId).put("token", token)));
	}

	/**
	 * Reads one column from each record, keeping the order of the list.
	 */
	private static ArrayList<String> values(ArrayList<? extends ActiveRecord> list, String column) {
		ArrayList<String> values = new ArrayList<String>();
		for (ActiveRecord record : list) {
			values.add(record.getString(column));
		}
		return values;
	}

	@Test
	public void loginHandsOutTheAttendeeAndTokenOnlyForTheRightPassword() throws Exception {
		LoginModule.login(ws(), "grace@example.com", "cobol", true);
		ActiveRecord attendee = mReply.await().list.get(0);
		assertEquals("A200", attendee.getString("attendeeId"));
		User.setUser((Attendee) attendee);
		assertEquals("tok-A200", User.getUserAuthenticationToken());

		LoginModule.login(ws(), "grace@example.com", "fortran", true);
		assertEquals("Incorrect username or password", mReply.await().failure);
		// Reply sets list only in webServiceCallback, so a rejected login leaves it null.
		assertNull(mReply.list);
	}

	@Test
	public void airAndHotelWithAndWithoutHotelStays() throws Exception {
		AirAndHotelWebServiceModule.getAirAndHotelData(ws());
		AirHotelInformation info = (AirHotelInformation) mReply.await().list.get(0);
		assertEquals(2, info.getAirInformation().get(0).getAir().size());
		assertEquals("Grand Hotel", info.getHotelStay().get(0).getHotelName());

		// A200 is expected to have air information but no hotel stay.
		logIn("A200", "tok-A200");
		AirAndHotelWebServiceModule.getAirAndHotelData(ws());
		info = (AirHotelInformation) mReply.await().list.get(0);
		assertEquals("Grace Hopper", info.getAirInformation().get(0).getAttendee().getName());
		assertTrue(info.getHotelStay().isEmpty());

		// Same attendee id with a wrong token, to check that the token alone is refused.
		logIn("A100", "stale");
		AirAndHotelWebServiceModule.getAirAndHotelData(ws());
		assertEquals("Invalid authentication token", mReply.await().failure);
	}

	@Test
	public void snapEventsSynopsisInfoAndPassword() throws Exception {
		SnapModule.getSnapEvents(ws());
		ActiveRecord event = mReply.await().list.get(0);
		assertEquals("Conference 2024", event.getString("name"));

		SnapModule.getSnapEventSynopsis(ws(), "2024");
		assertEquals("conf2024", mReply.await().list.get(0).getString("appId"));

		// The event info is fetched through the postUrl of the first event listed.
		SnapModule.getSnapEventInfo(ws(), event.getString("postUrl"));
		assertEquals("Conference 2024", mReply.await().list.get(0).getString("name"));

		SnapModule.verifySnapEventPassword(ws(), "conf2024", "welcome");
		// A correct password answers through the success callback, so failure stays null.
		assertNull(mReply.await().failure);
		SnapModule.verifySnapEventPassword(ws(), "conf2024", "guess");
		assertEquals("Incorrect event password", mReply.await().failure);
	}

	@Test
	public void leadsAreAddedListedAndRemoved() throws Exception {
		// The last argument differs between add and remove (…0000 vs …0001).
		MyLeadsModule.addToMyLeads(ws(), "A300", "3003", "1717250000");
		assertNull(mReply.await().failure);
		MyLeadsModule.getMyLeads(ws());
		assertEquals("[A300]", values(mReply.await().list, "objectId").toString());

		MyLeadsModule.removeFromMyLeads(ws(), "A300", "3003", "1717250001");
		assertNull(mReply.await().failure);
		MyLeadsModule.getMyLeads(ws());
		assertTrue(mReply.await().list.isEmpty());
	}

	@Test
	public void contactsAreExchangedByBadgeCodeAndRemoved() throws Exception {
		// Contacts are added by badge code alone, with an empty id; the answer carries no list.
		MyContactsModule.addToMyContacts(ws(), "", "2002", "");
		assertNull(mReply.await().list);
		MyContactsModule.addToMyContacts(ws(), "", "3003", "");
		// Awaited only so the next request starts after this one is answered.
		mReply.await();
		MyContactsModule.getMyContacts(ws());
		ArrayList<? extends ActiveRecord> contacts = mReply.await().list;
		assertEquals("[A200, A300]", values(contacts, "objectId").toString());
		for (ActiveRecord contact : contacts) {
			// Saving each returned contact locally is what makes getMyContacts count two.
			contact.save();
		}
		assertEquals(2, MyContact.getMyContacts().getCount());

		MyContactsModule.addToMyContacts(ws(), "", "9999", "");
		assertEquals("Unknown badge code", mReply.await().failure);

		MyContactsModule.removeFromMyContact(ws(), "A200", "2002", "");
		// Removal answers with the remaining contacts.
		assertEquals("[A300]", values(mReply.await().list, "objectId").toString());
	}

	@Test
	public void checkInIsStoredAndComesBackWithTheLeads() throws Exception {
		// A valid event code is stored, and the check-in then appears among the leads as E2.
		SessionAttendanceModule.sessionAttendance(ws(), "tok-A100", "ROBO2");
		assertNull(mReply.await().failure);
		MyLeadsModule.getMyLeads(ws());
		assertEquals("[E2]", values(mReply.await().list, "objectId").toString());

		SessionAttendanceModule.sessionAttendance(ws(), "tok-A100", "NOPE");
		assertEquals("Incorrect event code entered.", mReply.await().failure);
	}
}

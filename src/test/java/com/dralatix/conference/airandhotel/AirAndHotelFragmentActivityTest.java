/*
 * Tests the air-and-hotel itinerary screen under Robolectric against a StubServer rule that is
 * given a data file built for this class. Each itinerary test logs in an attendee, opens the
 * screen through the drawer, and waits for the reply to fill the hotel header or the hotel list.
 * It then reads the rows added to the flight and hotel groups. A last test checks that recreating
 * the activity does not add a second fragment.
 */
package com.dralatix.conference.airandhotel;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AirAndHotelFragmentActivityTest {

	/**
	 * The field initializer calls hotelOnlyData, so the data file is written before the rule
	 * starts its server. Any failure there becomes an IllegalStateException and fails the test.
	 */
	@Rule
	public StubServer server = new StubServer("--data", hotelOnlyData());

	/**
	 * The stand-in's data, where Alan (A300) has a hotel stay and no flights.
	 */
	private static String hotelOnlyData() {
		try {
			// The path is relative to the working directory, so the test must run from the module
			// root where the stubs folder sits.
			JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server_data.json")), StandardCharsets.UTF_8));
			JSONArray attendees = data.getJSONObject("tables").getJSONArray("Attendees");
			JSONObject stay = attendees.getJSONObject(0).getJSONArray("hotelStay").getJSONObject(0);
			// Copies the first attendee's first hotel stay into the third attendee under another
			// hotel name. Going through toString makes the copy a separate JSONObject, so renaming
			// it leaves the original stay unchanged.
			attendees.getJSONObject(2).put("hotelStay", new JSONArray().put(new JSONObject(stay.toString()).put("HotelName", "Park Inn")));
			// The edited data is written under target, and its path is returned as the value that
			// follows --data.
			Path file = Paths.get("target", "air-hotel-data.json");
			Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
			return file.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static AirAndHotelFragmentActivity showItineraryOf(String attendeeId) throws Exception {
		logInAs(attendeeId);
		final AirAndHotelFragmentActivity activity = startComponent(AirAndHotelFragmentActivity.class, "AirAndHotel");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// waitFor idles the main looper and re-checks this up to 500 times, then fails
				// with a timeout.
				return text(activity, R.id.hotel_information_header).length() > 0
						|| ((ViewGroup) activity.findViewById(R.id.hotel_list_layout)).getChildCount() > 0;
			}
		});
		return activity;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(AirAndHotelFragmentActivity activity, int id) {
		// Searches from the decor view so that the View overload can serve both whole screens and
		// single rows.
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * The texts of the rows added to the group; each row follows its divider.
	 */
	private static String rows(AirAndHotelFragmentActivity activity, int groupId, int... ids) {
		ViewGroup group = (ViewGroup) activity.findViewById(groupId);
		StringBuilder texts = new StringBuilder();
		// Starts at index 1 and steps by 2 because each row follows its divider; with four
		// children, the rows are at 1 and 3. Each text ends with a pipe and each row with a
		// newline, to match the expected strings.
		for (int i = 1; i < group.getChildCount(); i += 2) {
			for (int id : ids) {
				texts.append(text(group.getChildAt(i), id)).append("|");
			}
			texts.append("\n");
		}
		return texts.toString();
	}

	@Test
	public void flightsAndHotelsOfTheLoggedInAttendee() throws Exception {
		AirAndHotelFragmentActivity activity = showItineraryOf("A100");
		assertEquals("Air and Hotel", activity.getSupportActionBar().getTitle());
		assertEquals("Ada Lovelace (Attendee)", text(activity, R.id.header));
		assertEquals(Arrays.asList("Flight Information", "Hotel Information"),
				Arrays.asList(text(activity, R.id.flight_information_header), text(activity, R.id.hotel_information_header)));
		assertEquals("06/10/2024|08:15 AM - 10:40 AM|London Heathrow (LHR) - Northwest Arkansas (XNA)|Blue Air #117|Segment Locator: XK42PQ|\n"
				+ "06/14/2024|05:05 PM - 07:30 AM|Northwest Arkansas (XNA) - London Heathrow (LHR)|Blue Air #118|Segment Locator: XK42PQ|\n",
				rows(activity, R.id.flight_list_layout, R.id.date, R.id.time, R.id.airport_code, R.id.airline_name, R.id.code));
		assertEquals("06/10/2024 - 06/14/2024|Grand Hotel|1 Main Street|Bentonville, AR - 72712|USA|1-479-5550199|\n",
				rows(activity, R.id.hotel_list_layout, R.id.date, R.id.name, R.id.address1, R.id.adderss2, R.id.state, R.id.phoneNumber));
	}

	@Test
	public void flightsWithoutHotelsAndAHotelWithoutFlights() throws Exception {
		AirAndHotelFragmentActivity flightsOnly = showItineraryOf("A200");
		assertEquals("Grace Hopper (Attendee)", text(flightsOnly, R.id.header));
		assertEquals("06/09/2024|Star Lines #904|\n", rows(flightsOnly, R.id.flight_list_layout, R.id.date, R.id.airline_name));
		assertEquals(0, ((ViewGroup) flightsOnly.findViewById(R.id.hotel_list_layout)).getChildCount());

		// A300 has a hotel only because hotelOnlyData added one, and it has no flights.
		AirAndHotelFragmentActivity hotelOnly = showItineraryOf("A300");
		assertEquals("Park Inn|\n", rows(hotelOnly, R.id.hotel_list_layout, R.id.name));
		assertEquals("Hotel Information", text(hotelOnly, R.id.hotel_information_header));
		assertEquals(0, ((ViewGroup) hotelOnly.findViewById(R.id.flight_list_layout)).getChildCount());
	}

	@Test
	public void aRecreatedScreenHoldsOneItinerary() throws Exception {
		logInAs("A100");
		// recreate puts the started activity through a configuration change. A single fragment
		// afterwards shows the screen does not add its fragment again when it is restored.
		AirAndHotelFragmentActivity activity = Robolectric.buildActivity(AirAndHotelFragmentActivity.class).setup().recreate().get();
		assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
	}
}

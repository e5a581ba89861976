/*
 * Checks the home screen's database handling. The first start downloads the event data from the
 * stub server, and a second start finds the data current. StartApp.awaitDatabase waits for the
 * load and returns the status message the test compares.
 */
package com.dralatix.conference.start;

import static org.junit.Assert.assertEquals;

import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.webservice.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeDrawerDatabaseTest {

	@Rule
	public StubServer mServer = new StubServer();

	@Test
	public void firstStartDownloadsTheDatabaseAndLaterStartsUpdateIt() throws Exception {
		HomeDrawerActivity first = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
		assertEquals("The event's data have arrived", StartApp.awaitDatabase(first));
		// The counts come from the data the stub server serves. The second start must keep them,
		// not add rows twice.
		assertEquals(4, StartApp.count("Attendees"));
		assertEquals(3, StartApp.count("Exhibitors"));
		// The server's update time is stored after the download. The later start compares against
		// it.
		assertEquals(1717300000L, Database.getLastServerUpdate());

		HomeDrawerActivity later = Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
		assertEquals("The event's data are up to date", StartApp.awaitDatabase(later));
		assertEquals(4, StartApp.count("Attendees"));
	}
}

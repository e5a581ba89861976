/*
 * Runs the game calls one after another against the stub server as attendee A300. A fresh Reply
 * from ws() for each call lets the test await exactly one answer per call. Successful answers are
 * read from the reply's list and bundle, and the wrong code from its failure text.
 */
package com.dralatix.webservice.module;

import static org.junit.Assert.assertEquals;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.LeaderboardAttendee;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.StubServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameModuleTest {

	@Rule
	public StubServer mServer = new StubServer();

	/**
	 * Replaced by each ws() call, so an await reads the reply to the most recent request.
	 */
	private StubServer.Reply mReply;

	private JSONRPCWebService ws() {
		mReply = new StubServer.Reply();
		return new JSONRPCWebService(mReply);
	}

	private static String board(ArrayList<? extends ActiveRecord> list) {
		// Flattens leaderboard rows to "rank name score;" with the full name trimmed; e.g. "3 Alan
		// Turing 130;".
		StringBuilder text = new StringBuilder();
		for (ActiveRecord row : list) {
			LeaderboardAttendee attendee = (LeaderboardAttendee) row;
			text.append(attendee.getString(LeaderboardAttendee.Rank)).append(' ').append(attendee.getFullName().trim())
					.append(' ').append(attendee.getString(LeaderboardAttendee.TotalGameScore)).append(';');
		}
		return text.toString();
	}

	@Test
	public void submittedPointsCountInTheLeaderboardTheGroupBoardAndTheSearch() throws Exception {
		User.setUser(new Attendee(new JSONObject("{attendeeId:'A300', token:'tok-A300'}")));
		// "robot" is expected to be accepted with 50 points; "NOPE" later is expected to fail.
		GameModule.submitGameAction(ws(), "checkCode", "robot", "");
		assertEquals("Congratulations!", mReply.await().bundle.getString("gameResponseHeaderText"));
		assertEquals("You found the robot code! You earned 50 points.", mReply.bundle.getString("gameResponseText"));

		GameModule.getGameLeaderboard(ws());
		assertEquals("1 Grace Hopper 200;2 Katherine Johnson 150;3 Alan Turing 130;4 Ada Lovelace 120;", board(mReply.await().list));
		// The bundle carries the user's own rank and score next to the board rows.
		assertEquals("3", mReply.bundle.getString("gameMyRank"));
		assertEquals("130", mReply.bundle.getString("gameMyScore"));

		GameModule.getGameLeaderboardGroup(ws());
		assertEquals("1 Speakers 320;2 Guests 280;", board(mReply.await().list));
		// In the group board the user's rank is 2, the place of the second group listed.
		assertEquals("2", mReply.bundle.getString("gameMyRank"));

		GameModule.searchGameLeaderboard(ws(), "tur");
		// The partial text "tur" matches only one row, which keeps its overall rank of 3.
		assertEquals("3 Alan Turing 130;", board(mReply.await().list));
		assertEquals("130", mReply.bundle.getString("gameMyScore"));

		GameModule.submitGameAction(ws(), "checkCode", "NOPE", "");
		// A rejected code arrives through webServiceFail, so the message is in failure.
		assertEquals("Invalid game code", mReply.await().failure);
	}
}

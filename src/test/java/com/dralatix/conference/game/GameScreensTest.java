/*
 * Exercises the game screens under Robolectric against the stub server rule, with an attendee
 * logged in and one game activity row stored before each test. The tests open the game menu and
 * both leaderboard kinds, read the rank, name and score rows, narrow a board by search, submit
 * right and wrong check-in codes, and switch between the rules and the board. rowTitles reads
 * titles from a menu layout, startBoard opens a board of one kind, and waitForBoard blocks until
 * the board's first row shows an expected rank.
 */
package com.dralatix.conference.game;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.game.leaderboard.GameInstructionsFragment;
import com.dralatix.conference.game.leaderboard.GameLeaderboardFragmentActivity;
import com.dralatix.conference.game.leaderboard.GameLeaderboardListFragmentActivity;
import com.dralatix.conference.game.search.SearchLeaderboardFragment;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.GameActivity;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.quickstart.model.User;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

	@Rule
	public StubServer mServer = new StubServer();

	@Before
	public void logInAsAda() throws Exception {
		// Runs before each test, so every screen below opens with this attendee as the current
		// user.
		User.setUser(new Attendee(new JSONObject().put("attendeeId", "A100").put("token", "tok-A100")));
		// Rows.insert takes a database, a table and one or more JSON row strings, the same fixture
		// form the other tests use.
		Rows.insert(ActiveRecord.DEFAULT_DB, GameActivity.TABLE_NAME, "{gameActivityId:'GA1', actionCode:'checkCode'}");
	}

	/**
	 * Children without a rowTextCenter view are skipped, so child indexes and title indexes
	 * differ: the tests click child 2 to reach the second title.
	 */
	private static List<String> rowTitles(View activity) {
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.gameComponentsListLayout);
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.rowTextCenter);
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	/**
	 * True opens the attendee board and false the group board; the second test opens both.
	 */
	private static GameLeaderboardFragmentActivity startBoard(boolean attendees) {
		Bundle extras = new Bundle();
		extras.putBoolean("isAttendeeLeaderboardType", attendees);
		return start(GameLeaderboardFragmentActivity.class, extras);
	}

	/**
	 * The null and adapter checks keep the poll from failing before the list is inflated and
	 * bound. Matching the first rank, not only a non-empty list, lets callers wait for a refreshed
	 * result, such as a search whose single row keeps its full-board rank.
	 */
	private static ListView waitForBoard(final GameLeaderboardFragmentActivity board, final String rank1) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) board.findViewById(R.id.leaderboardListView);
				// The list is looked up on every poll because the board can replace its fragment,
				// and with it the list view.
				return list != null && list.getAdapter() != null && rowTexts(list, R.id.leaderboardRank).get(0).equals(rank1);
			}
		});
		return (ListView) board.findViewById(R.id.leaderboardListView);
	}

	@Test
	public void gameMenuListsItsEntriesOnceAndOpensTheBoardTypes() throws Exception {
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.COMPONENT_NAME, "Game");
		GameFragmentActivity game = start(GameFragmentActivity.class, extras);
		View root = game.getWindow().getDecorView();
		assertEquals(Arrays.asList("Instructions", "Leaderboard", "QR Zone"), rowTitles(root));
		((GameListFragment) game.getSupportFragmentManager().findFragmentByTag(GameListFragment.TAG)).refresh();
		assertEquals(3, rowTitles(root).size());

		((ViewGroup) root.findViewById(R.id.gameComponentsListLayout)).getChildAt(2).performClick();
		// Robolectric records a started activity without running it, so the next screen is built
		// by hand from the recorded intent.
		Intent types = nextStarted(game);
		assertEquals(GameLeaderboardListFragmentActivity.class.getName(), types.getComponent().getClassName());
		GameLeaderboardListFragmentActivity list = Robolectric.buildActivity(GameLeaderboardListFragmentActivity.class, types).setup().get();
		assertEquals(Arrays.asList("Attendee Leaderboard", "Group Leaderboard"), rowTitles(list.getWindow().getDecorView()));
		((ViewGroup) list.findViewById(R.id.gameComponentsListLayout)).getChildAt(2).performClick();
		Intent board = nextStarted(list);
		assertEquals(GameLeaderboardFragmentActivity.class.getName(), board.getComponent().getClassName());
		// The default passed here is true, so this assertion fails unless the group row put false
		// into the intent.
		assertEquals(false, board.getBooleanExtra("isAttendeeLeaderboardType", true));
	}

	@Test
	public void boardsShowRankNameAndScoreAndASearchNarrowsThem() throws Exception {
		GameLeaderboardFragmentActivity board = startBoard(true);
		ListView list = waitForBoard(board, "1");
		// Rows come back in rank order, with the highest score first: 200, 150, 120, 80.
		assertEquals(Arrays.asList("1", "2", "3", "4"), rowTexts(list, R.id.leaderboardRank));
		assertEquals(Arrays.asList("Grace Hopper", "Katherine Johnson", "Ada Lovelace", "Alan Turing"), rowTexts(list, R.id.leaderboardName));
		assertEquals(Arrays.asList("200", "150", "120", "80"), rowTexts(list, R.id.leaderboardScore));

		Shadows.shadowOf(board).clickMenuItem(R.id.search);
		// Idling the main looper lets the fragment transaction commit before the fragment is
		// looked up.
		ShadowLooper.idleMainLooper();
		assertTrue(board.getSupportFragmentManager().findFragmentById(R.id.gameInfoFragment) instanceof SearchLeaderboardFragment);
		((EditText) board.findViewById(R.id.leaderboardSearchEditText)).setText("ada");
		board.findViewById(R.id.leaderboardSearchButton).performClick();
		// The one matching row keeps rank 3, its place on the full board, so the wait is for "3"
		// and not "1".
		list = waitForBoard(board, "3");
		assertEquals(Arrays.asList("Ada Lovelace"), rowTexts(list, R.id.leaderboardName));

		GameLeaderboardFragmentActivity groups = startBoard(false);
		list = waitForBoard(groups, "1");
		assertEquals(Arrays.asList("Speakers", "Guests"), rowTexts(list, R.id.leaderboardName));
		assertEquals(Arrays.asList("320", "230"), rowTexts(list, R.id.leaderboardScore));
	}

	@Test
	public void aRightPinAddsPointsAndAWrongOneShowsTheServersMessage() throws Exception {
		final GameLeaderboardFragmentActivity board = startBoard(true);
		waitForBoard(board, "1");
		final EditText code = (EditText) board.findViewById(R.id.checkInEditText);
		code.setText("robot");
		board.findViewById(R.id.checkInButton).performClick();
		// The wait ends when the code field is enabled again, which marks the point where the
		// reply has been handled and its toast shown.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return code.isEnabled();
			}
		});
		assertEquals("Congratulations!\nYou found the robot code! You earned 50 points.", ShadowToast.getTextOfLatestToast());
		// After the 50 points the searched attendee's score is 120 + 50 = 170, which passes 150,
		// so the row's rank moves from 3 to 2.
		board.onRetrieveData("ada");
		assertEquals(Arrays.asList("170"), rowTexts(waitForBoard(board, "2"), R.id.leaderboardScore));

		code.setText("nothing");
		board.findViewById(R.id.checkInButton).performClick();
		// The wrong code ends in a toast carrying the message text, so the wait checks the toast
		// itself.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "Invalid game code".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void rulesToggleWithTheBoardAndARecreatedBoardKeepsItsObservers() throws Exception {
		ActivityController<GameLeaderboardFragmentActivity> controller = Robolectric.buildActivity(GameLeaderboardFragmentActivity.class,
				new Intent().putExtra("isAttendeeLeaderboardType", true)).setup();
		GameLeaderboardFragmentActivity board = controller.get();
		Menu menu = new RoboMenu(board);
		board.onCreateOptionsMenu(menu);
		board.onPrepareOptionsMenu(menu);
		// Preparing the menu twice must still leave two items, so preparing does not add items
		// again.
		board.onPrepareOptionsMenu(menu);
		assertEquals(2, menu.size());

		Shadows.shadowOf(board).clickMenuItem(R.id.game_instructions);
		ShadowLooper.idleMainLooper();
		Fragment shown = board.getSupportFragmentManager().findFragmentById(R.id.gameInfoFragment);
		assertTrue(shown instanceof GameInstructionsFragment);
		assertEquals("Rules", ((TextView) board.findViewById(R.id.gameRulesTitle)).getText().toString());
		// The back button on the rules screen must bring back the leaderboard list.
		board.findViewById(R.id.gameRulesBackButton).performClick();
		ShadowLooper.idleMainLooper();
		assertNotNull(board.findViewById(R.id.leaderboardListView));

		// The recreated instance must still fill its board, so the board's data must still reach
		// its observers after recreation.
		waitForBoard(controller.recreate().get(), "1");
	}
}

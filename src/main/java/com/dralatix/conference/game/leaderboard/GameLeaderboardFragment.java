/*
 * Shows the game leaderboard. On creation it finds the list, adds a PinCodeFragment once as a
 * child and asks the host, through QMLeaderboardListener, to retrieve data. Rows arrive later as
 * observer message 3 carrying an ArrayList of LeaderboardAttendee, which handleObserverMessage
 * binds through an inline ArrayAdapter.
 */
package com.dralatix.conference.game.leaderboard;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.common.QMLeaderboardListener;
import com.dralatix.conference.game.PinCodeFragment;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.model.LeaderboardAttendee;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

/**
 * The leaderboard: rank, name and score a row, as the host's observer message 3 brings them, under
 * the form for a game code. It asks the host (a QMLeaderboardListener) for the board when shown.
 */
public class GameLeaderboardFragment extends QMFragment {

	static final int MSG_OBSERVER_LEADERBOARD = 3;

	/**
	 * Set in setupFragment; handleObserverMessage checks it for null, as a message can arrive
	 * before the view exists.
	 */
	protected ListView mListView;

	public static GameLeaderboardFragment newInstance() {
		return new GameLeaderboardFragment();
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.game_leaderboard;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setupFragment(mView);
		styleViews();
		bindContents();
		return mView;
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		mListView = (ListView) view.findViewById(R.id.leaderboardListView);
		// The empty view shows until rows are bound, and whenever the list has none.
		mListView.setEmptyView(view.findViewById(R.id.empty));
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
		// After the view is recreated, the child fragment manager can already hold the form, so it
		// is added only when missing.
		if (getChildFragmentManager().findFragmentById(R.id.pinCodeFragment) == null) {
			Bundle params = new Bundle();
			params.putString(QMBundleKeys.FRAGMENT_NAME_TAG, PinCodeFragment.class.getSimpleName());
			getChildFragmentManager().beginTransaction()
					.add(R.id.pinCodeFragment, PinCodeFragment.newInstance(mContext, params)).commit();
		}
		((QMLeaderboardListener) getActivity()).onRetrieveData();
	}

	@Override
	protected boolean handleObserverMessage(Message msg) {
		// Anything other than message 3 with a list, or a message before setupFragment ran, goes
		// to the base handler.
		if (msg.what != MSG_OBSERVER_LEADERBOARD || !(msg.obj instanceof ArrayList) || mListView == null) {
			return super.handleObserverMessage(msg);
		}
		@SuppressWarnings("unchecked")
		ArrayList<LeaderboardAttendee> rows = (ArrayList<LeaderboardAttendee>) msg.obj;
		mListView.setAdapter(new ArrayAdapter<LeaderboardAttendee>(mContext, R.layout.leaderboard_row, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled row when the list offers one.
				View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.leaderboard_row, parent, false);
				LeaderboardAttendee attendee = getItem(position);
				TextUtility.setText((TextView) row.findViewById(R.id.leaderboardRank), attendee.getString(LeaderboardAttendee.Rank));
				// trim drops leading and trailing blanks from the full name.
				TextUtility.setText((TextView) row.findViewById(R.id.leaderboardName), attendee.getFullName().trim());
				TextUtility.setText((TextView) row.findViewById(R.id.leaderboardScore), attendee.getString(LeaderboardAttendee.TotalGameScore));
				return row;
			}
		});
		// true tells the caller the message was handled.
		return true;
	}
}

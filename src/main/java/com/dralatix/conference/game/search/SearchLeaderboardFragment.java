/*
 * Turns the leaderboard into a search: it reuses the parent's list and message handling, adds a
 * search field, and its button asks the host through QMLeaderboardListener for rows for the typed
 * text.
 */
package com.dralatix.conference.game.search;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dralatix.common.QMLeaderboardListener;
import com.dralatix.conference.game.leaderboard.GameLeaderboardFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.walmart.multi.R;

/**
 * The leaderboard narrowed to the names that hold the search text; the host looks them up.
 */
public class SearchLeaderboardFragment extends GameLeaderboardFragment {

	private EditText mSearchEditText;

	public static SearchLeaderboardFragment newInstance() {
		return new SearchLeaderboardFragment();
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.game_leaderboard_search;
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		mSearchEditText = (EditText) view.findViewById(R.id.leaderboardSearchEditText);
	}

	/**
	 * Replaces the parent's bindContents without calling it, so no PinCodeFragment is added here
	 * and nothing is requested until the button is pressed.
	 */
	@Override
	protected void bindContents() {
		mSearchEditText.setHint(L.getString(mContext, L.LABEL_SEARCH, R.string.Search));
		Button searchButton = (Button) mView.findViewById(R.id.leaderboardSearchButton);
		searchButton.setText(L.getString(mContext, L.LABEL_SEARCH, R.string.Search));
		// The text is read at press time; an empty field is passed as an empty string.
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((QMLeaderboardListener) getActivity()).onRetrieveData(mSearchEditText.getText().toString());
			}
		});
	}
}

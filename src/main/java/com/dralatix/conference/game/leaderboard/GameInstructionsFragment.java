/*
 * Shows the game rules screen: onCreateView finds the title, styles it and binds the localized
 * title and button text, and the button hands control to the host activity through
 * QMButtonListener.
 */
package com.dralatix.conference.game.leaderboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.common.QMButtonListener;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

/**
 * The rules of the game; its button takes the host (a QMButtonListener) back to the leaderboard.
 */
public class GameInstructionsFragment extends QMFragment {

	private TextView mTitleTextView;

	public static GameInstructionsFragment newInstance() {
		return new GameInstructionsFragment();
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.game_instructions;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// mView is read only after super.onCreateView, and the title must be found before
		// styleViews and bindContents use it.
		mTitleTextView = (TextView) mView.findViewById(R.id.gameRulesTitle);
		styleViews();
		bindContents();
		return mView;
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStylePrimary(mTitleTextView);
	}

	@Override
	protected void bindContents() {
		TextUtility.setText(mTitleTextView, L.getString(mContext, L.LABEL_GAME_RULES_TITLE, R.string.LABEL_GAME_RULES_TITLE));
		Button backButton = (Button) mView.findViewById(R.id.gameRulesBackButton);
		backButton.setText(L.getString(mContext, L.LABEL_LEADERBOARD, R.string.LABEL_LEADERBOARD));
		// The host activity must implement QMButtonListener, or a press throws ClassCastException.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((QMButtonListener) getActivity()).onButtonPressed();
			}
		});
	}
}

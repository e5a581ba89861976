/*
 * Screen that holds the leaderboard type menu: on creation it places a GameLeaderboardListFragment
 * into the gameInfoFragment container of the game_details layout.
 */
package com.dralatix.conference.game.leaderboard;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.walmart.multi.R;

public class GameLeaderboardListFragmentActivity  extends QMActionBarFragmentActivity {

    private FragmentManager fManager;
    private FragmentTransaction fTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_details);
        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
        fManager = getSupportFragmentManager();
        fTransaction = fManager.beginTransaction();
        // The fragment is tagged with its TAG so it can be found again through the fragment
        // manager.
        fTransaction.replace(R.id.gameInfoFragment, new GameLeaderboardListFragment(),
                GameLeaderboardListFragment.TAG);
        fTransaction.commit();
    }
}

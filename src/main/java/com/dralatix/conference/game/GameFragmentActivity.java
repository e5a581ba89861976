/*
 * Shows the game list screen: creation loads the game_details layout, runs the base activity
 * setup, then puts a new GameListFragment into the gameInfoFragment container. Styling does
 * nothing.
 */
package com.dralatix.conference.game;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.walmart.multi.R;

public class GameFragmentActivity extends QMActionBarFragmentActivity {
	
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
	protected void styleViews(){}
	
	@Override
	protected void bindContents(){
		fManager = getSupportFragmentManager();
		fTransaction = fManager.beginTransaction();
		// replace removes any fragment already in gameInfoFragment before adding the new one, and
		// GameListFragment.TAG labels it for later lookup by tag.
		fTransaction.replace(R.id.gameInfoFragment, new GameListFragment(), GameListFragment.TAG);
		fTransaction.commit();
	}
	
}

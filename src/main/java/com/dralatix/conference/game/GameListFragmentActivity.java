package com.dralatix.conference.game;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.walmart.multi.R;

/**
 * Same setup as GameFragmentActivity: shows GameListFragment in the gameInfoFragment container of
 * game_details.
 */
public class GameListFragmentActivity extends QMActionBarFragmentActivity {
	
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
		// Runs on every onCreate, replacing any fragment already in the container with a new list.
		fTransaction.replace(R.id.gameInfoFragment, new GameListFragment(), GameListFragment.TAG);
		fTransaction.commit();
	}
	
}

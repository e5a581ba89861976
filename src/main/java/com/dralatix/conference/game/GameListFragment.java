/*
 * Builds and shows the menu of game sections as tappable rows. Each bind clears the list and
 * rebuilds it. Instructions and leaderboard rows are always added; QR zone and quiz rows appear
 * only when a matching GameActivity exists. Every row is followed by a divider, and tapping a row
 * launches the details activity for that component's name.
 */
package com.dralatix.conference.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.GameActivity;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.module.GameModule;

import java.util.ArrayList;

public class GameListFragment extends QMFragment{
	
	private ViewGroup mComponentsListLayout;
	/**
	 * Rebuilt on every bind; it lives in a field so the row listeners and the loop read the same
	 * entries.
	 */
	private ArrayList<QMComponent> gameComponents = new ArrayList<QMComponent>();
	
	public GameListFragment(){
		super();
	}

	/**
	 * Class.toString() gives "class " plus the fully qualified name; both hosting activities use
	 * it as the fragment tag.
	 */
	public static final String TAG = GameListFragment.class.toString();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		// setupFragment must find mComponentsListLayout before any bind, because bindContents
		// dereferences it.
		setupFragment(mView);
		refresh();
		return mView;
	}
			
	@Override
	protected void setupFragment(View view){
		super.setupFragment(view);
		mComponentsListLayout = (ViewGroup) view.findViewById(R.id.gameComponentsListLayout);
	}

	@Override
	protected void bindContents(){
		super.bindContents();
		// Clearing both the model list and the container's views makes a repeated bind rebuild the
		// rows instead of appending duplicates.
		gameComponents.clear();
		mComponentsListLayout.removeAllViews();
		generateGameListItems();
    	for(int i = 0; i < gameComponents.size(); i++){
    		// Rows are inflated with no parent and added by hand, each followed by a divider, the
    		// last included. With two components the container ends up with four children: row,
    		// divider, row, divider.
    		View rowView = View.inflate(mContext, R.layout.list_generic_row, null);
    		TextView titleText = (TextView) rowView.findViewById(R.id.rowTextCenter);
    		TextUtility.setText(titleText, gameComponents.get(i).getTitle());
    		TextUtility.setTextStylePrimary(titleText);
    		mComponentsListLayout.addView(rowView);
    		View divider = View.inflate(mContext, R.layout.line_divider, null);
    		mComponentsListLayout.addView(divider);
    		// The component name is read at bind time and captured by the listener.
    		rowView.setOnClickListener(getRowOnClickListener(gameComponents.get(i).getName()));
    	}
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.game_component_list;
	}
	
	@Override
	protected void styleViews() {}
	
	/**
	 * The extras Bundle passed on is always empty; only componentName tells launchDetailsActivity
	 * which section to open.
	 */
	private View.OnClickListener getRowOnClickListener(final String componentName){
		return new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				final Bundle extras = new Bundle();
				launchDetailsActivity(extras, componentName);
			}
		};
	}
		
	/**
	 * Add order sets row order: instructions, leaderboard, then QR zone and quiz when present. The
	 * instructions entry uses the string resource as both title and title key; the others use
	 * localized titles with a literal key.
	 */
	private void generateGameListItems(){
		gameComponents.add(createComponent("LeaderboardInstructions",
				getResources().getString(R.string.LABEL_GAME_INSTRUCTIONS),
				getResources().getString(R.string.LABEL_GAME_INSTRUCTIONS)));
		gameComponents.add(createComponent("LeaderboardList",
				L.getString(mContext, L.LABEL_LEADERBOARD, R.string.LABEL_LEADERBOARD),
				"componentLeaderboardTitle"));
		// The true flag is passed through unchanged, and exists() decides whether the QR zone row
		// is added.
		GameActivity game = new GameActivity(GameModule.GAME_ACTIVITY_ACTION_CODE.checkCode.toString(),true);
		if (game.exists()) {
    		gameComponents.add(createComponent("QRZone",
    				L.getString(mContext, L.LABEL_GAME_QR_ZONE, R.string.LABEL_GAME_QR_ZONE),
    				"componentQRZoneTitle"));
		}
		
		
		game = new GameActivity(GameModule.GAME_ACTIVITY_ACTION_CODE.quiz.toString(),true);
		if(game.exists()){
			gameComponents.add(createComponent("Quiz",
					L.getString(mContext, L.LABEL_GAME_QUIZ, R.string.LABEL_GAME_QUIZ),
					"componentQuizTitle"));
		}
		
	}
	
	private QMComponent createComponent(String compName, String title, String titleStrKey) {
		QMComponent comp = new QMComponent();
		comp.setComponentName(compName);
		comp.setTitle(title);
		comp.setTitleStringKey(titleStrKey);
		return comp;
	}
	
}

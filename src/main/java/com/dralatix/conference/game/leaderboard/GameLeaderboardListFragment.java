/*
 * Shows a two-row menu, attendee leaderboard and group leaderboard, where tapping a row launches
 * the details activity with a flag that picks the leaderboard type. Rows are built from
 * gameComponents, which is cleared and refilled on every bind so repeated binds do not duplicate
 * rows. Row position, not component data, decides both the row text and the flag.
 */
package com.dralatix.conference.game.leaderboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

public class GameLeaderboardListFragment extends QMFragment {
    
    /**
     * Used by GameLeaderboardListFragmentActivity as the tag for this fragment.
     */
    public static final String TAG = GameLeaderboardListFragment.class.toString();
    private ArrayList<QMComponent> gameComponents = new ArrayList<QMComponent>();
    private ViewGroup mComponentsListLayout;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This finds mComponentsListLayout, which bindContents needs before any rows can be added.
        setupFragment(mView);
        refresh();
        return mView;
    }
    
    @Override
    protected void setupFragment(View view) {
        super.setupFragment(view);
        mComponentsListLayout = (ViewGroup) view.findViewById(R.id.gameComponentsListLayout);
    }
    
    @Override
    protected void bindContents() {
        super.bindContents();
        // Clearing both the list and the layout keeps a second bind from doubling the rows and
        // dividers.
        gameComponents.clear();
        mComponentsListLayout.removeAllViews();
        generateGameListItems();
        for (int i = 0; i < gameComponents.size(); i++) {
            View rowView = View.inflate(mContext, R.layout.list_generic_row, null);
            TextView titleText = (TextView) rowView.findViewById(R.id.rowTextCenter);
            {
                String text = "";
                // Index 0 is labelled attendee, and any other index is labelled group, whatever
                // the component's own title says.
                if(i==0){
                    text = "Attendee Leaderboard";
                } else {
                    text = "Group Leaderboard";
                }
                TextUtility.setText(titleText, text);
            }
            TextUtility.setTextStylePrimary(titleText);
            mComponentsListLayout.addView(rowView);
            View divider = View.inflate(mContext, R.layout.line_divider, null);
            mComponentsListLayout.addView(divider);
            // Both components are named "Leaderboard", so only the position tells the two rows
            // apart downstream.
            rowView.setOnClickListener(getRowOnClickListener(gameComponents.get(i).getName(), i));
        }
    }
    
    @Override
    protected int getFragmentLayout() {
        return R.layout.game_component_list;
    }
    
    @Override
    protected void styleViews() {
    }
    
    private View.OnClickListener getRowOnClickListener(final String componentName, final int position) {
        return new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // For example, position 0 gives true (attendee) and position 1 gives false
                    // (group).
                    bundle.putBoolean("isAttendeeLeaderboardType",(position==0));
                    launchDetailsActivity(bundle, componentName);
            
            }
        };
    }
        
    private void generateGameListItems() {
        // The order matters, because index 0 must be the attendee entry to match the
        // position-based flag and label.
        gameComponents.add(createComponent("Leaderboard", "Attendee Leaderboard", "componentLeaderboardTitle"));
        gameComponents.add(createComponent("Leaderboard","Group Leaderboard", "componentLeaderboardTitle"));

    }
    
    private QMComponent createComponent(String compName, String title, String titleStrKey) {
        QMComponent comp = new QMComponent();
        comp.setComponentName(compName);
        comp.setTitle(title);
        comp.setTitleStringKey(titleStrKey);
        return comp;
    }
}

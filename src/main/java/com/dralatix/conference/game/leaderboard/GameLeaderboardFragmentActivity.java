/*
 * Hosts the game leaderboard screen by filling the gameInfoFragment container with a
 * GameLeaderboardFragment built from the launching intent's extras, and swapping in a search or
 * rules fragment from the action bar. Fragments ask for data through the QMLeaderboardListener
 * callbacks. The activity then calls GameModule over a JSONRPCWebService and passes successful
 * results to observers registered through the ObservableSubject methods, each of which delegates
 * to mObservable. Failures appear as a long toast on the UI thread, and onSubmitted forwards a pin
 * to GameSubmitUtility with the checkCode action.
 */
package com.dralatix.conference.game.leaderboard;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dralatix.common.QMButtonListener;
import com.dralatix.common.QMLeaderboardListener;
import com.dralatix.conference.game.search.SearchLeaderboardFragment;
import com.dralatix.generic.pattern.observer.ObservableSubject;
import com.dralatix.generic.pattern.observer.ObserverableSubjectImpl;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.LeaderboardAttendee;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.GameSubmitUtility;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.GameModule;
import com.viewpagerindicator.swipey.TabsAdapter;

import java.util.ArrayList;

public class GameLeaderboardFragmentActivity  extends QMActionBarFragmentActivity implements ObservableSubject, QMButtonListener, QMLeaderboardListener {
    
    /**
     * Set once in bindContents and reused by every later swap of the container fragment.
     */
    private FragmentManager fManager;
    /**
     * Holds only the most recent transaction; each swap begins and commits a new one.
     */
    private FragmentTransaction fTransaction;
    
    /**
     * Keeps observer Handlers by key; leaderboard results reach the fragments only through this
     * subject.
     */
    protected ObserverableSubjectImpl mObservable = new ObserverableSubjectImpl();
    
     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.game_details);
         // mObservable is made with the activity, so fragments that the framework restores
         // before setupActivity() can register as observers too.
         setupActivity();
         bindContents();
         styleViews();
     }
     @Override
     protected void setupActivity() {
         super.setupActivity();
     }
    @Override
    public void refresh() {
    }
    @Override
    protected void styleViews() {
    }
    @Override
    protected void bindContents() {
        fManager = getSupportFragmentManager();
        // A committed transaction cannot be committed again, so every swap in this class begins a
        // new one.
        fTransaction = fManager.beginTransaction();
        GameLeaderboardFragment fullLeaderboardFragment =  GameLeaderboardFragment.newInstance();
        // The extras carry "isAttendeeLeaderboardType", which getLeaderboardData reads to choose
        // between the attendee and group endpoints.
        fullLeaderboardFragment.setArguments(getIntent().getExtras());
        // The tag is what onOptionsItemSelected looks up to decide whether to toggle back to the
        // full leaderboard.
        fTransaction.replace(R.id.gameInfoFragment, fullLeaderboardFragment, "GameLeaderboardFragment");
        fTransaction.commit();
    }
    
    
    @Override
    public void registerObserver(Object key, Handler handler) {
        mObservable.registerObserver(key, handler);
    }
    @Override
    public void unRegisterObserver(Object key) {
        mObservable.unRegisterObserver(key);
        
    }
    @Override
    public void notifyObservers() {
        mObservable.notifyObservers();    
    }
    
    public void notifyObservers(int message) {
        // Sends a bare message code with no payload object.
        mObservable.notifyObservers(message);
    }
    
    public void notifyObservers(Object obj, int message) {
        // The argument order differs here: mObservable takes the message first and the object
        // second.
        mObservable.notifyObservers(message, obj);
    }
    
    public void notifyObservers(Object obj, Bundle bundle, int message) {
        // Called by the web service success callback with the leaderboard list and the
        // MSG_OBSERVER_LEADERBOARD code.
        mObservable.notifyObservers(message, obj);
    }
    @Override
    public void onButtonPressed() {
        // Rebuilds a fresh full leaderboard with the same extras, discarding whatever fragment was
        // showing.
        fTransaction = fManager.beginTransaction();
        GameLeaderboardFragment fullLeaderboardFragment =  GameLeaderboardFragment.newInstance();
        fullLeaderboardFragment.setArguments(getIntent().getExtras());
        fTransaction.replace(R.id.gameInfoFragment, fullLeaderboardFragment, "GameLeaderboardFragment");
        fTransaction.commit();    
    }
    @Override
    public void onRetrieveData() {
        // The no-argument request loads the whole attendee or group leaderboard.
        getLeaderboardData();
    }
    @Override
    public void onRetrieveData(String value) {
       // The value is used as search criteria, and the search ignores the attendee/group flag.
       getLeaderboardData(value);
    }
    
    @Override
  public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.list_standard_menu, menu);
        // Walks every inflated item so the search entry is hidden wherever it sits in the menu.
        for(int i = 0; i < menu.size(); i++){
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.search) {
                item.setVisible(false);
            }
        }
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem item = null;
        // This adds the rules item on the first prepare pass and always shows it in the action bar.
        if (menu.findItem(R.id.game_instructions) == null) {
        item = menu.add(0, R.id.game_instructions, 0, L.getString(this, L.LABEL_GAME_RULES_TITLE, R.string.LABEL_GAME_RULES_TITLE)).setIcon(R.drawable.icon_main_intro);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);   
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Works as a toggle: if the search fragment is showing, the full leaderboard returns;
        // otherwise search replaces it.
        case R.id.search:
            fTransaction = fManager.beginTransaction();
            if(fManager.findFragmentByTag("SearchLeaderboardFragment")!=null){
                GameLeaderboardFragment fullLeaderboardFragment =  GameLeaderboardFragment.newInstance();
                fullLeaderboardFragment.setArguments(getIntent().getExtras());
                fTransaction.replace(R.id.gameInfoFragment, fullLeaderboardFragment, "GameLeaderboardFragment");
            }else{
                SearchLeaderboardFragment searchFragment = SearchLeaderboardFragment.newInstance();
                searchFragment.setArguments(getIntent().getExtras());
                fTransaction.replace(R.id.gameInfoFragment,searchFragment, "SearchLeaderboardFragment");
            }
            fTransaction.commit();
            break;
            
        // Works as the same toggle for the rules screen: pressing it again returns to the full
        // leaderboard.
        case R.id.game_instructions:
            fTransaction = fManager.beginTransaction();
            if(fManager.findFragmentByTag("GameInstructionsFragment")!=null){
                GameLeaderboardFragment fullLeaderboardFragment =  GameLeaderboardFragment.newInstance();
                fullLeaderboardFragment.setArguments(getIntent().getExtras());
                fTransaction.replace(R.id.gameInfoFragment, fullLeaderboardFragment, "GameLeaderboardFragment");
            }else{
                // Unlike the other fragments, the instructions fragment gets no intent extras.
                GameInstructionsFragment instructionsFragment = GameInstructionsFragment.newInstance();
                fTransaction.replace(R.id.gameInfoFragment,instructionsFragment, "GameInstructionsFragment");
            }
            fTransaction.commit();
            break;
            
        default:
            // Unhandled items go to the superclass, while the two handled cases fall through to
            // return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
    
    private void getLeaderboardData(){
        // When this check fails, no request is made and no callback runs, so observers are never
        // notified.
        if(ActivityUtility.isOnlineForAction(this)){
            Log.d("[Game]", "Calling getLeaderboardData()");
            JSONRPCWebService ws = new JSONRPCWebService(getGameLeaderboardWebserviceCallback());
            // For example, tapping row 0 of the leaderboard list sets the flag to true and calls
            // getGameLeaderboard; row 1 sets it to false and calls the group endpoint.
            if(getIntent().getExtras().getBoolean("isAttendeeLeaderboardType")){
              GameModule.getGameLeaderboard(ws);
            } else {
                  GameModule.getGameLeaderboardGroup(ws);

            }
        }
    }
    
    private void getLeaderboardData(String criteria){
        if(ActivityUtility.isOnlineForAction(this)){
            JSONRPCWebService ws = new JSONRPCWebService(getGameLeaderboardWebserviceCallback());
            GameModule.searchGameLeaderboard(ws, criteria);
        }
    }
    
    /**
     * Both fetch paths share this callback shape, and each request gets its own adapter instance.
     */
    private WebServiceCallbackAdapter getGameLeaderboardWebserviceCallback(){
        return new WebServiceCallbackAdapter(){
            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> objectList, Bundle bundle) {
                ArrayList<LeaderboardAttendee> leaderboardAttendees = (ArrayList<LeaderboardAttendee>) objectList;
                // Results go to every registered observer, tagged with MSG_OBSERVER_LEADERBOARD so
                // they can tell this message apart from others.
                GameLeaderboardFragmentActivity.this.notifyObservers(leaderboardAttendees, bundle, GameLeaderboardFragment.MSG_OBSERVER_LEADERBOARD);
                Log.d("[Game]", "Success callback for getLeaderboardData()");
            }
            
            @Override
            public void webServiceFail(final String errorMessage, Bundle bundle) {
                // A toast must be shown from the UI thread, so it is posted there; the success
                // path instead reaches observers that were registered with Handlers.
                runOnUiThread(new Runnable() { 
                    @Override
                    public void run() {
                        ActivityUtility.showLongToastMessage(GameLeaderboardFragmentActivity.this, errorMessage);
                        Log.d("[Game]", "Failed callback for getLeaderboardData()");
                    }
                });
            }
        };
    }
    @Override
    public void onSubmitted(final String pin) {
        // The pin is submitted under the checkCode action code, passed as its string form.
        GameSubmitUtility.submitGamePoint(this, GameModule.GAME_ACTIVITY_ACTION_CODE.checkCode.toString(), pin);
    }
    private class FixedTabsAdapter implements TabsAdapter {
        @Override
        public View getView(int position) {
            return null;
        }
    }
}

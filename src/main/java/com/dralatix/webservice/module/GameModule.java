/*
 * Builds and parses the web-service calls for the attendee game: submitting a game action,
 * fetching the leaderboard or group leaderboard, and searching the leaderboard. Each public static
 * helper creates a new module that holds only that request's arguments and queues it with one of
 * four method ids. The WebService later passes the same id back to getWebServiceRequestParams to
 * build the positional parameter array, and to handleResponse to choose a parser. The parsers
 * return LeaderboardAttendee records and put the caller's rank and score, or the submit reply
 * text, into the shared Bundle.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.conference.event.myschedule.MyScheduleActivity;
import com.dralatix.conference.gallery.GalleryActivity;
import com.dralatix.conference.message.MessageCenterActivity;
import com.dralatix.conference.mynotes.MyNotesWithHeadersActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.LeaderboardAttendee;
import com.dralatix.quickstart.model.MySnapEvent;
import com.dralatix.quickstart.model.User;
import com.dralatix.twitter.TwitterFragmentActivity;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class GameModule extends WebServiceModule  {
    
	/**
	 * Maps each game activity code to a display name. It holds ten keys, and HashMap.get returns
	 * null for any code not listed.
	 */
	public static final HashMap<String, String> GAME_ACTIVITY_COMPONENT_NAME_MAP = new HashMap<String, String>() {{
        put("checkIn", "QR Zone");
        put("tweet", "Twitter");
        put("photo", "Gallery");
        put("mySchedule", "My Schedule");
        put("myBriefcase", "MyDocuments");
        put("myExhibitor", "MyExhibitors");
        put("survey", "Surveys");
        put("quiz", "Quiz");
        put("message", "Messaging");
        put("myNote", "My Notes");
    }};
	
	/**
	 * Holds five of the ten codes in the name map above, so get returns null for checkIn,
	 * myBriefcase, myExhibitor, survey and quiz.
	 */
	public static final HashMap<String, Class> GAME_ACTIVITY_COMPONENT_CLASS_MAP = new HashMap<String, Class>() {{
        put("tweet", TwitterFragmentActivity.class);
        put("photo", GalleryActivity.class);
        put("mySchedule", MyScheduleActivity.class);
        put("message", MessageCenterActivity.class);
        put("myNote", MyNotesWithHeadersActivity.class);
    }};
	
	/**
	 * Several constant names differ from the map keys above, such as tweets against tweet and
	 * checkCode or checkin against checkIn, so name() of a constant does not match every key.
	 */
	public enum GAME_ACTIVITY_ACTION_CODE {
		checkCode,
		tweets,
		photo,
		mySchedule,
		myBriefcase,
		myExhibitor,
		message,
		myNote,
		quiz,
		allSurvey,
		checkin
	}

	/** Service Method Types (requestAsynchronously) **/
	private static final int GET_GAME_LEADERBOARD_METHOD = 337;
	private static final int GET_GAME_LEADERBOARD_GROUP_METHOD = 339;
	private static final int GAME_SUBMIT_METHOD = 336;
	private static final int SEARCH_GAME_LEADERBOARD_METHOD = 338;

	/**
	 * Only the one-argument constructor sets this, so it is null for every request except a
	 * search.
	 */
	private String mSearchCriteria;
	/**
	 * Only the two-argument constructor used by submitGameAction sets these two fields; the
	 * leaderboard requests leave them null.
	 */
	private String mActivityActionCode;
	private String mGameCode;
	
    /**
     * Only the submit call passes true and the extra allDb argument; the three leaderboard helpers
     * pass false and no fourth argument.
     */
    public static void submitGameAction(WebService webService, String gameActivityActionCode, String gameCode, String allDb){
    	GameModule module = new GameModule(gameActivityActionCode, gameCode);
    	webService.requestAsynchronously(GAME_SUBMIT_METHOD, module, true, allDb);
    }
    
    public static void getGameLeaderboard(WebService webService){
    	GameModule module = new GameModule();
    	webService.requestAsynchronously(GET_GAME_LEADERBOARD_METHOD, module, false);
    }
    
    public static void getGameLeaderboardGroup(WebService webService){
    	GameModule module = new GameModule();
    	webService.requestAsynchronously(GET_GAME_LEADERBOARD_GROUP_METHOD, module, false);
    }
    
    public static void searchGameLeaderboard(WebService webService, String searchCriteria){
        GameModule module = new GameModule(searchCriteria);
        webService.requestAsynchronously(SEARCH_GAME_LEADERBOARD_METHOD, module, false);
    }

	private GameModule(){
	}

	private GameModule(String searchCriteria){
		mSearchCriteria = searchCriteria;
	}
	
	private GameModule(String gameActivityActionCode, String gameCode){
		mActivityActionCode = gameActivityActionCode;
		mGameCode = gameCode;
	}

	@Override
	public RequestBundle getWebServiceRequestParams(int method) {
		RequestBundle bundle = null;
		// Any method id not listed here leaves bundle null.
		switch(method) {

			case GAME_SUBMIT_METHOD: {
				bundle = getGameSubmitParams(method);
			}break;
			case GET_GAME_LEADERBOARD_METHOD: {
				bundle = getGameLeaderboardParams(method);
			}break;
			case GET_GAME_LEADERBOARD_GROUP_METHOD: {
				bundle = getGameLeaderboardGroupParams(method);
			}break;
			case SEARCH_GAME_LEADERBOARD_METHOD: {
				bundle = getSearchLeaderboardParams(method);
			}break;
		
		}
		return bundle;
	}

	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int method, JSONObject response, Bundle bundle) throws JSONException {

		// GET and SEARCH share one parser because they read the same myScore, myRank and
		// leaderboard fields. Submit and any unknown id store the reply text in the bundle and
		// return no records.
		switch(method) {
		
			case GET_GAME_LEADERBOARD_GROUP_METHOD: {
				return handleGetLeaderboardGroupResponse(response, bundle);
			}
			case GET_GAME_LEADERBOARD_METHOD:
			case SEARCH_GAME_LEADERBOARD_METHOD: {
				return handleGetLeaderboardResponse(response, bundle);
			}
			case GAME_SUBMIT_METHOD: {
				handleGameSubmitResponses(response, bundle);
				return null;
			}
			default: {
				handleGameSubmitResponses(response, bundle);
				return null;
			}
		}
		
	}
	
	private void handleGameSubmitResponses(JSONObject response, Bundle bundle) throws JSONException{
        
		String text = "";
		String headerNote = "";
		
        // Both reads share one try in order. If text is missing, both values stay empty. If only
        // headerNote is missing, text keeps what was read. The exception is swallowed, so both
        // bundle keys are always written.
        try{
            text = response.get("text").toString();
            headerNote = response.getString("headerNote");
        } catch (JSONException e){
            
        }

        bundle.putString("gameResponseText", text);
        bundle.putString("gameResponseHeaderText", headerNote);
	}
	
	private ArrayList<? extends ActiveRecord> handleGetLeaderboardResponse(JSONObject response, Bundle bundle) throws JSONException{
        ArrayList<LeaderboardAttendee> attendeesList = new ArrayList<LeaderboardAttendee>();

        // getString throws JSONException when myScore or myRank is absent. The bundle is written
        // only after every entry parses, so a failed parse leaves both keys unset.
        String myScore = response.getString("myScore");
        String myRank = response.getString("myRank");
        JSONArray leaderboard = response.getJSONArray("leaderboard");
        for(int i=0; i < leaderboard.length(); i++){
            JSONObject attendeeScore = leaderboard.getJSONObject(i);
            LeaderboardAttendee attendee = LeaderboardAttendee.createLeaderboardAttendee(attendeeScore);
            attendeesList.add(attendee);
        }
        
        bundle.putString("gameMyRank", myRank);
        bundle.putString("gameMyScore", myScore);
        return attendeesList;
	}
	/**
	 * Follows handleGetLeaderboardResponse step for step, except that each entry goes through
	 * createCustomLeaderboardAttendeeGroup.
	 */
	private ArrayList<? extends ActiveRecord> handleGetLeaderboardGroupResponse(JSONObject response, Bundle bundle) throws JSONException{
        ArrayList<LeaderboardAttendee> attendeesList = new ArrayList<LeaderboardAttendee>();

        String myScore = response.getString("myScore");
        String myRank = response.getString("myRank");
        JSONArray leaderboard = response.getJSONArray("leaderboard");
        for(int i=0; i < leaderboard.length(); i++){
            JSONObject attendeeScore = leaderboard.getJSONObject(i);
            LeaderboardAttendee attendee = LeaderboardAttendee.createCustomLeaderboardAttendeeGroup(attendeeScore);
            attendeesList.add(attendee);
        }
        
        bundle.putString("gameMyRank", myRank);
        bundle.putString("gameMyScore", myScore);
        return attendeesList;
	}
	
	private RequestBundle getGameSubmitParams(int methodType) {
		// Six positional values: token, attendee id, action code, game code, locale and a trailing
		// empty string.
		Object[] params =  { User.getUserAuthenticationToken(), User.getUserAttendeeId(), mActivityActionCode, mGameCode, MySnapEvent.getCurrentSnapEventSelectedLocale(), "" };
		return new RequestBundle("gameSubmit", methodType, "", params);
	}
	private RequestBundle getGameLeaderboardParams(int methodType) {
		
		Object[] params =  { User.getUserAuthenticationToken(), User.getUserAttendeeId(), "",  MySnapEvent.getCurrentSnapEventSelectedLocale() };
		return new RequestBundle("getGameLeaderboard", methodType, "", params);
	}
	
	private RequestBundle getGameLeaderboardGroupParams(int methodType) {
		
		Object[] params =  { User.getUserAuthenticationToken(), User.getUserAttendeeId() };
		return new RequestBundle("getGroupGameLeaderboard", methodType, "", params);
	}
	
	private RequestBundle getSearchLeaderboardParams(int methodType) {
		
		// Unlike getGameLeaderboardParams, the third slot carries the search criteria, and the
		// empty string moves to fourth, ahead of the locale.
		Object[] params =  { User.getUserAuthenticationToken(), User.getUserAttendeeId(), mSearchCriteria, "", MySnapEvent.getCurrentSnapEventSelectedLocale() };
		return new RequestBundle("searchGameLeaderboard", methodType, "", params);
	}
	
	
}

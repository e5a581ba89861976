/*
 * Holds leaderboard entries in the UserInfoDB.db database rather than the default one. The entries
 * are built from JSON either per attendee or as a category group row.
 */
package com.dralatix.quickstart.model;

import android.util.Log;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import org.json.JSONObject;

public class LeaderboardAttendee extends ActiveRecord {
	
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.LeaderboardAttendees.toString();
	
	public static final String LeaderboardAttendeeId = "leaderboardAttendeeId";
	public static final String FirstName = "firstName";
	public static final String LastName = "lastName";
	public static final String TotalGameScore = "totalGameScore";
	public static final String Rank = "rank";

	public LeaderboardAttendee(JSONObject json) {
		super(json, TABLE_NAME, "UserInfoDB.db");
	}
	
	public LeaderboardAttendee(){
		super(TABLE_NAME,"UserInfoDB.db");
	}

	/**
	 * Joins the first and last names with a space. A group row has an empty last name, so it ends
	 * with a trailing space, as in "Sales ".
	 */
	public String getFullName() {
		return getString(FirstName)+" "+getString(LastName);
	}
	
	/**
	 * The id comes from the JSON key attendeeId. JSONObject.getString throws on a missing key; the
	 * exception is logged, the fields set before it stay in place, and the partly filled record is
	 * still returned.
	 */
	public static LeaderboardAttendee createLeaderboardAttendee(JSONObject json){
		LeaderboardAttendee leaderboardAttendee = new LeaderboardAttendee();
		try{
			leaderboardAttendee.setValue(LeaderboardAttendeeId, json.getString("attendeeId"));
			leaderboardAttendee.setValue(FirstName, json.getString("firstName"));
			leaderboardAttendee.setValue(LastName, json.getString("lastName"));
			leaderboardAttendee.setValue(TotalGameScore, json.getString("totalGameScore"));
			leaderboardAttendee.setValue(Rank, json.getString("rank"));
		}catch(Exception ex){
			Log.e(TABLE_NAME,ex.getMessage());
		}
		return leaderboardAttendee;
	}

	/**
	 * Group rows use the fixed id "group" and store the JSON category in the first-name column.
	 */
	public static LeaderboardAttendee createCustomLeaderboardAttendeeGroup(JSONObject json) {
		LeaderboardAttendee leaderboardAttendee = new LeaderboardAttendee();
		try{
			leaderboardAttendee.setValue(LeaderboardAttendeeId, "group");
			leaderboardAttendee.setValue(FirstName, json.getString("category"));
			leaderboardAttendee.setValue(LastName, "");
			leaderboardAttendee.setValue(TotalGameScore, json.getString("totalGameScore"));
			leaderboardAttendee.setValue(Rank, json.getString("rank"));
		}catch(Exception ex){
			Log.e(TABLE_NAME,ex.getMessage());
		}
		return leaderboardAttendee;
	}

}

/*
 * Builds and parses the web-service calls that list, add and remove the attendee's leads. Static
 * helpers create a module, storing the object id, PIN and timestamp for add and remove, and queue
 * it under one of three method ids. getWebServiceRequestParams picks the request name and
 * positional parameters by id. handleResponse builds MyLead records from the Leads array only for
 * the list call.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;
import android.util.Log;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.MyLead;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class MyLeadsModule  extends WebServiceModule  {

	private static final String TAG = MyLeadsModule.class.getSimpleName();

	/** Service Method Types (requestAsynchronously) **/
	private static final int GET_MY_LEADS_METHOD = 320;
	private static final int REMOVE_MY_LEAD = 321;
	private static final int ADD_MY_LEAD = 322;

	/**
	 * Only the three-argument constructor sets these, so they are null when getMyLeads builds the
	 * request.
	 */
	private String mObjectId;
	private String mPINCode;
	private String mTimeStamp;

	private MyLeadsModule(){
	}
	
	private MyLeadsModule(String objectId, String PINCode, String timeStamp){
		mObjectId = objectId;
		mPINCode = PINCode;
		mTimeStamp = timeStamp;
	}



	public static void getMyLeads(WebService webService){
		MyLeadsModule module = new MyLeadsModule();
		webService.requestAsynchronously(GET_MY_LEADS_METHOD, module, false);
	}

	public static void removeFromMyLeads(WebService webService, String objectId, String PINCode, String timeStamp) {
		MyLeadsModule module = new MyLeadsModule(objectId, PINCode, timeStamp);
		webService.requestAsynchronously(REMOVE_MY_LEAD, module,true);
	}

	public static void addToMyLeads(WebService webService, String objectId, String PINCode, String timeStamp) {
		MyLeadsModule module = new MyLeadsModule(objectId, PINCode, timeStamp);
		webService.requestAsynchronously(ADD_MY_LEAD, module,true);
	}
	
	
	@Override
	public RequestBundle getWebServiceRequestParams(int method) {
		RequestBundle bundle = null;
		switch(method) {
			case GET_MY_LEADS_METHOD: {
				bundle = getGetLeadsParams(method);
			}break;

			case REMOVE_MY_LEAD: {
				bundle = getRemoveMyLeadParams(method);
			}break;
			
			case ADD_MY_LEAD: {
				bundle = getAddMyLeadParams(method);
			}break;
			
			// Unrecognised ids are logged and yield a null bundle.
			default:{
				Log.e(TAG, "No matching Method types found in getRequestParams");
			}
		}
		return bundle;
	}

	private RequestBundle getGetLeadsParams(int method) {
		// Only token and attendee id are sent, under the same "getExchanges" name the contacts
		// module uses.
		Object[] params =  {  User.getUserAuthenticationToken(), User.getUserAttendeeId() };
		return new RequestBundle("getExchanges", method, "", params);
	}
	
	private RequestBundle getRemoveMyLeadParams(int method) {
		Object[] params =  {User.getUserAuthenticationToken(),
							User.getUserAttendeeId(), 
							mObjectId,
							mPINCode,
							mTimeStamp, 
							"Remove" };
		return new RequestBundle("removeMyLead", method, "", params);
	}
	
	private RequestBundle getAddMyLeadParams(int method) {
		// The add and remove requests share one six-slot layout. Only the final action word and
		// the request name differ.
		Object[] params =  {User.getUserAuthenticationToken(),
							User.getUserAttendeeId(),
							mObjectId,
							mPINCode,
							mTimeStamp,
							"Add" };
		return new RequestBundle("attendeeExchange", method, "", params);
	}

	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int method, JSONObject response, Bundle bundle) throws JSONException  {
		
		ArrayList<? extends ActiveRecord> myLeadsList = null;
		// Only the list reply is parsed. Remove, add and unknown ids all return null.
		switch(method) {
			case GET_MY_LEADS_METHOD: {
				myLeadsList = handleGetMyLeadsResponses(response, bundle);
            }break;
		}
		
		return myLeadsList;
	}

	private ArrayList<? extends ActiveRecord> handleGetMyLeadsResponses(JSONObject response, Bundle bundle) throws JSONException{
		ArrayList<MyLead> myLeadsList = new ArrayList<MyLead>();

		// A missing Leads key or a non-object element throws out of the method. An exception while
		// building a MyLead is logged and that entry skipped, and a null lead is dropped silently.
		JSONArray myLeadsArray = response.getJSONArray("Leads");
		for(int i = 0; i < myLeadsArray.length(); i++) {
			JSONObject entry = myLeadsArray.getJSONObject(i);
			try {
				MyLead lead = MyLead.getMyLeadFromJSONArray(entry);
				if(lead != null){
					myLeadsList.add(lead);
				}
			}catch (ClassCastException cce){
				Log.e(TAG, "Could not cast or commit JSON update:  "+cce.getMessage());
			}catch(Exception e) {
				Log.e(TAG, "Could not initialize or commit JSON update: "+e.getMessage());
			}

		}

		return myLeadsList;

	}

}

/*
 * Builds and parses the web-service calls that list, add and remove the attendee's exchanged
 * contacts. Static helpers create a module, storing the object id, PIN and timestamp for add and
 * remove, and queue it under one of three method ids. getWebServiceRequestParams turns the id and
 * stored fields into a named request with positional parameters. handleResponse turns the
 * AttendeeExchangeLogs array into MyContact records.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;
import android.util.Log;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.MyContact;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class MyContactsModule  extends WebServiceModule  {

	private static final String TAG = MyContactsModule.class.getSimpleName();

	/** Service Method Types (requestAsynchronously) **/
	private static final int GET_MY_CONTACTS_METHOD = 304;
	private static final int REMOVE_MY_CONTACTS = 305;
	private static final int ADD_MY_CONTACTS = 306;

	/**
	 * Only the three-argument constructor sets these fields, so all three are null for
	 * getMyContacts.
	 */
	private String mObjectId;
	private String mPINCode;
	private String mTimeStamp;

	private MyContactsModule(){
	}
	
	private MyContactsModule(String objectId, String PINCode, String timeStamp){
		mObjectId = objectId;
		mPINCode = PINCode;
		mTimeStamp = timeStamp;
	}



	public static void getMyContacts(WebService webService){
		MyContactsModule module = new MyContactsModule();
		webService.requestAsynchronously(GET_MY_CONTACTS_METHOD, module, false);
	}

	public static void removeFromMyContact(WebService webService, String objectId, String PINCode, String timeStamp) {
		MyContactsModule module = new MyContactsModule(objectId, PINCode, timeStamp);
		webService.requestAsynchronously(REMOVE_MY_CONTACTS, module,true);
	}

	public static void addToMyContacts(WebService webService, String objectId, String PINCode, String timeStamp) {
		MyContactsModule module = new MyContactsModule(objectId, PINCode, timeStamp);
		webService.requestAsynchronously(ADD_MY_CONTACTS, module,true);
	}
	
	
	@Override
	public RequestBundle getWebServiceRequestParams(int method) {
		RequestBundle bundle = null;
		switch(method) {
			case GET_MY_CONTACTS_METHOD: {
				bundle = getGetMyContactsParams(method);
			}break;

			case REMOVE_MY_CONTACTS: {
				bundle = getRemoveMyContactParams(method);
			}break;
			
			case ADD_MY_CONTACTS: {
				bundle = getAddMyContactParams(method);
			}break;
			
			// An unknown id is only logged, and the method returns null.
			default:{
				Log.e(TAG, "No matching Method types found in getRequestParams");
			}
		}
		return bundle;
	}

	private RequestBundle getGetMyContactsParams(int method) {
		// The trailing empty strings keep the five-slot layout that getAddMyContactParams also
		// uses.
		Object[] params =  {  User.getUserAuthenticationToken(), User.getUserAttendeeId(), "contactExchange", "", "" };
		return new RequestBundle("getExchanges", method, "", params);
	}
	
	private RequestBundle getRemoveMyContactParams(int method) {
		Object[] params =  {User.getUserAuthenticationToken(),
							User.getUserAttendeeId(), 
							mObjectId,
							mPINCode,
							mTimeStamp, 
							"Remove" };
		return new RequestBundle("removeMyContact", method, "", params);
	}
	
	private RequestBundle getAddMyContactParams(int method) {
		// Of the stored fields, only mPINCode is sent here, in the second slot, where the get
		// request sends the attendee id.
		Object[] params =  {User.getUserAuthenticationToken(),
							mPINCode,
							"contactExchange", 
							"", 
							"" };
		return new RequestBundle("attendeeExchange", method, "", params);
	}

	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int method, JSONObject response, Bundle bundle) throws JSONException  {
		
		ArrayList<? extends ActiveRecord> myContactsList = null;
		// A remove reply is parsed as the same exchange-log list as get. ADD_MY_CONTACTS and any
		// other id fall through and return null.
		switch(method) {
			case GET_MY_CONTACTS_METHOD: {
				myContactsList = handleGetMyContactsResponses(response, bundle);
            }break;

			case REMOVE_MY_CONTACTS: {
				myContactsList = handleGetMyContactsResponses(response, bundle);
			}break;
		}
		
		return myContactsList;
	}

	private ArrayList<? extends ActiveRecord> handleGetMyContactsResponses(JSONObject response, Bundle bundle) throws JSONException{
		ArrayList<MyContact> myContactsList = new ArrayList<MyContact>();

		// getJSONArray throws if the key is missing. getJSONObject(i) sits outside the try, so a
		// non-object element aborts the whole parse. A failure inside getMyContactFromJSONArray
		// only skips that entry, so three entries with the second failing yield a list of two.
		JSONArray myContactsArray = response.getJSONArray("AttendeeExchangeLogs");
		for(int i = 0; i < myContactsArray.length(); i++) {
			JSONObject entry = myContactsArray.getJSONObject(i);
			try {
				MyContact contact = MyContact.getMyContactFromJSONArray(entry);
				if(contact != null){
					myContactsList.add(contact);
				}
			}catch (ClassCastException cce){
				Log.e(TAG, "Could not cast or commit JSON update:  "+cce.getMessage());
			}catch(Exception e) {
				Log.e(TAG, "Could not initialize or commit JSON update: "+e.getMessage());
			}

		}

		return myContactsList;

	}

}

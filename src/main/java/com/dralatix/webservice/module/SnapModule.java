/*
 * Builds and parses the web-service calls that list snap events, fetch one event's synopsis or
 * info, and verify an event password. Each static helper stores only what its request needs on a
 * new module, then queues it under a method id. The WebService passes that id back to getUrl,
 * getWebServiceRequestParams and handleResponse. The info call alone goes to a caller-supplied URL
 * instead of the RPC URL. Replies become SnapEvent records read from snapEvents or snapEvent.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QMSnapApp;
import com.dralatix.quickstart.model.SnapEvent;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class SnapModule extends WebServiceModule {

	private static final String TAG = "SnapModule";

	/** Service Method Types (requestAsynchronously) **/
	private static final int GET_SNAP_EVENTS = 272;
	private static final int GET_SNAP_EVENT_SYNOPSIS = 273;
	private static final int GET_SNAP_INFO = 274;
	private static final int VERIFY_EVENT_PWD = 275;
	
	// need for password POST
	private String mPassword;
	private String mAppId;

	
	/**
	 * mSnapPin is set only for the synopsis call, and mPostUrl only for the info call.
	 */
	private String mSnapPin;
	private String mPostUrl;
	
	

	public static void getSnapEvents(WebService webService){
		  SnapModule module = new SnapModule();
		  webService.requestAsynchronously(GET_SNAP_EVENTS, module, false);
	}
	
	public static void getSnapEvents(WebService webService, String mobileEventAppId) {
		  
	}
	    
	public static void getSnapEventSynopsis(WebService webService, String snapPin) {
		SnapModule module = new SnapModule(snapPin);
		webService.requestAsynchronously(GET_SNAP_EVENT_SYNOPSIS, module, false);
	}
	
	public static void getSnapEventInfo(WebService webService, String postUrl) {
		SnapModule module = new SnapModule("", postUrl);
		webService.requestAsynchronously(GET_SNAP_INFO, module, false);
	}
	
	public static void verifySnapEventPassword(WebService webService, String appId, String password) {
		SnapModule module = getInstanceWithAppidAndPassword(appId, password);
		webService.requestAsynchronously(VERIFY_EVENT_PWD, module, false);
	}
	
	private SnapModule(){
	}
	
	private SnapModule(String snapPin){
		this.mSnapPin = snapPin;
	}
	
	/**
	 * Only postUrl is stored; getSnapEventInfo passes an empty pin.
	 */
	private SnapModule(String snapPin, String postUrl){
		this.mPostUrl = postUrl;
	}
	
	/**
	 * Builds on the no-argument constructor and assigns the fields directly, because no
	 * constructor takes this pair.
	 */
	private static SnapModule getInstanceWithAppidAndPassword(String appId, String password) {
		SnapModule module = new SnapModule();
		module.mPassword = password;
		module.mAppId = appId;
		return module;
	}

	@Override
	public String getUrl(String apiSign, int method){
		
		String url;
		
		// For GET_SNAP_INFO an empty or null mPostUrl is only logged and still returned as the
		// URL. Every other id resolves the RPC URL from apiSign.
		if(method == GET_SNAP_INFO) {
			if(TextUtils.isEmpty(mPostUrl)) {
				Log.e(TAG, "Error: No url to post to getSnapInfo.");
			}
			
			url = mPostUrl;
		}
		else {
			url = QMSnapApp.getRpcUrl(apiSign);
		}
		
		return url;
	}

	@Override
	public RequestBundle getWebServiceRequestParams(int method) {
		 RequestBundle bundle = null;
		 switch(method){
		 case GET_SNAP_EVENTS: {
			 bundle = getGetSnapEventsParams(method);
		 }break;
		 case GET_SNAP_EVENT_SYNOPSIS: {
			 bundle = getGetSnapSynopsis(method);
		 }break;
		 case GET_SNAP_INFO: {
			 bundle = getGetSnapInfo(method);
		 }break;
		 case VERIFY_EVENT_PWD: {
			 bundle = getVerifyEventPwd(method);
		 }break;
		 default: {
		 	
		 }
		 }
		return bundle;
	}

	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int method, JSONObject response, Bundle bundle) throws JSONException {
		
		ArrayList<? extends ActiveRecord> list = null;
		
		// GET_SNAP_INFO reuses the synopsis parser, so its reply must carry a snapEvent object.
		// VERIFY_EVENT_PWD has no case here, so it is logged and returns null.
		switch(method){
			
	        case GET_SNAP_EVENTS: {
				list = handleGetSnapEventsResponse(response, bundle);
			}break;
	        case GET_SNAP_EVENT_SYNOPSIS: {
				list = handleGetGetSnapSynopsisResponse(response, bundle);
			}break;
			case GET_SNAP_INFO: {
				list = handleGetGetSnapSynopsisResponse(response, bundle);
			}break;
	        default: {
	        	Log.e(TAG, "No matching Method types found in handleResponse");
	        }
		}
		return list;
	}


	// private methods


	private RequestBundle getVerifyEventPwd(int method) {
		Object[] params =  { mAppId, mPassword};
		return new RequestBundle("verifySnapEventPwd", method, "", params);
	}

	private ArrayList<? extends ActiveRecord> handleGetGetSnapSynopsisResponse(JSONObject response, Bundle bundle) throws JSONException {

		ArrayList<SnapEvent> snapList = new ArrayList<SnapEvent>();
		
		// getJSONObject throws JSONException when snapEvent is missing, so the list always holds
		// exactly one event or nothing is returned.
		SnapEvent event = new SnapEvent(response.getJSONObject("snapEvent"));
		snapList.add(event);
		
		return snapList;
	}

	private ArrayList<? extends ActiveRecord> handleGetSnapEventsResponse(JSONObject response, Bundle bundle) throws JSONException{

		ArrayList<SnapEvent> snapList = new ArrayList<SnapEvent>();
		
        JSONArray events = response.getJSONArray("snapEvents");
        int size = events.length();
        for(int i =0; i < size; i ++) {
        	SnapEvent event = new SnapEvent(events.getJSONObject(i));
        	snapList.add(event);
        }

		return snapList;
	}
	
	// return RequestBundle
	private RequestBundle getGetSnapEventsParams(int method) {		 
		// From getSnapEvents() mAppId is null, so an empty parameter array is sent. The list grows
		// only when mAppId has a value.
		ArrayList<Object> params = new ArrayList<Object>();
		if(mAppId != null) {
			params.add(mAppId);
		}
		return new RequestBundle("getSnapEvents", method, "", params.toArray());
	}
	
	// return RequestBundle
	private RequestBundle getGetSnapSynopsis(int method) {		 
		Object[] params =  { mSnapPin };
		return new RequestBundle("getSnapEventSynopsis", method, "", params);
	}
	
	// return RequestBundle
	private RequestBundle getGetSnapInfo(int method) {		 
		// The post URL also serves as the request name, and no parameters are sent.
		Object[] params = {};
		return new RequestBundle(mPostUrl, method, "", params);
	}
	
}

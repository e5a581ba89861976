/*
 * Records an attendee's check-in to one event session. sessionAttendance stores the caller's token
 * and event id in a new module and queues it under a single method id. getWebServiceRequestParams
 * then builds the "attendeeCheckin" request, taking the attendee id from User.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;
import android.util.Log;

import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class SessionAttendanceModule extends WebServiceModule {
	
	private static final String TAG = SessionAttendanceModule.class.getSimpleName();
	/** Service Method Types (requestAsynchronously) **/
    private static final int EVENT_ATTENDANCE = 148;

	/**
	 * The caller's token, sent in place of User's stored authentication token.
	 */
	private String authenticationToken;
	private String eventId;

	public static void sessionAttendance(WebService webService, String attendeeToken, String eventId) {
		SessionAttendanceModule module = new SessionAttendanceModule(attendeeToken, eventId);
		webService.requestAsynchronously(EVENT_ATTENDANCE, module, false);
	}

    private SessionAttendanceModule(String authenticationToken, String eventId){
		this.authenticationToken = authenticationToken;
		this.eventId = eventId;
    }
    
    /**
     * Returns the request parameters in the case of multiple methods using one class
     */
    @Override
    public RequestBundle getWebServiceRequestParams(int method) {
        RequestBundle bundle = null;
        switch(method) {
            case EVENT_ATTENDANCE: {
                bundle = getSessionAttendanceParams(method);
            }break;
            // Any id other than EVENT_ATTENDANCE is logged and produces a null bundle.
            default:{
                Log.e(TAG, "No matching Method types found in getRequestParams");
            }
        }
        return bundle;
    }
    

	
    private RequestBundle getSessionAttendanceParams(int method) {
        // Four positional values: token, attendee id, event id and a trailing empty string.
        Object[] params =  { authenticationToken, 
                             User.getUserAttendeeId(), 
        					 eventId,
        					 ""};
        return new RequestBundle("attendeeCheckin", method, "", params);
    }
    
    /**
     * Ignores the response body and wraps one Event built from the stored eventId, delivering it
     * to the callback with a fresh, empty Bundle.
     */
    private void handleLoginResponse(JSONObject response, WebServiceCallback callback) throws JSONException{
    	ArrayList<Event> eventList = new ArrayList<Event>();
		Event event = new Event(eventId);
		eventList.add(event);
		callback.webServiceCallback(eventList, new Bundle());
    }
	
}

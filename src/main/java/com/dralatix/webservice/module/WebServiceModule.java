/*
 * Builds outgoing web service calls for the app's feature modules and hands them on as Android
 * Bundles. A subclass chooses a method name, numeric type id and request payload in
 * getWebServiceRequestParams. The final getRequestParams then stamps the endpoint URL from getUrl
 * onto that RequestBundle. toBundle flattens the result into string and int extras, with any
 * parameters serialized as one JSON array string. METHOD_TYPES and METHOD_NAMES hold the numeric
 * ids and the server method strings used to fill those bundles.
 */
package com.dralatix.webservice.module;

import android.database.Cursor;
import android.os.Bundle;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QMSnapBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement getWebServiceRequestParams. They may override getUrl, getPriority and
 * handleResponse to change the endpoint, the priority or how replies are parsed.
 */
public abstract class WebServiceModule implements WebServiceModuleInterface {

	/**
	 * Numeric method ids, carried in the bundle under the method id key. Related calls share a
	 * numeric block, for example the schedule calls 80 to 83 and the meeting calls 128 to 132.
	 */
	public interface METHOD_TYPES {
		public final static int REGISTER_PUSH_NOTIFICATION = 1;
		public final static int UNREGISTER_PUSH_NOTIFICATION = 2;

		public final static int LOGIN = 16;
		public final static int FORGET_PASSWORD = 17;

		public final static int SAVE_SETTINGS = 96;
		public final static int GET_SETTINGS = 97;

		public final static int ADD_MY_SCHEDULE = 83;
		public final static int REMOVE_MY_SCHEDULE = 82;
		public final static int SYNC_MY_SCHEDULE = 81;
		public final static int GET_MY_SCHEDULE = 80;

		public static final int GET_SPEAKOUTS = 146;

		public static final int SEND_EMAIL_MESSAGE = 52;
		public static final int SEND_APP_MESSAGE = 53;

		public static final int CONTRIBUTE_PHOTO = 112;

		//Attendee Exchange
		public static final int ADD_MY_CONTACT = 306;
		public static final int REMOVE_MY_CONTACT = 305;
		public static final int GET_MY_CONTACT = 304;

		public static final int ADD_MY_LEAD = 322;
		public static final int REMOVE_MY_LEAD = 321;
		public static final int GET_MY_LEAD = 320;

		public static final int GET_MESSAGES = 51;

		public static final int SUBMIT_SPEAKOUT = 145;

		public static final int SUBMIT_SURVEY = 32;
		public static final int GET_COMOPLETED_SURVEYS = 33;
		public static final int SUBMIT_POST = 34;

		public static final int DELETE_SPEAKOUT = 144;

		public static final int SESSION_ATTENDANCE_LOGIN = 148;

		public static final int GET_LEADERBOARD = 337;
		public static final int GAME_LEADERBOARD_GROUP = 339;
		public static final int GET_AIR_AND_HOTEL = 352;

		public static final int SEARCH_LEADERBOARD = 338;

		public static final int GAME_SUBMIT = 336;

		public static final int SNAP_GET_SNAP_EVENTS = 272;
		public static final int SNAP_GET_SNAP_SYNOPSIS = 273;
		public static final int SNAP_GET_SNAP_INFO = 274;
		public static final int SNAP_VERIFY_EVENT_PWD = 275;

		/*** DATABASE UPDATES ***/
		public static final int GET_DB_LIST = 65;
		public static final int DATABASE_UPDATE_CHECK = 256;
		public static final int DATABASE_UPDATE = 257;

		public static final int GET_APP_XML = 64;

		/*** LOCALIZATION ***/
		public static final int LOCALIZATION_GET_AVAILABLE_LOCALES = 288;

		/** MEETING **/
		public static final int MEETING_GET = 129;
		public static final int MEETING_CREATE = 128;
		public static final int MEETING_EDIT = 130;
		public static final int MEETING_SEND_MEETING_RESPONSE = 131;
		public static final int MEETING_OWNER_HAS_READ_MEETING = 132;

	}

	static final String IS_OK="isOk";
	static final String IS_ERROR="isError";

	/**
	 * Non-static inner class, so each instance is tied to the module that built it. Callers
	 * outside the module need an enclosing instance to create one.
	 */
	public class RequestBundle {
		private String mMethod;
		private int mMethodType;
		private String mRequest;
		private Object[] mParams;
		private String mUrl;
		/**
		 * Starts as an empty string, so getCallbackKey does not return null unless a caller passes
		 * null to a constructor or setter.
		 */
		private String mCallbackKey = "";

		public RequestBundle(Cursor cursor) {

		}
		/**
		 * This constructor leaves the URL null. getRequestParams fills it in afterwards.
		 */
		public RequestBundle(String method, int methodType, String request, Object[] params) {
			this.mMethod = method;
			this.mMethodType = methodType;
			this.mRequest = request;
			this.mParams = params;
		}
		/**
		 * Delegates to the four-argument form first, so the callback key is set only after the
		 * other fields.
		 */
		public RequestBundle(String method, int methodType, String request, Object[] params, String callbackKey) {
			this(method, methodType, request, params);
			this.mCallbackKey = callbackKey;
		}
		/**
		 * Chains with an empty callback key, which matches the field's default.
		 */
		public RequestBundle(String url, String method, int methodType, String request, Object[] params) {
			this(url, method, methodType, request,params,"");
		}
		/**
		 * Sets the URL last, because the delegated constructor does not take a URL.
		 */
		public RequestBundle(String url, String method, int methodType, String request, Object[] params, String callbackKey) {
			this(method, methodType, request,params,callbackKey);
			this.mUrl = url;
		}
		public String getMethod() {
			return mMethod;
		}
		public void setMethod(String mMethod) {
			this.mMethod = mMethod;
		}
		public int getMethodType() {
			return mMethodType;
		}
		public void setMethodType(int mMethodType) {
			this.mMethodType = mMethodType;
		}
		public String getRequest() {
			return mRequest;
		}
		public void setRequest(String mRequest) {
			this.mRequest = mRequest;
		}
		public void setParams(Object[] params) {
			this.mParams = params;
		}
		public Object[] getParams() {
			return mParams;
		}
		public String getUrl() {
			return mUrl;
		}
		public void setUrl(String mUrl) {
			this.mUrl = mUrl;
		}
		public String getCallbackKey() {
			return mCallbackKey;
		}
		public void setCallbackKey(String mCallbackKey) {
			this.mCallbackKey = mCallbackKey;
		}

		/**
		 * A null URL or request is still written under its key, because Bundle.putString accepts
		 * null values.
		 */
		public Bundle toBundle() {
			Bundle bundle = new Bundle();
			bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_URL, getUrl());
			bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_METHOD, getMethod());
			bundle.putInt(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_METHOD_ID, getMethodType());
			bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_REQUEST, getRequest());
			// When params is null the params key is left out of the bundle entirely. An empty
			// array is still written, as the string "[]".
			if (getParams() != null) {
				JSONArray jsonArray = new JSONArray();
				int count = 0;
				// Copies the parameters in order. For example, params {5, "a"} become the string
				// [5,"a"].
				while (count < getParams().length) {
					Object object = getParams()[count];
					jsonArray.put(object);
					count++;
				}
				bundle.putString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_PARAMS, jsonArray.toString());


			}
			return bundle;
		}
	}

	/**
	 * Returning null is the default for modules that do not turn a reply into records. Subclasses
	 * override this to build records from the JSON reply.
	 */
	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int methodType,JSONObject jsonObject, Bundle bundle) throws JSONException {
		return null;
	}

	/**
	 * Modules return one of these values from getPriority. Every module reports medium unless it
	 * overrides getPriority.
	 */
	public static final int PRIORITY_LOW = 0x1;
	public static final int PRIORITY_MEDIUM = 0x2;
	public static final int PRIORITY_HIGH = 0x3;
	public int getPriority(){
		return WebServiceModule.PRIORITY_MEDIUM;
	}

	/**
	 * Takes both the name and the id, so subclasses can return a different endpoint for a specific
	 * call.
	 */
	public String getUrl(String methodName, int methodId) {
		return QMSnapBase.getOptRpcUrl(methodName, methodId);
	}

	/**
	 * Final, so every module's request gets its URL from getUrl. A URL set inside
	 * getWebServiceRequestParams is overwritten here.
	 */
	@Override
	public final RequestBundle getRequestParams(int methodType){
		RequestBundle requestParams = getWebServiceRequestParams(methodType);
		// A null from the subclass means it builds no request for that type. It is passed back to
		// the caller unchanged.
		if (requestParams != null) {
			requestParams.setUrl(this.getUrl(requestParams.getMethod(), requestParams.getMethodType()));
		}
		return requestParams;
	}

	/**
	 * Receives one of the METHOD_TYPES ids. It must return a bundle with its method name set,
	 * because getUrl uses that name.
	 */
	protected abstract RequestBundle getWebServiceRequestParams(int methodType);

	/**
	 * Server method strings sent under the method key. Several calls share one string, so the
	 * numeric id is what tells them apart.
	 */
	public interface METHOD_NAMES {
		public final static String PUSH_MESSAGE_REGISTER = "pushRegister";
		public final static String PUSH_MESSAGE_UNREGISTER = "pushUnregister";

		public final static String LOGIN = "login";
		public final static String FORGET_PASSWORD = "forgetPassword";

		public final static String SAVE_SETTINGS = "saveSettings";
		public final static String GET_SETTINGS = "getSettings";

		/**
		 * Adding and removing a schedule entry use the same server method. Only the type id (83 or
		 * 82) and the request payload differ.
		 */
		public final static String ADD_MY_SCHEDULE = "AddRemoveMySchedule";
		public final static String REMOVE_MY_SCHEDULE ="AddRemoveMySchedule";

		public final static String GET_MY_SCHEDULE = "getMySchedule";

		public static final String GET_SPEAKOUTS = "getSpeakOuts";

		public static final String SEND_APP_MESSAGE = "sendInAppMessage";
		public static final String SEND_EMAIL_MESSAGE = "sendEmailMessage";

		public static final String CONTRIBUTE_PHOTO = "contributePhoto";

		//Attendee Exchange
		public static final String ADD_MY_CONTACT = "attendeeExchange";
		public static final String REMOVE_MY_CONTACT = "removeMyContact";
		public static final String GET_MY_CONTACT = "getExchanges";
		/**
		 * Same server method as ADD_MY_CONTACT. The id 322 versus 306 separates a lead from a
		 * contact.
		 */
		public static final String ADD_MY_LEAD = "attendeeExchange";
		public static final String REMOVE_MY_LEAD = "removeMyLead";
		/**
		 * Shares getExchanges with GET_MY_CONTACT, so the id (320 or 304) selects leads or
		 * contacts.
		 */
		public static final String GET_MY_LEAD = "getExchanges";

		public static final String GET_MESSAGES = "getMessages";

		public static final String SUBMIT_SPEAKOUT = "submitSpeakOut";

		public static final String SUBMIT_SURVEY = "submitSurvey";
		public static final String GET_COMOPLETED_SURVEYS = "getCompletedSurveys";
		public static final String SUBMIT_POST = "submitPost";

		public static final String DELETE_SPEAKOUT = "deleteSpeakOut";

		public static final String SESSION_ATTENDANCE_LOGIN = "attendeeCheckin";

		public static final String GAME_LEADERBOARD_GROUP = "getGroupGameLeaderboard";
		public static final String GET_LEADERBOARD = "getGameLeaderboard";

		public static final String GET_MY_AIR_AND_HOTEL = "getMyAirHotel";

		public static final String SEARCH_LEADERBOARD = "searchGameLeaderboard";

		public static final String GAME_SUBMIT = "gameSubmit";


		/*** DATABASE UPDATES ***/
		public static final String GET_DB_LIST = "getDBList";
		public static final String DATABASE_UPDATE_CHECK = "checkDBUpdates";
		public static final String DATABASE_UPDATE = "downloadDeltaDB";
		public static final String DATABASE_DOWNLOAD = "downloadDB";

		/*** SNAP WEB SERVICE REQUESTS ***/
		public static final String SNAP_GET_SNAP_EVENTS = "getSnapEvents";
		public static final String SNAP_GET_SNAP_SYNOPSIS = "getSnapEventSynopsis";
		public static final String SNAP_VERIFY_EVENT_PWD = "verifySnapEventPwd";

		public static final String LOCALIZATION_GET_AVAILABLE_LOCALES = "getLocaleList";

		/** MEETINGS */
		public static final String MEETING_GET = "getMyMeetings";
		public static final String MEETING_CREATE = "createMeeting";
		public static final String MEETING_EDIT = "editMeeting";
		public static final String MEETING_SEND_MEETING_RESPONSE = "sendMeetingResponse";
		public static final String MEETING_OWNER_HAS_READ_MEETING = "ownerHasReadMeetingResponse";

	}
}

package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A module builds the request for each of its method types and reads the server's reply.
 */
public interface WebServiceModuleInterface {

	WebServiceModule.RequestBundle getRequestParams(int methodType);

	ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject response, Bundle bundle) throws JSONException;
}

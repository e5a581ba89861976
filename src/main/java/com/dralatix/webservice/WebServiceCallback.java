package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * Receives the outcome of a WebService request. Calls arrive on the request's own thread, not
 * on the UI thread.
 */
public interface WebServiceCallback {

	void webServiceCallback(ArrayList<? extends ActiveRecord> list, Bundle bundle);

	void webServiceCalbackWithJson(JSONObject json, Bundle bundle);

	void webServiceFail(String message, Bundle bundle);

	void webServiceResponse(HttpResponse response);
}

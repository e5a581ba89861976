/*
 * Gives each WebServiceCallback method an empty body, so a subclass overrides only the calls it
 * handles and the others do nothing.
 */
package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

/**
 * A WebServiceCallback that ignores everything; override the calls you need.
 */
public class WebServiceCallbackAdapter implements WebServiceCallback {

	@Override
	public void webServiceCallback(ArrayList<? extends ActiveRecord> list, Bundle bundle) {
	}

	@Override
	public void webServiceCalbackWithJson(JSONObject json, Bundle bundle) {
	}

	/**
	 * A failure is dropped here, so a caller that must report errors has to override this method.
	 */
	@Override
	public void webServiceFail(String message, Bundle bundle) {
	}

	@Override
	public void webServiceResponse(HttpResponse response) {
	}
}

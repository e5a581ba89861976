package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the user in with a user name and password. The reply's attendee, holding its
 * authentication token, is the first record of the list; wrong credentials come back as a
 * server error.
 */
public class LoginModule extends WebServiceModule {

	private static final int LOGIN = 16;

	private String mUserName;
	private String mPassword;

	private LoginModule(String userName, String password) {
		mUserName = userName;
		mPassword = password;
	}

	public static void login(WebService webService, String userName, String password, boolean changesServerData) {
		webService.requestAsynchronously(LOGIN, new LoginModule(userName, password), changesServerData);
	}

	@Override
	protected RequestBundle getWebServiceRequestParams(int methodType) {
		Object[] params = { mUserName, mPassword };
		return new RequestBundle("login", methodType, "", params);
	}

	@Override
	public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject response, Bundle bundle) throws JSONException {
		ArrayList<Attendee> list = new ArrayList<Attendee>();
		list.add(new Attendee(response.getJSONObject("attendee")));
		return list;
	}
}

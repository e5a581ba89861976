package com.dralatix.quickstart.configuration;

/**
 * The current event's server endpoints, from the settings' server address.
 */
public class QMSnapBase {

	public static final String SETTING_SERVER_URL = "serverUrl";

	/**
	 * The event's JSON-RPC endpoint; every method of the event goes to the same one.
	 */
	public static String getOptRpcUrl(String methodName, int methodId) {
		return getServerUrl() + "/rpc";
	}

	static String getServerUrl() {
		return Globals.settings.optString(SETTING_SERVER_URL);
	}
}

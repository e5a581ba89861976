package com.dralatix.webservice;

/**
 * The web service the screens use: JSON-RPC requests to the conference server.
 */
public class JSONRPCWebService extends WebService {

	public JSONRPCWebService(WebServiceCallback callback) {
		super(callback, null);
	}
}

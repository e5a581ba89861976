package com.dralatix.webservice;

import android.os.Bundle;
import android.util.Log;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.webservice.module.WebServiceModule;
import com.dralatix.webservice.module.WebServiceModuleInterface;

import java.util.ArrayList;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends requests to the conference server, each on a thread of its own: a module's JSON-RPC call
 * (the reply's result goes to the module's handleResponse, its list to webServiceCallback) or a
 * raw POST (the response goes to webServiceResponse). Failures go to webServiceFail.
 */
public class WebService {

	private static final String TAG = WebService.class.getSimpleName();

	protected WebServiceCallback mCallback;
	protected Bundle mData;

	public WebService(WebServiceCallback callback, Bundle data) {
		mCallback = callback;
		mData = data;
	}

	/**
	 * changesServerData is true for the calls that change the user's records on the server (add
	 * and remove of contacts and leads, game points); they are sent at once like the others.
	 */
	public void requestAsynchronously(int methodType, WebServiceModuleInterface module, boolean changesServerData) {
		requestAsynchronously(methodType, module, changesServerData, null);
	}

	/**
	 * allDb comes from the game point submit; nothing in the request depends on it.
	 */
	public void requestAsynchronously(final int methodType, final WebServiceModuleInterface module, boolean changesServerData, String allDb) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				WebServiceModule.RequestBundle request = module.getRequestParams(methodType);
				if (request == null) {
					Log.e(TAG, "No request for method type " + methodType);
					return;
				}
				sendRequest(methodType, module, request);
			}
		}).start();
	}

	public void requestAsynchronously(final String url, final String body) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CloseableHttpClient client = newClient();
				try {
					HttpPost post = new HttpPost(url);
					post.setEntity(new StringEntity(body, "UTF-8"));
					CloseableHttpResponse response = client.execute(getHttpPost(post));
					try {
						mCallback.webServiceResponse(response);
					} finally {
						response.close();
					}
				} catch (Exception e) {
					Log.e(TAG, "Request to " + url + " failed", e);
					mCallback.webServiceFail(e.getMessage(), mData != null ? mData : new Bundle());
				} finally {
					closeQuietly(client);
				}
			}
		}).start();
	}

	/**
	 * Called with every POST before it is sent; subclasses add headers here.
	 */
	protected HttpPost getHttpPost(HttpPost request) {
		return request;
	}

	private void sendRequest(int methodType, WebServiceModuleInterface module, WebServiceModule.RequestBundle request) {
		Bundle bundle = request.toBundle();
		if (mData != null) {
			bundle.putAll(mData);
		}
		ArrayList<? extends ActiveRecord> list;
		CloseableHttpClient client = newClient();
		try {
			JSONObject call = new JSONObject();
			call.put("method", request.getMethod());
			call.put("params", new JSONArray(bundle.getString(QMBundleKeys.WEBSERVICE_REQUEST_BUNDLE_PARAMS, "[]")));
			call.put("id", methodType);
			HttpPost post = new HttpPost(request.getUrl());
			post.setEntity(new StringEntity(call.toString(), ContentType.APPLICATION_JSON));
			CloseableHttpResponse response = client.execute(getHttpPost(post));
			String text;
			try {
				int status = response.getStatusLine().getStatusCode();
				text = response.getEntity() != null ? EntityUtils.toString(response.getEntity(), "UTF-8") : "";
				if (status != 200) {
					mCallback.webServiceFail("Server error " + status, bundle);
					return;
				}
			} finally {
				response.close();
			}
			JSONObject reply = new JSONObject(text);
			Object error = reply.opt("error");
			if (error != null && error != JSONObject.NULL) {
				mCallback.webServiceFail(error instanceof JSONObject ? ((JSONObject) error).optString("message") : error.toString(), bundle);
				return;
			}
			JSONObject result = reply.has("result") ? reply.optJSONObject("result") : reply;
			if (result == null || result.optBoolean("isError")) {
				mCallback.webServiceFail(result == null ? "No result" : result.optString("message", "Server error"), bundle);
				return;
			}
			list = module.handleResponse(methodType, result, bundle);
		} catch (Exception e) {
			Log.e(TAG, "Request " + request.getMethod() + " failed", e);
			mCallback.webServiceFail(e.getMessage(), bundle);
			return;
		} finally {
			closeQuietly(client);
		}
		mCallback.webServiceCallback(list, bundle);
	}

	/**
	 * Plain HTTP connections, without the client's own decompression, so a gzip reply reaches
	 * the callback as sent. (Building the default HTTPS factory fails against the older
	 * org.apache.http classes that the Android jar brings.)
	 */
	private static CloseableHttpClient newClient() {
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(registry))
				.disableContentCompression().build();
	}

	private static void closeQuietly(CloseableHttpClient client) {
		try {
			client.close();
		} catch (Exception e) {
			Log.e(TAG, "Could not close the connection", e);
		}
	}
}

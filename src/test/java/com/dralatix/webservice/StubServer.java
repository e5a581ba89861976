package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;

/**
 * A test rule that runs the conference server stand-in (stubs/conference_server.py) on a free
 * port for each test and points the app's settings at it.
 */
public class StubServer extends ExternalResource {

	private Process mProcess;
	private String[] mArgs;
	public String url;

	/**
	 * args go to the server after its port, e.g. "--data", a data file the test made.
	 */
	public StubServer(String... args) {
		mArgs = args;
	}

	@Override
	protected void before() throws Throwable {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		ArrayList<String> command = new ArrayList<String>(Arrays.asList("python3", "stubs/conference_server.py", String.valueOf(port)));
		command.addAll(Arrays.asList(mArgs));
		ProcessBuilder builder = new ProcessBuilder(command);
		builder.redirectError(ProcessBuilder.Redirect.appendTo(new File("target/stub-server.log")));
		mProcess = builder.start();
		BufferedReader out = new BufferedReader(new InputStreamReader(mProcess.getInputStream(), "UTF-8"));
		if (out.readLine() == null) {
			throw new IllegalStateException("The stub server did not start; see target/stub-server.log");
		}
		url = "http://127.0.0.1:" + port;
		Globals.settings.put("serverUrl", url);
		Globals.CUSTOM.DB_DOWNLOAD_URL = url + "/download/ConferenceDB.db";
	}

	@Override
	protected void after() {
		mProcess.destroy();
		try {
			mProcess.waitFor(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** A callback that keeps what arrives, for a test to wait on. */
	public static class Reply extends WebServiceCallbackAdapter {
		private final CountDownLatch mDone = new CountDownLatch(1);
		public ArrayList<? extends ActiveRecord> list;
		public Bundle bundle;
		public String failure;

		@Override
		public void webServiceCallback(ArrayList<? extends ActiveRecord> list, Bundle bundle) {
			this.list = list;
			this.bundle = bundle;
			mDone.countDown();
		}

		@Override
		public void webServiceFail(String message, Bundle bundle) {
			failure = message;
			this.bundle = bundle;
			mDone.countDown();
		}

		public Reply await() throws InterruptedException {
			if (!mDone.await(20, TimeUnit.SECONDS)) {
				throw new AssertionError("no reply from the web service");
			}
			return this;
		}
	}
}

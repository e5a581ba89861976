package com.dralatix.conference.map;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.dralatix.quickstart.model.Map;
import com.dralatix.utility.IOUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a map's page (its resourcesId) and image (its imageURL) into the files the Map names,
 * on a thread of its own, the page pointing at the local image. The handler gets
 * MSG_PROGRESS with the percent done (an Integer), then MSG_DONE or MSG_FAILED.
 */
public class InteractiveMapDownloader {

	private static final String TAG = InteractiveMapDownloader.class.getSimpleName();

	public static final int MSG_DONE = 3;
	public static final int MSG_FAILED = 4;
	public static final int MSG_PROGRESS = 5;

	private Context mContext;
	private Handler mHandler;

	public InteractiveMapDownloader(Context context, Handler handler) {
		mContext = context.getApplicationContext();
		mHandler = handler;
	}

	public void downloadInteractiveMap(Map map) {
		final String pageUrl = map.getString(Map.ResourcesId);
		final String imageUrl = map.getString(Map.ImageURL);
		final String pagePath = map.getMapHTMLFilePathName(mContext);
		final String imagePath = map.getMapImageFilePathName(mContext);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(imageUrl, imagePath, 0);
					String page = new String(download(pageUrl, null, 50), "UTF-8");
					String imageName = Uri.parse(imageUrl).getLastPathSegment();
					FileOutputStream out = new FileOutputStream(pagePath);
					out.write(page.replace("\"" + imageName + "\"", "\"" + new File(imagePath).getName() + "\"").getBytes("UTF-8"));
					out.close();
					mHandler.sendEmptyMessage(MSG_DONE);
				} catch (Exception e) {
					Log.e(TAG, "Map download failed", e);
					IOUtility.deleteFile(pagePath);
					mHandler.sendEmptyMessage(MSG_FAILED);
				}
			}
		}).start();
	}

	/**
	 * Reads url into path (or, without one, into the returned bytes), reporting its share of the
	 * progress from startPercent to startPercent + 50.
	 */
	private byte[] download(String url, String path, final int startPercent) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
			}
			final int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int total = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
				total += read;
				if (length > 0) {
					mHandler.sendMessage(mHandler.obtainMessage(MSG_PROGRESS, startPercent + total * 50 / length));
				}
			}
			in.close();
			if (path != null) {
				FileOutputStream out = new FileOutputStream(path);
				bytes.writeTo(out);
				out.close();
			}
			return bytes.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}

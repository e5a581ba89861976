/*
 * An AsyncTask: onPreExecute marks it running and posts the first notification, doInBackground
 * streams the HTTP body to the file through IOUtility as percentages, onProgressUpdate moves the
 * bar and the notification, and onPostExecute or onCancelled ends it. updateVariables lets a
 * screen that is rebuilt mid-download reattach its views, and isRunning reports the mRunning flag.
 */
package com.dralatix.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;

import com.dralatix.quickstart.localization.L;
import com.dralatix.walmart.multi.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CancellationException;

/**
 * Downloads a file in the background to the path it is given, with the extension of the URL's
 * file added. The progress shows in the progress bar and in a notification whose tag is the
 * notification tag followed by the id (notification id 1). The listener, the context when it is
 * one, hears when the download starts, and when it is over (finished or failed) or cancelled.
 */
public class BackgroundDownloadNotificationCenter extends AsyncTask<String, Integer, Boolean> {

	/**
	 * Each method is called once on the UI thread at its point: start in onPreExecute, finish in
	 * onPostExecute whether or not the download worked, and cancel in onCancelled.
	 */
	public interface DownloadNotificationListener {
		void setDownloadFinishButtons();

		void setDownloadStartButtons();

		void setDownloadCancelButtons();
	}

	private static final String CHANNEL_ID = "downloads";
	/**
	 * Every download posts with this same id, so the tag alone tells their notifications apart.
	 */
	private static final int NOTIFICATION_ID = 1;

	private Context mContext;
	private String mTitle;
	private String mUrl;
	private String mFilePath;
	private ProgressBar mProgressBar;
	private String mNotificationTag;
	private DownloadNotificationListener mListener;
	private NotificationCompat.Builder mNotification;
	private boolean mRunning;

	/**
	 * ongoing keeps the notification from being swiped away while it shows.
	 */
	public BackgroundDownloadNotificationCenter(Context context, boolean ongoing, String notificationTitle, String title,
			String url, String destPath, ProgressBar progressBar, String notificationTag, long id) {
		// Notifications and strings use the application context; the context passed in is kept
		// only as the listener, when it is one.
		mContext = context.getApplicationContext();
		mTitle = title;
		mUrl = url;
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		// E.g. a url ending in "guide.pdf" with destPath "/files/doc" gives "/files/doc.pdf"; a
		// url with no extension keeps destPath as it is.
		mFilePath = extension.length() == 0 ? destPath : destPath + "." + extension;
		// E.g. tag "download" with id 42 gives "download42".
		mNotificationTag = notificationTag + id;
		updateVariables(progressBar, context instanceof DownloadNotificationListener ? (DownloadNotificationListener) context : null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getNotificationManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID, notificationTitle, NotificationManager.IMPORTANCE_LOW));
		}
		mNotification = new NotificationCompat.Builder(mContext, CHANNEL_ID).setSmallIcon(R.drawable.icon)
				.setContentTitle(notificationTitle).setOngoing(ongoing).setProgress(100, 0, false);
	}

	/**
	 * Binds the download to the views and listener of a screen made again while it runs.
	 */
	public void updateVariables(ProgressBar progressBar, DownloadNotificationListener listener) {
		mProgressBar = progressBar;
		mListener = listener;
		// When called from the constructor, mRunning is still false, so the bar only appears once
		// the task has started.
		if (mRunning && mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	public boolean isRunning() {
		return mRunning;
	}

	public String getUrl() {
		return mUrl;
	}

	@Override
	protected void onPreExecute() {
		mRunning = true;
		// Binds again now that mRunning is true, which makes the bar visible.
		updateVariables(mProgressBar, mListener);
		getNotificationManager().notify(mNotificationTag, NOTIFICATION_ID, mNotification.build());
		if (mListener != null) {
			mListener.setDownloadStartButtons();
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
			try {
				// A non-200 reply becomes an IOException, so it takes the same delete-and-fail
				// path as a network error.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + connection.getResponseCode());
				}
				final int length = connection.getContentLength();
				IOUtility.writeStreamTo(connection.getInputStream(), mFilePath, new IOUtility.IOUtilityWriteStreamCallback() {
					@Override
					public void onFileWrite(int bytesWritten) {
						// Checked after each written block; the exception unwinds through
						// writeStreamTo and the disconnect below to the catch that deletes the
						// partial file.
						if (isCancelled()) {
							throw new CancellationException();
						}
						// E.g. 500 of 2000 bytes gives 25; a missing content length (-1) leaves
						// the progress at 0.
						publishProgress(length > 0 ? bytesWritten * 100 / length : 0);
					}

					@Override
					public void onFileWriteCompleted() {
					}
				});
				return true;
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			new File(mFilePath).delete();
			return false;
		} catch (CancellationException e) {
			new File(mFilePath).delete();
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (mProgressBar != null) {
			mProgressBar.setProgress(values[0]);
		}
		getNotificationManager().notify(mNotificationTag, NOTIFICATION_ID, mNotification.setProgress(100, values[0], false).build());
	}

	@Override
	protected void onPostExecute(Boolean done) {
		end();
		String text = done ? L.getString(mContext, L.LABEL_NOTIFICATION_FILE_DOWNLOAD_MSG, R.string.LABEL_NOTIFICATION_FILE_DOWNLOAD_MSG)
				: L.getString(mContext, "LABEL_NOTIFICATION_FILE_DOWNLOAD_FAIL", R.string.LABEL_NOTIFICATION_FILE_DOWNLOAD_FAIL);
		// Zero progress removes the bar, and ongoing is cleared so the finished notice can be
		// swiped away.
		getNotificationManager().notify(mNotificationTag, NOTIFICATION_ID, mNotification.setContentTitle(mTitle)
				.setContentText(text).setProgress(0, 0, false).setOngoing(false).build());
		if (mListener != null) {
			mListener.setDownloadFinishButtons();
		}
	}

	@Override
	protected void onCancelled(Boolean result) {
		end();
		// Deleted here too, because the cancel can land after doInBackground has already written
		// the whole file and returned true.
		new File(mFilePath).delete();
		getNotificationManager().cancel(mNotificationTag, NOTIFICATION_ID);
		if (mListener != null) {
			mListener.setDownloadCancelButtons();
		}
	}

	private void end() {
		mRunning = false;
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	private NotificationManager getNotificationManager() {
		return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}

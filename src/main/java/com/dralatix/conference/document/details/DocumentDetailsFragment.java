/*
 * Shows a document's title and HTML description, and manages the document's downloaded file on
 * external storage. setButtons picks the buttons from the file and download state each time it
 * runs: when the view is built, when a download starts, is cancelled or ends, and after a delete.
 * A download still running from an earlier screen is passed in and reattached to this fragment's
 * progress bar. The file name is the app name plus the URL's hash code, so one URL always maps to
 * the same file name.
 */
package com.dralatix.conference.document.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.QMSnapEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Document;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.BackgroundDownloadNotificationCenter;
import com.dralatix.utility.NotificationUtility;
import com.dralatix.utility.SearchFile;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

import java.io.File;

/**
 * The summary of a document and its file, kept where the My Documents screen keeps it
 * (DralaTix/&lt;AppName&gt;_&lt;hash of the URL&gt; on external storage): download it, view it,
 * cancel the download or delete the file. The host tells of the download's end, start and cancel
 * through observer messages 10, 11 and 12.
 */
public class DocumentDetailsFragment extends QMFragment {

	/**
	 * Both download and getDocumentFile build their paths from this folder, so the two must agree.
	 */
	private static final String FOLDER_NAME = "/DralaTix/";
	/**
	 * Joined with the document id to name the download notification that confirmDelete dismisses.
	 */
	private static final String NOTIFICATION_TAG = "DocumentDetails";

	private Document mDocument;
	/**
	 * Null until a download starts here or one is handed in, and kept after the download ends, so
	 * every check also calls isRunning.
	 */
	private BackgroundDownloadNotificationCenter mDownloader;

	private TextView mTitleTextView;
	private WebView mSummaryWebView;
	private Button mDetailsButton;
	private Button mCancelButton;
	private ProgressBar mDownloadProgress;

	/**
	 * downloader: the download of the document still running from an earlier screen, or null.
	 * The document's id also goes into the arguments, from which onCreateView reads the document
	 * again when the system recreates the fragment.
	 */
	public static DocumentDetailsFragment newInstance(Activity context, Document document,
			BackgroundDownloadNotificationCenter downloader) {
		DocumentDetailsFragment fragment = new DocumentDetailsFragment();
		fragment.mContext = context;
		fragment.mDocument = document;
		fragment.mDownloader = downloader;
		Bundle arguments = new Bundle();
		arguments.putLong("ID", document.getId());
		fragment.setArguments(arguments);
		return fragment;
	}

	public BackgroundDownloadNotificationCenter getDownloader() {
		return mDownloader;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.document_summary_details;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (mDocument == null) {
			mDocument = new Document(getArguments().getLong("ID"));
		}
		setupFragment(mView);
		styleViews();
		bindContents();
		// Only a running download is reattached: its progress goes to this view's progress bar and
		// its events to the host activity, which must implement the download listener or the cast
		// fails.
		if (mDownloader != null && mDownloader.isRunning()) {
			mDownloader.updateVariables(mDownloadProgress,
					(BackgroundDownloadNotificationCenter.DownloadNotificationListener) getActivity());
		}
		// Runs last because it needs the buttons found in setupFragment.
		setButtons();
		return mView;
	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		mTitleTextView = (TextView) view.findViewById(R.id.summaryTitle);
		mSummaryWebView = (WebView) view.findViewById(R.id.summaryWebView);
		mDetailsButton = (Button) view.findViewById(R.id.summaryDetailsButton);
		mCancelButton = (Button) view.findViewById(R.id.summaryCancelButton);
		mDownloadProgress = (ProgressBar) view.findViewById(R.id.downloadProgressBar);
		// The layout's summaryBody view is hidden on this screen.
		view.findViewById(R.id.summaryBody).setVisibility(View.GONE);
	}

	@Override
	protected void styleViews() {
		// The title is set two above the default text size and drawn bold in the primary color.
		TextUtility.setTextStyle(mTitleTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2, QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mDetailsButton, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getButtonTextColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mCancelButton, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getButtonTextColor(), Typeface.BOLD);
	}

	@Override
	protected void bindContents() {
		TextUtility.setText(mTitleTextView, mDocument.getString("title"));
		// The description is wrapped into an HTML page in the event's secondary color, then loaded
		// as UTF-8 HTML.
		mSummaryWebView.loadData(TextUtility.getHTMLStringContentForWebView(mDocument.getString("description"),
				QMSnapEvent.STYLE.SECONDARY_RGB_COLOR), "text/html", "utf-8");
		// A transparent background lets the fragment's own background show behind the summary.
		mSummaryWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected boolean handleObserverMessage(Message msg) {
		switch (msg.what) {
		case DocumentDetailsFragmentActivity.FINISH_DOWNLOAD:
		case DocumentDetailsFragmentActivity.START_DOWNLOAD:
		case DocumentDetailsFragmentActivity.CANCEL_DOWNLOAD:
			// All three download events only need the buttons rebuilt from the current file and
			// download state.
			setButtons();
			return true;
		default:
			return super.handleObserverMessage(msg);
		}
	}

	/**
	 * A file on disk gives View and Delete, a running download Cancel, otherwise Download.
	 */
	private void setButtons() {
		// The file is looked up once and captured by the click listeners, so they act on the file
		// found by this call.
		final File file = getDocumentFile();
		// Cancel is reset to visible and clickable because a cancel tap disables it and the
		// Download branch hides it.
		mCancelButton.setVisibility(View.VISIBLE);
		mCancelButton.setClickable(true);
		mDetailsButton.setVisibility(View.VISIBLE);
		if (file != null) {
			TextUtility.setText(mDetailsButton, L.getString(mContext, L.BUTTON_VIEW_DOCUMENT, R.string.BUTTON_VIEW_DOCUMENT));
			mDetailsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDocument(file.getAbsolutePath());
				}
			});
			TextUtility.setText(mCancelButton, L.getString(mContext, L.BUTTON_DELETE, R.string.BUTTON_DELETE));
			mCancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDelete(file);
				}
			});
		} else if (mDownloader != null && mDownloader.isRunning()) {
			// While a download runs only Cancel shows, and getDocumentFile gives null then, even
			// when a matching file is already present.
			mDetailsButton.setVisibility(View.GONE);
			TextUtility.setText(mCancelButton, L.getString(mContext, L.BUTTON_CANCEL, R.string.BUTTON_CANCEL));
			mCancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The buttons are not rebuilt here; the button only reads Cancelled and
					// ignores taps until setButtons runs again on the host's cancel message.
					mDownloader.cancel(true);
					TextUtility.setText(mCancelButton, L.getString(mContext, L.LABEL_CANCELLED, R.string.LABEL_CANCELLED));
					mCancelButton.setClickable(false);
				}
			});
		} else {
			// With no file and no running download, Download shows alone.
			TextUtility.setText(mDetailsButton, L.getString(mContext, L.BUTTON_DOWNLOAD, R.string.BUTTON_DOWNLOAD));
			mDetailsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					download();
				}
			});
			mCancelButton.setVisibility(View.GONE);
		}
	}

	private void download() {
		String url = mDocument.getString("documentUrl");
		// Nothing happens when offline or when the document has no URL.
		if (!ActivityUtility.isOnlineForAction(mContext) || TextUtils.isEmpty(url)) {
			return;
		}
		((QMActivity) getActivity()).reportAnalytics("DocumentDownload", mDocument.getObjectId());
		String title = mDocument.getString("title");
		// The target path uses the same folder and hashed name that getDocumentFile searches, so
		// the finished file is found by the next setButtons.
		mDownloader = new BackgroundDownloadNotificationCenter(getActivity(), false,
				L.formatWithLocalizedKey(L.ALERT_DOWNLOADING_FILE, getString(R.string.ALERT_DOWNLOADING_FILE), title), title, url,
				Environment.getExternalStorageDirectory().getPath() + FOLDER_NAME + getFileName(url), mDownloadProgress,
				NOTIFICATION_TAG, mDocument.getId());
		// From here on mDownloader is the new download, so getDocumentFile treats the document as
		// having no file until it stops running.
		mDownloader.execute(url);
		ActivityUtility.showShortLocalizedToastMessage(mContext, L.ALERT_START_DOWNLOADING, R.string.ALERT_START_DOWNLOADING);
	}

	private String getFileName(String url) {
		// With the app name Docs and a URL hash of -12345, the name is Docs_-12345; the hash can
		// be negative, so the name may hold a minus sign.
		return getString(R.string.AppName) + "_" + url.hashCode();
	}

	/**
	 * The document's downloaded file, or null.
	 */
	private File getDocumentFile() {
		String url = mDocument.getString("documentUrl");
		// listFiles gives null if the folder does not exist, which the check below covers.
		File[] files = new File(Environment.getExternalStorageDirectory().getPath() + FOLDER_NAME)
				.listFiles(new SearchFile(getFileName(url)));
		boolean downloading = mDownloader != null && mDownloader.isRunning();
		// The first match is taken; a missing folder, no match, an empty URL or a running download
		// each give null.
		return files == null || files.length == 0 || TextUtils.isEmpty(url) || downloading ? null : files[0];
	}

	private void openDocument(String path) {
		// Paths ending in .pdf open in the in-app PDFAnnotation screen with the document's id and
		// IsMyBriefcase set to false; other files go to an outside viewer.
		if (path.endsWith(".pdf")) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("IsMyBriefcase", false);
			bundle.putString(QMBundleKeys.PDF_PATH, path);
			bundle.putLong("ID", mDocument.getId());
			launchDetailsActivity(bundle, "PDFAnnotation");
			return;
		}
		try {
			// If no installed app handles the intent, a toast says so and the screen stays as it
			// is.
			startActivity(ActivityUtility.getOpenDocumentIntent(path));
		} catch (ActivityNotFoundException e) {
			ActivityUtility.showShortToastMessage(mContext, L.getString(mContext, "ALERT_NO_APPLICATION_TO_OPEN", R.string.ALERT_NO_APPLICATION_TO_OPEN));
		}
	}

	private void confirmDelete(final File file) {
		new AlertDialog.Builder(mContext)
				.setTitle(L.getString(mContext, L.BUTTON_DELETE, R.string.BUTTON_DELETE))
				.setMessage(L.getString(mContext, L.ALERT_DELETE_CONFIRM_MESSAGE, R.string.ALERT_DELETE_CONFIRM_MESSAGE))
				.setPositiveButton(L.getString(mContext, L.BUTTON_OK, R.string.BUTTON_OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// setButtons afterwards looks at the disk again, so the buttons follow
						// whether the file is really gone.
						file.delete();
						// The dismissed notification is named by the tag text followed by the
						// document id, with notification id 1.
						NotificationUtility.dismissNotification(mContext, NOTIFICATION_TAG + mDocument.getId(), 1);
						setButtons();
					}
				})
				.setNegativeButton(L.getString(mContext, L.BUTTON_CANCEL, R.string.BUTTON_CANCEL), null)
				.show();
	}
}

/*
 * Shows one saved document's details and runs its download, opening and deletion. The host
 * activity must implement the download listener, which onAttach casts to. onCreateView finds the
 * views, styles them and binds the title and HTML description. updateStatus then either hands a
 * running downloader this view's progress bar or starts a download when the configured view type
 * asks for one. setButtonNames picks the button state from whether a local file matches the URL
 * and whether a download is running, and observer messages flip the downloading flag and redraw
 * it. isDocumentExists sets documentFile as a side effect, and downloadDocument and deleteDocument
 * read that field, so the check must run before they use the file.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.generic.pattern.observer.ObservableSubject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMSnapEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.MyDocuments;
import com.dralatix.quickstart.model.MyFavourite;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.BackgroundDownloadNotificationCenter;
import com.dralatix.utility.NotificationUtility;
import com.dralatix.utility.SearchFile;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

import java.io.File;
import java.io.FilenameFilter;

public class MyDocumentDetailsFragment extends QMFragment {
	
	/**
	 * Folder under the external storage root where downloads are written and searched. Its leading
	 * and trailing slashes let it sit directly between the root path and a file name.
	 */
	private static final String FOLDER_NAME = "/DralaTix/";
	private static final String TAG = MyDocumentDetailsFragment.class.getSimpleName();
	
	//Observer subject
	private ObservableSubject mObserverable;
	
	/**
	 * This is the host activity itself. updateStatus passes it to a running downloader together
	 * with the progress bar.
	 */
	private BackgroundDownloadNotificationCenter.DownloadNotificationListener mDownloadNotificationLister;
	
	//data Model
	private MyDocuments mDocument = null;
	
	//Main Data Views 
	private TextView mTitleTextView = null;
	private TextView mDescriptionTextView = null;
	private TextView mSizeTextView;
	private TextView mModifiedTextView;
	private WebView mSummaryBodyWebView = null;
	
	//Labels for both content
	private TextView mSizeLabelTextView;
	private TextView mModifiedLabelTextView;
	
	//Operational Views 
	private Button mDownladButton = null;
	private Button mCancelButton = null;
	
	//container layouts
	private View mSizeLayout;
	private View mModifiedLayout;
	
	private ProgressBar mDownloadProgress = null;
	/**
	 * Set by isDocumentExists to the local file matching the current URL, then read when opening
	 * or deleting.
	 */
	private File documentFile = null;
	
	/**
	 * Comes from newInstance when a download is carried in, or is replaced each time
	 * downloadDocument starts a new one.
	 */
	private BackgroundDownloadNotificationCenter downloader;
	/**
	 * True while a download runs, which selects the Cancel state in setButtonNames. setButtonNames
	 * can set it but never clears it; the setDownload*Buttons methods clear it.
	 */
	private boolean downloading = false;
	/**
	 * Built in onCreate as "DocumentDetails" plus the document id. deleteDocument uses it with id
	 * 1 to dismiss the download notification.
	 */
	private String DOCUMENT_TAG = "";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try{
			// A host that is not an ObservableSubject only gets a printed stack trace, while a
			// missing download listener below aborts the attach with IllegalArgumentException.
			mObserverable = (ObservableSubject) activity;
		} catch (Exception e){
			e.printStackTrace();
		}
		
		try{
			mDownloadNotificationLister = (BackgroundDownloadNotificationCenter.DownloadNotificationListener) activity;
		} catch ( Exception e ){
			throw new IllegalArgumentException(ActivityUtility.getObjectTag(activity) +
					" must implemenet " + BackgroundDownloadNotificationCenter.DownloadNotificationListener.class.getSimpleName());
		}
		
	}
	
	@Override
	protected boolean handleObserverMessage(Message msg)
	{
		boolean handled = true;
		// Three download message codes each set the downloading flag and redraw the buttons. Any
		// other code goes to the superclass, and its answer is returned.
		switch(msg.what)
		{
		case MyDocumentDetailsFragmentActivity.FINISH_DOWNLOAD:
		{
			setDownloadFinishButtons();
			break;
		}
		case MyDocumentDetailsFragmentActivity.START_DOWNLOAD:
		{
			setDownloadStartButtons();
			break;
		}
		case MyDocumentDetailsFragmentActivity.CANCEL_DOWNLOAD:
		{
			setDownloadCancelButtons();
			break;
		}
		default:
		{
			handled = super.handleObserverMessage(msg);
			break;
		}		
		}		
		return handled;
	}
	
	
	/**
	 * Fields are set directly; the document's id also goes into the arguments, from which
	 * onCreate reads the document again when the system recreates the fragment.
	 */
	public static MyDocumentDetailsFragment newInstance(Activity context,
			MyDocuments document, BackgroundDownloadNotificationCenter backgroundDownload) {
		MyDocumentDetailsFragment mdf = new MyDocumentDetailsFragment();
		mdf.mContext = context;
		mdf.mDocument = document ; 
		mdf.downloader = backgroundDownload; 
		Bundle arguments = new Bundle();
		arguments.putLong("ID", document.getId());
		mdf.setArguments(arguments);
		return mdf;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the fragment is recreated without newInstance, only the "ID" argument survives, so
		// a MyDocuments is rebuilt from that id.
		if (mDocument == null) {
			mDocument = new MyDocuments(getArguments().getLong("ID"));
		}
		DOCUMENT_TAG = "DocumentDetails"+mDocument.getId();
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.document_summary_details;
	}

	private void updateStatus()
	{
		// Checks for a download still in progress first, so reopening the screen does not start a
		// second one and the progress bar keeps updating.
		if ( downloader != null && downloader.isRunning()){
			downloader.updateVariables(mDownloadProgress, mDownloadNotificationLister);
		} else if ( Globals.CUSTOM.DOCUMENT_VIEW_TYPE_OPTION.equals(Document.DOCUMENT_VIEW_TYPE.DOWNLOAD_NOW)){
			downloadDocument();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The view lookups must come first, because styleViews and bindContents use every field
		// they fill.
		setupFragment(mView);

		styleViews();

		bindContents();
		
		updateStatus();
		return mView;

	}

	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		
		mTitleTextView = (TextView) mView.findViewById(R.id.summaryTitle);
		mDescriptionTextView = (TextView) mView.findViewById(R.id.summaryBody);
		mSizeLabelTextView = (TextView) mView.findViewById(R.id.summarySizeLabel);
		mSizeTextView = (TextView) mView.findViewById(R.id.summarySize);
		mModifiedLabelTextView = (TextView) mView.findViewById(R.id.summaryLastModifiedLabel);
		mModifiedTextView = (TextView) mView.findViewById(R.id.summaryLastModified);
		
		mSizeLayout = mView.findViewById(R.id.summarySizeLayout);
		mModifiedLayout = mView.findViewById(R.id.summaryLastModfiedLayout);	
				
		mSummaryBodyWebView = (WebView) mView.findViewById(R.id.summaryWebView);
		mDownladButton = (Button) mView.findViewById(R.id.summaryDetailsButton);
		mCancelButton = (Button)mView.findViewById(R.id.summaryCancelButton);
		
		mDownloadProgress = (ProgressBar)mView.findViewById(R.id.downloadProgressBar);
		
	}

	
	
	@Override
	protected void styleViews() {
		TextUtility.setTextStyle(mTitleTextView, QMDefaultStyleSheet.getDefaultTextSize()+2, QMDefaultStyleSheet.getPrimaryColor(), Typeface.BOLD);
		
		TextUtility.setTextStyle(mSizeTextView, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
		TextUtility.setTextStyle(mSizeLabelTextView, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
		TextUtility.setTextStyle(mModifiedTextView, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
		TextUtility.setTextStyle(mModifiedLabelTextView, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
		
		
		TextUtility.setTextStyle(mDownladButton,QMDefaultStyleSheet.getDefaultTextSize(),QMDefaultStyleSheet.getButtonTextColor(),Typeface.BOLD);
		TextUtility.setTextStyle(mCancelButton,QMDefaultStyleSheet.getDefaultTextSize(),QMDefaultStyleSheet.getButtonTextColor(),Typeface.BOLD);

		
	}

	@Override
	protected void bindContents() {
		
		TextUtility.setTextVisibility(mDescriptionTextView, View.GONE);
		
		TextUtility.setText(mTitleTextView, mDocument.getString("title"));

		String contents = mDocument.getString("description");
		contents = contents.replace("\uFFFD", "&#39;");
		String htmlContent = TextUtility.getHTMLStringContentForWebView(contents, QMSnapEvent.STYLE.SECONDARY_RGB_COLOR);
		mSummaryBodyWebView.loadData(htmlContent, "text/html", "utf-8");
		// Transparent, so the layout's background shows behind the description.
		mSummaryBodyWebView.setBackgroundColor(Color.TRANSPARENT); // Transparent color	

		String documentSize = "";
		if( !TextUtils.isEmpty(documentSize) ){
			mSizeLayout.setVisibility(View.VISIBLE);
			TextUtility.setText(mSizeTextView, documentSize);
		}
		
		String documentLastModifiedDate = "";
		if( !TextUtils.isEmpty(documentLastModifiedDate) ){
			mModifiedLayout.setVisibility(View.VISIBLE);
			TextUtility.setText(mModifiedTextView, documentLastModifiedDate);
		}
		
		setButtonNames();
		
	}
	
	private void downloadDocument()
	{
		// A file already on disk opens offline as well; offline, nothing else happens.
		if ( isDocumentExists(mDocument.getString("documentUrl")) || ActivityUtility.isOnlineForAction(mContext)){
			String docUrl = mDocument.getString("documentUrl");
			if( !TextUtils.isEmpty(docUrl)){
				((MyDocumentDetailsFragmentActivity)mContext).reportAnalytics("DocumentDownload", mDocument.getObjectId() );
				if(isDocumentExists(docUrl)){
					openExistingDocument(documentFile.getAbsolutePath());
				}else{
					String title = mDocument.getString("title");
					// The target path comes from getFilePath, so the saved name is derived from
					// the URL hash and later found by isDocumentExists.
					downloader = new BackgroundDownloadNotificationCenter(mContext, false, "Downloading " + title , title , 
							docUrl,getFilePath(docUrl), mDownloadProgress,"DocumentDetails", mDocument.getId());
					downloader.execute("");
					ActivityUtility.showShortLocalizedToastMessage(mContext, L.ALERT_START_DOWNLOADING, R.string.ALERT_START_DOWNLOADING);
				}			
			}else{
				ActivityUtility.showShortToastMessage(mContext, "No document url found");
			}
		}
	}
	
	private void setButtonNames()
	{		
		// Three states: file present shows View and Delete, downloading shows a blank main button
		// and Cancel, and otherwise only Download is shown.
		mCancelButton.setVisibility(View.VISIBLE);
		String url = "";
		// A downloader's URL takes precedence over the document's, so the state follows the file
		// actually being fetched.
		if ( downloader != null){
			url = downloader.getUrl();
			if ( downloader.isRunning()){
				downloading = true;
			}
		} else if ( mDocument != null ) {
			url = mDocument.getString("documentUrl");
		}
		
		if(isDocumentExists(url)){
			TextUtility.setText(mDownladButton,L.getString(L.BUTTON_VIEW_DOCUMENT,getString(R.string.BUTTON_VIEW_DOCUMENT)));
			
			TextUtility.setText(mCancelButton, L.getString(L.BUTTON_DELETE, getString(R.string.BUTTON_DELETE)));
			
			
			
			
			// The file exists at this point, so downloadDocument opens it rather than downloading
			// again.
			mDownladButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					downloadDocument();
					setButtonNames();
				}
			});
			
			
			// Delete asks for confirmation first. OK runs setDownloadDeleteButtons, and Cancel
			// just closes the dialog.
			mCancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String confirmMessage = L.getString(L.ALERT_DELETE_CONFIRM_MESSAGE,getString(R.string.ALERT_DELETE_CONFIRM_MESSAGE));
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
					.setTitle(L.getString(L.BUTTON_DELETE, getString(R.string.BUTTON_DELETE)))
					.setMessage(confirmMessage)
					.setPositiveButton(L.getString(mContext,L.BUTTON_OK,R.string.BUTTON_OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							setDownloadDeleteButtons();
						}
					})
					
					.setNegativeButton(L.getString(mContext,L.BUTTON_CANCEL,R.string.BUTTON_CANCEL), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {						                  
						}
					});
					builder.show();

				}
			});
			
			
		}else if ( downloading ){
			
			TextUtility.setText(mDownladButton, "");
			
			TextUtility.setText(mCancelButton, L.getString(L.BUTTON_CANCEL, getString(R.string.BUTTON_CANCEL)));
			
			
			mCancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The button is relabelled Cancelled and made unclickable until setButtonNames
					// attaches a new listener, since setOnClickListener makes a view clickable
					// again.
					downloader.cancel(true);
					
					TextUtility.setText(mCancelButton, L.getString(L.LABEL_CANCELLED, getString(R.string.LABEL_CANCELLED)));
					
					
					mCancelButton.setClickable(false);
				}
			});
		}else{
			// Looks up the localized LABEL_DOWNLOAD key, falling back to the BUTTON_DOWNLOAD
			// resource.
			TextUtility.setText(mDownladButton,L.getString(L.LABEL_DOWNLOAD,getString(R.string.BUTTON_DOWNLOAD)));
			
			mDownladButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					downloadDocument();
					setButtonNames();
				}
			});
			
			mCancelButton.setVisibility(View.GONE);
		}
	}	
	
	private void deleteDocument()
	{
		// Uses the file found by the last isDocumentExists call. The notification is dismissed
		// only when the delete succeeds.
		if ( documentFile != null && documentFile.exists()){
			if(documentFile.delete()){
				NotificationUtility.dismissNotification(mContext, DOCUMENT_TAG, 1 );
			}
			downloading = false;
		}
		
		try{
			// Marks the favourite record for this mydocumentId, attendee and "Document" type
			// inactive, then closes the host. If that throws, the trace is printed and the screen
			// stays open.
			new MyFavourite(mDocument.getString("mydocumentId"), User.getUserAttendeeId(), Document.class.getSimpleName()).inactivate();
			getActivity().finish();
		} catch ( Exception e ){
			e.printStackTrace();
		}
	}
	
	private String getFileName(String docUrl) {
		String docFileName;
		// The returned name depends only on the AppName string and docUrl.hashCode(). For example,
		// a hash of -1234567 gives the AppName value followed by "_-1234567". The same URL
		// therefore always maps to the same name.
		int indexOfLastSlash = docUrl.lastIndexOf("/");
		docFileName = docUrl.substring(indexOfLastSlash+1);
		int indexOfQuestionMark = docFileName.lastIndexOf("?");
		docFileName = docFileName.substring(indexOfQuestionMark+1).replace(" ", "_").replace(".", "_");
		
		String docHash = String.valueOf(docUrl.hashCode());
		return getString(R.string.AppName) + "_" + docHash;
	}

	private String getFilePath(String docUrl) {
		File dir = Environment.getExternalStorageDirectory();
		
		String docFileName = getFileName(docUrl);
	
		// For example, the storage root followed by "/DralaTix/" and the name from getFileName.
		return dir.getPath() + FOLDER_NAME + docFileName;
	}

	private boolean isDocumentExists(String docUrl){
		boolean fileFound = true;

		// A path already under external storage is taken as the file itself, and fileFound stays
		// true without checking that the file exists.
		if(docUrl.startsWith(Environment.getExternalStorageDirectory().getPath())){
			documentFile = new File(docUrl);
		} else {
			if ( !docUrl.startsWith("http")){
				docUrl = "http://" + docUrl;
			}
			
			File dir = Environment.getExternalStorageDirectory();			
			String docFileName = getFileName(docUrl);

			File files = new File(dir.getPath() + FOLDER_NAME);
			// Creates the folder on first use so listFiles has a directory to search.
			if (!files.exists())
				files.mkdirs();

			FilenameFilter filenameFilter = new SearchFile(docFileName);
			File[] fileList = files.listFiles(filenameFilter);
						
			if(fileList != null && fileList.length != 0){
				// The first match wins, and extra matches are only logged.
				documentFile = fileList[0];
				if(fileList.length > 1){
					Log.e(TAG,"There are more than one file named : " + docFileName + " in the folder "+ dir.getPath() + FOLDER_NAME);
				}
			}
		
			// A directory with the matching name is deleted rather than treated as the document.
			if(documentFile != null && documentFile.isDirectory()){
				documentFile.delete();
			}

			if(documentFile == null || !documentFile.exists()){
				fileFound = false;			
			}	
		}
		
		return fileFound;
	}
	

	private void openExistingDocument(String path) {
		try{
			// PDFs open in the in-app "PDFAnnotation" screen with the path, id and briefcase flag.
			// Other types go to an external viewer, and a toast covers the case where none exists.
			if(path.endsWith(".pdf")){
				Bundle bundle = new Bundle();
				bundle.putBoolean("IsMyBriefcase", true);
				bundle.putString(QMBundleKeys.PDF_PATH, path);
				bundle.putLong("ID", mDocument.getId());
				launchDetailsActivity(bundle, "PDFAnnotation");
				
			}else{
				startActivity(ActivityUtility.getOpenDocumentIntent(path));
			}
		} catch (ActivityNotFoundException e) {
			ActivityUtility.showShortToastMessage(mContext, "No Application Available to View Document");
		}
	
	}

	public void setDownloadFinishButtons()
	{
		downloading = false;
		setButtonNames();
	}
	
	public void setDownloadStartButtons()
	{
		downloading = true;	
		setButtonNames();
	}
	
	public void setDownloadCancelButtons()
	{
		// Cleared first so that setButtonNames, which never clears the flag, can leave the Cancel
		// state.
		downloading = false;	
		// The downloader has removed the partial file, so only the message and buttons change.
		if(!isDocumentExists(mDocument.getString("documentUrl"))){
			ActivityUtility.showShortToastMessage(mContext, "Download Cancelled");
		}
		setButtonNames();
	}
	
	public void setDownloadDeleteButtons()
	{
		downloading = false;
		// The check runs before deleteDocument, both so the toast sees the file still present and
		// so documentFile is set for the delete.
		if(isDocumentExists(mDocument.getString("documentUrl"))){
			ActivityUtility.showShortToastMessage(mContext, mDocument.getString("title") + " is Deleted");
		}
		deleteDocument();
		setButtonNames();
	}
	
	
	/**
	 * True only when a downloader exists and reports itself running.
	 */
	public boolean shouldSaveDownloader(){
		return downloader != null && downloader.isRunning();
	}
	
	public BackgroundDownloadNotificationCenter getDownloader(){
		return downloader;
	}
}

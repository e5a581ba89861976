/*
 * Collects a username and password, checks that both are filled in and that the device is online,
 * then sends them through a JSON-RPC web service and reports the outcome to the caller with
 * setResult. On success the returned attendee becomes the current user. If a terms-and-conditions
 * component is configured, TermsAndConditionsActivity is started for a result, and its answer
 * decides whether this activity finishes with RESULT_OK or cancels. Cancel, back and the snap-app
 * home action all lead to cancelLogin. Dialogs are created by id in onCreateDialog, and the
 * progress dialog is shared with the web-service callback through a field.
 */
package com.dralatix.conference.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.quickstart.configuration.QMSnapApp;
import com.dralatix.quickstart.configuration.QMSnapEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DrawableUtility;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.LoginModule;

import java.util.ArrayList;

public class LoginActivity extends QMActivity {

	/**
	 * Request code for the terms activity; onActivityResult reacts only to this code.
	 */
	private static final int CHECK_TERMS_RESULT = 11;
	/**
	 * Looked up when login succeeds. If this component exists, the terms step runs, and the same
	 * name is passed on to the terms activity.
	 */
	private static final String TERMS_COMPONENT = "TermsAndConditions";
    /**
     * Dialog ids handled in onCreateDialog; any other id is passed to the superclass.
     */
    private static final int DIALOG_INVALID_LOGIN_FORM = 4;
    private static final int DIALOG_LOGIN_PROGRESS = 5;
    private static final int DIALOG_LOGIN_FAIL = 6;
    public static final int INTENT_INITIAL_LOGIN_REQUEST_CODE = 10914;
    public static final String SHARED_PREFS_INITIAL_APPLICATION_LAUNCH_INDICATOR_KEY = "initialAppStart";

    /**
     * Launching intent, handed back as result data on cancel and on a success that skips the terms
     * step.
     */
    private Intent originalIntent;
    private EditText mPasswordEditText;
    private EditText mUserNameEditText;
    private ImageView mLogoImageView;
    private Button mLoginButton;
    private Button mForgetPasswordButton;
    private Button mCancelButton;

    /**
     * Assigned when the progress dialog is first created in onCreateDialog and dismissed by the
     * success callback; it is null until DIALOG_LOGIN_PROGRESS has been shown once.
     */
    ProgressDialog mProgressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        originalIntent = this.getIntent();
        setupActivity();
       
        // A caller can pass the boolean extra "setDisplayShowHomeEnabled" to set the home icon and
        // the up arrow together; without it the superclass defaults stay.
        if (originalIntent != null && originalIntent.getExtras() != null) {
        	 if (originalIntent.getExtras().containsKey("setDisplayShowHomeEnabled")) {
             	getSupportActionBar().setDisplayShowHomeEnabled(originalIntent.getExtras().getBoolean("setDisplayShowHomeEnabled"));
	            getSupportActionBar().setDisplayHomeAsUpEnabled(originalIntent.getExtras().getBoolean("setDisplayShowHomeEnabled"));
             }
        } 
	    // The title is the localized login label, with the current component's title as the
	    // fallback.
	    setTitle(L.getString(L.LABEL_LOGIN, qComponent.getTitle()));
    }

    /**
     * Marks the user logged out and finishes with RESULT_CANCELED. With global login on, snap-app
     * mode resets QMSnapApp; otherwise the whole task is moved to the background.
     */
    private void cancelLogin(){
        User.setUserLoggedIn(false);
        setResult(Activity.RESULT_CANCELED, originalIntent);
        finish();
        if(QMSnapApp.isEnabled()){
        	if(QMSnapEvent.isGlobalLogin()){
        		QMSnapApp.reset();
        	}
        }else{
	        if(QMSnapEvent.isGlobalLogin()){
	            this.moveTaskToBack(true);
	        }
        }
    }

    @Override
    public void onBackPressed(){
    	// Back goes through the Cancel button's listener, so it behaves exactly like Cancel.
    	this.mCancelButton.performClick();
    }

	@Override
	protected void setupActivity() {
		super.setupActivity();
        mLoginButton = (Button)findViewById(R.id.loginLoginButton);
        mLoginButton.setOnClickListener(new OnLoginListener());
        mLoginButton.setText(L.getString(L.BUTTON_LOGIN, "Login"));
        mForgetPasswordButton = (Button)findViewById(R.id.loginForgetPasswordButton);
        mForgetPasswordButton.setOnClickListener(new OnForgetPasswordListener());
        mForgetPasswordButton.setVisibility(View.GONE);
        mCancelButton = (Button)findViewById(R.id.cancelButton);
        mCancelButton.setOnClickListener(new OnCancelLoginListener());
        mCancelButton.setText(L.getString(L.BUTTON_CANCEL, "Cancel"));
        mUserNameEditText = (EditText)findViewById(R.id.loginUsername);
        mUserNameEditText.setHint(L.getString(L.LABEL_USERNAME,"Username"));
        mPasswordEditText = (EditText)findViewById(R.id.loginPassword);
        mPasswordEditText.setHint(L.getString(L.LABEL_PASSWORD, "Password"));
        mLogoImageView = (ImageView) findViewById(R.id.logoImage);
        // The logo is replaced only when the image_main_logo drawable resolves; otherwise the
        // layout's own image and background stay.
        Drawable main_logo = DrawableUtility.getDrawable(this, "image_main_logo");
        if(main_logo != null) {
        	mLogoImageView.setBackgroundColor(Color.TRANSPARENT);
        	mLogoImageView.setImageDrawable(main_logo);
        } 
	}

    /**
     * Managed dialogs are built once per id and reused by later showDialog calls, so
     * mProgressDialog keeps pointing at the instance that is actually shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        AlertDialog.Builder builder;
        switch (id) {
            case DIALOG_LOGIN_FAIL:
            {
                builder = new AlertDialog.Builder(this)
                    .setTitle(L.getString(this, L.ALERT_LOGIN_FAILED_TITLE,R.string.ALERT_LOGIN_FAILED_TITLE))
                    .setMessage(L.getString(this,L.ALERT_LOGIN_INCORRECT_MESSAGE,R.string.ALERT_LOGIN_INCORRECT_MESSAGE))
                    .setPositiveButton(L.getString(this, L.BUTTON_OK,R.string.BUTTON_OK), new DialogInterface.OnClickListener() {
                        // The listener is empty because the alert closes itself when its button is
                        // tapped.
                        public void onClick(DialogInterface dialogInt, int whichButton) { }
                });
                dialog = builder.create();
            }
            break;
            case DIALOG_LOGIN_PROGRESS:
            {
                // kept in the field so the login callback can dismiss it
                mProgressDialog = new ProgressDialog(this);
            	mProgressDialog.setMessage(L.getString(this, L.ALERT_LOGGING_IN_MESSAGE, R.string.LABEL_ACTIVITY_INDICATOR_AUTHORIZE));
                mProgressDialog.setIndeterminate(true);
                dialog = mProgressDialog;
            }
            break;
            case DIALOG_INVALID_LOGIN_FORM:
            {
                builder = new AlertDialog.Builder(this);
                builder.setMessage(L.getString(this,L.ALERT_LOGIN_MISSING_FIELDS_MESSAGE,R.string.ALERT_LOGIN_MISSING_FIELDS_MESSAGE))
                       .setPositiveButton(L.getString(this, L.BUTTON_OK,R.string.BUTTON_OK), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialogInt, int whichButton) { }
                });
                dialog = builder.create();
            }
            break;
            default:
            {
                dialog = super.onCreateDialog(id);
            }
        }
        return dialog;
    }

    /**
     * The home item is visible only in snap-app mode, which matches onOptionsItemSelected, where
     * home is handled only in that mode.
     */
    @Override
    protected boolean getMenuItemIsVisible(int menuId, QMHeader header) {
        boolean result = false;
        switch(menuId){
            case (R.id.home):
            {
                result = QMSnapApp.isEnabled();
            }break;
            default:
            {
                result = super.getMenuItemIsVisible(menuId, header);
            }break;
        }
        return result;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// In snap-app mode, home cancels the login; otherwise the item falls through to the
		// superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
	    		if(QMSnapApp.isEnabled()) {
	    			cancelLogin();
	    			return true;
	    		} 
	    	break;
		} 
		return super.onOptionsItemSelected(item);
	}

    /**
     * Views are found and labelled in setupActivity, so these hooks do nothing here.
     */
    @Override
	protected void bindContents() {
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void launchSearchView() {
		
	}
	
	/**
	 * The empty check uses raw EditText length, so whitespace passes. For example, username "a"
	 * with an empty password shows DIALOG_INVALID_LOGIN_FORM and sends nothing.
	 */
	private class OnLoginListener implements View.OnClickListener {
        public void onClick(View v) {

            if (mPasswordEditText.length() == 0 || mUserNameEditText.length() == 0) {
                showDialog(DIALOG_INVALID_LOGIN_FORM);
                return;
            }

            // No request is sent and no progress dialog appears when isOnlineForAction returns
            // false.
            if(ActivityUtility.isOnlineForAction(LoginActivity.this)) {
                // The progress dialog is shown before the request starts, so it is already up when
                // a callback dismisses it.
                showDialog(DIALOG_LOGIN_PROGRESS);
                WebService ws = new JSONRPCWebService(getLoginWebserviceCallback());
                LoginModule.login(ws, mUserNameEditText.getText().toString(), mPasswordEditText.getText().toString(), true);
            }
        }
    }

    private class OnForgetPasswordListener implements View.OnClickListener {
        public void onClick(View v) {
            launchDetailsActivity(new Bundle(), "ForgetPasswordDetails");
        }
    }

    private class OnCancelLoginListener implements View.OnClickListener {
        public void onClick(View v) {
        	cancelLogin();
        }
    }
    
    /**
     * Reads the terms text stored as an extra under termsTagName on the named component, passes
     * the text and the component name in a bundle, and starts the terms screen for a result under
     * CHECK_TERMS_RESULT.
     */
    private void launchTermsAndConditionsView( String termsComponentName, String termsTagName ){
        QMComponent termsComp = QMComponent.getComponentByName(termsComponentName);
		String termsText = termsComp.getExtraWithKey(termsTagName);  
		Bundle bundle = new Bundle();
		bundle.putString(QMBundleKeys.TERMS, termsText);   
		bundle.putString(QMBundleKeys.COMPONENT_NAME, termsComponentName);
		Intent intent = new Intent(LoginActivity.this, TermsAndConditionsActivity.class);
        intent.putExtras(bundle);
		this.startActivityForResult(intent, CHECK_TERMS_RESULT);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK, this activity finishes with RESULT_OK but no data intent. On
        // RESULT_CANCELED, it runs the Cancel path, which logs the user out again.
        if( requestCode == CHECK_TERMS_RESULT ){
        	if(resultCode == Activity.RESULT_OK){
        		this.setResult(Activity.RESULT_OK);
        		this.finish();
        	}
        	if(resultCode == Activity.RESULT_CANCELED){
        		this.mCancelButton.performClick();
        	}
        }
    }

	/**
	 * Builds the login callback. Success uses only the first returned record, cast to Attendee,
	 * while failure reports analytics and swaps the progress dialog for the failure alert.
	 */
	private WebServiceCallbackAdapter getLoginWebserviceCallback() {
		return new WebServiceCallbackAdapter() {
		    @Override
		    public void webServiceCallback(ArrayList<? extends ActiveRecord> list, Bundle serviceFlags) {
                if (list.size() > 0) {
                	Attendee user = (Attendee)list.get(0);
                	User.setUser(user);
                    User.setUserLoggedIn(true);
                    reportAnalytics("success:primary",User.getUserAttendeeId());
                    // Dialog and activity changes are posted with runOnUiThread so they run on the
                    // main thread whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        public void run() {
                        	mProgressDialog.dismiss();
                        	// Returning here keeps this activity open until onActivityResult
                        	// receives the terms answer.
                        	if (QMComponent.getComponentByName(TERMS_COMPONENT) != null) {
                        		launchTermsAndConditionsView(TERMS_COMPONENT, QMBundleKeys.TERMS);
                        		return;
                        	}
                        	setResult(RESULT_OK, originalIntent);
                        	finish();
                        }
                    });
                   
                } 
		    }
		    
		    @Override
		    public void webServiceFail(String errorMessage, Bundle flags) {
				// After the alert the form stays on screen, so the user can correct the input and
				// retry.
				reportAnalytics("failure:primary");
		        runOnUiThread(new Runnable() {
		            public void run() {
		                dismissDialog(DIALOG_LOGIN_PROGRESS);
		                showDialog(DIALOG_LOGIN_FAIL);
		            }
		        });
		    }
		};
	}

}

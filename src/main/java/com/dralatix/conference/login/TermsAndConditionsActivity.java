/*
 * Shows terms text passed in the launching intent and answers with a result. Agree returns
 * RESULT_OK. Disagree, back, and home in snap-app mode mark the user logged out and return
 * RESULT_CANCELED. Both results carry the launching intent as data. LoginActivity starts this
 * screen for a result and finishes or cancels its own login based on the answer.
 */
package com.dralatix.conference.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.quickstart.configuration.QMSnapApp;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.User;
import com.dralatix.walmart.multi.R;

public class TermsAndConditionsActivity extends QMActivity {

	private Button mAgreeButton;
    private Button mCancelButton;
    private TextView mTerms;

    private Intent originalIntent;

    /**
     * Stays null when the launching intent has no QMBundleKeys.TERMS extra, and the text view then
     * shows nothing.
     */
    private String termsText;
    
    public static final String SHARED_PREFS_INITIAL_APPLICATION_LAUNCH_INDICATOR_KEY = "initialAppStart";
    public static final int INTENT_INITIAL_LOGIN_REQUEST_CODE = 10914;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms);
        originalIntent = this.getIntent();
        
        // termsText must be read before setupActivity, because setupActivity copies it into the
        // text view.
        if( originalIntent != null && originalIntent.getExtras() != null){
        	if( originalIntent.getExtras().containsKey(QMBundleKeys.TERMS)) {
        		termsText = originalIntent.getExtras().getString(QMBundleKeys.TERMS);
        	}
        }
        
        setupActivity();
        if (originalIntent != null && originalIntent.getExtras() != null) {
            // Same optional extra as in LoginActivity: one boolean sets both the home icon and the
            // up arrow.
            if (originalIntent.getExtras().containsKey("setDisplayShowHomeEnabled")) {
                getSupportActionBar().setDisplayShowHomeEnabled(originalIntent.getExtras().getBoolean("setDisplayShowHomeEnabled"));
                getSupportActionBar().setDisplayHomeAsUpEnabled(originalIntent.getExtras().getBoolean("setDisplayShowHomeEnabled"));
             }
        } 
        setTitle(L.getString(L.LABEL_LOGIN, qComponent.getTitle()));
    }

    /**
     * Clears the logged-in flag before returning RESULT_CANCELED. LoginActivity then runs its own
     * cancel path on that result.
     */
    private void doNotAgree(){
        User.setUserLoggedIn(false);
        setResult(Activity.RESULT_CANCELED, originalIntent);
        finish();
    }
    
    @Override
    public void onBackPressed(){
    	// Back goes through the disagree button's listener, so it is treated as not agreeing.
    	this.mCancelButton.performClick();
    }

	protected void setupActivity() {
		super.setupActivity();
        mAgreeButton = (Button)findViewById(R.id.agreeButton);
        mAgreeButton.setOnClickListener(new OnAgreeListener());
        // Labels come from the localization table, with the app's string resources as the
        // fallback.
        mAgreeButton.setText(L.getString(L.BUTTON_AGREE, getString(R.string.BUTTON_AGREE)));
        mCancelButton = (Button)findViewById(R.id.cancelButton);
        mCancelButton.setOnClickListener(new OnCancelListener());
        mCancelButton.setText(L.getString(L.BUTTON_DISAGREE, getString(R.string.BUTTON_DISAGREE)));
        mTerms = (TextView)findViewById(R.id.termsText);
        mTerms.setText(termsText);
	}
    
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

	/**
	 * Views are found and filled in setupActivity, so these hooks do nothing here.
	 */
	@Override
	protected void bindContents() {
		
	}

	@Override
	protected void styleViews() {
		
	}
    private class OnAgreeListener implements View.OnClickListener {
        public void onClick(View v) {
    		// LoginActivity ignores the returned data and finishes its login with RESULT_OK.
    		setResult(RESULT_OK, originalIntent);
    		finish();
        }
    }

    private class OnCancelListener implements View.OnClickListener {
        public void onClick(View v) {
        	doNotAgree();
        }
    }

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
	    		// Outside snap-app mode, home falls through to the superclass instead of declining
	    		// the terms.
	    		if(QMSnapApp.isEnabled()) {
	    			doNotAgree();
	    			return true;
	    		} 
	    	break;
		} 
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Hosts the session check-in fragment, starts a QR scan when its button is pressed, and submits
 * the scanned code as a "checkin" game action. The scan result arrives in onActivityResult, where
 * a progress dialog is created and queued in dialogList rather than shown; onResume then shows
 * every queued dialog. The submit result listener dismisses the dialog on both success and
 * failure.
 */
package com.dralatix.conference.event.attendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.qmactivity.QMProgressDialogFragment;
import com.dralatix.qrcode.IntentIntegrator;
import com.dralatix.qrcode.IntentResult;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.GameSubmitUtility;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.module.GameModule;

import java.util.ArrayList;

public class SessionAttendanceFragmentActivity extends QMActionBarFragmentActivity implements SessionAttendanceFragment.SessionAttendanceScanListener {

    private QMProgressDialogFragment mProgressDialog;
    /**
     * Dialogs waiting to be shown at the next onResume; onActivityResult runs before the activity
     * resumes, and showing a dialog fragment while its state may already be saved can throw.
     */
    private ArrayList<DialogFragment> dialogList = new ArrayList<DialogFragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.session_attendance);
        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Dialogs are shown in the order they were queued, each removed first so it is shown only
        // once.
        while (!dialogList.isEmpty()){
            DialogFragment frag = dialogList.remove(0);
            frag.show(getSupportFragmentManager(), ActivityUtility.getObjectTag(frag));
        }
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();

        FragmentManager fm = getSupportFragmentManager();
        // A recreated activity keeps the fragment the framework restored.
        if (fm.findFragmentById(R.id.fragment_content) != null) {
            return;
        }
        // The fragment is tagged with getObjectTag and added into fragment_content with a fade
        // transition.
        FragmentTransaction ft = fm.beginTransaction();
        SessionAttendanceFragment sessionAttendanceFragment = SessionAttendanceFragment.newInstance();
        ft.add(R.id.fragment_content, sessionAttendanceFragment, ActivityUtility.getObjectTag(sessionAttendanceFragment));
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void bindContents() {
    }

    @Override
    public void onScanButtonSelected() {
        IntentIntegrator.initiateScan(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results the integrator cannot parse are ignored without any message.
        if(resultCode == Activity.RESULT_OK){
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                // handle scan result
                sendSessionAttendanceCode(scanResult.getContents());
            }
        }
    }

    private void sendSessionAttendanceCode(String code){
        // When offline, only a toast is shown: no dialog is queued and nothing is submitted.
        if (!Globals.isOnline(this)) {
            ActivityUtility.showMissingInternetToast(this);
        } else {

            mProgressDialog = QMProgressDialogFragment.newInstance(L.getString(L.LABEL_PROGRESS_SUBMITTING,getString(R.string.LABEL_PROGRESS_SUBMITTING)));
            dialogList.add(mProgressDialog);

            // The handler routes the submit outcome to the listener below, which closes the
            // progress dialog.
            Handler qHandler = GameSubmitUtility.getHandler(this, this.getGameSubmitResultListener());
            GameSubmitUtility.submitGamePoint(qHandler, this, GameModule.GAME_ACTIVITY_ACTION_CODE.checkin.name(), code);
        }
    }

    private GameSubmitUtility.GameSubmitCustomResultListener getGameSubmitResultListener(){
        return new GameSubmitUtility.GameSubmitCustomResultListener(){
            @Override
            public void onGameSubmitSuccess() {
                // Both outcomes dismiss the most recently created progress dialog; no extra
                // message is shown here on failure.
                mProgressDialog.dismiss();
            }
            @Override
            public void onGameSubmitFail() {
                mProgressDialog.dismiss();
            }
        };
    }
}

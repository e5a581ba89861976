/*
 * Shows the session check-in instructions and a scan button, and forwards button taps to the
 * hosting activity through SessionAttendanceScanListener. onAttach stores the host as the listener
 * and refuses any host that does not implement it. onCreateView first looks up the views in
 * setupFragment, then binds the click handler, then styles, so both later steps have their views.
 */
package com.dralatix.conference.event.attendance;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public class SessionAttendanceFragment extends QMFragment {

    private TextView mInstructionTV;
    private Button mScanButton;

    /**
     * Holds the host activity, set in onAttach; it is either assigned there or attaching fails, so
     * it is non-null whenever a tap can occur.
     */
    private SessionAttendanceScanListener mScanListener;

    /**
     * Interface used to handle scan button callbacks
     */
    public interface SessionAttendanceScanListener {
        /**
         * Used to notify when the scan button has been selected
         */
        void onScanButtonSelected();
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        if(activity instanceof SessionAttendanceScanListener){
            mScanListener = (SessionAttendanceScanListener) activity;
        } else {
            // Failing at attach time surfaces a wrongly hosted fragment right away instead of on
            // the first tap.
            throw new ClassCastException(activity.toString() + " must implement "+ SessionAttendanceScanListener.class.getSimpleName());
        }
    }

    /**
     * Takes no arguments; the fragment keeps no state in an argument bundle.
     */
    public static SessionAttendanceFragment newInstance() {
        return new SessionAttendanceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.session_attendance_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        setupFragment(view);
        bindContents();
        styleViews();
        return view;
    }

    @Override
    protected void setupFragment(View view){
        super.setupFragment(view);
        mInstructionTV = (TextView) view.findViewById(R.id.sessionAttendanceInstruction);
        mScanButton = (Button) view.findViewById(R.id.sessionAttedanceScanButton);
    }

    @Override
    protected void styleViews(){
        TextUtility.setTextStyleSecondary(mInstructionTV);
        TextUtility.setTextColor(mScanButton, QMDefaultStyleSheet.getButtonTextColor());
    }

    @Override
    protected void bindContents() {
        super.bindContents();
        mScanButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The fragment does no scanning itself; the host decides what a scan means.
                mScanListener.onScanButtonSelected();
            }
        });
    }
}

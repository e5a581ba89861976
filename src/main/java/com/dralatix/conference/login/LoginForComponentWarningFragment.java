/*
 * Tells the user that a given component needs a login and, when the button is tapped, hands that
 * component and the fragment's arguments to the host activity. The host must implement
 * LoginPromptFragmentListener. newInstance stores the component's index and name in the arguments,
 * and onCreate resolves the component again from the index. onCreateView then runs setup, styling
 * and binding in that order.
 */
package com.dralatix.conference.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public class LoginForComponentWarningFragment extends QMFragment {

    /**
     * The host activity, cast and stored in onAttach.
     */
    private LoginPromptFragmentListener mLoginPromptFragListener;

    public interface LoginPromptFragmentListener {
        /**
         * The bundle is the fragment's own arguments, holding component_index and component_name.
         */
        public void requestLoginForComponent(QMComponent component, Bundle bundle);
    }

    /**
     * Resolved from the stored index in onCreate, so it is looked up again whenever the fragment
     * is re-created from its arguments.
     */
    private QMComponent mComponentToLoginFor;

    private TextView mInstructionTV;
    private Button mLoginButton;

    /**
     * Factory method of creating new instances of this fragment
     * @param component component that component login is required for
     * @return a new instance of LoginForComponentWarningFragment
     */
    public static LoginForComponentWarningFragment newInstance(QMComponent component) {
        LoginForComponentWarningFragment fragment = new LoginForComponentWarningFragment();
        Bundle args = new Bundle();
        // onCreate reads only the index back; the name travels to the listener along with the
        // arguments.
        args.putInt("component_index", component.getComponentIndex());
        args.putString("component_name", component.getName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails the cast, which is rethrown as
        // IllegalArgumentException naming the activity.
        try {
            mLoginPromptFragListener = (LoginPromptFragmentListener) activity;
        } catch(Exception e) {
            throw new IllegalArgumentException(ActivityUtility.getObjectTag(activity) +
                " must implement " + LoginPromptFragmentListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int componentIndex = getArguments().getInt("component_index");
        mComponentToLoginFor = QMComponent.getComponentWithIndex(componentIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views must be found first, because styleViews and bindContents both use mInstructionTV
        // and mLoginButton.
        setupFragment(mView);
        styleViews();
        bindContents();
        return mView;
    }

    @Override
    protected void setupFragment(View view) {
        super.setupFragment(view);
        mInstructionTV = (TextView) view.findViewById(R.id.loginPromptInstructionTV);
        mLoginButton = (Button) view.findViewById(R.id.loginPromptButton);
    }

    @Override
    protected void bindContents() {
        super.bindContents();
        mLoginButton.setOnClickListener(getLoginRequestOnClickListener());
        // For a component titled Agenda, this gives "Login is required to access Agenda. Would you
        // like to login now? " with a trailing space.
        String instruction = "Login is required to access " + mComponentToLoginFor.getTitle() + ". " +
            "Would you like to login now? ";
        TextUtility.setText(mInstructionTV, instruction);
    }

    /**
     * returns onClick listener for requesting to login for a component
     * interface LoginPromptFragmentListener MUST be implemented by container
     * @return onClick listener for requesting to login for a component
     */
    private View.OnClickListener getLoginRequestOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are passed on unchanged, so the listener receives the same index
                // and name that newInstance stored.
                mLoginPromptFragListener.requestLoginForComponent(mComponentToLoginFor, getArguments());
            }
        };
    }

    @Override
    protected void styleViews() {
        TextUtility.setTextStylePrimary(mInstructionTV);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.login_component_warning;
    }
}

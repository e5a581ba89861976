/*
 * Lists survey sessions of one category, chosen by the component's "SettingKey" argument.
 * bindListViewContents runs the matching SurveySession query, turns the cursor into a SurveyInfo
 * list through SurveyFactory and shows it with a SurveyRowArrayAdapter, a background picked for
 * the empty case and a localized empty message. A click opens "SurveyDetails" with the session's
 * record id unless the session is completed. From onStart to onStop a receiver listens for the
 * survey callback action and redraws the list 500 ms after each broadcast. onDestroy closes the
 * cursor and invalidates every SurveyInfo.
 */
package com.dralatix.conference.survey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.survey.adapter.SurveyRowArrayAdapter;
import com.dralatix.conference.survey.details.SurveyFactory;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.SurveySession;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

public class ParentActivity extends QMListActivity {
    /**
     * Read once in onCreate; it is both the category key for bindListViewContents and the value
     * getCurrentValue returns.
     */
    protected String mArgument;
    private Cursor mCursor;
    private SurveyRowArrayAdapter mSurveyAdapter;
    protected BroadcastReceiver mSurveyCacheCallbackReceiver;
    /**
     * Null until bindListViewContents builds it; the click listener treats null as the sign that
     * rows come from a cursor adapter.
     */
    private ArrayList<SurveyFactory.SurveyInfo> mRowContents=null;
    /**
     * Only a starting value; every bind replaces it with the type mapped from mArgument.
     */
    private SurveyFactory.SURVEYS_CATEGORY mType = SurveyFactory.SURVEYS_CATEGORY.all_poll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArgument = qComponent.getArgument("SettingKey");
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        // The listener is attached here and attached again after binding, so a click works with
        // either the array rows or a subclass's cursor rows.
        mListView.setOnItemClickListener(getItemClickListener());
    }

    protected String getCurrentValue() {
        return mArgument;
    }

    @Override
    public AdapterView.OnItemClickListener getItemClickListener() {
        return (new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle extras = new Bundle();

                SurveySession surveyEventLink;
                if (mRowContents != null) {
                    // The position indexes mRowContents directly, because the array adapter was
                    // built from this same list.
                    SurveyFactory.SurveyInfo surveyInfo = mRowContents.get(position);
                    surveyEventLink = surveyInfo.getSurveySession();
                    extras.putLong("ID", surveyEventLink.getId());
                } else {
                    // Subclasses bound to a cursor adapter have no row contents
                    Cursor cursorTemp = (Cursor) mListView.getItemAtPosition(position);
                    surveyEventLink = new SurveySession(cursorTemp);
                    // In the cursor case the adapter's row id serves as the record id.
                    extras.putLong("ID", id);
                }

                extras.putString("component_name_analytics_override", qComponent.getName());

                // Clicking a completed session does nothing.
                if (!surveyEventLink.isCompleted("")) {
                    launchDetailsActivity(extras, "SurveyDetails");
                }

            }
        });
    }

    @Override
    protected void bindListViewContents(int rowLayoutId) {
        mType = SurveyFactory.SURVEYS_CATEGORY.getType(mArgument);
        // Every category without its own case falls back to all survey sessions.
        switch (mType) {
            case all_survey:
                mCursor = SurveySession.getAllSurveySessions();
                break;
            case all_poll:
                mCursor = SurveySession.getAllPollSessions();
                break;
            case general_survey:
                mCursor = SurveySession.getGeneralSurveySessions();
                break;
            case general_poll:
                mCursor = SurveySession.getGeneralPollSessions();
                break;
            case session_survey:
                mCursor = SurveySession.getEventSurveySessions();
                break;
            case session_poll:
                mCursor = SurveySession.getEventPollSessions();
                break;
            case all_quiz:
                mCursor = SurveySession.getAllQuizSessions();
                break;
            default:
                mCursor = SurveySession.getAllSurveySessions();
                break;
        }

        // If the query returns null, no adapter is set at all and the list keeps its previous
        // state.
        if (mCursor != null) {
            // The background only changes when the list is empty: survey categories keep
            // bg_surveys and all others, including quizzes, get bg_polls. For example,
            // session_poll with zero rows hides the list and passes bg_polls.
            int bgResourceType = R.drawable.bg_surveys;
            if (mCursor.getCount() == 0) {
                if (mType == SurveyFactory.SURVEYS_CATEGORY.all_survey
                        || mType == SurveyFactory.SURVEYS_CATEGORY.general_survey
                        || mType == SurveyFactory.SURVEYS_CATEGORY.session_survey) {
                    bgResourceType = R.drawable.bg_surveys;
                } else {
                    bgResourceType = R.drawable.bg_polls;
                }
                mListView.setVisibility(View.GONE);
            } else {
                // getIdentifier returns 0 when the component's background name matches no
                // drawable.
                int nameBackground = getResources().getIdentifier(qComponent.getBackground(), "drawable", this.getPackageName());
                setBackground(nameBackground);
                mListView.setVisibility(View.VISIBLE);
            }

            // The SurveyInfo list is built from the cursor, which stays open in mCursor until
            // onDestroy.
            mRowContents = SurveyFactory.defaultFactory(this,null).getSurveyInfo(mCursor);
            mSurveyAdapter = new SurveyRowArrayAdapter(this, rowLayoutId, mRowContents);

            mListView.setOnItemClickListener(getItemClickListener());

            // The localized empty-polls label, with the resource string as fallback, is formatted
            // with the component title.
            String title = L.getString(this, L.LABEL_EMPTY_POLLS_TITLE, R.string.Component_emptyMessage);
            String componentTitle = qComponent.getTitle();
            setListAdapter(mSurveyAdapter, bgResourceType, L.format(title, componentTitle), "");
        }

    }

    @Override
    protected void bindContents() {
    }

    @Override
    protected void styleViews() {
    }

    @Override
    protected void onDestroy() {
        if (mCursor != null) {
            mCursor.close();
        }
        // Each SurveyInfo is invalidated before the base class tears down.
        if (mRowContents != null) {
            for (SurveyFactory.SurveyInfo surveyInfo : mRowContents) {
                surveyInfo.invalidate();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart pairs with unregistration in onStop, so the receiver is active
        // only while the activity is visible.
        registerBroadcastReceivers();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterBroadcastReceivers();
    }

    protected void registerBroadcastReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dralatix.callback.SurveyCallbackReceiver");
        registerReceiver(getSurveyCacheCallbackBroadcastReceiver(), filter);
    }

    protected void unregisterBroadcastReceivers() {
        unregisterReceiver(getSurveyCacheCallbackBroadcastReceiver());

    }

    protected BroadcastReceiver getSurveyCacheCallbackBroadcastReceiver() {
        // Created lazily once and then reused, so unregisterReceiver gets the same instance that
        // was registered.
        if (mSurveyCacheCallbackReceiver == null) {
            mSurveyCacheCallbackReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The handler is created on the thread that runs onReceive, which is the main
                    // thread for a receiver registered without a handler.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mSurveyAdapter != null) {
                                // This only redraws the existing SurveyInfo objects; the sessions
                                // are not queried again.
                                mSurveyAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 500);
                }
            };
        }
        return mSurveyCacheCallbackReceiver;
    }


}

/*
 * Lists all poll sessions through the loader base class. getLoaderContents queries the sessions
 * and converts the cursor into SurveyInfo items. createListAdapter wraps them in a
 * SurveyRowArrayAdapter, and onLoaderFinish installs it with the polls background and empty
 * message, then restores the list position. A click opens "SurveyDetails" for sessions that are
 * not completed. Between onStart and onStop a receiver registered on mContext redraws the adapter
 * 500 ms after each survey callback broadcast, through one shared Handler.
 */
package com.dralatix.conference.survey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.survey.adapter.SurveyRowArrayAdapter;
import com.dralatix.conference.survey.details.SurveyFactory;
import com.dralatix.generic.loader.ArrayLoaderHelperImpl;
import com.dralatix.generic.loader.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.SurveySession;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

public class PollsListFragment extends QMListLoaderFragment<QMArrayAdapter<?>, ArrayList<?>> {
	private BroadcastReceiver mSurveyCacheCallbackReceiver;
	private Handler mHandler;

	@Override
	protected int getRowLayout() {
		return R.layout.survey_row;
	}

	@Override
	public ArrayList<?> getLoaderContents() {
		// Each load resets the inherited cursor and queries it again; the returned SurveyInfo list
		// is built from that cursor.
		clearCursor();
		mCursor = SurveySession.getAllPollSessions();
		SurveyFactory surveyFactory = SurveyFactory.defaultFactory(mContext, null);
		return surveyFactory.getSurveyInfo(mCursor);
	}

	@Override
	protected LoaderAdapterHelper<QMArrayAdapter<?>, ArrayList<?>> getLoaderHelper() {
		return new ArrayLoaderHelperImpl<QMArrayAdapter<?>, ArrayList<?>>();
	}

	@Override
	protected void onLoaderFinish(ArrayList<?> result) {
		String title = L.getString(mContext, L.LABEL_EMPTY_POLLS_TITLE,R.string.Component_emptyMessage);
		// The empty message uses the title of the component named "Polls", not qComponent.
		String componentTitle = QMComponent.getComponentByName("Polls").getTitle();
		setListAdapter(mLoaderHelper.getAdapter(), R.drawable.bg_polls, L.format(title, componentTitle), "");
		mListView.setOnItemClickListener(getOnItemClickListener());
		
		goToListViewPosition();
	}

	@Override
	protected QMArrayAdapter<?> createListAdapter(ArrayList<?> loaderContents) {
		return new SurveyRowArrayAdapter(mContext, getRowLayout(), loaderContents);
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Bundle extras = new Bundle();

				// Every item in the adapter's list comes from getLoaderContents as a SurveyInfo,
				// which makes this cast hold.
				SurveyFactory.SurveyInfo surveyInfo = (SurveyFactory.SurveyInfo) mLoaderHelper
						.getAdapter().getList().get(position);
				SurveySession surveyEventLink = surveyInfo.getSurveySession();

				// qComponent may be null here, so the analytics override is added only when a
				// component exists.
				if (qComponent != null) {
					extras.putString("component_name_analytics_override",
							qComponent.getName());
				}
				extras.putLong("ID", surveyEventLink.getId());

				if (!surveyEventLink.isCompleted("")) {
					launchDetailsActivity(extras,
							"SurveyDetails");
				}
			}
		};

	}

	@Override
	protected void styleViews() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each item is a SurveyInfo from getLoaderContents and is invalidated after
		// super.onDestroy; before the first load has finished there is no list yet.
		if (mLoaderHelper.getAdapter() == null) {
			return;
		}
		for (Object el: mLoaderHelper.getAdapter().getList()){
		    SurveyFactory.SurveyInfo surveyInfo = (SurveyFactory.SurveyInfo)el;
		    surveyInfo.invalidate();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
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
		// The receiver is registered on mContext, so unregistering must use that same context and
		// the same receiver instance.
		mContext.registerReceiver(getSurveyCacheCallbackBroadcastReceiver(), filter);
	}

	protected void unregisterBroadcastReceivers() {
		mContext.unregisterReceiver(getSurveyCacheCallbackBroadcastReceiver());
	}

	protected BroadcastReceiver getSurveyCacheCallbackBroadcastReceiver() {
		// A single lazily created instance keeps register and unregister paired on one object.
		if (mSurveyCacheCallbackReceiver == null) {
			mSurveyCacheCallbackReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {

						// All delayed refreshes share one Handler, created on first use.
						getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// The adapter is read when the delay ends, so a load that finishes
								// during the 500 ms is picked up, while before the first load
								// finishes there is nothing to notify.
								BaseAdapter adapter = mLoaderHelper.getAdapter();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}

							}
						}, 500);

				}
			};
		}
		return mSurveyCacheCallbackReceiver;
	}
	
	protected Handler getHandler(){
		if(mHandler == null){
			mHandler = new Handler();
		}
		return mHandler;
	}

}

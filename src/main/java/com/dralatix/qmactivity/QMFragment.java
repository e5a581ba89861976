package com.dralatix.qmactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.generic.pattern.observer.ObservableSubject;

/**
 * Base of the app's fragments: onCreateView inflates getFragmentLayout into mView; the subclass
 * sets up, binds and styles its views. A host that is an ObservableSubject passes its messages to
 * handleObserverMessage, and so does the result of a details screen started for a result
 * (MSG_OBSERVER_ACTIVITY_RESULT, with the result's extras).
 */
public abstract class QMFragment extends Fragment {

	public static final int MSG_OBSERVER_ACTIVITY_RESULT = 3;

	protected Context mContext;
	protected View mView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		if (activity instanceof ObservableSubject) {
			((ObservableSubject) activity).registerObserver(this, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					handleObserverMessage(msg);
				}
			});
		}
	}

	@Override
	public void onDetach() {
		if (getActivity() instanceof ObservableSubject) {
			((ObservableSubject) getActivity()).unRegisterObserver(this);
		}
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(getFragmentLayout(), container, false);
		return mView;
	}

	protected abstract int getFragmentLayout();

	protected void setupFragment(View view) {
	}

	protected abstract void styleViews();

	protected void bindContents() {
	}

	public void refresh() {
		bindContents();
	}

	protected boolean handleObserverMessage(Message msg) {
		return false;
	}

	/**
	 * Runs the action on the UI thread of the activity, as long as the fragment is still added to
	 * it; a detached fragment drops it.
	 */
	public void runOnUiThread(final Runnable action) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isAdded()) {
						action.run();
					}
				}
			});
		}
	}

	public void launchDetailsActivity(Bundle bundle, String detailsType) {
		QMActivity.startDetailsActivity(getActivity(), bundle, detailsType);
	}

	public void launchDetailsActivityForResult(Context context, Bundle bundle, String detailsType, int requestCode) {
		Intent intent = QMActivity.getDetailsIntent(context, bundle, detailsType);
		if (intent != null) {
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			handleObserverMessage(Message.obtain(null, MSG_OBSERVER_ACTIVITY_RESULT, data.getExtras()));
		}
	}

	public void setActivityTitle(String title) {
		if (getActivity() instanceof QMActivity) {
			((QMActivity) getActivity()).setActivityTitle(title);
		} else if (getActivity() != null) {
			getActivity().setTitle(title);
		}
	}

	public void setLoadingProgressBarVisible(boolean visible) {
		if (getActivity() instanceof QMActivity) {
			((QMActivity) getActivity()).setLoadingProgressBarVisible(visible);
		}
	}
}

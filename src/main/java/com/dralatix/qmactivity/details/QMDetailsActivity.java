package com.dralatix.qmactivity.details;

import android.os.Handler;

import com.dralatix.generic.pattern.observer.ObservableSubject;
import com.dralatix.generic.pattern.observer.ObserverableSubjectImpl;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;

/**
 * Base of the screens that show one record, held in mDetailObject and released on destroy. Its
 * fragments observe it: what it sends through mObservable reaches their Handlers.
 */
public abstract class QMDetailsActivity extends QMActivity implements ObservableSubject {

	protected ActiveRecord mDetailObject;

	protected ObserverableSubjectImpl mObservable = new ObserverableSubjectImpl();

	public abstract void refresh();

	@Override
	public void registerObserver(Object key, Handler handler) {
		mObservable.registerObserver(key, handler);
	}

	@Override
	public void unRegisterObserver(Object key) {
		mObservable.unRegisterObserver(key);
	}

	@Override
	public void notifyObservers() {
		mObservable.notifyObservers();
	}

	@Override
	public void notifyObservers(int message) {
		mObservable.notifyObservers(message);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDetailObject != null) {
			mDetailObject.invalidate();
		}
	}
}

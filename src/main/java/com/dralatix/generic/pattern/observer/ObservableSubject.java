package com.dralatix.generic.pattern.observer;

import android.os.Handler;

/**
 * A subject that hands its notifications to the Handlers registered under their keys.
 */
public interface ObservableSubject {

	void registerObserver(Object key, Handler handler);

	void unRegisterObserver(Object key);

	void notifyObservers();

	void notifyObservers(int message);
}

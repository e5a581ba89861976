/*
 * Maps keys to Handlers and fans each notification out to every registered one; the shorter
 * notifyObservers forms pass what 0 and a null object to the two-argument form.
 */
package com.dralatix.generic.pattern.observer;

import android.os.Handler;

import java.util.HashMap;

/**
 * Keeps one Handler per key; a notification is sent to each as a Message.
 */
public class ObserverableSubjectImpl implements ObservableSubject {

	private HashMap<Object, Handler> mObservers = new HashMap<Object, Handler>();

	@Override
	public void registerObserver(Object key, Handler handler) {
		// Registering again under the same key replaces its earlier Handler.
		mObservers.put(key, handler);
	}

	@Override
	public void unRegisterObserver(Object key) {
		mObservers.remove(key);
	}

	@Override
	public void notifyObservers() {
		notifyObservers(0, null);
	}

	public void notifyObservers(int what) {
		notifyObservers(what, null);
	}

	public void notifyObservers(int what, Object obj) {
		for (Handler handler : mObservers.values()) {
			handler.sendMessage(handler.obtainMessage(what, obj));
		}
	}
}

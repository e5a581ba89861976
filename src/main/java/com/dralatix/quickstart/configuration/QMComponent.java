package com.dralatix.quickstart.configuration;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.dralatix.common.QMBundleKeys;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A component configured in the settings file: its name, title, icon, the activity that shows it
 * (if any), arguments and extras.
 */
public class QMComponent {

	private static final String TAG = QMComponent.class.getSimpleName();

	private static ArrayList<QMComponent> sComponents = new ArrayList<QMComponent>();

	private String mName;
	private String mTitle;
	private String mIcon;
	private String mActivity;
	private String mTitleStringKey;
	private boolean mLoginRequired;
	private JSONObject mArguments = new JSONObject();
	private JSONObject mExtras = new JSONObject();
	private String mBackground;

	public QMComponent() {
	}

	static void loadComponents(JSONArray list) {
		sComponents = new ArrayList<QMComponent>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject json = list.optJSONObject(i);
			QMComponent component = new QMComponent();
			component.mName = json.optString("name");
			component.mTitle = json.optString("title", component.mName);
			component.mIcon = json.optString("icon", null);
			component.mActivity = json.optString("activity", null);
			component.mLoginRequired = json.optBoolean("loginRequired");
			if (json.has("arguments")) {
				component.mArguments = json.optJSONObject("arguments");
			}
			if (json.has("extras")) {
				component.mExtras = json.optJSONObject("extras");
			}
			component.mBackground = json.optString("background", null);
			sComponents.add(component);
		}
	}

	public static ArrayList<QMComponent> getComponents() {
		return sComponents;
	}

	public static QMComponent getComponentByName(String name) {
		for (QMComponent component : sComponents) {
			if (component.mName.equals(name)) {
				return component;
			}
		}
		return null;
	}

	/**
	 * The component at the index of the settings' list, or null.
	 */
	public static QMComponent getComponentWithIndex(int index) {
		return index >= 0 && index < sComponents.size() ? sComponents.get(index) : null;
	}

	public int getComponentIndex() {
		return sComponents.indexOf(this);
	}

	/**
	 * The extra's text, or null when the component has none of that name.
	 */
	public String getExtraWithKey(String key) {
		return mExtras.optString(key, null);
	}

	/**
	 * Whether the component opens only for a logged-in user (setting "loginRequired").
	 */
	public boolean isLoginRequired() {
		return mLoginRequired;
	}

	/**
	 * The activity that the settings name for this component, or null when there is none or it
	 * can't be loaded.
	 */
	public Class<?> getActivityClass() {
		if (mActivity == null) {
			return null;
		}
		try {
			return Class.forName(mActivity);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "No activity " + mActivity + " for " + mName);
			return null;
		}
	}

	/**
	 * The extras as a Bundle: whole numbers as longs, booleans as booleans, the rest as strings.
	 */
	public Bundle getExtrasBundle() {
		Bundle bundle = new Bundle();
		Iterator<String> keys = mExtras.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = mExtras.opt(key);
			if (value instanceof Integer || value instanceof Long) {
				bundle.putLong(key, ((Number) value).longValue());
			} else if (value instanceof Boolean) {
				bundle.putBoolean(key, (Boolean) value);
			} else {
				bundle.putString(key, String.valueOf(value));
			}
		}
		return bundle;
	}

	/**
	 * The arguments, each as text, and the extras as getExtrasBundle gives them, in one Bundle: the
	 * arguments of the component's fragment.
	 */
	public Bundle getComponentArgumentAndExtrasBundle() {
		Bundle bundle = getExtrasBundle();
		Iterator<String> keys = mArguments.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			bundle.putString(key, mArguments.optString(key));
		}
		return bundle;
	}

	/**
	 * The extras, each as text.
	 */
	public HashMap<String, String> getExtras() {
		HashMap<String, String> extras = new HashMap<String, String>();
		Iterator<String> keys = mExtras.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			extras.put(key, mExtras.optString(key));
		}
		return extras;
	}

	/**
	 * The argument's text, "" when the component has none of that name.
	 */
	public String getArgument(String key) {
		return mArguments.optString(key);
	}

	public String getName() {
		return mName;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getIcon() {
		return mIcon;
	}

	/**
	 * The name of the drawable behind the component's list, or null.
	 */
	public String getBackground() {
		return mBackground;
	}

	public static boolean componentsContain(Class<?> activityClass) {
		return !getComponentsWithClass(activityClass).isEmpty();
	}

	/**
	 * The components whose screen is the activity.
	 */
	public static ArrayList<QMComponent> getComponentsWithClass(Class<?> activityClass) {
		ArrayList<QMComponent> components = new ArrayList<QMComponent>();
		for (QMComponent component : sComponents) {
			if (activityClass.getName().equals(component.mActivity)) {
				components.add(component);
			}
		}
		return components;
	}

	/**
	 * A new instance of the fragment that COMP_FRAG_MAP gives the component, its arguments the
	 * component's arguments and extras and its name; null when it maps none.
	 */
	public Fragment getFragment() {
		QMComponentKeys.COMP_FRAG_MAP compFrag = QMComponentKeys.COMP_FRAG_MAP.getComponentFragment(this);
		if (compFrag == null) {
			return null;
		}
		try {
			Fragment fragment = (Fragment) compFrag.getFragmentClass().newInstance();
			Bundle arguments = getComponentArgumentAndExtrasBundle();
			arguments.putString(QMBundleKeys.COMPONENT_NAME, mName);
			fragment.setArguments(arguments);
			return fragment;
		} catch (Exception e) {
			Log.e(TAG, "No fragment " + compFrag.getFragmentClass() + " for " + mName, e);
			return null;
		}
	}

	public void setComponentName(String name) {
		mName = name;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleStringKey(String titleStringKey) {
		mTitleStringKey = titleStringKey;
	}
}

package com.dralatix.quickstart.configuration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A component configured in the settings file: its name, title, icon, arguments and extras.
 */
public class QMComponent {

	private static ArrayList<QMComponent> sComponents = new ArrayList<QMComponent>();

	private String mName;
	private String mTitle;
	private String mIcon;
	private JSONObject mArguments = new JSONObject();
	private JSONObject mExtras = new JSONObject();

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
			if (json.has("arguments")) {
				component.mArguments = json.optJSONObject("arguments");
			}
			if (json.has("extras")) {
				component.mExtras = json.optJSONObject("extras");
			}
			sComponents.add(component);
		}
	}

	public static ArrayList<QMComponent> getComponents() {
		return sComponents;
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
}

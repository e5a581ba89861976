package com.dralatix.quickstart.configuration;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A container of the home screen, as the settings' "homeScreenContainers" list configures it: its
 * position ("position") and what it holds ("type").
 */
public class QMHomeScreenContainer {

	public enum HOME_SCREEN_CONTAINER_POSITION_TYPE {
		main
	}

	public enum HOME_SCREEN_CONTAINER_TYPE {
		nineIcon,
		component,
		none
	}

	private HOME_SCREEN_CONTAINER_TYPE mContainerType;

	private QMHomeScreenContainer(HOME_SCREEN_CONTAINER_TYPE containerType) {
		mContainerType = containerType;
	}

	/**
	 * The first container the settings put at the position whose type is one of
	 * HOME_SCREEN_CONTAINER_TYPE, or null.
	 */
	public static QMHomeScreenContainer getHomeScreenContainersByPositionType(HOME_SCREEN_CONTAINER_POSITION_TYPE position) {
		JSONArray containers = Globals.settings.optJSONArray("homeScreenContainers");
		for (int i = 0; containers != null && i < containers.length(); i++) {
			JSONObject container = containers.optJSONObject(i);
			if (container != null && position.name().equals(container.optString("position"))) {
				for (HOME_SCREEN_CONTAINER_TYPE type : HOME_SCREEN_CONTAINER_TYPE.values()) {
					if (type.name().equals(container.optString("type"))) {
						return new QMHomeScreenContainer(type);
					}
				}
			}
		}
		return null;
	}

	public HOME_SCREEN_CONTAINER_TYPE getContainerType() {
		return mContainerType;
	}
}

package com.dralatix.common;

/**
 * Keys of the values that screens hand each other in their bundles.
 */
public class QMBundleKeys {

	// screens
	public static final String COMPONENT_NAME = "component_name";
	public static final String SEARCH_INDEX = "search_index";
	public static final String SEARCH_MESSAGE_FOLDER = "search_message_folder";
}

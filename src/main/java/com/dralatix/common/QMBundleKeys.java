/*
 * String keys for values put into and read from the Bundles passed between screens and services.
 * Each constant's value is the key text itself, so the writer and the reader of a value must use
 * the same constant.
 */
package com.dralatix.common;

/**
 * Keys of the values passed between screens and services in Bundles.
 */
public class QMBundleKeys {

	// screens
	public static final String COMPONENT_NAME = "component_name";
	public static final String SEARCH_INDEX = "search_index";
	public static final String SEARCH_MESSAGE_FOLDER = "search_message_folder";
	public static final String PDF_PATH = "pdf_path";
	public static final String TERMS = "terms";
	public static final String FRAGMENT_NAME_TAG = "fragment_name_tag";
	public static final String PHOTO_IMAGE_PATH = "photo_image_path";
	public static final String PHOTO_CAMERA = "photo_camera";
	public static final String PHOTO_RECORD_ID = "photo_record_id";

	// A web service request, as WebServiceModule.RequestBundle.toBundle() writes it
	public static final String WEBSERVICE_REQUEST_BUNDLE_URL = "webserviceRequestUrl";
	/**
	 * The request's method name and its method id go under separate keys.
	 */
	public static final String WEBSERVICE_REQUEST_BUNDLE_METHOD = "webserviceRequestMethod";
	public static final String WEBSERVICE_REQUEST_BUNDLE_METHOD_ID = "webserviceRequestMethodId";
	public static final String WEBSERVICE_REQUEST_BUNDLE_REQUEST = "webserviceRequest";
	public static final String WEBSERVICE_REQUEST_BUNDLE_PARAMS = "webserviceRequestParams";
}

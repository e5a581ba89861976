/*
 * Runs the photo upload flow for the pager. showUploadOptions lays the selection fragment over the
 * screen, and its two choices start the gallery picker or the camera. onActivityResult then
 * removes the fragment and opens PhotoUploadDetails with the picture's URI. The camera writes to
 * the fixed file mCameraFile, so its path is known before the result comes back.
 */
package com.dralatix.conference.gallery.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.PhotoUploadSelectionFragment;
import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.walmart.multi.R;

import java.io.File;

/**
 * Base of the photo pager: its upload item shows the PhotoUploadSelectionFragment over the pager;
 * the picked or taken picture goes on to "PhotoUploadDetails" under PHOTO_IMAGE_PATH (with
 * PHOTO_CAMERA for the camera). The item shows when the Gallery component lets attendees submit
 * photos.
 */
public abstract class PhotoPagerParentActivity extends QMActionBarFragmentActivity implements PhotoUploadSelectionFragment.PhotoUploadOptionSelectionHandler {

	/**
	 * These request codes tell the two results apart in onActivityResult.
	 */
	private static final int ACTIVITY_SELECT_IMAGE_REQUEST_CODE = 1;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2;
	private static final String UPLOAD_OPTIONS_TAG = "PhotoUploadSelectionFragment";

	/**
	 * Every camera capture overwrites this same file in the external storage root.
	 */
	private File mCameraFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

	protected void showUploadOptions() {
		// Added over the whole content view and on the back stack under its tag, so Back closes it
		// and onActivityResult can pop it by name.
		getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, PhotoUploadSelectionFragment.newInstance(this, new Bundle()), UPLOAD_OPTIONS_TAG)
				.addToBackStack(UPLOAD_OPTIONS_TAG).commit();
	}

	@Override
	public void onChoosePhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, ACTIVITY_SELECT_IMAGE_REQUEST_CODE);
	}

	@Override
	public void onChoosePhotoByCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera saves the full picture to mCameraFile instead of returning it in the result
		// intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
		startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and unknown request codes leave the selection fragment open.
		if (resultCode != RESULT_OK || (requestCode != ACTIVITY_SELECT_IMAGE_REQUEST_CODE && requestCode != CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE)) {
			return;
		}
		getSupportFragmentManager().popBackStack(UPLOAD_OPTIONS_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		Bundle bundle = new Bundle();
		// A camera result is marked PHOTO_CAMERA; a gallery pick takes its path from the URI in
		// the returned intent.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			bundle.putString(QMBundleKeys.PHOTO_IMAGE_PATH, Uri.fromFile(mCameraFile).toString());
			bundle.putBoolean(QMBundleKeys.PHOTO_CAMERA, true);
		} else {
			bundle.putString(QMBundleKeys.PHOTO_IMAGE_PATH, data.getData().toString());
		}
		launchDetailsActivity(bundle, "PhotoUploadDetails");
	}

	@Override
	protected boolean getMenuItemIsVisible(int menuItemId, QMHeader header) {
		if (menuItemId == R.id.photo_upload) {
			QMComponent gallery = QMComponent.getComponentByName("Gallery");
			// Shown only when a Gallery component exists and its extra attendee_submit_photos is
			// exactly the string true.
			return gallery != null && "true".equals(gallery.getExtrasBundle().getString("attendee_submit_photos"));
		}
		return super.getMenuItemIsVisible(menuItemId, header);
	}
}

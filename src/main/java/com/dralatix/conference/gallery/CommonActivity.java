/*
 * Base list screen that lets the user pick a gallery image or take a camera photo, then opens the
 * "PhotoUploadDetails" screen with that image's URI string. The photo_upload menu item calls
 * showUploadOptions, which shows the dialog that onCreateDialog builds. Each dialog choice starts
 * an activity for a result, and onActivityResult sorts the returned results by request code.
 * outputFileUri links the camera launch to its result, since both use the same temp.jpg on
 * external storage. It also has two helpers: one turns a bitmap into JPEG bytes, and one blocks
 * while it downloads a URL and decodes it into a bitmap.
 */
package com.dralatix.conference.gallery;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.walmart.multi.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public abstract class CommonActivity extends QMListActivity {

    /**
     * Dialog id that showUploadOptions passes to showDialog and that onCreateDialog checks in its
     * switch; subclasses can show the same dialog by this id.
     */
    protected static final int DIALOG_UPLOAD_PHOTO = 3;


    private static final int ACTIVITY_SELECT_IMAGE_REQUEST_CODE = 1;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2;
    /**
     * Set when the camera is launched and read back in onActivityResult. If the result reaches an
     * instance where it was never set, onActivityResult rebuilds the same temp.jpg URI.
     */
    private Uri outputFileUri = null;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case DIALOG_UPLOAD_PHOTO:
			// The click index follows the order of UPLOAD_OPTIONS: 0 is "Choose from Gallery" and
			// 1 is "Capture a photo".
			dialog = ActivityUtility.getAlertDialogBuilder(this).setTitle(L.getString(L.DIALOG_UPLOAD_PHOTO, "Upload photo")).setItems(UPLOAD_OPTIONS, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case 0:
							// Gallery Icon
							Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							photoPickerIntent.setType("image/*");
							startActivityForResult(photoPickerIntent, ACTIVITY_SELECT_IMAGE_REQUEST_CODE);
							break;
						case 1:
							// Camera Icon
							Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full-size image to this fixed file, so each
							// capture overwrites the one before.
							File file = new File(Environment.getExternalStorageDirectory(),"temp.jpg");
			                outputFileUri = Uri.fromFile(file);
			                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			                startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
							break;
						}
					}
			}).create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
    /* Lets the user pick a photo from the gallery or capture a photo from the camera for upload*/
    private static final String[] UPLOAD_OPTIONS = {
        L.getString(L.OPTION_CHOOSE_FROM_GALLERY,"Choose from Gallery"),
        L.getString(L.OPTION_CAPTURE_PHOTO, "Capture a photo")
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 

        switch(requestCode) { 
        case ACTIVITY_SELECT_IMAGE_REQUEST_CODE:
            if(resultCode == RESULT_OK){
                // The picker returns a content URI, and its string form, not a file system path,
                // is what goes under PHOTO_IMAGE_PATH.
                Uri selectedImage = imageReturnedIntent.getData();
                Bundle argumentsBundle = new Bundle();
                String imagePath = selectedImage.toString();
                argumentsBundle.putString(QMBundleKeys.PHOTO_IMAGE_PATH, imagePath);

                launchDetailsActivity(argumentsBundle,"PhotoUploadDetails");
            }
            break;
        case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
            if(resultCode == RESULT_OK){

                Bundle argumentsBundle = new Bundle();
                
    			// Camera apps given EXTRA_OUTPUT may return a null intent or no data. In any of
    			// these three cases the URI is rebuilt to the same temp.jpg. If outputFileUri is
    			// set, any URI in the intent is ignored.
    			if(outputFileUri == null ||
    					imageReturnedIntent == null ||
    					imageReturnedIntent.getData() == null){
    				File file = new File(Environment.getExternalStorageDirectory(),"temp.jpg");
    				outputFileUri = Uri.fromFile(file);
    			}

                String imagePath = outputFileUri.toString();
                argumentsBundle.putString(QMBundleKeys.PHOTO_IMAGE_PATH, imagePath);
                // This flag tells the details screen that the image came from the camera rather
                // than from the gallery picker.
                argumentsBundle.putBoolean(QMBundleKeys.PHOTO_CAMERA, true);

                launchDetailsActivity(argumentsBundle,"PhotoUploadDetails");
            }
            break;
        }
    }

    
    /**
     * Compresses to JPEG at quality 70 and returns the bytes, or null if compress reports failure.
     */
    public static byte[] serializeBitmap(Bitmap bitmap) {
    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
		if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream)) {
			return stream.toByteArray();
		}
    	return null;
    }
    
	/**
	 * Opens and reads the URL on the calling thread, so it blocks until the download ends. Any
	 * exception is printed and gives null, and decodeStream also returns null for data it cannot
	 * decode.
	 */
	public Bitmap loadBitmap(String src) {
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedInputStream buf = null;
		try {
			/* Open a new URL and get the InputStream to load data from it. */
			URL url = new URL(src);
			URLConnection conn = url.openConnection();
			conn.connect();
			in = conn.getInputStream();
			/* Buffered is always good for a performance plus. */
			buf = new BufferedInputStream(in, 8192);
			/* Decode url-data to a bitmap. */
			bitmap = BitmapFactory.decodeStream(buf);
		} catch (Exception e) {
			/* Log the exception */
			e.printStackTrace();
		} finally {
			// Closing the buffered stream also closes the stream under it; the second close below
			// covers the case where the wrapper was never made.
			if (buf != null) {
				try {
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	protected void showUploadOptions(){
		showDialog(DIALOG_UPLOAD_PHOTO);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		
		switch (item.getItemId()) {
			// Only photo_upload is handled here; every other item goes to the superclass, whose
			// answer is returned.
			case R.id.photo_upload:
				showUploadOptions();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		
		return handled;
	}
}

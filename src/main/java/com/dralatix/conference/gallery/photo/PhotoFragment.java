/*
 * Shows one gallery photo as a zoomable page inside PhotoFragmentActivity's pager and lets the
 * user save it to the device. newInstance stores the photo id in the arguments and onCreate reads
 * it back. onCreateView then looks the photo up, picks an image url and hands it to AQuery
 * together with the progress bar and a placeholder. The image and caption views are bound only
 * when the photo exists, and saveToGallery and the scroll checks read them later. Page taps and
 * the empty title are passed up to the hosting activity, which the casts require to be a
 * PhotoFragmentActivity.
 */
package com.dralatix.conference.gallery.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.conference.view.image.sephiroth.ImageViewTouch;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Photo;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoFragment extends Fragment {

    public static final String BUNDLE_KEY_PHOTO_ID = "photoID";
	private ProgressBar qProgressBar;
	private TextView qPhotoUnavailableTextView;
	private TextView mCaptionTextView;
	private String mPhotoId;

	private ImageViewTouch photoImageView;
	private AQuery aq;
	/**
	 * The id travels in the argument bundle so the fragment manager can recreate the fragment with
	 * the same id; onCreate reads it back under the same key.
	 */
	public static PhotoFragment newInstance(String photoId) {
		PhotoFragment frag = new PhotoFragment();
         Bundle bundle = new Bundle();
         bundle.putString(BUNDLE_KEY_PHOTO_ID, photoId);
         frag.setArguments(bundle);
         return frag;
    }
    /**
     * When creating, retrieve this instance's photo id from its arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();

        // Relies on the fragment having been built through newInstance, which is what sets these
        // arguments.
        mPhotoId = data.getString(BUNDLE_KEY_PHOTO_ID);

        aq = new AQuery(getActivity());
        // Without this, onCreateOptionsMenu is not called and the save button never appears.
        setHasOptionsMenu(true);


    }

    /**
     * Shows the photo with its caption, or a notice when no image url is available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
    	View v = inflater.inflate(R.layout.gallery_photo, container, false);

    	// get qPhoto from db
    	Photo qPhoto = new Photo(mPhotoId);

    	// The views are looked up only inside this branch, so for a missing photo photoImageView
    	// and mCaptionTextView stay null.
    	if(qPhoto.exists()){
    		//set views
    		qProgressBar = (ProgressBar) v.findViewById(R.id.progressBar);
    		qPhotoUnavailableTextView = (TextView) v.findViewById(R.id.photoUnavailableTextView);
    		mCaptionTextView = (TextView) v.findViewById(R.id.photoCaptionTextView);	
    		photoImageView = (ImageViewTouch) v.findViewById(R.id.picture);

    		
    		
    		// The progress bar is handed to AQuery to track the download, and the unavailable
    		// notice stays hidden unless both urls turn out empty.
    		qProgressBar.setVisibility(View.VISIBLE);
    		qPhotoUnavailableTextView.setVisibility(View.INVISIBLE);

    		
    		if (!TextUtils.isEmpty(qPhoto.getString("largeImageUrl"))) {
	    		String imageUrl = qPhoto.getString("largeImageUrl");
	    		// The large url is preferred over the medium one. A url containing either host
	    		// marker gets the size suffix appended unless it already has it, so ".../abc"
	    		// becomes ".../abc/large"; any other url is used unchanged.
	    		if(imageUrl.contains("/large") || (!imageUrl.contains("mediavendor") && !imageUrl.contains("mediasuite"))) {
	    			aq.id(photoImageView).progress(qProgressBar).image(imageUrl, true, true, 0, R.drawable.image_photo_placeholder);			
	    		} else {
	    			imageUrl+="/large";
	    			aq.id(photoImageView).progress(qProgressBar).image(imageUrl, true, true, 0, R.drawable.image_photo_placeholder);			
	    		}
    		} else if (!TextUtils.isEmpty(qPhoto.getString("mediumImageUrl"))) {
	    		String imageUrl = qPhoto.getString("mediumImageUrl");
	    		// Same rule as for the large url, with "/medium" as the suffix.
	    		if(imageUrl.contains("/medium") || (!imageUrl.contains("mediavendor") && !imageUrl.contains("mediasuite"))) {
	    			aq.id(photoImageView).progress(qProgressBar).image(imageUrl, true, true, 0, R.drawable.image_photo_placeholder);			
	    		} else {
	    			imageUrl+="/medium";
	    			aq.id(photoImageView).progress(qProgressBar).image(imageUrl, true, true, 0, R.drawable.image_photo_placeholder);			
	    		}
    		} else {
    			// Neither url is set, so no download starts and nothing is handed the progress
    			// bar; it has to be hidden here.
    			qProgressBar.setVisibility(View.INVISIBLE);
    			qPhotoUnavailableTextView.setVisibility(View.VISIBLE);
    		}

    		// The caption comes from the photo's "comment" field.
    		TextUtility.setText(mCaptionTextView, qPhoto.getString("comment"));			    
			TextUtility.setTextColor(mCaptionTextView, QMDefaultStyleSheet.getPhotoGalleryCaptionColor());
			TextUtility.setTextColor(qPhotoUnavailableTextView, QMDefaultStyleSheet.getPhotoGalleryUnavailablePhotoTextColor());

    		// A tap anywhere on the page toggles the activity's action bar through
    		// showHideHeaderBar.
    		v.setOnClickListener(getFragmentOnClickListener());
    	} else {
    		((PhotoFragmentActivity)getActivity()).setActivityTitle("");
   		}
    	// Runs on both paths once the fields have been read; saveToGallery builds its own Photo
    	// for the same id instead of reusing this one.
    	qPhoto.invalidate();
        return v;
    }

    /**
     * Delegates to the image view's border check, so it only works after onCreateView found the
     * photo and bound photoImageView.
     */
    public boolean canScrollRight() {
        return photoImageView.hasReachedRightBorder();
    }

    public boolean canScrollLeft() {
        return photoImageView.hasReachedLeftBorder();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


  	private View.OnClickListener getFragmentOnClickListener() {
  		return new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				//Fragment sent click to parent activity.
  				((PhotoFragmentActivity)getActivity()).showHideHeaderBar();
  			}
  		};
  	}


  	@Override
  	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			// The label is looked up in localization, with the bundled string resource as the
			// fallback; SHOW_AS_ACTION_ALWAYS keeps the button in the action bar instead of the
			// overflow menu.
			MenuItem item = menu.add(0, R.id.save_photo, 0, L.getString(L.BUTTON_SAVE, getString(R.string.BUTTON_SAVE))).setIcon(R.drawable.button_save_notes);
		     MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
		     item.setVisible(true);
  	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = false;

		// Only the save item is handled here; any other item goes to the default handling, whose
		// return value is passed on.
		switch (item.getItemId()) {
			case R.id.save_photo:
				saveToGallery();
				isHandled = true;
				break;
			default:
				isHandled = super.onOptionsItemSelected(item);
				break;
		}
		return isHandled;
	}

	/**
	 * Saves what the image view currently draws, at view size and with the current zoom, rather
	 * than the downloaded file. The bitmap is written as a JPEG under "eventapp" on external
	 * storage, announced to the media scanner and also inserted into MediaStore.
	 */
	public void saveToGallery() {
		// A page whose photo does not exist has no image view to save from.
		if (photoImageView == null) {
			ActivityUtility.showShortToastMessage(getActivity(), "Saving failed.");
			return;
		}
		Photo qPhoto = new Photo(mPhotoId);
		// The "modified" value names the file, with colons replaced, so "10:15" becomes
		// "10_15.jpg"; saving the same photo again overwrites that file.
		String title = qPhoto.getString("modified").replace(":", "_");
		Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
		File root = new File(Environment.getExternalStorageDirectory() + "/eventapp/");
		if(!root.exists()){
			// mkdirs also creates missing parent folders. Its result is not checked, and a failure
			// surfaces as the FileNotFoundException below.
			root.mkdirs();
		}
	    try {
	        File fimg = new File(root, title + ".jpg") ;

			FileOutputStream fos = new FileOutputStream(fimg);
			try {
				// buildDrawingCache renders the view into a bitmap, and getDrawingCache returns
				// that bitmap.
				photoImageView.buildDrawingCache();
				Bitmap image = photoImageView.getDrawingCache();
				image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				// Closing in finally releases the stream even when compress or flush throws.
				fos.close();
			}
			Uri contentUri = Uri.fromFile( fimg );
			mediaScanIntent.setData( contentUri );
			// The scan broadcast makes the new file show up in gallery apps.
			getActivity().sendBroadcast( mediaScanIntent );
			
			// A second copy goes through MediaStore, with the unmodified "modified" value as its
			// title and the caption text as its description.
			MediaStore.Images.Media.insertImage
	    	    (getActivity().getContentResolver(), photoImageView.getDrawingCache(),
	    	    qPhoto.getString("modified"), mCaptionTextView.getText().toString());
			
			ActivityUtility.showShortToastMessage(getActivity(), "Photo has been saved to device.");
	    } catch (FileNotFoundException e) {
	    	e.printStackTrace();
	    	ActivityUtility.showShortToastMessage(getActivity(), "Saving failed."); 
	    } catch (IOException e) {
	    	e.printStackTrace();
	    	ActivityUtility.showShortToastMessage(getActivity(), "Saving failed."); 
	    }
	}


}

/*
 * Lists galleries from the cursor that Gallery.getGalleriesList returns, with each row drawn by
 * GalleryRowCursorAdapter. Tapping a row opens "GalleryDetails" with the row id and logs an
 * analytics event. The upload menu item from the base class shows only when the component extra
 * turns photo submission on. The activity keeps the cursor and closes it in onDestroy.
 */
package com.dralatix.conference.gallery;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.quickstart.model.Gallery;
import com.dralatix.walmart.multi.R;

public class GalleryActivity extends CommonActivity {
    
    private static final String TAG = GalleryActivity.class.getSimpleName();
    private static final int ACTIVITY_SELECT_IMAGE_REQUEST_CODE = 111;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 222;
    protected GalleryRowCursorAdapter mAdapter;
    protected Cursor mCursor;
    protected Uri outputFileUri = null;
    protected boolean canUploadPhotos;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_sticky);
		//Only allow uploading if the setting is turned on
		canUploadPhotos = "true".equals(qComponent.getExtras().get("attendee_submit_photos"));
		setupActivity();
		super.setRowContentView(R.layout.gallery_row);
	}

	@Override
    protected void bindContents() {
        
    }

    protected void bindListViewContents(int resourceId) {
    	mCursor = Gallery.getGalleriesList();
		// The last argument true lets rows be clicked, and the listener set below handles the
		// clicks.
		mAdapter = new GalleryRowCursorAdapter(this, mCursor, resourceId, true); 
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(getItemClickListener());
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
	    return new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            Bundle bundle = new Bundle();
	            bundle.putLong("ID", id);
	            // This model object is built only to read galleryId for analytics; the details
	            // screen gets only the row id under "ID".
	            Gallery listItem = new Gallery(id);
	            launchDetailsActivity(bundle,"GalleryDetails");
	            reportAnalyticsWithName("Gallery", "details:primary", listItem.getString("galleryId"));
	        }
	    };
	}

	@Override
    protected void styleViews() {
        
    }

    @Override
    protected boolean getMenuItemIsVisible(int menuItemResId, QMHeader qmHeader) {

    	boolean visible;
    	switch (menuItemResId) {
    		case R.id.photo_upload:
    			// This hides or shows the item that CommonActivity.onOptionsItemSelected handles.
    			visible = canUploadPhotos;
    			break;
    		default:
    			visible = super.getMenuItemIsVisible(menuItemResId, qmHeader);
    	}
    	return visible;
    }

	@Override
	protected void onDestroy() {
		// mCursor is still null if bindListViewContents never ran.
		if (mCursor != null) {
			mCursor.close();
		}
		super.onDestroy();
	}
	
}

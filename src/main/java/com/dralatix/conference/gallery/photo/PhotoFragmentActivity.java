/*
 * Pages through the photos of one gallery, or of all photos when no gallery id is passed, with one
 * PhotoFragment per page and a "position / count" title. onCreate first runs setupActivity, which
 * chooses gallery versus all and binds the pager and empty view. bindContents then queries the
 * cursor, builds the photo list and adapter, and shows either the pager or the empty view. Jumps
 * to a chosen photo come from the launch extras or from the thumbnails screen's result; both go
 * through moveToPhoto and a deferred setCurrentItem. The title, menu, analytics and navigation
 * methods all read mPhotos and mPhotoCount as bindContents left them.
 */
package com.dralatix.conference.gallery.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.photo.adapter.PhotoFragmentAdapter;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Gallery;
import com.dralatix.quickstart.model.Photo;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

public class PhotoFragmentActivity extends PhotoPagerParentActivity {

	private static String TAG = PhotoFragmentActivity.class.getSimpleName();
	/**
	 * This pager's photo count; bindContents sets it and setActivityTitle reads it.
	 */
	private int mPhotoCount = 0;
    
	protected ArrayList<Photo> mPhotos;
	private Gallery mGallery;
	private PhotoFragmentAdapter mAdapter;
	private ViewPager mPager;
	protected View mEmptyDetailsView;
	/**
	 * Set to true when no "ID" extra is given; mGallery then stays null, which the analytics and
	 * thumbnails code checks for.
	 */
	private boolean mShowAll = false;
	private AQuery aq;
	/**
	 * Stays open while mPhotos is in use and is closed in onDestroy.
	 */
	private Cursor mCursor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_pager_fragment);

		// Being offline only shows a warning; photos are still loaded and paged.
		if (!Globals.isOnline(this)) {
			ActivityUtility.showMissingInternetToast(this);
		}
		
		// Order matters here: bindContents reads mShowAll, mGallery, mPager and mEmptyDetailsView,
		// all of which setupActivity sets.
		setupActivity();
		styleViews();
		bindContents();
		
		Bundle bundle = getIntent().getExtras();
		// Runs after bindContents so that mPhotos is filled when moveToPhoto searches it.
		if (bundle!=null && bundle.containsKey(QMBundleKeys.PHOTO_RECORD_ID)) {
			long _id = bundle.getLong(QMBundleKeys.PHOTO_RECORD_ID);
			moveToPhoto(_id);
		}	
	}
	
	@Override
	public void setupActivity() {
		super.setupActivity();
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null && bundle.containsKey("ID")){
			long _id = bundle.getLong("ID");
			mGallery = new Gallery(_id);
		}else{
			mShowAll = true;
		}
		
		aq = new AQuery(this);
	    mPager = (ViewPager) findViewById(R.id.pager);
	    mEmptyDetailsView = findViewById(R.id.emptyDetailsView);
	    if (mEmptyDetailsView != null) {
	    	ImageView iconImageView = (ImageView)mEmptyDetailsView.findViewById(R.id.background_icon_imageView);
	    	final TextView titleTextView = (TextView)mEmptyDetailsView.findViewById(R.id.title_textView);
	    	final TextView subtitleTextView = (TextView)mEmptyDetailsView.findViewById(R.id.subtitle_textView);
	    	iconImageView.setImageResource(R.drawable.bg_gallery_no_photos);
	    	TextUtility.setTextStylePrimary(titleTextView);
	    	TextUtility.setTextStylePrimary(subtitleTextView);
	    	// The title is left blank and the message is localized, falling back to the English
	    	// text.
	    	TextUtility.setText(titleTextView, "");
	    	TextUtility.setText(subtitleTextView, L.getString(L.LABEL_EMPTY_GALLERY_MESSAGE, "This Gallery is Empty."));
	    }
	}

	@Override
	public void onDestroy(){
		if (mGallery!=null) {			
			mGallery.invalidate();
		}
		// Releases the cursor that bindContents opened.
		if (mCursor!=null)mCursor.close();
		super.onDestroy();
	}

	
	@Override
	protected void bindContents(){
		
    	if (mShowAll) {
    		mCursor  = Photo.getAllPhoto();
    	} else {
    		mCursor = Photo.getPhotosByGalleryId(mGallery.getString("galleryId"));
    	}
		mPhotos = Photo.getPhotos(mCursor);

		// Both branches store mPhotos.size(). A count of zero makes setActivityTitle ignore its
		// argument and show "Gallery".
		if (mPhotos.size() > 0) {
			mPhotoCount = mPhotos.size();
		} else {
			mPhotoCount = 0;
		}
		
		 mAdapter = new PhotoFragmentAdapter(getSupportFragmentManager(), mPhotoCount, mPhotos);
	     
	     mPager.setAdapter(mAdapter);
	     mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The gallery id is read from the photo itself, so it is filled even in all-photos
				// mode where mGallery is null.
				reportAnalyticsWithName("Gallery", "delete:secondary", mPhotos.get(position).getString("galleryId"), mPhotos.get(position).getObjectId());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Fires repeatedly during a swipe with the leftmost visible page, so the title
				// follows the drag; position 2 of 5 photos shows "3 / 5".
				PhotoFragmentActivity.this.setActivityTitle((position+1)+"");
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	     // An empty list hides the pager and shows the empty view; otherwise the pager opens on
	     // the first page, titled "1 / N".
	     if (mPhotos.size() == 0) {
	     	mPager.setVisibility(View.GONE);
	 		mEmptyDetailsView.setVisibility(View.VISIBLE);
	 		setActivityTitle("Gallery");
	 	} else {
	 		mPager.setVisibility(View.VISIBLE);
	 		mEmptyDetailsView.setVisibility(View.GONE);
	 		setActivityTitle("1");
	 	}

	}
	
	@Override
	public void setActivityTitle(String _title){
		// With 7 photos, "4" becomes "4 / 7". With none, "Gallery" is shown, including the empty
		// title passed by a fragment whose photo is missing.
		if(mPhotoCount==0){
			super.setTitle("Gallery");
		}else{
			super.setTitle(_title+" / "+mPhotoCount);
		}
	}
	
	@Override
	protected void styleViews(){}

	protected void showHideHeaderBar() {
		// Called by PhotoFragment on a page tap.
		if (getSupportActionBar().isShowing()) {
			getSupportActionBar().hide();
		} else {
			getSupportActionBar().show();
		}
	}

    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
 
        switch(requestCode) { 
	        // 131 is the request code that launchThumbnailsScreen passes; the result carries the
	        // tapped photo's row id under "ID".
	        case 131:
		        if(resultCode == RESULT_OK){
			        long _id = imageReturnedIntent.getExtras().getLong("ID");
			        moveToPhoto(_id);
		        }     
		        break;
        }
    }
    
    protected void moveToPhoto(long _id) {
		// Linear search on the "_id" column in which the first match wins; an id not in the list
		// leaves the pager where it is and reports nothing.
		for (int i = 0; i < mPhotos.size(); i++) {
			Photo photo = mPhotos.get(i);
			if (photo.getInt("_id") == _id) {
				moveToPosition(i);
				reportAnalyticsWithName("Gallery", "delete:primary", mGallery != null ? mGallery.getObjectId() : "", photo.getObjectId());
				break;
			}
		}
    }
    
    public void moveToPosition(final int position){
        Runnable r = new Runnable() {
            @Override
            public void run() {
            	PhotoFragmentActivity.this.mPager.setCurrentItem(position);
            }
        };

        // Posting defers setCurrentItem until the current callback, such as onCreate or
        // onActivityResult, has returned; new Handler() binds to the calling thread's looper.
        Handler h = new Handler();
        h.post(r);
    }
	
	private void launchThumbnailsScreen(){
		Bundle bundle = new Bundle();
		if(mGallery!=null){
			// Set only for a single gallery; without it the thumbnails screen lists all photos,
			// matching this screen's mode.
			bundle.putLong("ID", mGallery.getId());
		}	
		// 131 must match the case in onActivityResult for the chosen photo to be shown.
		launchDetailsActivityForResult(this, bundle , "ThumbnailsDetails", 131);
		reportAnalytics("GalleryDetailsView", mGallery != null ? mGallery.getString("galleryId") : "", "ALL");
	}


 	@Override
 	public boolean onOptionsItemSelected(MenuItem item){
 		// Starts as true, so both local items count as consumed; other items take the default
 		// handling's answer.
 		boolean isHandled = true;
 		
 		switch(item.getItemId()){
 			case R.id.gallery:
 				launchThumbnailsScreen();
 				break;
	 		case R.id.photo_upload:
	 			showUploadOptions();
	 			break;
	 		
	 		default:
	 			isHandled = super.onOptionsItemSelected(item);
	 			break;
 		}
 		
 		return isHandled;
 	}

 	@Override
 	protected boolean getMenuItemIsVisible(int menuId, QMHeader header) {
 		boolean isVisible = false;
 		switch(menuId){
	      	case R.id.gallery:
	      		// The thumbnails button is offered only when there are photos to pick from.
	      		isVisible = mPhotos.size() > 0;
	      	break;
	      	default:
	      		isVisible = super.getMenuItemIsVisible(menuId, header);
	      	break;
 		}
 		
 		return isVisible;
 	}
 	
 	@Override
 	public String[] getAnalyticsParams() {
 		
 		// The first photo's id is used, or "" when the list is empty.
 		String photoId = "";
 		if (mPhotos.size() > 0) {
 			Photo photo = mPhotos.get(0);
 			photoId = photo.getObjectId();
 		}
 		
 		String[] params = {
 				mGallery != null ? mGallery.getObjectId() : "", // gallery id
 				photoId // photo id
 		};
 		
 		return params;
 	}
 	
 	@Override
 	public void refresh() {
 		// not implemented in PhotoFragmentActivity
 	}
 	
 	@Override
 	public void onResume() {		
 		super.onResume();
 		// Asks the system to keep the layout stable while system bars show and hide.
 		mPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
 	}
}

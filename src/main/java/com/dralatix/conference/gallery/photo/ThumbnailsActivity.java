/*
 * Shows a grid of photo thumbnails for one gallery, or for all photos when no "ID" extra is given,
 * and works as a picker. Tapping a thumbnail finishes with RESULT_OK and the photo's row id under
 * "ID"; Back finishes with RESULT_CANCELED. The grid's CursorAdapter runs over a fresh query made
 * on every onStart, and the previous cursor is closed first. Each cell stores its photo id as the
 * view tag, which the shared click listener reads back.
 */
package com.dralatix.conference.gallery.photo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Gallery;
import com.dralatix.quickstart.model.Photo;
import com.dralatix.walmart.multi.R;

public class ThumbnailsActivity extends QMActivity {


	private GridView mGridView;
	private Gallery mGallery;
	private AQuery aq;
	/**
	 * Replaced on each onStart and closed in onDestroy.
	 */
	private Cursor mCursor;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        aq = new AQuery(this);
        setContentView(R.layout.photo_thumbnail);
        setupActivity();
        // The grid is bound here, and bindContents runs later in onStart, so mGridView is set by
        // the time it is used.
        mGridView = (GridView) findViewById(R.id.myGrid);
    }
    
    @Override
    public void onStart(){
    	super.onStart();
    	// Rebinding on every start picks up photos that changed while the screen was in the
    	// background.
    	bindContents();
    }
    
    @Override
	protected void setupActivity(){
		super.setupActivity();
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null && bundle.containsKey("ID")){
			long _id = bundle.getLong("ID");
			mGallery = new Gallery(_id);
		}
		
	}

    
	@Override
	protected void bindContents() {
				
		// The previous cursor is closed before it is replaced.
		if (mCursor!=null)mCursor.close();
		if(mGallery==null){
			mCursor = Photo.getAllPhoto();
		}else{
			mCursor = Photo.getPhotosByGalleryId(mGallery.getString("galleryId"));
		}
    	mGridView.setAdapter(new ImageAdapter(this, mCursor));
	}

	@Override
	public void onDestroy(){
		if (mCursor!=null)mCursor.close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		
		// Only Back is handled here; other keys return false without reaching the default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
		    setResult(RESULT_CANCELED, intent);
		    finish();
		    isHandled = true;
		}
		
		return isHandled;
	}
    
	@Override
	protected void styleViews(){
		
	}

    public class ImageAdapter extends CursorAdapter {
        
        private Context mContext;
        
        public ImageAdapter(Context c, Cursor cs) {
            super(c, cs);
            mContext = c;
        }

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail);
			Photo photo = new Photo(cursor);
			// CursorAdapter calls newView and then bindView for a new row, so this Long tag
			// replaces the String tag set in newView; recycled cells only pass through here.
			view.setTag(photo.getLong("_id"));
			setImage(imageView, photo);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			final Photo photo = new Photo(cursor);
			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.gallery_thumbnail, null);
	            
	        DisplayMetrics metrics = getResources().getDisplayMetrics();
	        // Sizes are raw pixels: 80 on medium-density screens and 100 on all others.
	        if(metrics.densityDpi==DisplayMetrics.DENSITY_MEDIUM){
	        	v.setLayoutParams(new AbsListView.LayoutParams(80, 80));
	        }else{
	        	v.setLayoutParams(new AbsListView.LayoutParams(100, 100));
	        }
	        v.setPadding(5, 5, 5, 5);
	        v.setClickable(true);
	        v.setOnClickListener(onClick);
	    
	        ImageView imageView = (ImageView) v.findViewById(R.id.thumbnail);
	        imageView.setAdjustViewBounds(false);
	        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        v.setTag(photo.getString("_id"));
	            
	        setImage(imageView, photo);
	        return v;
		}
        
        // returns the tapped photo's id to the calling activity
        private View.OnClickListener onClick = new View.OnClickListener(){
        	@Override
        	public void onClick(View v){
        		
        		// Calling toString first and then Long.valueOf accepts either tag form, the Long
        		// from bindView or the String from newView.
        		long _id= Long.valueOf(v.getTag().toString());
            	    
        		Bundle bundle = new Bundle();
        		bundle.putLong("ID", _id);

        		Intent intent = new Intent();
        		intent.putExtras(bundle);
        		// The caller reads "ID" from this result; PhotoFragmentActivity does so in
        		// onActivityResult for request 131.
        		setResult(RESULT_OK, intent);
        		finish();	
        	}
        }; 
           
        private void setImage(ImageView imageView, Photo photo) {
            // Takes the smallest available url first; when all three are empty, AQuery is given an
            // empty string.
            String url = photo.getString("smallImageUrl");
            if (TextUtils.isEmpty(url)) {
            	url = photo.getString("mediumImageUrl");
            }
            if (TextUtils.isEmpty(url)) {
            	url = photo.getString("largeImageUrl");
            }
            aq.id(imageView).image(url, true, true, 0, R.drawable.image_photo_placeholder);
        }
    }
}

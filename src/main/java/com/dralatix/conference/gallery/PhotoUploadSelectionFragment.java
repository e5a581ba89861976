/*
 * Upload choice screen with a gallery button, a camera button and an instruction line. Clicks go
 * to the host activity, which must implement PhotoUploadOptionSelectionHandler and is cast to it
 * in onAttach. onCreateView runs setupFragment, then styleViews, then bindContents, because
 * styling and binding use the views that setupFragment finds.
 */
package com.dralatix.conference.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public class PhotoUploadSelectionFragment extends QMFragment  {
	
	private Button mPhotoFromGalleryButton;
	private Button mPhotoFromCameraButton;
	private TextView mPhotoUploadInstruction;

	/**
	 * Set from the host in onAttach. If the host does not implement the interface, the exception
	 * is only printed and this stays null.
	 */
	private PhotoUploadOptionSelectionHandler mListener;
	
	/**
	 * Callbacks the host implements: one for each button.
	 */
	public interface PhotoUploadOptionSelectionHandler{
		void onChoosePhotoFromGallery();
		void onChoosePhotoByCamera();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (PhotoUploadOptionSelectionHandler) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the context directly on the new fragment and passes the bundle to setArguments.
	 */
	public static PhotoUploadSelectionFragment newInstance(Context context, Bundle args) {
		PhotoUploadSelectionFragment f = new PhotoUploadSelectionFragment();
		f.mContext = context;
		f.setArguments(args);
		return f;
	}	
	
	@Override
	protected int getFragmentLayout() {
		return R.layout.photo_upload_fragment;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // setupFragment must run before the other two calls below, since they work on the button
        // and text fields it fills.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        
        setupFragment(view);
        styleViews();
        bindContents();
        
        return view;
    }
    
    @Override
    protected void setupFragment(View view) {
        super.setupFragment(view);
        mPhotoFromGalleryButton = (Button) view.findViewById(R.id.photoUploadGallery);
        mPhotoFromCameraButton = (Button) view.findViewById(R.id.photoUploadCamera);
        mPhotoUploadInstruction = (TextView) view.findViewById(R.id.photoUploadInstruction);
    }
	
	@Override
	protected void styleViews() {
		// Both buttons get bold text in the button color, and the instruction below gets normal
		// text in the secondary color.
		TextUtility.setTextStyle(mPhotoFromGalleryButton, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getButtonTextColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mPhotoFromCameraButton, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getButtonTextColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mPhotoUploadInstruction, QMDefaultStyleSheet.getDefaultTextSize(), QMDefaultStyleSheet.getSecondaryColor(), Typeface.NORMAL);
	}
	
    @Override
	protected void bindContents() {
		super.bindContents();
		// The string resource is passed with the localization key, just as the L.getString calls
		// elsewhere pass a default text.
		TextUtility.setLocalizedText(mPhotoFromGalleryButton, L.OPTION_CHOOSE_FROM_GALLERY, getString(R.string.OPTION_CHOOSE_FROM_GALLERY));
		mPhotoFromGalleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onChoosePhotoFromGallery();
			}
		});
		TextUtility.setLocalizedText(mPhotoFromCameraButton, L.OPTION_CAPTURE_PHOTO, getString(R.string.OPTION_CAPTURE_PHOTO));
		mPhotoFromCameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onChoosePhotoByCamera();
			}
		});
	}
	
}

/*
 * Feeds a pager one PhotoFragment per page, built from the photoId of the photo at that position;
 * FragmentStatePagerAdapter saves and drops the fragments of pages out of reach.
 */
package com.dralatix.conference.gallery.photo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dralatix.conference.gallery.photo.PhotoFragment;
import com.dralatix.quickstart.model.Photo;

import java.util.ArrayList;

/**
 * One PhotoFragment a page, by the photo's photoId.
 */
public class PhotoFragmentAdapter extends FragmentStatePagerAdapter {

	private int mCount;
	private ArrayList<Photo> mPhotos;

	public PhotoFragmentAdapter(FragmentManager fm, int count, ArrayList<Photo> photos) {
		super(fm);
		// The page count is taken as given, so it must not exceed the number of photos, or getItem
		// indexes past the list.
		mCount = count;
		mPhotos = photos;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Fragment getItem(int position) {
		return PhotoFragment.newInstance(mPhotos.get(position).getString("photoId"));
	}
}

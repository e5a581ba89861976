/*
 * Reads photos: one by photoId or one row of a cursor, and cursors of all active photos or of one
 * gallery's, both in _id order. getPhotos turns such a cursor into a list of records.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

/**
 * A photo of a gallery (ConferenceDB.db).
 */
public class Photo extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Photos.toString();

	public Photo(Cursor c) {
		super(TABLE_NAME, c);
	}

	public Photo(Cursor c, int position) {
		super(TABLE_NAME, c, position);
	}

	public Photo(String photoId) {
		super(TABLE_NAME);
		findBy("photoId", photoId);
	}

	public static Cursor getAllPhoto() {
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("qmActive", "1")
				.setOrderBy("_id").execute();
	}

	public static Cursor getPhotosByGalleryId(String galleryId) {
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("qmActive", "1")
				.setWhereClause("galleryId", galleryId).setOrderBy("_id").execute();
	}

	/**
	 * One photo per row; the cursor stays open and where it was.
	 */
	public static ArrayList<Photo> getPhotos(Cursor c) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		// Goes by index from 0 to getCount minus 1, so a cursor of three rows gives Photos for
		// positions 0, 1 and 2.
		for (int i = 0; i < c.getCount(); i++) {
			photos.add(new Photo(c, i));
		}
		return photos;
	}
}

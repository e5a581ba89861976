/*
 * Tests the photo gallery screens. These are the gallery list and the photo pager with its counted
 * title, save, thumbnail pick and upload choices. The tests also cover the gallery list's upload
 * dialog, a failed save, and the thumbnail screen's cursor handling. Two galleries and two photos
 * are inserted before each test. Screens are started with a gallery's row id, and results are fed
 * back with receiveResult to check the intents each screen starts.
 */
package com.dralatix.conference.gallery;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.photo.PhotoFragment;
import com.dralatix.conference.gallery.photo.PhotoFragmentActivity;
import com.dralatix.conference.gallery.photo.ThumbnailsActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Gallery;
import com.dralatix.quickstart.model.Photo;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.walmart.multi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {

	@Before
	public void insertGalleries() throws Exception {
		// g2 has no preview image and no photos, which exercises the placeholder and the empty
		// gallery view.
		Rows.insert(ActiveRecord.DEFAULT_DB, Gallery.TABLE_NAME,
				"{galleryId:'g1', title:'Day One', description:'2 photos', smallImageUrl:'http://127.0.0.1:9/g1.png', sortOrder:1}",
				"{galleryId:'g2', title:'Day Two', description:'No photos yet', smallImageUrl:'', sortOrder:2}");
		// The modified times are used for the saved file's name.
		Rows.insert(ActiveRecord.DEFAULT_DB, Photo.TABLE_NAME,
				"{photoId:'p1', galleryId:'g1', comment:'The keynote', largeImageUrl:'http://127.0.0.1:9/p1.png', modified:'2024-06-11 10:05:00'}",
				"{photoId:'p2', galleryId:'g1', comment:'Robots', mediumImageUrl:'http://127.0.0.1:9/p2.png', modified:'2024-06-11 11:30:00'}");
	}

	/**
	 * Takes the gallery's row id. Given the insert order, 1 is g1 with two photos and 2 is the
	 * empty g2.
	 */
	private static PhotoFragmentActivity startPager(long galleryRowId) {
		Bundle extras = new Bundle();
		extras.putLong("ID", galleryRowId);
		return start(PhotoFragmentActivity.class, extras);
	}

	@Test
	public void galleryListsItsGalleriesAndOpensThePager() throws Exception {
		GalleryFragmentActivity activity = startComponent(GalleryFragmentActivity.class, "GalleryScreen");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		waitForRows(list, 2);
		assertEquals(Arrays.asList("Day One", "Day Two"), rowTexts(list, R.id.listSubtitleRowTitle));
		assertEquals(Arrays.asList("2 photos", "No photos yet"), rowTexts(list, R.id.listSubtitleRowSubtitle));

		tapRow(list, 0);
		Intent pager = nextStarted(activity);
		assertEquals(PhotoFragmentActivity.class.getName(), pager.getComponent().getClassName());
		// The pager receives the tapped gallery's row id, 1 for Day One.
		assertEquals(1L, pager.getLongExtra("ID", 0));
	}

	@Test
	public void aRecreatedGalleryScreenHoldsOneList() {
		GalleryFragmentActivity activity = Robolectric.buildActivity(GalleryFragmentActivity.class).setup().recreate().get();
		// Recreating the activity keeps one fragment and does not add a duplicate.
		assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void aReusedRowWithoutPreviewShowsThePlaceholder() throws Exception {
		GalleryFragmentActivity activity = startComponent(GalleryFragmentActivity.class, "GalleryScreen");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		waitForRows(list, 2);
		View row = list.getAdapter().getView(0, null, list);
		ImageView preview = (ImageView) row.findViewById(R.id.galleryPreviewImageView);
		// Puts a foreign image into the preview. Reusing the row for Day Two, which has no preview
		// URL, must replace it with the placeholder.
		preview.setImageResource(R.drawable.icon);
		list.getAdapter().getView(1, row, list);
		assertEquals(R.drawable.image_photo_placeholder, Shadows.shadowOf(preview.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pagerCountsItsPhotosAndSavesTheShownOne() {
		PhotoFragmentActivity pager = startPager(1);
		// The title is the shown position over the photo count.
		assertEquals("1 / 2", pager.getSupportActionBar().getTitle());
		Menu menu = Shadows.shadowOf(pager).getOptionsMenu();
		assertEquals("Save", menu.findItem(R.id.save_photo).getTitle().toString());

		Shadows.shadowOf(pager).clickMenuItem(R.id.save_photo);
		assertEquals("Photo has been saved to device.", ShadowToast.getTextOfLatestToast());
		// The file is named after the shown photo's modified time with ":" replaced by "_":
		// "2024-06-11 10:05:00" becomes "2024-06-11 10_05_00.jpg".
		assertTrue(new File(Environment.getExternalStorageDirectory(), "eventapp/2024-06-11 10_05_00.jpg").length() > 0);
	}

	@Test
	public void anEmptyGalleryShowsItsMessageAndLeavesTheCountOfAnotherPager() {
		PhotoFragmentActivity full = startPager(1);
		PhotoFragmentActivity pager = startPager(2);
		// An empty gallery keeps a plain title, shows its empty message and hides the pager.
		assertEquals("Gallery", pager.getSupportActionBar().getTitle());
		assertEquals(View.VISIBLE, pager.findViewById(R.id.emptyDetailsView).getVisibility());
		assertEquals(View.GONE, pager.findViewById(R.id.pager).getVisibility());
		full.setActivityTitle("2");
		// The empty pager opened second did not overwrite the first pager's count of 2.
		assertEquals("2 / 2", full.getTitle().toString());
	}

	@Test
	public void aThumbnailPickReturnsItsIdAndMovesThePager() {
		PhotoFragmentActivity pager = startPager(1);
		Shadows.shadowOf(pager).clickMenuItem(R.id.gallery);
		ShadowActivity.IntentForResult request = Shadows.shadowOf(pager).getNextStartedActivityForResult();
		// The thumbnail pick is started for a result with request code 131.
		assertEquals(131, request.requestCode);

		ThumbnailsActivity thumbnails = Robolectric.buildActivity(ThumbnailsActivity.class, request.intent).setup().get();
		GridView grid = (GridView) thumbnails.findViewById(R.id.myGrid);
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping the second thumbnail returns ID 2.
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(thumbnails).getResultCode());
		Intent result = Shadows.shadowOf(thumbnails).getResultIntent();
		assertEquals(2L, result.getLongExtra("ID", 0));

		Shadows.shadowOf(pager).receiveResult(request.intent, Activity.RESULT_OK, result);
		// Lets the pager act on the result before its current item is read.
		ShadowLooper.idleMainLooper();
		// The pager moves to index 1, the picked photo.
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void theUploadChoiceSendsPickerAndCameraIntentsAndGoesOnToTheUploadScreen() throws Exception {
		// Gives the upload details a screen to open; the test expects the upload menu item to show
		// once this is set.
		Globals.settings.getJSONObject("details").put("PhotoUploadDetails", ThumbnailsActivity.class.getName());
		PhotoFragmentActivity pager = startPager(1);
		assertTrue(Shadows.shadowOf(pager).getOptionsMenu().findItem(R.id.photo_upload).isVisible());
		Shadows.shadowOf(pager).clickMenuItem(R.id.photo_upload);
		// Lets the upload choice appear before its buttons are looked up.
		ShadowLooper.idleMainLooper();

		pager.findViewById(R.id.photoUploadGallery).performClick();
		Intent picker = nextStarted(pager);
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals("image/*", picker.getType());

		pager.findViewById(R.id.photoUploadCamera).performClick();
		Intent camera = nextStarted(pager);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's output URI is kept so it can be passed on as the image path.
		Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		// The camera's result carries no data, so the path has to come from the stored output URI,
		// and the camera flag is set.
		Shadows.shadowOf(pager).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent upload = nextStarted(pager);
		assertEquals(target.toString(), upload.getStringExtra(QMBundleKeys.PHOTO_IMAGE_PATH));
		assertTrue(upload.getBooleanExtra(QMBundleKeys.PHOTO_CAMERA, false));

		// A picked image passes its data URI as the path and sets no camera flag.
		Shadows.shadowOf(pager).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
		upload = nextStarted(pager);
		assertEquals("content://media/images/7", upload.getStringExtra(QMBundleKeys.PHOTO_IMAGE_PATH));
		assertFalse(upload.hasExtra(QMBundleKeys.PHOTO_CAMERA));
	}

	@Test
	public void theGalleryListsUploadDialogSendsTheCameraAndItsPictureGoesOnToTheUploadScreen() throws Exception {
		Globals.settings.getJSONObject("details").put("PhotoUploadDetails", ThumbnailsActivity.class.getName());
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.COMPONENT_NAME, "Gallery");
		GalleryActivity gallery = start(GalleryActivity.class, extras);
		Shadows.shadowOf(gallery).clickMenuItem(R.id.photo_upload);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 is the gallery choice; item 1, tapped next, is the camera.
		assertEquals("Choose from Gallery", dialog.getListView().getAdapter().getItem(0));
		tapRow(dialog.getListView(), 1);
		Intent camera = nextStarted(gallery);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		// Even a null result intent leads on to the upload screen with the stored camera path.
		Shadows.shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, null);
		Intent upload = nextStarted(gallery);
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString(), upload.getStringExtra(QMBundleKeys.PHOTO_IMAGE_PATH));
		assertTrue(upload.getBooleanExtra(QMBundleKeys.PHOTO_CAMERA, false));
	}

	@Test
	public void savingAPageWhosePhotoIsGoneSaysItFailed() {
		PhotoFragmentActivity pager = startPager(1);
		// A page for a photo id that has no row, so saving it cannot succeed.
		PhotoFragment gone = PhotoFragment.newInstance("p9");
		pager.getSupportFragmentManager().beginTransaction().add(gone, "gone").commitNow();
		gone.onOptionsItemSelected(new RoboMenuItem(R.id.save_photo));
		assertEquals("Saving failed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thumbnailsCloseTheirCursorWhenShownAgainAndWhenFinished() {
		ActivityController<ThumbnailsActivity> controller = Robolectric.buildActivity(ThumbnailsActivity.class).setup();
		GridView grid = (GridView) controller.get().findViewById(R.id.myGrid);
		Cursor first = ((CursorAdapter) grid.getAdapter()).getCursor();
		// Coming back through restart gives the grid a new cursor, and the first one must be
		// closed by then.
		controller.pause().stop().restart().start().resume();
		Cursor second = ((CursorAdapter) grid.getAdapter()).getCursor();
		assertTrue(first.isClosed());
		// Destroying the screen closes the cursor it holds at that time.
		controller.pause().stop().destroy();
		assertTrue(second.isClosed());
	}
}

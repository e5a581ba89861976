package com.dralatix.conference.start;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * The program's start under Robolectric, the app's host here: starts the conference server
 * stand-in, launches the launcher activity and the home it opens, waits until it has loaded the
 * event's data, prints the texts on its screen and what its database holds, saves a screenshot to
 * target/start.png, then opens each of the drawer's components and prints what shows. Run by
 * the README's start command (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Rule
	public StubServer mServer = new StubServer();

	@Test
	public void start() throws Exception {
		// The native image decoder and its java.nio buffer classes set themselves up on the thread
		// that first uses them; under Robolectric that has to be the main thread, not the image
		// loader's.
		Bitmap icon = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.icon);
		icon.copyPixelsToBuffer(ByteBuffer.allocate(icon.getByteCount()));
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent home = Shadows.shadowOf(start).getNextStartedActivity();
		HomeDrawerActivity activity = Robolectric.buildActivity(HomeDrawerActivity.class, home).setup().get();
		awaitDatabase(activity);
		show(activity);
		System.out.println("ConferenceDB.db: " + count("Attendees") + " attendees, " + count("Exhibitors") + " exhibitors");
		openEachComponent(activity);
	}

	/**
	 * Taps each row of the drawer and prints the screen or fragment it opens.
	 */
	private static void openEachComponent(HomeDrawerActivity activity) {
		System.out.println("The drawer's components open:");
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, drawer.getAdapter().getItemId(i));
			ShadowLooper.idleMainLooper();
			Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
			Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content);
			String screen = started != null ? started.getComponent().getClassName() : shown != null ? shown.getClass().getName() : "nothing";
			System.out.println("  " + QMComponent.getComponents().get(i).getTitle() + ": " + screen);
		}
	}

	/**
	 * Runs the main looper until the launcher shows that the data load has ended.
	 */
	static String awaitDatabase(HomeDrawerActivity activity) throws InterruptedException {
		int[] ends = { R.string.LABEL_NOTIFICATION_DOWNLOAD_COMPLETE, R.string.LABEL_NOTIFICATION_UPDATE_COMPLETE, R.string.ALERT_MSG_UPDATE_ERROR_MESSAGE };
		for (int i = 0; i < 400; i++) {
			ShadowLooper.idleMainLooper();
			CharSequence status = activity.getSupportActionBar().getSubtitle();
			for (int end : ends) {
				if (status != null && activity.getString(end).contentEquals(status)) {
					return status.toString();
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("The data load did not end: " + activity.getSupportActionBar().getSubtitle());
	}

	static int count(String table) {
		Cursor c = new ActiveRecord.QueryBuilder().setSelect("*").setFrom(table).execute();
		int count = c.getCount();
		c.close();
		return count;
	}

	private static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen texts:");
		printTexts(root);
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/start.png");
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}

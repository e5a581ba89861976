/*
 * Inserts two support-request rows and opens the support-request component. It checks that the
 * list is ordered by title and that a tap hands the row's address, subject and body to a mail app.
 * When no activity can take the mail intent, the screen starts nothing and shows an alert instead.
 */
package com.dralatix.conference.supportRequest;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.quickstart.model.SupportRequests;
import com.dralatix.walmart.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SupportRequestActivityTest {

	@Test
	public void aTapHandsTheRequestsMailToTheMailApp() throws Exception {
		// The rows are inserted as "Wi-Fi" then "Badge", and the second row has an empty body.
		Rows.insert(ActiveRecord.DEFAULT_DB, SupportRequests.TABLE_NAME,
				"{supportRequestId:'s1', title:'Wi-Fi', defaultEmail:'net@expo.test', defaultSubject:'No Wi-Fi', defaultBody:'Hall B'}",
				"{supportRequestId:'s2', title:'Badge', defaultEmail:'desk@expo.test', defaultSubject:'Badge', defaultBody:''}");
		SupportRequestActivity activity = startComponent(SupportRequestActivity.class, "SupportRequests");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// The list comes back sorted by title, so position 1 is the "Wi-Fi" row, the one tapped
		// below.
		assertEquals(Arrays.asList("Badge", "Wi-Fi"), rowTexts(list, R.id.listSubtitleRowTitle));
		assertEquals("Support", ((TextView) activity.findViewById(R.id.empty)).getText().toString());

		// no mail app on the device yet
		tapRow(list, 1);
		// Nothing on the device resolves ACTION_SENDTO yet, so the tap starts no activity.
		assertNull(nextStarted(activity));
		assertDialogShows("No e-mail app is set up on this device.");

		// Registers a mail component whose filter takes ACTION_SENDTO with a mailto scheme.
		// CATEGORY_DEFAULT is needed because Android only resolves implicit activity starts to
		// filters that carry it.
		ShadowPackageManager packageManager = Shadows.shadowOf(activity.getPackageManager());
		ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
		packageManager.addActivityIfNotPresent(mailApp);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
		filter.addDataScheme("mailto");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		packageManager.addIntentFilterForActivity(mailApp, filter);
		tapRow(list, 1);
		Intent mail = nextStarted(activity);
		// The intent carries the row's defaultEmail as the mailto data, defaultSubject as
		// EXTRA_SUBJECT and defaultBody as EXTRA_TEXT.
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:net@expo.test", mail.getDataString());
		assertEquals("No Wi-Fi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hall B", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}

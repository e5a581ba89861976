/*
 * Checks that message search is limited to the folder passed in the extras. Three messages in two
 * folders are inserted. The filter "lunch" matches the subjects of m1 and m2, but only m2 is in
 * Sent.
 */
package com.dralatix.conference.search;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.model.Message;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.walmart.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageSearchActivityTest {

	@Test
	public void searchesTheGivenFolderByTheGivenFilter() throws Exception {
		Rows.insert(Database.USER_INFO_DB, Message.TABLE_NAME,
				"{messageId:'m1', folderType:'Inbox', senderName:'Ann', recipientName:'Me', subject:'Lunch plans', sentDate:'2024-05-07 12:00:00'}",
				"{messageId:'m2', folderType:'Sent', senderName:'Me', recipientName:'Bob', subject:'Lunch at 1', sentDate:'2024-05-07 12:05:00'}",
				"{messageId:'m3', folderType:'Sent', senderName:'Me', recipientName:'Cy', subject:'Slides', sentDate:'2024-05-07 13:00:00'}");
		Bundle extras = new Bundle();
		extras.putString(QMBundleKeys.SEARCH_MESSAGE_FOLDER, "Sent");
		extras.putInt(QMBundleKeys.SEARCH_INDEX, 3);
		MessageSearchActivity search = start(MessageSearchActivity.class, extras);
		ListView list = (ListView) search.findViewById(android.R.id.list);
		((TextView) search.findViewById(R.id.searchEditText)).setText("lunch");
		waitForRows(list, 1);
		// m1 also has "Lunch" in its subject but is in Inbox, so it is left out. Matching ignores
		// case.
		assertEquals(Arrays.asList("Lunch at 1"), rowTexts(list, R.id.messageRowSubject));
	}
}

/*
 * Checks the message center's empty text, then that a new screen lists only active inbox messages,
 * newest first. Of the four stored rows, the sent one and the inactive one are left out, even
 * though the inactive one is the newest; the remaining two are ordered by sent time, 12:00 before
 * 09:00, so Bob comes before Ann.
 */
package com.dralatix.conference.message;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.model.Message;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.walmart.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

	@Test
	public void listsTheActiveInboxNewestFirst() throws Exception {
		MessageCenterActivity empty = startComponent(MessageCenterActivity.class, "MessagingScreen");
		assertEquals("There is nothing here yet.", ((TextView) empty.findViewById(R.id.empty)).getText().toString());

		// Messages live in the user info database rather than the default one.
		Rows.insert(Database.USER_INFO_DB, Message.TABLE_NAME,
				"{messageId:'m1', folderType:'Inbox', senderName:'Ann', subject:'Hello', sentDate:'2024-06-11 09:00:00'}",
				"{messageId:'m2', folderType:'Inbox', senderName:'Bob', subject:'Lunch?', sentDate:'2024-06-11 12:00:00'}",
				"{messageId:'m3', folderType:'Sent', senderName:'Me', subject:'Re: Hello', sentDate:'2024-06-11 10:00:00'}",
				"{messageId:'m4', folderType:'Inbox', senderName:'Cy', subject:'Gone', sentDate:'2024-06-11 13:00:00', qmActive:0}");
		// A new screen is started because the first one loaded its list before any rows existed.
		MessageCenterActivity activity = startComponent(MessageCenterActivity.class, "MessagingScreen");
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		waitForRows(list, 2);
		assertEquals(Arrays.asList("Bob", "Ann"), rowTexts(list, R.id.messageRowSender));
		assertEquals(Arrays.asList("Lunch?", "Hello"), rowTexts(list, R.id.messageRowSubject));
	}
}

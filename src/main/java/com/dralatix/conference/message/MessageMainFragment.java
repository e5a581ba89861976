/*
 * Shows the inbox inside the generic list fragment: getLoaderContents runs the same inbox query as
 * MessageCenterActivity, createListAdapter binds it on message_row, and taps open MessageDetails.
 */
package com.dralatix.conference.message;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.message.adapter.MessageRowCursorAdapter;
import com.dralatix.generic.GenericListFragment;
import com.dralatix.quickstart.model.Message;
import com.dralatix.walmart.multi.R;

/**
 * The user's inbox, newest first, as MessageCenterActivity lists it; a tap opens "MessageDetails"
 * for the message and its folder.
 */
public class MessageMainFragment extends GenericListFragment {

	@Override
	protected int getRowLayout() {
		return R.layout.message_row;
	}

	@Override
	public Cursor getLoaderContents() {
		return Message.getMessages(MessageCenterActivity.FOLDER_INBOX);
	}

	@Override
	protected QMCursorAdapter createListAdapter(Cursor data) {
		return new MessageRowCursorAdapter(mContext, data, getRowLayout(), MessageCenterActivity.FOLDER_INBOX);
	}

	@Override
	protected String getDetailsType() {
		return "MessageDetails";
	}

	@Override
	protected Bundle getDetailsBundle(AdapterView<?> parent, int position, long id) {
		// Keeps the base bundle and adds the folder under the same "folder" key the activity uses,
		// so the details screen gets the same arguments from either.
		Bundle bundle = super.getDetailsBundle(parent, position, id);
		bundle.putString("folder", MessageCenterActivity.FOLDER_INBOX);
		return bundle;
	}
}

/*
 * Message search scoped to one folder. The folder comes from the SEARCH_MESSAGE_FOLDER extra and
 * defaults to "Inbox". It is handed to the adapter and forwarded as "folder" when a tap opens
 * "MessageDetails". Three filter items, sender, recipient and subject, use the literal ids 1, 2
 * and 3. The adapter starts on search type 1, and bindContents starts on state 1 unless
 * SEARCH_INDEX says otherwise.
 */
package com.dralatix.conference.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.message.adapter.MessageRowCursorAdapter;
import com.dralatix.conference.search.adapter.QMSearchFilterItem;
import com.dralatix.quickstart.localization.L;
import com.dralatix.walmart.multi.R;

public class MessageSearchActivity extends SearchActivity {

	private static final String TAG = MessageSearchActivity.class
			.getSimpleName();

	/**
	 * These are English fallback titles, passed to the key-plus-default form of L.getString when
	 * no localized label exists.
	 */
	private static final String SEARCH_TITLE_BY_SENDER = "Sender name";
	private static final String SEARCH_TITLE_BY_RECIPIENT = "Recipient name";
	private static final String SEARCH_TITLE_BY_SUBJECT = "Subject";
	
	/**
	 * Default folder, kept whenever the extra is missing or empty.
	 */
	private String mFolderType = "Inbox";

	/**
	 * Holds the adapter with its concrete type, so setSearchType can be called without a cast. The
	 * same object is also stored in mCurrentAdapter.
	 */
	protected MessageRowCursorAdapter messageRowAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The folder is read before super.onCreate builds the adapter with it.
		Bundle b = getIntent().getExtras();
		if (b != null && !TextUtils.isEmpty(b.getString(QMBundleKeys.SEARCH_MESSAGE_FOLDER))) {
			mFolderType = b.getString(QMBundleKeys.SEARCH_MESSAGE_FOLDER);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setupActionItems() {
		String unspecifiedSearchText = L.getString(this, L.LABEL_SEARCH,
				R.string.Search);
		// This uses the two-argument L.getString, which takes a key and a literal default, not a
		// context and a resource id.
		String bySender = L.getString(L.LABEL_SEARCH_MESSAGE_FROM,
				SEARCH_TITLE_BY_SENDER);
		QMSearchFilterItem filterBySender = QMSearchFilterItem
				.buildSearchFilterItem(bySender, unspecifiedSearchText,
						1);
		String byRecipient = L.getString(L.LABEL_SEARCH_MESSAGE_TO,
				SEARCH_TITLE_BY_RECIPIENT);
		QMSearchFilterItem filterByRecipient = QMSearchFilterItem
				.buildSearchFilterItem(byRecipient, unspecifiedSearchText,
						2);
		String bySubject = L.getString(L.LABEL_SEARCH_MESSAGE_SUBJECT,
				SEARCH_TITLE_BY_SUBJECT);
		QMSearchFilterItem filterBySubject = QMSearchFilterItem
				.buildSearchFilterItem(bySubject, unspecifiedSearchText,
						3);
		mListOfFilterItems.add(filterBySender);
		mListOfFilterItems.add(filterByRecipient);
		mListOfFilterItems.add(filterBySubject);

	}

	@Override
	public void setupAdapters() {

		// The adapter keeps the folder string it receives now, read from the extras in onCreate.
		messageRowAdapter = new MessageRowCursorAdapter(this, null,
				R.layout.message_row, mFolderType);
		// Search type 1 is the sender filter's id, which matches the default state 1 set in
		// bindContents.
		messageRowAdapter.setSearchType(1);
		mCurrentAdapter = messageRowAdapter;
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle args = new Bundle();
				args.putLong("ID", id);
				// The folder travels with the id, so the details screen knows which folder the
				// message came from.
				args.putString("folder", mFolderType);
				launchDetailsActivity(args, "MessageDetails");
			}
		};
		return onListClick;
	}

	@Override
	protected void bindContents() {
		super.bindContents();

		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			// The folder is read again here with the same rule as onCreate: a missing or empty
			// value resets it to "Inbox".
			mFolderType = b.getString(QMBundleKeys.SEARCH_MESSAGE_FOLDER);
			
			if(TextUtils.isEmpty(mFolderType)){
				mFolderType = "Inbox";
			}
			// The hint is only set when extras exist, so a launch without extras leaves the hint
			// unset.
			mSearchEditText.setHint(L.getString(MessageSearchActivity.this,
					L.LABEL_SEARCH, R.string.Search));
			// getInt returns 1, the sender filter, when SEARCH_INDEX is absent.
			mCurrentState = b.getInt(QMBundleKeys.SEARCH_INDEX, 1);

		} else {
			mCurrentState = 1;
		}
	}

}

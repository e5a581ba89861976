/*
 * onCreate sets the sticky list layout, runs setupActivity and then supplies the subtitle row
 * layout. bindListViewContents queries the support requests into a cursor, wraps it in a
 * SupportRequestCursorAdapter titled with the component title, and attaches the click listener.
 * The activity owns the cursor for its whole life and closes it in onDestroy.
 */
package com.dralatix.conference.supportRequest;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.conference.supportRequest.adapter.SupportRequestCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.model.SupportRequests;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.walmart.multi.R;

/**
 * Android activity that lists support requests.
 * Selecting one opens an e-mail composer prefilled with its defaults.
 */
public class SupportRequestActivity extends QMListActivity {
	private Cursor mCursor;
	private SupportRequestCursorAdapter mSupportRequestAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_sticky);

		setupActivity();

		setRowContentView(R.layout.list_subtitle_row);
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The record is reloaded from the row id the adapter reports, not from the
				// position, and its default e-mail, subject and body fields fill the composer.
				SupportRequests supportRequest = new SupportRequests(id);
				ActivityUtility.showEmailComposer(SupportRequestActivity.this, supportRequest.getString("defaultEmail"), supportRequest.getString("defaultSubject"), supportRequest.getString("defaultBody"));
			}
		};
	}

	@Override
	protected void bindListViewContents(int rowLayoutId) {

		// The adapter reads rows from this cursor as the list scrolls, so it must stay open until
		// onDestroy.
		mCursor = SupportRequests.getSupportRequests();

		mSupportRequestAdapter = new SupportRequestCursorAdapter(this, mCursor, rowLayoutId);

		setListAdapter(mSupportRequestAdapter, qComponent.getTitle());

		mListView.setOnItemClickListener(getItemClickListener());
	}

	@Override
	protected void bindContents() {

	}

	@Override
	protected void styleViews() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed only after the base class has finished its own teardown.
		mCursor.close();
	}
}

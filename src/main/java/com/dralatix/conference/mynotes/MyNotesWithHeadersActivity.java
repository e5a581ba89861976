package com.dralatix.conference.mynotes;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.quickstart.model.MyNote.FROM_TYPE;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

/**
 * The user's notes under a header for each kind of note (general, session, exhibitor, document),
 * newest first; a tap opens the note ("MyNoteDetails").
 */
public class MyNotesWithHeadersActivity extends QMListActivity {

	private Cursor mCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_sticky);
		setupActivity();
		setRowContentView(R.layout.list_subtitle_row);
	}

	@Override
	protected void bindListViewContents(int rowLayoutId) {
		mCursor = MyNote.getMyNotes();
		QMCursorAdapter adapter = new QMCursorAdapter(this, mCursor, rowLayoutId, true) {
			private TextView mNoteTextView;

			@Override
			protected void bindContents(View view, Context context, Cursor cursor) {
				mNoteTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
				TextUtility.setText(mNoteTextView, new MyNote(cursor).getString("note"));
				TextUtility.setTextVisibility((TextView) view.findViewById(R.id.listSubtitleRowSubtitle), View.GONE);
			}

			@Override
			protected void styleContents() {
				TextUtility.setTextStylePrimary(mNoteTextView);
			}

			@Override
			public long getHeaderId(int position) {
				return getHeaderViewText(position).hashCode();
			}

			@Override
			protected String getHeaderViewText(int position) {
				getCursor().moveToPosition(position);
				return getNoteTypeTitle(new MyNote(getCursor()).getString("objectType"));
			}
		};
		setListAdapter(adapter, L.getString(this, L.LABEL_EMPTY_MY_NOTES_MESSAGE, R.string.LABEL_EMPTY_MY_NOTES_MESSAGE));
		mListView.setOnItemClickListener(getItemClickListener());
	}

	private String getNoteTypeTitle(String objectType) {
		if (TextUtils.isEmpty(objectType) || FROM_TYPE.GENERAL_TYPE.name().equals(objectType)) {
			return L.getString(this, L.LABEL_GENERAL_NOTES, R.string.LABEL_GENERAL_NOTES);
		}
		return FROM_TYPE.valueOf(objectType).getObjectType();
	}

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putLong("ID", id);
				bundle.putString("myNotesObjectType", new MyNote((Cursor) parent.getItemAtPosition(position)).getString("objectType"));
				launchDetailsActivity(bundle, "MyNoteDetails");
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCursor.close();
	}
}

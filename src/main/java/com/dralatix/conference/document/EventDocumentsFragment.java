/*
 * Shows only the documents that belong to one event. bindContents reads the event's row id from
 * the launching intent's "ID" extra. bindListViewContents then queries documents by that event's
 * eventId, shows them without category headers, and switches to the empty text view when the
 * cursor has no rows. Row clicks use the inherited listener that opens document details, and the
 * event's cursor is closed on destroy.
 */
package com.dralatix.conference.document;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralatix.conference.document.adapter.DocumentRowCursorAdapter;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.Event;
import com.dralatix.walmart.multi.R;

/**
 * Documents are associated to an event. This class handles the documents
 * associated with a given event.
 */
public class EventDocumentsFragment extends ParentActivity {

    /** Cursor containing the document/s cursor */
    private Cursor mCursor;
    /**
     * Set in bindContents and read by bindListViewContents.
     */
    private Event mEvent;
    /** Custom cursor adapter. */
    private DocumentRowCursorAdapter mDocumentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.list_view_sticky);
        
        setupActivity();
        
        // Must run before bindListViewContents, which reads mEvent; in the reverse order mEvent
        // would still be null there.
        bindContents();
        
        bindListViewContents(R.layout.documents_row);
        
    }

    @Override
    protected void setBackground() {
        
        setBackgroundColor(Color.TRANSPARENT);
        
    }
    
    @Override
    protected void bindContents() {
        super.bindContents();
        
        Bundle bundle = getIntent().getExtras();
        // A bundle without the "ID" key gives 0 here. An intent with no extras leaves bundle null,
        // and this line then throws.
        long _id = bundle.getLong("ID");
        mEvent = new Event(_id);
    }

    @Override
    protected void bindListViewContents(int layout) {

        // Starts with the list shown and the empty view hidden; the check at the end flips both
        // only when the cursor has no rows.
        mtextView = (TextView) findViewById(R.id.empty);
        mListView.setVisibility(View.VISIBLE);
        if (mtextView != null) {
            mtextView.setVisibility(View.GONE);
        }
        mCursor = Document.getDocumentsByEventId(mEvent.getString("eventId"));
        mDocumentAdapter = new DocumentRowCursorAdapter(
                EventDocumentsFragment.this, mCursor, layout, mListView);
        // With headers off, the adapter returns header id 0 and null header text for every row, so
        // rows are not grouped by category.
        mDocumentAdapter.setShowHeader(false);
        mListView.setAdapter(mDocumentAdapter);

        mListView.setOnItemClickListener(getItemClickListener());
        mListView.requestFocus();

        // For example, an event with zero documents hides the list and shows the empty view.
        // Without an R.id.empty view the list stays visible but empty.
        if (mCursor.getCount() < 1 && mtextView != null) {

            mListView.setVisibility(View.GONE);
            mtextView.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public boolean shouldReportAnalytics() {
        return false;
    }

    @Override
    public String[] getAnalyticsParams() {
        return new String[] { "Document Tab" };
    }

    @Override
    public void onDestroy() {
        // This class's mCursor hides the inherited field of the same name, so it is closed here.
        // The parent's onDestroy only checks its own field, which this class never sets.
        if (mCursor != null)
            mCursor.close();

        super.onDestroy();
    }

}

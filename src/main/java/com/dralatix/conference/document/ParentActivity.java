/*
 * Base list activity for the document screens. bindListViewContents loads all documents into a
 * DocumentRowCursorAdapter with an empty-state background and message. Row clicks open document
 * details using the id stored in each row's tag. The search action opens the document search
 * screen without animation, and onDestroy closes the cursor once the base cleanup has run.
 */
package com.dralatix.conference.document;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dralatix.conference.document.adapter.DocumentRowCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Document;
import com.dralatix.walmart.multi.R;

public class ParentActivity extends QMListActivity {

    private static final String TAG = "DocumentsParentActivity";
    /**
     * Empty-state text view; this class never assigns it, and subclasses look it up themselves.
     */
    protected TextView mtextView;
    /**
     * Closed in onDestroy. A subclass that declares its own field with this name holds a separate
     * cursor that this class does not close.
     */
    protected Cursor mCursor;
    protected DocumentRowCursorAdapter mDocumentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void launchSearchView() {
        Bundle bundle = new Bundle();
        bundle.putString("component_name_analytics_override", "Search");
        launchDetailsActivity(bundle, "DocumentSearch", Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    @Override
    public android.widget.AdapterView.OnItemClickListener getItemClickListener() {

        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                    long id) {
                // The tag must be a numeric string, which ParentRowCursorAdapter.bindContents
                // provides by storing the document's _id. A null or non-numeric tag throws here.
                Bundle bundle = new Bundle();
                // The row's tag holds the document id
                bundle.putLong("ID", Long.parseLong(view.getTag().toString()));
                launchDetailsActivity(bundle, "DocumentDetails");

            }
        };
    }

    @Override
    protected void bindListViewContents(int layout) {
        mCursor = Document.getDocumentsList();

        // Localized empty-list title, falling back to the Component_emptyMessage resource;
        // L.format then combines it with the component title.
        String title = L.getString(this, L.LABEL_EMPTY_DOCUMENTS_TITLE, R.string.Component_emptyMessage);

        mDocumentAdapter = new DocumentRowCursorAdapter(this, mCursor, layout, mListView);

        setListAdapter(mDocumentAdapter, R.drawable.bg_documents, L.format(title, qComponent.getTitle()), "");

        mListView.setOnItemClickListener(getItemClickListener());
        mListView.requestFocus();
    }

    @Override
    protected void bindContents() {

    }
    
    @Override
    protected void styleViews(){
        
    }

    /**
     * Close the cursor once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where bindListViewContents never ran.
        if (mCursor != null)
            mCursor.close();
    }


}

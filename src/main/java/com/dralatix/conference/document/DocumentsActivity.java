package com.dralatix.conference.document;

import android.os.Bundle;

import com.dralatix.walmart.multi.R;

/**
 * Displays the list of global documents, grouped by category.
 * Clicking on a document opens its details view.
 */
public class DocumentsActivity extends ParentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view_sticky);

        setupActivity();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, so the list is rebuilt from a fresh query each time the activity
        // comes back into view.
        bindListViewContents(R.layout.documents_row);

    }

}

/*
 * Shows all documents through a loader: getLoaderContents supplies the cursor from
 * Document.getDocumentsList, getLoaderHelper supplies the helper that holds the adapter, and
 * createListAdapter wraps the cursor in a DocumentRowCursorAdapter using the documents row layout.
 * When loading ends, onLoaderFinish installs the adapter with an empty-state background and
 * message and wires row clicks to the document details screen.
 */
package com.dralatix.conference.document;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.document.adapter.DocumentRowCursorAdapter;
import com.dralatix.generic.loader.CursorLoaderHelperImpl;
import com.dralatix.generic.loader.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Document;
import com.dralatix.walmart.multi.R;

public class DocumentsListFragment extends QMListLoaderFragment<QMCursorAdapter, Cursor> {

    public static DocumentsListFragment newInstance(Bundle bundle){
        DocumentsListFragment frag = new DocumentsListFragment();
        if(bundle!=null){
            frag.setArguments(bundle);
        }
        return frag;
    }
    
    /**
     * Does nothing; the list is filled by onLoaderFinish instead.
     */
    @Override
    protected void bindListViewContents(int layout) {
        
    }
    
    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                Bundle bundle = new Bundle();
                // The adapter's row id is passed under the same "ID" key that ParentActivity's
                // click listener uses for DocumentDetails.
                bundle.putLong("ID", id);

                launchDetailsActivity(bundle, "DocumentDetails");

            }

        };
    }
    
    @Override
    protected void styleViews() {

    }

    @Override
    protected int getRowLayout(){
        return R.layout.documents_row;
    }
    
    @Override
    public Cursor getLoaderContents() {
        return Document.getDocumentsList();
    }

    @Override
    protected LoaderAdapterHelper<QMCursorAdapter, Cursor> getLoaderHelper() {
        return new CursorLoaderHelperImpl();
    }

    @Override
    protected void onLoaderFinish(Cursor data) {
        // Uses the localized empty-documents label, or the Component_emptyMessage string when no
        // label is set. L.format then combines it with the component title.
        String title = L.getString(
                L.LABEL_EMPTY_DOCUMENTS_TITLE,
                getString(R.string.Component_emptyMessage));
        setListAdapter(mLoaderHelper.getAdapter(),
                R.drawable.bg_documents,
                L.format(title, qComponent.getTitle()), "");
        // The click listener is attached after the adapter is set, on every finished load.
        mListView.setOnItemClickListener(getOnItemClickListener());
    }
    
    @Override
    protected QMCursorAdapter createListAdapter(Cursor data){
        return new DocumentRowCursorAdapter(mContext, data, getRowLayout(), mListView);
    }

}

/*
 * Adapts a cursor of documents to list rows. bindContents wraps the current row in a Document,
 * tags the row view with its _id string and shows its title; styleContents then applies the
 * primary text style. Section headers group rows by categoryType, and empty categories appear
 * under a localized "General" label. setShowHeader(false) turns this grouping off. Filtering runs
 * a title search on a background thread, or uses the FilterQueryProvider when one is set.
 */
package com.dralatix.conference.document.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Document;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

/**
 * This class represents the custom row adapter and displays the title of the
 * document on the list.
 */
public class ParentRowCursorAdapter extends QMCursorAdapter {

    /** CONSTANTS */
    public final static int SHOW_NAME = 0;
    public static String DOCUMENT_TAG = "";
    /** Display section header flag */
    protected boolean mShowHeader = true;
    /** Row views */
    protected TextView mTextView = null;
    protected TextView mTextViewDate = null;
    protected TextView mTextViewSize = null;

    public ParentRowCursorAdapter(Context context, Cursor c, int rowResourceId,
            ListView list, boolean autoRequery) {
        super(context, c, rowResourceId, autoRequery);

    }

    /**
     * Set whether or not header should display.
     * 
     * @param showHeader
     *            boolean
     */
    public void setShowHeader(boolean showHeader) {
        // Read by getHeaderId and getHeaderViewText on each of their calls.
        mShowHeader = showHeader;
    }
    
    @Override
    protected void bindContents(View v, Context context, Cursor c){
        Document document = new Document(c);
        // ParentActivity's click listener parses this tag back into a long document id.
        v.setTag(document.getString("_id"));
        mTextView = (TextView) v.findViewById(R.id.documentRowTitle);
        mTextView.setText(document.getString("title"));
    }
    
    @Override
    protected void styleContents(){
        // Styles mTextView, the field last set by bindContents, so it relies on bindContents
        // having just run for the same row.
        TextUtility.setTextStylePrimary(mTextView);
    }

    @Override
    public long getHeaderId(int position) {

        // For example, rows whose categoryType is null or "" all get the hash of the "General"
        // label and fall into one section. Two category names with equal hashCode would also share
        // one section. With headers off, every row returns 0.
        if (mShowHeader) {

            String text = new Document(getCursor(), position)
                    .getString("categoryType");
            if (TextUtils.isEmpty(text)) {

                text = L.getString(L.LABEL_GENERAL, "General");

                return text.hashCode();

            }
            return text.hashCode();
        } else {
            return 0;

        }

    }

    @Override
    protected String getHeaderViewText(int position) {
        // Uses the same empty-category fallback as getHeaderId, so a section's text matches the
        // text whose hash gave its id.
        if (mShowHeader) {

            String text = new Document(getCursor(), position)
                    .getString("categoryType");
            if (TextUtils.isEmpty(text)) {

                text = L.getString(L.LABEL_GENERAL, "General");

                return text;

            }

            return text;

        } else {

            return null;

        }

    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor c;
        // A supplied FilterQueryProvider takes over fully, and its result count is not passed to
        // sendMessageHandle.
        if (getFilterQueryProvider() != null) {
            c = getFilterQueryProvider().runQuery(constraint);
        } else {

            // Both branches run the same title query, so every search type searches by title. The
            // constraint must be non-null for toString.
            switch (getSearchType()) {
            case SHOW_NAME:
                c = Document.getDocumentsByTitle(constraint.toString());
                break;
            default:
                c = Document.getDocumentsByTitle(constraint.toString());
                break;
            }
            // Reports how many documents matched the title search; this needs a non-null cursor
            // from the query.
            sendMessageHandle(c.getCount());
        }

        return c;
    }



}

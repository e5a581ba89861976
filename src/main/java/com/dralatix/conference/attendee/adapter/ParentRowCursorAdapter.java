/*
 * Base for cursor-backed attendee rows with last-name section headers and search. The constructor
 * sets both the show type and the search type to SHOW_NAME. bindContents builds an Attendee from
 * the cursor and fills the name, title and company views, which styleContents then styles, so
 * styling depends on an earlier bind. runQueryOnBackgroundThread prefers an installed
 * FilterQueryProvider; otherwise the search type chooses an Attendee filter query, and the match
 * count is passed to sendMessageHandle. Header id and header text both come from the uppercased
 * last-name initial of the row at a position.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public abstract class ParentRowCursorAdapter extends QMCursorAdapter {

    /**
     * These codes serve both as show type, read in bindContents, and as search type, read in
     * runQueryOnBackgroundThread.
     */
    public final static int SHOW_NAME = 0;
    public final static int SHOW_COMPANY = 1;
    public final static int SHOW_CITY = 2;
    public final static int SHOW_STATE = 3;
    protected TextView mNameTextView;
    protected TextView mTitleTextView;
    protected TextView mCompanyTextView;

    public ParentRowCursorAdapter(Context context, Cursor c,
            int rowResourceId, boolean autoRequery, boolean itemsAreClickable) {
        super(context, c, rowResourceId, autoRequery, itemsAreClickable);
        setShowType(SHOW_NAME);
        setSearchType(SHOW_NAME);
    }

    @Override
    protected void styleContents() {
        TextUtility.setTextColor(mNameTextView, QMDefaultStyleSheet.getPrimaryColor());
        TextUtility.setTextSize(mNameTextView, QMDefaultStyleSheet.getDefaultTextSize() + 2);
        // Typefaces are set explicitly so each styling pass leaves the name bold and the other two
        // lines normal.
        mNameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextUtility.setTextColor(mTitleTextView, QMDefaultStyleSheet.getSecondaryColor());
        TextUtility.setTextSize(mTitleTextView, QMDefaultStyleSheet.getDefaultTextSize());
        mTitleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        TextUtility.setTextColor(mCompanyTextView, QMDefaultStyleSheet.getSecondaryColor());
        TextUtility.setTextSize(mCompanyTextView, QMDefaultStyleSheet.getDefaultTextSize());
        mCompanyTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {

        Attendee attendee = new Attendee(cursor);

        mNameTextView = (TextView) view.findViewById(R.id.attendeeRowName);
        mTitleTextView = (TextView) view.findViewById(R.id.attendeeRowTitle);
        mCompanyTextView = (TextView) view.findViewById(R.id.attendeeRowCompany);
        // All three views are made visible on every bind before any text is set.
        mNameTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setVisibility(View.VISIBLE);
        mCompanyTextView.setVisibility(View.VISIBLE);

        switch (getShowType()) {

            case SHOW_NAME:
                TextUtility.setText(mNameTextView, attendee.getFullName());
                TextUtility.setText(mTitleTextView, attendee.getString("title"));
                TextUtility.setText(mCompanyTextView, attendee.getString("company"));
                break;
            // For these show types the three views keep whatever text they held before this bind.
            case SHOW_COMPANY:
                break;
            case SHOW_CITY:
                break;
            case SHOW_STATE:
                break;
            // Any other show type binds the same way as SHOW_NAME.
            default:
                TextUtility.setText(mNameTextView, attendee.getFullName());
                TextUtility.setText(mTitleTextView, attendee.getString("title"));
                TextUtility.setText(mCompanyTextView, attendee.getString("company"));
        }
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor cursor;
        if (getFilterQueryProvider() != null) {
            // A provider's cursor is returned as it is, without its count being passed to
            // sendMessageHandle.
            return getFilterQueryProvider().runQuery(constraint);
        }

        // SHOW_CITY has no case here and falls to the name filter, as does any unknown search
        // type.
        switch (getSearchType()) {
            case (SHOW_NAME):
                cursor = Attendee.getAttendeesListFilterByName(constraint.toString());
                break;
            case (SHOW_COMPANY):
                cursor = Attendee.getAttendeesListFilterByCompany(constraint.toString());
                break;
            case (SHOW_STATE):
                cursor = Attendee.getAttendeesListFilterByState(constraint.toString());
                break;
            default:
                cursor = Attendee.getAttendeesListFilterByName(constraint.toString());
                break;
        }

        // The row count of the chosen cursor goes to sendMessageHandle before the cursor is
        // returned; for example, 0 is sent when nothing matches.
        this.sendMessageHandle(cursor.getCount());

        return cursor;
    }

    /**
     * Returns the section header ID, based on the initial of the last name.
     *
     * @param position
     * @return The section header ID
     */
    @Override
    public long getHeaderId(int position) {

        // Builds the Attendee for the given position from the adapter's current cursor.
        Attendee attendee = new Attendee(getCursor(), position);

        String text = attendee.getString("lastName");

        // For lastName "o'neil" the id is "O".hashCode(), which is 79. A null or empty last name
        // gives 0, matching the empty header text below.
        return TextUtils.isEmpty(text) ? 0 : text.substring(0, 1).toUpperCase().hashCode();
    }

    /**
     * Returns a customized header text.
     *
     * @param position
     * @return The custom section header text
     */
    @Override
    protected String getHeaderViewText(int position) {
        Attendee attendee = new Attendee(getCursor(), position);
        String text = attendee.getString("lastName");
        return TextUtils.isEmpty(text) ? "" : text.substring(0, 1).toUpperCase();
    }

}

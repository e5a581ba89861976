/*
 * Adds an optional profile thumbnail to the name, title and company binding done by
 * ParentRowCursorAdapter. The image shows only when the six-argument constructor is given
 * showImage true. The four-argument constructor leaves mShowImage false, so every row's image view
 * is hidden. Filtering comes from the parent's runQueryOnBackgroundThread.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.walmart.multi.R;

public class AttendeeRowCursorAdapter extends ParentRowCursorAdapter implements Filterable {

    protected AQuery aq;
    protected ImageView mProfileImageView;
    private boolean mShowImage;

    public AttendeeRowCursorAdapter(Context context, Cursor c, int rowResourceId, boolean itemsAreClickable) {
        super(context, c, rowResourceId, true, itemsAreClickable);
        aq = new AQuery(context);
    }

    public AttendeeRowCursorAdapter(Context context, Cursor c, int rowResourceId, ListView listView,
            boolean itemsAreClickable, boolean showImage) {
        this(context, c, rowResourceId, itemsAreClickable);
        mShowImage = showImage;
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {

        // Fills the text fields first; the image handling below touches only the image view.
        super.bindContents(view, context, cursor);

        Attendee attendee = new Attendee(cursor);
        mProfileImageView = (ImageView) view.findViewById(R.id.attendeeRowImage);
        if (mShowImage) {
            // AQuery loads the small image URL with memory and file caching and no target width.
            // It falls back to the default attendee drawable and fades the image in.
            aq.id(mProfileImageView).image(attendee.getString("smallImageUrl"), true, true, 0, R.drawable.image_attendee_default, null, AQuery.FADE_IN);
        } else {
            mProfileImageView.setVisibility(View.GONE);
        }

    }

}

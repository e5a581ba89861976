/*
 * Reuses the parent's name, title and company binding and turns each row's attendeeRowImage view
 * into a message button for that row's attendee, wired through ActivityUtility.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.walmart.multi.R;

public class AttendeeRowCursorAdapter2 extends ParentRowCursorAdapter {

    public AttendeeRowCursorAdapter2(Context context, Cursor cursor, int rowResourceId, boolean autoRequery, boolean itemsAreClickable) {
        super(context, cursor, rowResourceId, autoRequery, itemsAreClickable);
    }
    private ImageView mMessageButton;

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {

        // Called first so the text views are filled before the button is wired.
        super.bindContents(view, context, cursor);

        Attendee attendee = new Attendee(cursor);
        mMessageButton = (ImageView) view.findViewById(R.id.attendeeRowImage);
        // Runs on every bind with the Attendee built from the current cursor row.
        ActivityUtility.setMessageButtonOnClickListener(getContext(), mMessageButton, attendee);
    }
}

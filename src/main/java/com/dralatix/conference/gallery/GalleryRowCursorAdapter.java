/*
 * Fills each gallery_row view from one cursor row, which is wrapped in a Gallery model: title,
 * description and a preview image loaded by AQuery with a placeholder. The views found during
 * binding are kept in fields, and styleContents colors the views bound most recently.
 */
package com.dralatix.conference.gallery;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Gallery;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public class GalleryRowCursorAdapter extends QMCursorAdapter {
    
    /**
     * These are overwritten on every bind, so they always point at the views of the row bound
     * last.
     */
    private TextView titleTextView;
    private TextView descriptionTextView;
    private ImageView galleryPreviewImageView;

    private AQuery aq;
    
    public GalleryRowCursorAdapter(Context context, Cursor cursor, int rowLayout, boolean allowRowClick) {
        super(context, cursor, rowLayout, true, allowRowClick);
        aq = new AQuery(context);
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        Gallery galleryListItem = new Gallery(cursor);

        // The row view is tagged with its galleryId string, so code that only has the view can
        // tell which gallery it shows.
        view.setTag(galleryListItem.getString("galleryId"));
        
        titleTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
        descriptionTextView = (TextView) view.findViewById(R.id.listSubtitleRowSubtitle);
        galleryPreviewImageView = (ImageView) view.findViewById(R.id.galleryPreviewImageView);
        
        TextUtility.setText(titleTextView, galleryListItem.getString("title"));
        TextUtility.setText(descriptionTextView, galleryListItem.getString("description"));
        
        String imageUrl = galleryListItem.getString("smallImageUrl");
        // With no small image URL the preview shows the placeholder.
        if(!TextUtils.isEmpty(imageUrl)){
            // The AQuery arguments are memory cache on, file cache on, target width 0 (no
            // downsampling) and the placeholder as fallback.
            aq.id(galleryPreviewImageView).image(imageUrl, true, true, 0, R.drawable.image_photo_placeholder);
        } else {
            // The image is set in the empty case too, because a recycled row view may still show
            // the image of an earlier row.
            galleryPreviewImageView.setImageResource(R.drawable.image_photo_placeholder);
        }
    }

    @Override
    protected void styleContents() {
        // Primary color goes on the title and secondary color on the description.
        TextUtility.setTextColor(titleTextView, QMDefaultStyleSheet.getPrimaryColor());
        TextUtility.setTextColor(descriptionTextView, QMDefaultStyleSheet.getSecondaryColor());
    }
}

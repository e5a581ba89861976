/*
 * Binds a list of Attendee objects to rows grouped under headers by last-name initial. bindViews
 * fills name, title and company from qList at the given position, then sets the image view by
 * mTypeListing. IMAGE loads the thumbnail, EMAIL makes it a message button, and any other value,
 * including the empty default, hides it. getHeaderId and getHeaderViewText both derive from the
 * same uppercased initial, so rows sharing an initial share one header and the two methods must
 * stay in step.
 */
package com.dralatix.conference.attendee.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

public class AttendeeRowHeaderAdapter extends QMHeaderRowArrayAdapter {

    protected TextView mNameTextView;
    protected TextView mTitleTextView;
    protected TextView mCompanyTextView;
    protected TextView mHeaderView;
    protected ImageView mImageView;
    protected AQuery aq;
    private Context context;
    /**
     * Compared with Attendee.TYPE_LISTING names at bind time, so changing it affects only rows
     * bound afterwards.
     */
    public String mTypeListing = "";

    public AttendeeRowHeaderAdapter(Context context, int rowResourceId, int rowHeaderResourceId, ArrayList<Attendee> qList, boolean showSectionHeaders, Class classObject, ListView lv) {

        super(context, rowResourceId, rowHeaderResourceId, qList, showSectionHeaders, classObject, lv);

        aq = new AQuery(context);
        this.context = context;

    }

    @Override
    protected void bindViews(View view, int position) {

        Attendee attendee = (Attendee) qList.get(position);

        mNameTextView = (TextView) view.findViewById(R.id.attendeeRowName);
        mTitleTextView = (TextView) view.findViewById(R.id.attendeeRowTitle);
        mCompanyTextView = (TextView) view.findViewById(R.id.attendeeRowCompany);
        mImageView = (ImageView) view.findViewById(R.id.attendeeRowImage);

        // Visibility is reset on each bind so a text view hidden earlier is shown again.
        mNameTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setVisibility(View.VISIBLE);
        mCompanyTextView.setVisibility(View.VISIBLE);

        if (mTypeListing.equals(Attendee.TYPE_LISTING.IMAGE.name())) {
            mImageView.setVisibility(View.VISIBLE);
            // Same AQuery call as the cursor adapters: memory and file caching, the default
            // attendee drawable as fallback, and a fade-in.
            aq.id(mImageView).image(attendee.getString("smallImageUrl"), true, true, 0, R.drawable.image_attendee_default, null, AQuery.FADE_IN);
        } else if (mTypeListing.equals(Attendee.TYPE_LISTING.EMAIL.name())) {
            mImageView.setClickable(true);
            mImageView.setBackgroundResource(R.drawable.button_row_email_selector);
            ActivityUtility.setMessageButtonOnClickListener(getContext(), mImageView, attendee);
        } else {
            mImageView.setVisibility(View.GONE);
        }
        TextUtility.setText(mNameTextView, attendee.getFullName());
        TextUtility.setText(mTitleTextView, attendee.getString("title"));
        TextUtility.setText(mCompanyTextView, attendee.getString("company"));

        // Styling runs after the text is set, on the views just looked up for this row.
        styleContents();
    }

    protected void styleContents() {

        TextUtility.setTextStylePrimary(mNameTextView);
        TextUtility.setTextStyleSecondary(mTitleTextView);
        TextUtility.setTextStyleSecondary(mCompanyTextView);

    }

    @Override
    public long getHeaderId(int position) {
        // The initial character of the last name serves as header ID.

        String text = ((Attendee) qList.get(position)).getString("lastName");

        // For lastName "smith" the initial becomes "S" and the id is "S".hashCode(), which is 83.
        // A null or empty last name gives 0, and lowercase and uppercase initials share one id.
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
        String text = ((Attendee) qList.get(position)).getString("lastName");
        // Empty text here pairs with header id 0 above.
        return TextUtils.isEmpty(text) ? "" : text.substring(0, 1).toUpperCase();
    }

}

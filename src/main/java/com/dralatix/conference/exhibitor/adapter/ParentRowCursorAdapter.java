/*
 * Shared adapter for exhibitor rows backed by a cursor. Each row builds an Exhibitor from the
 * cursor and hands it to the static bindViews, which the list-backed header adapter calls as well.
 * showType decides whether the booth number is shown. runQueryOnBackgroundThread chooses a filter
 * query by search type and passes mapId to the two landmark searches, so setMapId has to be called
 * before those searches run. Sticky headers group rows by the uppercase first letter of the
 * company name.
 */
package com.dralatix.conference.exhibitor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.search.ExhibitorLandmarkSearchActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public class ParentRowCursorAdapter extends QMCursorAdapter {

    /**
     * Values for showType. A value other than these two is bound the same way as SHOW_NAME.
     */
    public static final int SHOW_NAME = 0;
    public static final int SHOW_NAME_WITH_BOOTH_NUMBER = 1;

    /**
     * Only the landmark search types read this, and it stays null until setMapId is called.
     */
    private String mapId;

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public ParentRowCursorAdapter(Context context, Cursor c, int layout, int showType, boolean allowItemClick) {
        super(context, c, layout, allowItemClick);
        // Stored through the base class and read back through getShowType whenever a row is bound.
        setShowType(showType);
    }

    @Override
    protected void bindContents(View rowView, Context context, Cursor cursor) {
        Exhibitor exhibitor = new Exhibitor(cursor);
        bindViews(context, getShowType(), rowView, exhibitor);
    }

    @Override
    protected void styleContents() {

    }

    /**
     * Looks up the title, booth and logo views by id inside the row. The try block catches a
     * NullPointerException from any step, for example a row layout with no booth view, and reports
     * it with showDebugMessage, which can leave the row only partly bound.
     */
    static void bindViews(Context context, int showType, View rowView,
                                 Exhibitor exhibitor) {        

        TextView titleTV = (TextView) rowView.findViewById(R.id.exhibitorTitleTextView);
        TextView boothTV = (TextView) rowView.findViewById(R.id.boothNumberTextView);
        
        ImageView logoImageView = (ImageView) rowView.findViewById(R.id.exhibitorLogo);
        try {

            // The logo view is optional, so row layouts that have no exhibitorLogo skip image
            // loading.
            if (logoImageView != null) {
                logoImageView.setImageResource(R.drawable.image_exhibitor_default);
                String imagePath = exhibitor.getString("imageUrl");	        
                if (imagePath != null && !TextUtils.isEmpty(imagePath.trim())) {
                    // A new AQuery is made on each call because this static method has no adapter
                    // instance to keep one in.
                    AQuery aq = new AQuery(context);
                    aq.id(logoImageView).clear();
                    aq.id(logoImageView).image(imagePath, true, true, Globals.CUSTOM.SCREEN_WIDTH/3, R.drawable.image_exhibitor_default);
                }
            }
            
            switch (showType) {
                case SHOW_NAME:
                    TextUtility.setText(titleTV, exhibitor.getString("company"));
                    boothTV.setVisibility(View.GONE);
                    break;
                case SHOW_NAME_WITH_BOOTH_NUMBER:
                    String boothNo = exhibitor.getString("boothNumber");
                    // A null or empty booth number hides the booth view. Otherwise booth "A12" is
                    // shown as the localized booth label followed by ": A12".
                    if(TextUtils.isEmpty(boothNo)) {
                        TextUtility.setTextVisibility(boothTV, View.GONE);
                    }
                    else {
                        TextUtility.setTextVisibility(boothTV, View.VISIBLE);
                        TextUtility.setText(boothTV, L.getString(context, L.LABEL_BOOTH_NUMBER, R.string.boothNumber) + ": " + boothNo);
                    }
                    TextUtility.setText(titleTV, exhibitor.getString("company"));
                    break;
                default:
                	TextUtility.setText(titleTV, exhibitor.getString("company"));
                    boothTV.setVisibility(View.GONE);
                    break;
            }

            // Styles are applied after the text in every branch, including to a booth view that
            // has been hidden.
            TextUtility.setTextStylePrimary(titleTV);
            TextUtility.setTextStyleSecondary(boothTV);

        }
        catch(NullPointerException e) {
            ActivityUtility.showDebugMessage(context, e.getMessage());
        }
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor result = null;

        // When a filter query provider is set, it replaces the built-in searches and no count
        // message is sent.
        if (getFilterQueryProvider() != null) {
            result = getFilterQueryProvider().runQuery(constraint);
        } else {
            // search types: 0 name, 1 country, 2 location, 3 booth number,
            // 10 name with landmarks, 11 booth number with landmarks
            switch (this.getSearchType()) {
                case ExhibitorLandmarkSearchActivity.SEARCH_COMPANY:
                    result = Exhibitor.getExhibitorsFilterByName(constraint.toString());
                    break;
                case ExhibitorLandmarkSearchActivity.SEARCH_COUNTRY:
                    result = Exhibitor.getExhibitorsFilterByCountry(constraint.toString());
                    break;
                case ExhibitorLandmarkSearchActivity.SEARCH_LOCATION:
                    result = Exhibitor.getExhibitorsFilterByLocation(constraint.toString());
                    break;
                case ExhibitorLandmarkSearchActivity.SEARCH_BOOTH_NUMBER:
                    result = Exhibitor.getExhibitorsFilterByNumberBooth(constraint.toString());
                    break;
                case ExhibitorLandmarkSearchActivity.SEARCH_LANDMARK_BY_COMPANY:
                    result = Exhibitor.getExhibitorsWithLandmarkFilterByName(constraint.toString(), mapId);
                    break;
                case ExhibitorLandmarkSearchActivity.SEARCH_LANDMARK_BY_BOOTH_NUMBER:
                    result = Exhibitor.getExhibitorsWithLandmarkFilterByBoothNumber(constraint.toString(), mapId);
                    break;
                default:
                    // An unknown search type falls back to filtering by company name.
                    result = Exhibitor.getExhibitorsFilterByName(constraint.toString());
                    break;
            }

            // Reports how many rows matched the filter.
            sendMessageHandle(result.getCount());
        }

        return result;
    }

    @Override
    public long getHeaderId(int position) {
        // An empty or null company name gets header id 0. Otherwise the id is the hash of the
        // uppercase first letter, so "acme" and "Apex" both give "A".hashCode() = 65 and share one
        // header.
        long headerID = 0;
        Cursor cursor = this.getCursor();
        Exhibitor exhibitor = new Exhibitor(cursor, position);
        String exhibitorName = exhibitor.getString("company");
        if (TextUtils.isEmpty(exhibitorName)) {
            headerID = 0;
        } else {
            headerID = exhibitorName.substring(0,1).toUpperCase().hashCode();
        }
        return headerID;
    }

    @Override
    protected String getHeaderViewText(int position) {
        String headerText = "";
        Cursor cursor = this.getCursor();
        Exhibitor exhibitor = new Exhibitor(cursor, position);
        String exhibitorName = exhibitor.getString("company");
        if (TextUtils.isEmpty(exhibitorName)) {
            headerText = "";
        } else {
            // Matches getHeaderId, so "acme" shows the header "A" and an empty name shows an empty
            // header.
            headerText = exhibitorName.substring(0,1).toUpperCase();
        }
        return headerText;
    }
}

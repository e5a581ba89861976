/*
 * List-backed version of the exhibitor logo row, which binds Exhibitor objects taken from qList
 * instead of from a cursor. Text binding reuses ParentRowCursorAdapter's static bindViews in
 * name-with-booth-number mode. The logo step is then repeated with this adapter's own AQuery
 * instance. Unlike the cursor version, a blank imageUrl leaves the default image set without
 * clearing AQuery.
 */
package com.dralatix.conference.exhibitor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

public class ExhibitorRowHeaderAdapterWithLogo extends ParentRowHeaderHeaderAdapter {
	private AQuery aq;

	public ExhibitorRowHeaderAdapterWithLogo(Context context, int rowResourceId, int rowHeaderResourceId, ArrayList<Exhibitor> list, boolean displayHeader, Class className, ListView lv) {
        super(context, rowResourceId, rowHeaderResourceId, list, displayHeader, className, lv);
        this.aq = new AQuery(context);
	}
	/**
	 * The cast to Exhibitor assumes that every item passed in the constructor list is an
	 * Exhibitor.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void bindViews(View rowView, int position) {
        Exhibitor exhibitor = (Exhibitor) qList.get(position);
        
        // ParentRowCursorAdapter.bindViews is package-private and static, so it can only be reused
        // here because both classes share a package.
        ParentRowCursorAdapter.bindViews(getContext(), ParentRowCursorAdapter.SHOW_NAME_WITH_BOOTH_NUMBER, rowView, exhibitor);
        
        ImageView logoImageView = (ImageView) rowView.findViewById(R.id.exhibitorLogo);
        // Setting the default first covers rows with no URL and recycled rows that still show an
        // older logo.
        logoImageView.setImageResource(R.drawable.image_exhibitor_default);
        String imagePath = exhibitor.getString("imageUrl");	        
        if (imagePath != null && !TextUtils.isEmpty(imagePath.trim())) {
        	aq.id(logoImageView).clear();
        	logoImageView.setTag(imagePath);
        	aq.id(logoImageView).image(imagePath, true, true, Globals.CUSTOM.SCREEN_WIDTH/3, R.drawable.image_exhibitor_default);
        }
        
	}

}

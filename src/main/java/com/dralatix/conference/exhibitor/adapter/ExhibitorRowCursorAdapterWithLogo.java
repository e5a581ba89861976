/*
 * Adds logo loading on top of the shared exhibitor row binding. super.bindContents fills in the
 * title and booth text. This class then resets the logo to the default image and, when imageUrl is
 * not blank, loads that URL through AQuery with memory and file caching at a width of one third of
 * the screen, falling back to the default image. A single AQuery instance serves every row of the
 * adapter.
 */
package com.dralatix.conference.exhibitor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.walmart.multi.R;

public class ExhibitorRowCursorAdapterWithLogo extends ParentRowCursorAdapter {
	private AQuery aq;

	public ExhibitorRowCursorAdapterWithLogo(Context context, Cursor c, int layout, int showType) {
		super(context, c, layout, showType, true);
		this.aq = new AQuery(context);
	}

	@Override
	protected void bindContents(View rowView, Context context, Cursor cursor) {
		super.bindContents(rowView, context, cursor);
		
		//  Set Logo image w/ caching
		ImageView logoImageView = (ImageView) rowView.findViewById(R.id.exhibitorLogo);
		// Resetting first stops a recycled row from briefly showing the previous exhibitor's logo.
		logoImageView.setImageResource(R.drawable.image_exhibitor_default);
        Exhibitor exhibitor = new Exhibitor(cursor);
        String imagePath = exhibitor.getString("imageUrl");	        
        // A null, empty or whitespace-only imageUrl takes the else branch and leaves the default
        // image in place.
        if (imagePath != null && !TextUtils.isEmpty(imagePath.trim())) {
        	// Clearing drops any image AQuery had put on this recycled view before a new load
        	// starts.
        	aq.id(logoImageView).clear();
        	logoImageView.setTag(imagePath);
        	// A width of one third of the screen is passed as the target size, and the default
        	// drawable is the fallback if loading fails.
        	aq.id(logoImageView).image(imagePath, true, true, Globals.CUSTOM.SCREEN_WIDTH/3, R.drawable.image_exhibitor_default);
        }
        else {
        	aq.id(logoImageView).clear();
        	logoImageView.setImageResource(R.drawable.image_exhibitor_default);
        }
	}
	@Override
	protected void styleContents() {
	
	}

}

/*
 * Lists one kind of favourite chosen by the fragment arguments. getFavouriteType reads the kind
 * and isType compares it to a table's object name. Every other method branches on that result to
 * pick the row layout, the query, the adapter and the details screen. getLoaderContents turns
 * favourite rows into model lists, createListAdapter wraps them in the matching header adapter,
 * and onLoaderFinish installs it with the empty message and the click listener.
 */
package com.dralatix.conference.myFavourites;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.conference.attendee.adapter.AttendeeRowHeaderAdapter;
import com.dralatix.conference.document.adapter.MyDocumentRowHeaderAdapter;
import com.dralatix.conference.exhibitor.adapter.ExhibitorRowHeaderAdapterWithLogo;
import com.dralatix.generic.loader.ArrayLoaderHelperImpl;
import com.dralatix.generic.loader.LoaderAdapterHelper;
import com.dralatix.qmactivity.QMListLoaderFragment;
import com.dralatix.quickstart.activerecord.Database.TABLES_INFO.TABLES;
import com.dralatix.quickstart.configuration.QMComponentKeys;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.MyDocuments;
import com.dralatix.quickstart.model.MyFavourite;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

/**
 * The user's favourites of the type its arguments name (FavouriteType: Exhibitor, Document or
 * Attendee), as MyFavouritesActivity lists them: exhibitors with their logos, documents as the
 * user's My Documents with the time each was added, attendees by name. A tap opens the row's
 * details.
 */
public class MyFavouritesFragment extends QMListLoaderFragment<QMHeaderRowArrayAdapter<?>, ArrayList<?>> {

	private String getFavouriteType() {
		// No arguments or no type gives an empty string, which matches no table, so the exhibitor
		// branches are used.
		return getArguments() == null ? "" : getArguments().getString(QMComponentKeys.MyFavouriteKeys.MY_FAVOURITE_TYPE, "");
	}

	private boolean isType(TABLES table) {
		// Case-insensitive, so a type in any letter case picks the same branch.
		return table.getObjectName().equalsIgnoreCase(getFavouriteType());
	}

	@Override
	protected int getRowLayout() {
		if (isType(TABLES.Documents)) {
			return R.layout.documents_row;
		}
		return isType(TABLES.Attendees) ? R.layout.attendees_row_1 : R.layout.exhibitor_row_with_logo;
	}

	@Override
	protected LoaderAdapterHelper<QMHeaderRowArrayAdapter<?>, ArrayList<?>> getLoaderHelper() {
		return new ArrayLoaderHelperImpl<QMHeaderRowArrayAdapter<?>, ArrayList<?>>();
	}

	@Override
	public ArrayList<?> getLoaderContents() {
		ArrayList<?> list;
		Cursor favourites;
		// Each branch reads the favourites of this type with the column names it passes, then
		// builds the model list from their objectId values.
		if (isType(TABLES.Documents)) {
			favourites = MyFavourite.getFavourites(getFavouriteType(), "categoryTypeOrder", "categoryType", "sortOrder", "title");
			list = MyDocuments.getDocuments(favourites, "objectId");
		} else if (isType(TABLES.Attendees)) {
			favourites = MyFavourite.getFavourites(getFavouriteType(), "lastName", "firstName");
			list = Attendee.getAttendees(favourites, "objectId");
		} else {
			// Exhibitors are also the fallback for any type that is neither documents nor
			// attendees.
			favourites = MyFavourite.getFavourites(getFavouriteType(), "categoryOrder", "category", "sortOrder", "company");
			list = Exhibitor.getExhibitors(favourites, "objectId");
		}
		// The cursor is closed once the list is built, so the returned list must not rely on it.
		favourites.close();
		return list;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected QMHeaderRowArrayAdapter<?> createListAdapter(ArrayList<?> data) {
		// The unchecked casts hold because getLoaderContents built the list through the same
		// branch choice.
		if (isType(TABLES.Documents)) {
			return new MyDocumentRowHeaderAdapter(mContext, getRowLayout(), R.layout.header_row, (ArrayList<MyDocuments>) data, false, MyDocuments.class, mListView);
		} else if (isType(TABLES.Attendees)) {
			AttendeeRowHeaderAdapter adapter = new AttendeeRowHeaderAdapter(mContext, getRowLayout(), R.layout.header_row, (ArrayList<Attendee>) data, false, Attendee.class, mListView);
			// Attendee rows get the component's TYPE_LISTING argument, or an empty string when
			// there is no component.
			adapter.mTypeListing = qComponent != null ? qComponent.getArgument(QMComponentKeys.GeneralKeys.TYPE_LISTING) : "";
			return adapter;
		}
		return new ExhibitorRowHeaderAdapterWithLogo(mContext, getRowLayout(), R.layout.header_row, (ArrayList<Exhibitor>) data, false, Exhibitor.class, mListView);
	}

	@Override
	protected void onLoaderFinish(ArrayList<?> data) {
		String empty = L.getString(mContext, L.ALERT_MY_COMPONENT_EMPTY_MESSAGE, R.string.MyComponent_emptyMessage);
		// The empty message is formatted with the component title, or with an empty string when
		// there is no component.
		setListAdapter(mLoaderHelper.getAdapter(), L.format(empty, qComponent != null ? qComponent.getTitle() : ""));
		mListView.setOnItemClickListener(getOnItemClickListener());
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The row id goes under ID; documents open MyDocumentDetails, attendees
				// AttendeeDetails, and everything else ExhibitorDetails.
				bundle.putLong("ID", id);
				if (isType(TABLES.Documents)) {
					launchDetailsActivity(bundle, "MyDocumentDetails");
				} else {
					launchDetailsActivity(bundle, isType(TABLES.Attendees) ? "AttendeeDetails" : "ExhibitorDetails");
				}
			}
		};
	}

	@Override
	protected void styleViews() {
	}
}

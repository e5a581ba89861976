/*
 * Shows the details of one saved My Documents entry by placing a details fragment in the screen,
 * and handles adding the document to or removing it from the user's favourites. The options menu,
 * its dialogs and the favourites table form a loop: the menu item reads the current favourite
 * state, opens the matching confirm dialog, and each dialog button calls
 * supportInvalidateOptionsMenu so the item is redrawn from the database. Download callbacks send
 * event codes to observers and keep a static map from a per-document tag to the running
 * downloader, so a later instance for the same document can hand that downloader to its fragment.
 */
package com.dralatix.conference.document.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.dralatix.conference.myFavourites.MyFavouritesActivity;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.MyDocuments;
import com.dralatix.quickstart.model.MyFavourite;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.BackgroundDownloadNotificationCenter;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDocumentDetailsFragmentActivity extends QMDetailsActivity implements BackgroundDownloadNotificationCenter.DownloadNotificationListener {

    /**
     * Shared by every instance of this activity and keyed by getDocumentNotificationTag(); an
     * entry exists only between setDownloadStartButtons and setDownloadFinishButtons or
     * setDownloadCancelButtons for that document.
     */
    protected static HashMap<String, BackgroundDownloadNotificationCenter> dataMap = new HashMap<String, BackgroundDownloadNotificationCenter>();

    /**
     * Dialog ids passed to showDialog and dispatched in onCreateDialog.
     */
    public static final int DIALOG_ADD_DOCUMENT = 1;
    public static final int DIALOG_REMOVE_DOCUMENT = 2;
    public static final int DIALOG_DELETE_DOCUMENT = 3;
    /**
     * Event codes sent to mObservable observers by the three download callbacks below.
     */
    public static final int FINISH_DOWNLOAD = 10;
    public static final int START_DOWNLOAD = 11;
    public static final int CANCEL_DOWNLOAD = 12;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_fragment);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry the My Documents record id under "ID"; Bundle.getLong gives 0 when
        // the key is absent.
        long myDocumentId = bundle.getLong("ID");
        // Built before the setup calls and the fragment because getDocumentNotificationTag and the
        // fragment both read it.
        mDetailObject = new MyDocuments(myDocumentId);

        setupActivity();
        styleViews();
        bindContents();

        //setup fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The map lookup returns null when no download is running for this document, so the
        // fragment gets the live downloader only if one was started earlier.
        documentDetailsFragment = MyDocumentDetailsFragment.newInstance(this, (MyDocuments) mDetailObject, dataMap.get(getDocumentNotificationTag()));
        fragmentTransaction.replace(R.id.genericListFragment, documentDetailsFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the record from the same "ID" extra if it is null by the time the activity
        // starts again.
        if (mDetailObject == null) {
            Bundle bundle = getIntent().getExtras();
            long myDocumentId = bundle.getLong("ID");
            mDetailObject = new MyDocuments(myDocumentId);
        }
        // Forces onPrepareOptionsMenu to run, so the favourite icon and title match the database
        // each time the screen becomes visible.
        supportInvalidateOptionsMenu();
    }

    public String[] getAnalyticsParams() {
        // A one-element array holding the record's "documentId" field.
        return new String[] { mDetailObject.getString("documentId") };
    }

    protected void setupActivity(){
        super.setupActivity();
    }
    /**
     * Set in onCreate; setDownloadStartButtons reads its downloader, so a download must not start
     * before onCreate has run.
     */
    private MyDocumentDetailsFragment documentDetailsFragment;

    public void refresh() {}

    protected void styleViews() {}

    protected void bindContents(){}

	/**
	 * Of all the menu items, only add_to_favourite is changed: it shows the remove icon and title
	 * when a favourite row exists for this attendee, the Documents object name and this object id,
	 * and the add ones otherwise. Both titles insert the title of the "My Documents" component.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu optionsMenu) {
		boolean showingActionBar = super.onPrepareOptionsMenu(optionsMenu);
		for(int i = 0; i<optionsMenu.size(); i++) {
			MenuItem item = optionsMenu.getItem(i);
			switch(item.getItemId()){
				case R.id.add_to_favourite:{
					String myDocumentsTitle = QMComponent.getComponentByName("My Documents").getTitle();
					if(MyFavourite.isMyFavouriteInDB(User.getUserAttendeeId(), Database.TABLES_INFO.TABLES.Documents.getObjectName(),
							mDetailObject.getObjectId())){
						item.setIcon(R.drawable.button_remove);
						item.setTitle(L.formatWithLocalizedKey(L.BUTTON_REMOVE_BRIEFCASE, getString(R.string.BUTTON_REMOVE_BRIEFCASE), myDocumentsTitle));
					} else {
						item.setIcon(R.drawable.button_add);
						item.setTitle(L.formatWithLocalizedKey(L.BUTTON_ADD_TO_BRIEFCASE, getString(R.string.BUTTON_ADD_TO_BRIEFCASE), myDocumentsTitle));
					}
				}
			}
		}
		
		return showingActionBar;
	}
		
	/**
	 * The menu tap only picks the dialog from the current favourite state; the database changes in
	 * that dialog's OK handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.add_to_favourite:{
				if(MyFavourite.isMyFavouriteInDB(User.getUserAttendeeId(), Database.TABLES_INFO.TABLES.Documents.getObjectName(),
						mDetailObject.getObjectId())){
					showDialog(DIALOG_REMOVE_DOCUMENT);
				}else {
					showDialog(DIALOG_ADD_DOCUMENT);
				}
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}		
	}

	/**
	 * Hides the favourite item unless some My Favourites component has a "FavouriteType" argument
	 * equal to "Document". For example, components with "Session" and "Document" make it visible,
	 * while components with only an empty argument hide it. Every other menu id is decided by the
	 * superclass.
	 */
	@Override
	protected boolean getMenuItemIsVisible(int menuStringId, QMHeader header){
		boolean isVisible = true;
		switch(menuStringId){
			case R.id.add_to_favourite: {
				isVisible = false;    // only show the favourite button if a My Favourites component filters on documents
				if (QMComponent.componentsContain(MyFavouritesActivity.class)) {
					ArrayList<QMComponent> myFavoritesComps = QMComponent.getComponentsWithClass(MyFavouritesActivity.class);
					if (myFavoritesComps != null) {
						for (QMComponent comp : myFavoritesComps) {
							if (comp != null) {
								String filterType = comp.getArgument("FavouriteType");
								if (!TextUtils.isEmpty(filterType) && filterType.equals("Document"))
									isVisible = true;
							}
						}
					}
				}
			}break;
			default:{
				isVisible = super.getMenuItemIsVisible(menuStringId, header);
			}
		}
		return isVisible;
	}

    /**
     * Builds the add or remove confirmation for DIALOG_ADD_DOCUMENT or DIALOG_REMOVE_DOCUMENT; any
     * other id goes to the superclass.
     */
    protected Dialog onCreateDialog(int id) {

    	String myDocumentsTitle = QMComponent.getComponentByName("My Documents").getTitle();
    	switch (id) {
    	case DIALOG_ADD_DOCUMENT:
            return new AlertDialog.Builder(this)
                .setTitle(L.getString(this, L.ALERT_MY_BRIEFCASE_TITLE, R.string.ALERT_MY_BRIEFCASE_TITLE))
                .setMessage(L.formatWithLocalizedKey(L.ALERT_ADD_MESSAGE,
                        getString(R.string.ALERT_ADD_MESSAGE), myDocumentsTitle))
                .setPositiveButton(L.getString(this, L.BUTTON_OK, R.string.BUTTON_OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichbutton) {

                    	// Checks the favourites table again before inserting, so a confirm tapped
                    	// when the entry already exists adds nothing.
                    	if(!MyFavourite.isMyFavouriteInDB(User.getUserAttendeeId(), Database.TABLES_INFO.TABLES.Documents.getObjectName(),
                                mDetailObject.getObjectId())){
                            // Saves a My Documents record, a favourite for that record and a
                            // favourite for the underlying Document, in that order. An exception
                            // stops the remaining steps, while records saved before it remain.
                            try {
                                MyDocuments currentDoc = MyDocuments.create(new Document(mDetailObject.getObjectId()));
                                currentDoc.save();

                                MyFavourite myFavourite = MyFavourite.create(currentDoc, User.getUserAttendeeId());
                                myFavourite.save();

                                MyFavourite document = MyFavourite.create(new Document(mDetailObject.getObjectId()), User.getUserAttendeeId());
                                document.save();

                                reportAnalyticsWithName("My Documents", "add:primary",
                                        mDetailObject.getObjectId());

                                currentDoc.invalidate();
                                myFavourite.invalidate();
                            } catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                        // Runs whether or not the insert happened, so the menu item redraws from
                        // the new state.
                        supportInvalidateOptionsMenu();
                    }
                })
                .setNegativeButton(L.getString(this, L.BUTTON_CANCEL, R.string.BUTTON_CANCEL), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichbutton) {
                        supportInvalidateOptionsMenu();
                    }
                })
                .show();
        case DIALOG_REMOVE_DOCUMENT:
            return new AlertDialog.Builder(this)
                .setTitle(L.getString(this, L.ALERT_MY_BRIEFCASE_TITLE, R.string.ALERT_MY_BRIEFCASE_TITLE))
                .setMessage(L.formatWithLocalizedKey(L.ALERT_REMOVE_MESSAGE,
                        getString(R.string.ALERT_REMOVE_MESSAGE), myDocumentsTitle))
                .setPositiveButton(L.getString(this, L.BUTTON_OK, R.string.BUTTON_OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichbutton) {

                    	// Loads the favourite row for this object id, attendee and the "Document"
                    	// type, and marks it inactive instead of deleting it.
                    	MyFavourite tempMyFavorite = new MyFavourite(mDetailObject.getObjectId(),
                                User.getUserAttendeeId(), Document.class.getSimpleName());
                        tempMyFavorite = new MyFavourite(mDetailObject.getObjectId(),
                                User.getUserAttendeeId(), Document.class.getSimpleName());
                        try {
                            tempMyFavorite.inactivate();
                            reportAnalyticsWithName("My Documents", "delete:primary",
                                    mDetailObject.getObjectId());
                        } catch (Exception exc) {
                        	exc.printStackTrace();
                        }
                        supportInvalidateOptionsMenu();
                    }
                })
                .setNegativeButton(L.getString(this, L.BUTTON_CANCEL, R.string.BUTTON_CANCEL), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichbutton) {
                        supportInvalidateOptionsMenu();
                    }
                })
                .show();
    	}
		return super.onCreateDialog(id);

    }

    /**
     * Each callback notifies observers first and then updates the shared map. A finished or
     * cancelled download drops the tag, so a new instance no longer receives the old downloader.
     */
    @Override
    public void setDownloadFinishButtons() {
        mObservable.notifyObservers(FINISH_DOWNLOAD);
        dataMap.remove(getDocumentNotificationTag());
    }

    @Override
    public void setDownloadStartButtons() {
        mObservable.notifyObservers(START_DOWNLOAD);
        dataMap.put(getDocumentNotificationTag(), documentDetailsFragment.getDownloader());
    }

    @Override
    public void setDownloadCancelButtons() {
        mObservable.notifyObservers(CANCEL_DOWNLOAD);
        dataMap.remove(getDocumentNotificationTag());
    }

    /**
     * Joins the Documents object name and this record's id with no separator; for an object name N
     * and id 7 the tag is "N7".
     */
    protected String getDocumentNotificationTag() {
        return Database.TABLES_INFO.TABLES.Documents.getObjectName() + mDetailObject.getId();
    }

	@Override
	public void onDestroy() {
		// Invalidates the record before the superclass tears the activity down.
		mDetailObject.invalidate();
		super.onDestroy();
	}

}

/*
 * Shows one Document's details screen: it loads the Document from the intent's "ID" extra and
 * places a DocumentDetailsFragment in the generic fragment container. One options-menu item
 * toggles whether the document is in the user's favourites. onPrepareOptionsMenu styles that item
 * from the database, onOptionsItemSelected opens an add or remove dialog, and each dialog button
 * writes or inactivates records and then invalidates the menu so it is restyled. Download
 * callbacks are forwarded to observers and tracked in a static map keyed per document, whose entry
 * is passed to the fragment this screen creates.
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
import com.dralatix.quickstart.activerecord.Database.TABLES_INFO.TABLES;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.MyDocuments;
import com.dralatix.quickstart.model.MyFavourite;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.BackgroundDownloadNotificationCenter;
import com.dralatix.utility.GameSubmitUtility;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.module.GameModule.GAME_ACTIVITY_ACTION_CODE;

import java.util.ArrayList;
import java.util.HashMap;

public class DocumentDetailsFragmentActivity extends
		QMDetailsActivity implements BackgroundDownloadNotificationCenter.DownloadNotificationListener {

	private DocumentDetailsFragment documentDetailsFragment;

	public static final int DIALOG_ADD_DOCUMENT = 1;
	public static final int DIALOG_REMOVE_DOCUMENT = 2;
	public static final int DIALOG_DELETE_DOCUMENT = 3;
	public static final int FINISH_DOWNLOAD = 10;
	public static final int START_DOWNLOAD = 11;
	public static final int CANCEL_DOWNLOAD = 12;
	/**
	 * Static, so it is shared by every instance and outlives any single one. An entry is added
	 * when a download starts and removed when it finishes or is cancelled, under the key from
	 * getDocumentNotificationTag.
	 */
	private static HashMap<String, BackgroundDownloadNotificationCenter> dataMap = new HashMap<String, BackgroundDownloadNotificationCenter>();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.generic_fragment);

		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent has no extras, which would throw here. getLong
		// returns 0 when "ID" is absent.
		long id = extras.getLong("ID");
		mDetailObject = new Document(id);

		setupActivity();

		 styleViews();
		 bindContents();

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// The map lookup is null unless a download for this same document was started and has not
		// yet finished or been cancelled.
		documentDetailsFragment = DocumentDetailsFragment.newInstance(this,
				(Document) mDetailObject,
				dataMap.get(getDocumentNotificationTag()));
		transaction.replace(R.id.genericListFragment, documentDetailsFragment);
		transaction.commit();

	}

	@Override
	public void onStart() {
		super.onStart();
		// Rebuilds the document only when the field is null; onDestroy invalidates the object but
		// does not clear the field.
		if (mDetailObject == null) {
			Bundle extras = getIntent().getExtras();
			long id = extras.getLong("ID");
			mDetailObject = new Document(id);
		}
		// Forces onPrepareOptionsMenu to run again, so the favourite item's icon and title match
		// the database when the screen returns.
		supportInvalidateOptionsMenu();
	}

	@Override
	public String[] getAnalyticsParams() {
		return new String[] { mDetailObject.getString("documentId") };
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
	}

	public void refresh() {
	}

	@Override
	protected void styleViews() {
	}

	@Override
	protected void bindContents() {
	}

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the visibility result from the superclass and only restyles the favourite item.
        // Every other item passes through the loop unchanged.
        boolean isVisible = super.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            switch (item.getItemId()) {
                case R.id.add_to_favourite: {
                    // The "My Documents" component's title is inserted into the localized button
                    // text, so the label follows that component's configured name.
                    String componentTitle = QMComponent.getComponentByName("My Documents").getTitle();
                    // A favourite row is matched by attendee id, the Documents object name and
                    // this document's object id; a match switches the item to its remove state.
                    if (MyFavourite.isMyFavouriteInDB(User.getUserAttendeeId(), TABLES.Documents.getObjectName(), mDetailObject.getObjectId())) {
                        item.setIcon(R.drawable.button_remove);
                        item.setTitle(L.formatWithLocalizedKey(L.BUTTON_REMOVE_BRIEFCASE,
                                this.getString(R.string.BUTTON_REMOVE_BRIEFCASE), componentTitle));
                    } else {
                        item.setIcon(R.drawable.button_add);
                        item.setTitle(L.formatWithLocalizedKey(L.BUTTON_ADD_TO_BRIEFCASE,
                                this.getString(R.string.BUTTON_ADD_TO_BRIEFCASE), componentTitle));
                    }
                }
                break;

                default:
                    break;
            }
        }
        return isVisible;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the favourite item reports itself handled; any other item takes the
        // superclass's answer.
        boolean hasSelected = true;
		switch (item.getItemId()) {
            case R.id.add_to_favourite: {
                if (!MyFavourite.isMyFavouriteInDB(User.getUserAttendeeId(),
                        TABLES.Documents.getObjectName(), mDetailObject
                                .getObjectId())) {
                    // showDialog routes the id to onCreateDialog, which builds the matching dialog
                    // for the current favourite state.
                    showDialog(DIALOG_ADD_DOCUMENT);
                } else {
                    showDialog(DIALOG_REMOVE_DOCUMENT);
                }
            }

            break;

            default: {
                hasSelected = super.onOptionsItemSelected(item);
            }
        }
        return hasSelected;
	}

    @Override
    protected boolean getMenuItemIsVisible(int id, QMHeader qmHeader) {
        boolean isVisible;
        switch(id) {
            case R.id.add_to_favourite: {
                // Defaults to hidden. It becomes visible only if a MyFavouritesActivity component
                // has the argument FavouriteType equal to "Document". Null lists and null entries
                // are skipped, and the loop stops at the first match.
                isVisible = false;
                if (QMComponent.componentsContain(MyFavouritesActivity.class)) {
                    ArrayList<QMComponent> components = QMComponent.getComponentsWithClass(MyFavouritesActivity.class);
                    if(components != null){
                        for(QMComponent cmp : components){
                            if(cmp != null){
                                String type = cmp.getArgument("FavouriteType");
                                if(!TextUtils.isEmpty(type) && type.equals("Document")){
                                   isVisible = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }break;
            default:{
                isVisible = super.getMenuItemIsVisible(id, qmHeader);
            }
        }
        return isVisible;
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Looked up once because both dialog messages embed the same component title.
		String componentTitle = QMComponent.getComponentByName("My Documents").getTitle();
		switch (id) {
		case DIALOG_ADD_DOCUMENT:
                String addAlert = L.formatWithLocalizedKey(L.ALERT_ADD_MESSAGE,
                        this.getString(R.string.ALERT_ADD_MESSAGE), componentTitle);
			dialog = new AlertDialog.Builder(this)
					.setTitle(L.getString(this, L.ALERT_MY_BRIEFCASE_TITLE, R.string.ALERT_MY_BRIEFCASE_TITLE))
					.setMessage(addAlert)
					.setPositiveButton(
							L.getString(this, L.BUTTON_OK, R.string.BUTTON_OK),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Checks the database again at confirm time, so no duplicate
									// favourite is written if the document was added in the
									// meantime.
									if (!MyFavourite.isMyFavouriteInDB(
											User.getUserAttendeeId(),
											TABLES.Documents.getObjectName(),
											mDetailObject.getObjectId())) {
										// The three saves run in order, and myDocument is saved
										// before a favourite is created from it. An exception
										// stops the remaining steps and is only printed; rows
										// already saved stay in place.
										try {
											MyDocuments myDocument = MyDocuments.create((Document) mDetailObject);
											myDocument.save();

											MyFavourite myFavourite = MyFavourite.create(myDocument, User.getUserAttendeeId());
											myFavourite.save();

                                    		MyFavourite document = MyFavourite.create(mDetailObject, User.getUserAttendeeId());
                                            document.save();

                                            // Submits the game point and analytics event only
                                            // after all three saves succeed.
                                            GameSubmitUtility.submitGamePoint(DocumentDetailsFragmentActivity.this,
                                                    GAME_ACTIVITY_ACTION_CODE.myBriefcase.toString(),
                                                    "");

											reportAnalyticsWithName(
													"My Documents",
													"add:primary",
													mDetailObject.getObjectId());

											// Releases the two local records once saved; the
											// screen keeps only mDetailObject.
											myDocument.invalidate();
											myFavourite.invalidate();

                                        } catch (Exception e) {
											e.printStackTrace();
										}
									}
                                    // Runs on every confirm, including when nothing was added, so
                                    // the item always reflects the current state.
                                    supportInvalidateOptionsMenu();
								}
							})
					.setNegativeButton(
							L.getString(this, L.BUTTON_CANCEL, R.string.BUTTON_CANCEL),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
                                    supportInvalidateOptionsMenu();
								}
							}).show();
			break;
		case DIALOG_REMOVE_DOCUMENT:

            String removeAlert = L.formatWithLocalizedKey(L.ALERT_REMOVE_MESSAGE,
                    this.getString(R.string.ALERT_REMOVE_MESSAGE), componentTitle);

			dialog = new AlertDialog.Builder(this)
					.setTitle(L.getString(this, L.ALERT_MY_BRIEFCASE_TITLE, R.string.ALERT_MY_BRIEFCASE_TITLE))
					.setMessage(removeAlert)
					.setPositiveButton(
							L.getString(this, L.BUTTON_OK, R.string.BUTTON_OK),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									new MyFavourite(mDetailObject
											.getObjectId(), User
											.getUserAttendeeId(), Document.class.getSimpleName());
                                    // Identifies the favourite by object id, attendee id and the
                                    // type name "Document", the same values the menu check relies
                                    // on.
                                    MyFavourite myFavourite = new MyFavourite(mDetailObject.getObjectId(), User.getUserAttendeeId(), Document.class.getSimpleName());
                                    try {
										// The analytics event is reported only when inactivation
										// does not throw.
										myFavourite.inactivate();
										reportAnalyticsWithName(
												"My Documents",
												"delete:primary",
												mDetailObject.getObjectId());
									} catch (Exception e) {
										e.printStackTrace();
									}
                                    supportInvalidateOptionsMenu();
								}
							})
					.setNegativeButton(
							L.getString(this, L.BUTTON_CANCEL, R.string.BUTTON_CANCEL),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
                                    // Cancelling changes nothing but still refreshes the menu, as
                                    // the add dialog's cancel does.
                                    supportInvalidateOptionsMenu();
								}
							}).show();
			break;

		default:
			// Dialog ids other than add and remove are left to the superclass.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * For download listener
	 * */
	@Override
	public void setDownloadFinishButtons() {
		// Observers receive the FINISH_DOWNLOAD code. The map entry is then dropped so no later
		// screen for this document is handed the finished downloader.
		mObservable.notifyObservers(FINISH_DOWNLOAD);
		dataMap.remove(getDocumentNotificationTag());
	}

	@Override
	public void setDownloadStartButtons() {
		mObservable.notifyObservers(START_DOWNLOAD);
		// Stores the fragment's downloader so that a new instance for the same document passes it
		// to its fragment in onCreate.
		dataMap.put(getDocumentNotificationTag(),
				documentDetailsFragment.getDownloader());
	}

	@Override
	public void setDownloadCancelButtons() {
		mObservable.notifyObservers(CANCEL_DOWNLOAD);
		// As on finish, removes the entry so a cancelled downloader is not passed to a later
		// screen.
		dataMap.remove(getDocumentNotificationTag());

	}

	protected String getDocumentNotificationTag() {
		// The key is the Documents object name with the document id appended; for id 42 it is that
		// name followed by 42, which keeps each document's entry separate.
		return TABLES.Documents.getObjectName() + mDetailObject.getId();
	}

    @Override
    public void onDestroy() {
        // Invalidates the document before the superclass teardown runs.
        mDetailObject.invalidate();
        super.onDestroy();
    }

}

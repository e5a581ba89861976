/*
 * Shows the current user's favourites of one kind (exhibitors, documents or attendees) as a list
 * with header rows, and lets the user open an item or email the list. onCreate reads the component
 * arguments. onStart maps the FavouriteType argument to a numeric type and picks the row layout.
 * bindListViewContents queries the favourites, turns the cursor into records and installs a
 * type-specific adapter with empty-state text. The type, the record list and the adapter are
 * shared by the click listener, the export menu item and the export routine, while two dialogs add
 * or inactivate a document favourite for the current attendee and then refresh the list.
 */
package com.dralatix.conference.myFavourites;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.conference.attendee.adapter.AttendeeRowHeaderAdapter;
import com.dralatix.conference.document.adapter.DocumentRowHeaderAdapter;
import com.dralatix.conference.document.adapter.ParentRowCursorAdapter;
import com.dralatix.conference.exhibitor.adapter.ExhibitorRowHeaderAdapterWithLogo;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMHeader;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.Exhibitor;
import com.dralatix.quickstart.model.MyFavourite;
import com.dralatix.quickstart.model.MySnapEvent;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.walmart.multi.R;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * List screen for one configured favourites component; which kind it shows is decided at runtime
 * from its arguments.
 */
public class MyFavouritesActivity extends QMListActivity {

    /**
     * Private codes for the three supported kinds; only their distinctness matters, as they are
     * compared only in the switches on type.
     */
    private final static int EXHIBITOR_OBJECT_TYPE = 123;
    private final static int DOCUMENT_OBJECT_TYPE = 124;
    private final static int ATTENDEE_OBJECT_TYPE = 125;

    /**
     * Value of the FavouriteType argument; it must be non-null because determineObjectType calls
     * equalsIgnoreCase on it, and it is also passed to MyFavourite.getFavourites as the kind to
     * load.
     */
    private String objectType;
    /**
     * Name of the details component opened on a row click; stays null when objectType matches none
     * of the three table names.
     */
    private String objectTypeDetails;
    /**
     * TypeListing argument, handed only to the attendee adapter.
     */
    private String imageRow;

    // Decide what kind of row is going to be displayed
    private static int type;

    private String showDialog;

    /**
     * Dialog ids dispatched in onCreateDialog; other ids go to the superclass.
     */
    public final static int DIALOG_ADD_DOCUMENT = 1;
    public final static int DIALOG_REMOVE_DOCUMENT = 2;

    /**
     * Adapter for the current kind, replaced on each bind; the dialog cancel buttons and the
     * export routine read it.
     */
    private QMHeaderRowArrayAdapter<ActiveRecord> arrayAdapter;

    private Cursor mCursor;

    /**
     * Raw list of Exhibitor, Document or Attendee records built from mCursor; export casts each
     * element to ActiveRecord, and the export menu item is shown only while this list is
     * non-empty.
     */
    private ArrayList mListOfActiveRecord;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
       
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_sticky);
        
        // qComponent is this screen's configured component; a missing FavouriteType leaves
        // objectType null and makes determineObjectType throw in onStart.
        objectType = qComponent.getArgument("FavouriteType");
        imageRow = qComponent.getArgument("TypeListing");
        showDialog = qComponent.getArgument("ShowDialog");

        setupActivity();
        
    }

    @Override
    protected void onStart() {
        
        super.onStart();
        
        // Must run before the switch below, since it sets type; when objectType matches none of
        // the kinds, type keeps its earlier value (0 on first use) and the default branch picks
        // the exhibitor row layout.
        determineObjectType();

        switch (type) {
            case EXHIBITOR_OBJECT_TYPE:
                setRowContentView(R.layout.exhibitor_row_with_logo);
                break;
            case DOCUMENT_OBJECT_TYPE:
                setRowContentView(R.layout.documents_row);
                break;
            case ATTENDEE_OBJECT_TYPE:
                setRowContentView(R.layout.attendees_row_1);
                break;
            default:
                setRowContentView(R.layout.exhibitor_row_with_logo);
                break;
        }
        // Rebuilds the options menu so getMenuItemIsVisible re-checks whether the export item
        // should appear.
        supportInvalidateOptionsMenu();
    }

    @Override
    public AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked row id reaches the details screen under the key ID; for an unknown
                // kind objectTypeDetails is null and is passed as such.
                Bundle bundle = new Bundle();
                bundle.putLong("ID", id);
                launchDetailsActivity(bundle,objectTypeDetails);
            }
        };
    }

    @Override
    protected void bindListViewContents(int layout) {
        // Each case loads the favourites of objectType with its own column names, turns the cursor
        // into records, builds the matching header adapter and sets the empty-state background and
        // text; a type outside the three codes binds nothing.
        switch (type) {
            case EXHIBITOR_OBJECT_TYPE: {

                mCursor = MyFavourite.getFavourites(objectType, "categoryOrder", "category", "sortOrder", "company");

                // Records are built from the cursor rows through the objectId column, the same
                // column used for all three kinds.
                mListOfActiveRecord = Exhibitor.getExhibitors(mCursor,"objectId");
                arrayAdapter = new ExhibitorRowHeaderAdapterWithLogo(this, layout, R.layout.header_row,  mListOfActiveRecord,false,Exhibitor.class,mListView);
                // Empty-state strings come from the localization table with a bundled resource as
                // fallback, and L.format fills them with this screen's title.
                String titleMyExhibitor = L.getString(this, L.LABEL_EMPTY_MY_EXHIBITORS_TITLE, R.string.MyComponent_emptyMessage);
                String subtextMyExhibitor = L.getString(this, L.LABEL_EMPTY_MY_EXHIBITORS_MESSAGE, R.string.LABEL_EMPTY_MY_EXHIBITORS_MESSAGE);
                if (QMComponent.getComponentByName("Exhibitors") != null) {
                    QMComponent.getComponentByName("Exhibitors").getTitle();
                }
                String compTitleMyExhibitor = qComponent.getTitle();
                setListAdapter(arrayAdapter, R.drawable.bg_my_exhibitors,
                        L.format(titleMyExhibitor, compTitleMyExhibitor),
                        L.format(subtextMyExhibitor, compTitleMyExhibitor));

                mListView.setVisibility(View.VISIBLE);
                mListView.setOnItemClickListener(getItemClickListener());

                break;
            }
            case DOCUMENT_OBJECT_TYPE: {
                mCursor = MyFavourite.getFavourites(objectType, "categoryTypeOrder", "categoryType", "sortOrder", "title");

                mListOfActiveRecord= Document.getDocuments(mCursor, "objectId");

                arrayAdapter = new DocumentRowHeaderAdapter(this, layout, R.layout.header_row, mListOfActiveRecord, false,Document.class, mListView);
                // Set after construction and on the class itself, so headers are switched off for
                // every DocumentRowHeaderAdapter, not only this one.
                DocumentRowHeaderAdapter.mShowHeaders = false;
                String titleMyDoc = L.getString(this, L.LABEL_EMPTY_MY_DOCUMENT_TITLE, R.string.MyComponent_emptyMessage);
                String subtextMyDoc = L.getString(this, L.LABEL_EMPTY_MY_BRIEFCASE_MESSAGE, R.string.MyDocument_emptySubText);
                String compTitleMyDoc = qComponent.getTitle();
                QMComponent docComp = QMComponent.getComponentByName("Documents");
                // The empty-state subtext names the Documents component; when no such component is
                // configured the literal Documents is used instead.
                String docCompTitle = (docComp == null)?"Documents":docComp.getTitle();

                setListAdapter(arrayAdapter, R.drawable.bg_briefcase, L.format(titleMyDoc, compTitleMyDoc), L.format(subtextMyDoc, docCompTitle));
                mListView.setVisibility(View.VISIBLE);
                mListView.setOnItemClickListener(getItemClickListener());
                break;
            }
            case ATTENDEE_OBJECT_TYPE: {

                // Attendees pass two column names to getFavourites instead of the four used for
                // the other kinds.
                mCursor = MyFavourite.getFavourites(objectType, "lastName", "firstName");

                mListOfActiveRecord = Attendee.getAttendees(mCursor, "objectId");
                arrayAdapter = new AttendeeRowHeaderAdapter(this, layout,
                        R.layout.header_row, mListOfActiveRecord,false,Attendee.class,mListView);
                ((AttendeeRowHeaderAdapter)arrayAdapter).mTypeListing = imageRow;
                String titleMyAttendee = L.getString(this, L.ALERT_MY_COMPONENT_EMPTY_MESSAGE, R.string.MyComponent_emptyMessage);
                String subtextMyAttendee = L.getString(this, L.ALERT_MY_COMPONENT_EMPTY_SUBTEXT, R.string.MyComponent_emptySubText);
                String compTitleMyAttendee = qComponent.getTitle();
                // The subtext gets the screen title three times, so its format string may refer to
                // it at up to three positions.
                setListAdapter(arrayAdapter, R.drawable.bg_briefcase,
                        L.format(titleMyAttendee, compTitleMyAttendee),
                        L.format(subtextMyAttendee, compTitleMyAttendee,
                                compTitleMyAttendee, compTitleMyAttendee));

                mListView.setVisibility(View.VISIBLE);
                mListView.setOnItemClickListener(getItemClickListener());
                break;
            }
        }

    }

    @Override
    protected void styleViews() {

    }

    @Override
    protected void bindContents() {

    }

    protected void determineObjectType() {
        // Matches the argument case-insensitively against each table's object name, e.g. a value
        // equal to the Documents object name in any case selects DOCUMENT_OBJECT_TYPE and the
        // DocumentDetails component; no match leaves type and objectTypeDetails unchanged.
        if (objectType.equalsIgnoreCase(Database.TABLES_INFO.TABLES.Exhibitors.getObjectName())) {
            objectTypeDetails = "ExhibitorDetails";
            type = EXHIBITOR_OBJECT_TYPE;
        } else if (objectType.equalsIgnoreCase(Database.TABLES_INFO.TABLES.Documents.getObjectName())) {
            objectTypeDetails = "DocumentDetails";
            type = DOCUMENT_OBJECT_TYPE;
        } else if (objectType.equalsIgnoreCase(Database.TABLES_INFO.TABLES.Attendees.getObjectName())) {
            objectTypeDetails = "AttendeeDetails";
            type = ATTENDEE_OBJECT_TYPE;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_ADD_DOCUMENT:
                // The dialog is built and shown at once, and the shown dialog is what gets
                // returned; its title and message use the title of the My Documents component,
                // which must exist, since getTitle is called on the lookup result without a null
                // check.
                dialog = new AlertDialog.Builder(this)
                        .setTitle(
                                L.formatWithLocalizedKey(
                                        L.LABEL_ADD_TO_COMPONENT,
                                        getString(R.string.LABEL_ADD_TO_COMPONENT),
                                        QMComponent.getComponentByName(
                                                "My Documents").getTitle()))
                        .setMessage(
                                L.formatWithLocalizedKey(
                                        L.ALERT_ADD_MESSAGE,
                                        getString(R.string.ALERT_ADD_MESSAGE),
                                        QMComponent.getComponentByName(
                                                "My Documents").getTitle()))
                        .setPositiveButton(
                                L.getString(this, L.BUTTON_OK, R.string.BUTTON_OK), new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        // Looks up the favourite linking DOCUMENT_TAG, the current
                                        // user's attendee id and the Document kind; an empty _id
                                        // means no such row exists yet.
                                        MyFavourite myFavourite = new MyFavourite(
                                                ParentRowCursorAdapter.DOCUMENT_TAG,
                                                User.getUserAttendeeId(),
                                                Document.class.getSimpleName());

                                        if (TextUtils.isEmpty(myFavourite.getString("_id"))) {
                                            Document mDocument = new Document(ParentRowCursorAdapter.DOCUMENT_TAG);

                                            // Creates the favourite from a Document loaded by the
                                            // same tag and saves it; a failed save is only logged.
                                            myFavourite = MyFavourite.create(
                                                    mDocument,
                                                    User.getUserAttendeeId());
                                            try {
                                                myFavourite.save();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Saves and invalidates the record whether it was found or
                                        // newly created; refresh below runs even if this fails, so
                                        // the list is reloaded in every case.
                                        try {
                                            myFavourite.save();
                                            myFavourite.invalidate();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        refresh();
                                    }
                                })
                        .setNegativeButton(
                                L.getString(this, L.BUTTON_CANCEL, R.string.BUTTON_CANCEL),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Cancel changes no data and only asks the adapter to
                                        // redraw its rows.
                                        arrayAdapter.notifyDataSetChanged();
                                    }
                                }).show();

                break;
            case DIALOG_REMOVE_DOCUMENT:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(
                                L.formatWithLocalizedKey(
                                        L.LABEL_REMOVE_FROM_COMPONENT,
                                        getString(R.string.LABEL_REMOVE_FROM_COMPONENT),
                                        QMComponent.getComponentByName(
                                                "My Documents").getTitle()))
                        .setMessage(
                                L.formatWithLocalizedKey(
                                        L.ALERT_REMOVE_MESSAGE,
                                        getString(R.string.ALERT_REMOVE_MESSAGE),
                                        QMComponent.getComponentByName("My Documents").getTitle()))
                        .setPositiveButton(
                                L.getString(this, L.BUTTON_OK, R.string.BUTTON_OK), new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Finds the same favourite as the add dialog and calls
                                        // inactivate on it; an error is only logged and the list
                                        // is refreshed either way.
                                        MyFavourite myFavourite = new MyFavourite(
                                                ParentRowCursorAdapter.DOCUMENT_TAG,
                                                User.getUserAttendeeId(),
                                                Document.class.getSimpleName());
                                        try {
                                            myFavourite.inactivate();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        refresh();
                                    }
                                })
                        .setNegativeButton(
                                L.getString(this, L.BUTTON_CANCEL, R.string.BUTTON_CANCEL),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        arrayAdapter.notifyDataSetChanged();
                                    }
                                }).show();
                break;
            default:
                // Any other id is left to the base activity.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.export: {
                exportMyFavourites();
                break;
            }
        }
        // The superclass still receives every item, including export.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean getMenuItemIsVisible(int menuId, QMHeader header) {
        boolean isVisible;
        switch (menuId) {
            case R.id.export: {
                // Export is offered only when at least one favourite was loaded.
                isVisible = mListOfActiveRecord != null && !mListOfActiveRecord.isEmpty();
                break;
            }
            default : {
                isVisible = super.getMenuItemIsVisible(menuId, header);
                break;
            }
        }
        return isVisible;
    }

    private void exportMyFavourites() {
        // Does nothing when no adapter was bound or it has no rows.
        if (arrayAdapter != null && !arrayAdapter.isEmpty()) {
            MySnapEvent qMySnapEvent = MySnapEvent.getCurrentMySnapEvent();
            // Reads the current event name, then invalidates the event record; the mail subject
            // becomes the event name, a colon and this screen's title.
            String nameOfSnapEvent = qMySnapEvent.getString("name");
            qMySnapEvent.invalidate();
            String subject = nameOfSnapEvent + ": " + qComponent.getTitle();
            String exportMyFavouritesString = "";
            // The body starts with the screen title and a blank line, then one block per record,
            // each block ending with two newlines.
            exportMyFavouritesString += qComponent.getTitle() + "\n\n";
            for (Object qObj : mListOfActiveRecord) {
                ActiveRecord qAR = (ActiveRecord)qObj;
                // Each record is matched by its concrete class; a record of any other class adds
                // nothing to the body.
                if (qObj instanceof Document) {
                    String title = L.getString(this, L.LABEL_SUBJECT_TITLE, R.string.LABEL_SUBJECT_TITLE)
                            + ": "
                            + qAR.getString("title")
                            + "\n";
                    // Ids are Base64-encoded with URL-safe replacements for the download link
                    String appId = MySnapEvent.getCurrentSnapEventId();
                    // NO_WRAP keeps the encoded id free of line breaks; e.g. a 4-byte id encodes
                    // to 8 characters ending in two padding characters, which the next line turns
                    // into two hyphens. The event id must be non-null, since getBytes is called on
                    // it.
                    String encodedAppId = Base64.encodeToString(appId.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
                    encodedAppId = encodedAppId.replace('=', '-').replace('/', '_');
                    // Same encoding for the document id, which must also be non-null.
                    String documentId = qAR.getString("documentId");
                    String encodedDocumentId = Base64.encodeToString(documentId.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
                    encodedDocumentId = encodedDocumentId.replace('=', '-').replace('/', '_');
                    String endUrl = "https://events.example/snapApp/getDocument/" + encodedAppId + "/" + encodedDocumentId;
                    String url = "URL: " + endUrl + "\n";
                    String description = L.getString(this, L.LABEL_DESCRIPTION, R.string.LABEL_DESCRIPTION)
                            + ": "
                            + qAR.getString("description")
                            + "\n";
                    // A document block is its title, URL and description lines.
                    exportMyFavouritesString += title +
                                                url +
                                                description +
                                                "\n\n";
                } else if (qObj instanceof Exhibitor) {
                    // Exhibitor blocks use the company, website and description fields.
                    String title = L.getString(this, L.LABEL_COMPANY, R.string.LABEL_COMPANY)
                            + ": "
                            + qAR.getString("company")
                            + "\n";
                    String url = L.getString(this, L.LABEL_WEBSITE, R.string.LABEL_WEBSITE)
                            + ": "
                            + qAR.getString("url")
                            + "\n";
                    String description = L.getString(this, L.LABEL_DESCRIPTION, R.string.LABEL_DESCRIPTION)
                            + ": "
                            + qAR.getString("description")
                            + "\n";
                    exportMyFavouritesString += title +
                                                url +
                                                description +
                                                "\n\n";
                } else if (qObj instanceof Attendee) {
                    Attendee qAttendee = (Attendee)qAR;
                    // Attendee blocks use the display name and the title field; the name label's
                    // bundled fallback is a different resource key than its localization key.
                    String name = L.getString(this, L.LABEL_ATTENDEE, R.string.LABEL_NAME)
                            + ": "
                            + qAttendee.getDisplayName()
                            + "\n";
                    String title = L.getString(this, L.LABEL_TITLE, R.string.LABEL_TITLE)
                            + ": "
                            + qAttendee.getString("title")
                            + "\n";
                    exportMyFavouritesString += name +
                                                title +
                                                "\n\n";
                }
            }

            // Opens the mail composer with no recipient, the subject built above and the
            // plain-text body.
            ActivityUtility.showEmailComposer(this, "", subject, exportMyFavouritesString);
        }
    }
}

/*
 * Opens a PDF file named in the intent in a PDFNet viewer and lets the user highlight, add free
 * text and draw freehand on it. A ToolManager attached to the view switches the active tool from
 * menu taps. Saving writes the edits back to the file and adds the document to the user's
 * favourites and My Documents when it is not yet there. The activity also creates a note tied to
 * the current page and mails the file. Lifecycle callbacks pass pause, resume, destroy and
 * low-memory events to the view, and each one checks first for a null view, because the view can
 * be missing when set-up fails and is cleared on destroy.
 */
package com.dralatix.conference.document.details;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Document;
import com.dralatix.quickstart.model.MyDocuments;
import com.dralatix.quickstart.model.MyFavourite;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.walmart.multi.R;

import java.io.File;

import pdftron.Common.PDFNetException;
import pdftron.PDF.PDFDoc;
import pdftron.PDF.PDFNet;
import pdftron.PDF.PDFViewCtrl;
import pdftron.PDF.Tools.FreehandCreate;
import pdftron.PDF.Tools.Pan;
import pdftron.PDF.Tools.ToolManager;

/**
 * Shows a PDF document and offers annotation, note and e-mail actions on it.
 */
public class PDFActivity extends QMActivity
        implements PDFViewCtrl.RenderingListener, PDFViewCtrl.DocumentDownloadListener {
    /**
     * Null when PDFNet set-up fails in onCreate, and again after onDestroy.
     */
    private PDFViewCtrl mPDFView;

    /**
     * Copied from the "IsMyBriefcase" extra when that key is present; it stays false otherwise.
     */
    private boolean isInMyBriefcase = false;
    protected ToolManager mToolManager;

    /**
     * Toggled by the freehand menu item. While it is true, freeHandTool holds the tool that is
     * drawing.
     */
    private boolean freeDrawIsOn = false;

    private FreehandCreate freeHandTool;

    /**
     * The catalogue Document the viewer shows; it is used for notes and favourites, and is
     * resolved from the intent in onCreate.
     */
    private Document mDocument;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If initialisation throws, onCreate returns at once: no content view is set and
            // mPDFView and mDocument stay null.
            PDFNet.initialize(this, R.layout.pdf_annotation);
            // The first argument is 100 * 1024 * 1024 = 104,857,600.
            PDFNet.setViewerCache(100 * 1024 * 1024, false);
        } catch (Exception e) {
            return;
        }

        // Use this constructor if you want to define the PDFViewCtrl instance creation flow manually.
        boolean use_xml = false;
        if (!use_xml) {
            mPDFView = new PDFViewCtrl(this, null);
            // Styled scrollbar attributes are read into the view, and the TypedArray is recycled
            // right after, as Android requires.
            TypedArray a = obtainStyledAttributes(R.styleable.PdfTron);
            mPDFView.initScrollbars(a);
            a.recycle();
            setContentView(mPDFView);
        } else {
            setContentView(R.layout.main);
            mPDFView = (PDFViewCtrl) findViewById(R.id.pdfviewctrl);
        }

        // The ToolManager must be attached before any tool is chosen in onOptionsItemSelected.
        mToolManager = new ToolManager(mPDFView);
        mPDFView.setToolManager(mToolManager);

        mPDFView.setPagePresentationMode(1);

        mPDFView.setupThumbnails(true, true, false, 0, 0, 0);

        mPDFView.setHighlightFields(true);

        // Open the pdf from a URL or from the device file system

        boolean open_url = false;
        if (!open_url) {
            PDFDoc doc = null;
            try {
                Bundle extras = getIntent().getExtras();
                // With "IsMyBriefcase" true, "ID" is a My Documents record id mapped to its
                // document's object id; otherwise it is the document id itself. Bundle.getBoolean
                // gives false when the key is missing.
                mDocument = extras.getBoolean("IsMyBriefcase") ? new Document(new MyDocuments(extras.getLong("ID")).getObjectId()) : new Document(extras.getLong("ID"));

                // The file path comes from the PDF_PATH extra.
                doc = new PDFDoc(extras.getString(QMBundleKeys.PDF_PATH));

                if (extras.containsKey("IsMyBriefcase")) {
                    isInMyBriefcase = extras.getBoolean("IsMyBriefcase");
                }

                doc.fdfExtract();
            } catch (Exception e) {
                // Any failure above, including a failure to resolve mDocument, leaves doc null, so
                // the view is given no document.
                doc = null;
            }
            try {
                mPDFView.setDoc(doc);
            } catch (PDFNetException ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                String cache_file = getCacheDir().getPath() + "/pdfref.pdf";
                mPDFView.openURL("http://www.pdftron.com/downloads/pdfref.pdf", cache_file, "", null);
            } catch (PDFNetException ex) {
                Toast t = Toast.makeText(mPDFView.getContext(), ex.getMessage(), Toast.LENGTH_LONG);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }
        }

        // Registers for download events; onDownloadEvent ignores them.
        mPDFView.setDocumentDownloadListener(this);
    }

    @Override
    protected void styleViews() {
        // We don't need to style views
    }

    @Override
    protected void bindContents() {
        // We don't need to bind any contents
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mPDFView != null) {
            mPDFView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mPDFView != null) {
            mPDFView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPDFView != null) {
            mPDFView.destroy();
            mPDFView = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (mPDFView != null) {
            mPDFView.purgeMemory();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pdfmenu, menu);

        // Item titles are set before visibility is decided; a null header is passed for each item.
        updateOptionsMenuTitle(menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(getMenuItemIsVisible(item.getItemId(), null));
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Save is enabled only when a document is loaded and reports unsaved changes. If
        // isModified throws, save stays disabled.
        MenuItem itemSave = menu.findItem(R.id.save_file);
        if (mPDFView == null || mPDFView.getDoc() == null) {
            itemSave.setEnabled(false);
        } else {
            boolean modified = false;
            try {
                modified = mPDFView.getDoc().isModified();
            } catch (Exception e) {
            }
            itemSave.setEnabled(modified);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu_item) {
        switch (menu_item.getItemId()) {
            case R.id.highlight:
                ActivityUtility.showShortToastMessage(this, "Long-press where you want to annotate your text");
                // Highlight and free text switch the active tool through the ToolManager. Each tap
                // shows a hint toast first.
                mToolManager.setTool(mToolManager.createTool(18, null));
                break;
            case R.id.freetext:
                ActivityUtility.showShortToastMessage(this, "Press anywhere on the document to add text annotation.");
                mToolManager.setTool(mToolManager.createTool(12, null));
                break;
            case R.id.freehand: {
                // The first tap starts a new freehand tool and marks the button selected. The
                // second tap commits the strokes drawn so far, then switches back to panning and
                // clears the selection.
                freeDrawIsOn = !freeDrawIsOn;
                View freehandView = findViewById(R.id.freehand);
                if (freeDrawIsOn) {
                    ActivityUtility.showShortToastMessage(this, "Press anywhere on the document to start drawing.");
                    freeHandTool = new FreehandCreate(mPDFView);
                    mToolManager.setTool(freeHandTool);
                    freehandView.setSelected(true);
                } else {
                    if (freeHandTool != null) {
                        freeHandTool.commitAnnotation();
                    }
                    mToolManager.setTool(new Pan(mPDFView));
                    freehandView.setSelected(false);
                }
            }
            break;
            case R.id.save_file:
                saveDoc();
                break;
            case R.id.newnote: {
                // Create Bundle for Note attachment
                Bundle bundle = new Bundle();
                // The note is tied to the document's id and title, and prefilled with the current
                // page, for example "Page #: 3".
                bundle.putLong("ID", mDocument.getId());
                bundle.putString("activity_title", mDocument.getString("title"));
                bundle.putString("myNotesObjectType", MyNote.FROM_TYPE.DOCUMENT_TYPE.name());
                bundle.putString("NotesPreText", "Page #: " + mPDFView.getCurrentPage());

                // Launch MyNotes
                launchDetailsActivity(bundle, "My Notes");

                // Report Secondary Action Add
                reportAnalytics("add:secondary", getAnalyticsParams());
            }
            break;
            case R.id.email: {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("application/pdf");
                Uri uri = null;
                try {
                    // If no document is loaded or its file name can't be read, the stream extra is
                    // null and the chooser still opens.
                    uri = Uri.fromFile(new File(mPDFView.getDoc().getFileName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no document or no readable file name, the stream extra is null and the
                // chooser still opens.
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sendIntent, "Send eMail.."));
            }
            break;
        }
        return true;
    }

    /**
     * Writes pending edits to the document's file and, once a modified document is processed,
     * makes sure it is in the user's favourites. All work happens under a non-blocking tryLock;
     * when the lock is held elsewhere, as it is while loading, only a toast appears. The finally
     * block releases the lock on every exit path, including the early return for an unmodified
     * document.
     */
    private void saveDoc() {
        if (mPDFView == null) {
            return;
        }
        PDFDoc doc = mPDFView.getDoc();
        boolean doc_lock_acquired_successfully = false;
        if (doc != null) {
            try {
                doc_lock_acquired_successfully = doc.tryLock();
                if (doc_lock_acquired_successfully) {

                    if (!doc.isModified()) {
                        return;
                    }

                    String file_name = doc.getFileName();

                    // An empty file name skips the file write, but the favourites step below still
                    // runs.
                    if (file_name.length() != 0) {
                        // The opened document was located on the file system...
                        File out = new File(file_name);
                        boolean file_exists = out.exists();

                        // Try to write to the location of the original input document file.
                        if (file_exists && !out.canWrite()) {
                            Toast.makeText(this, String.format("Did not save document"), Toast.LENGTH_SHORT).show();
                        } else {
                            doc.save(file_name, 32L, null);
                            Toast.makeText(this, String.format("Saving..."), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Since the document was modified, add it to the user's favourites and My Documents if it is not there yet
                    MyFavourite myFavourite = new MyFavourite(mDocument.getObjectId(),
                            User.getUserAttendeeId(), Document.class.getSimpleName());

                    // An empty "_id" means no favourite row exists yet for this document and
                    // attendee.
                    String attendeeMyFavoriteId = myFavourite.getString("_id");
                    if (TextUtils.isEmpty(attendeeMyFavoriteId)) {
                        myFavourite = MyFavourite.create(mDocument, User.getUserAttendeeId());
                        // Creates a My Documents record, a favourite for that record and a
                        // favourite for the document. An exception is printed, and records already
                        // saved remain.
                        try {
                            MyDocuments myDocument = MyDocuments.create(mDocument);
                            myDocument.save();
                            MyFavourite.create(myDocument, User.getUserAttendeeId()).save();
                            myFavourite.save();
                            myFavourite.invalidate();
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(this, "Loading in progress. Please wait.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Lock or save errors are only logged, so the user sees no message for them.
                Log.v("PDFNet", e.toString());
            } finally {
                if (doc_lock_acquired_successfully) {
                    try {
                        doc.unlock();
                    } catch (Exception e) {
                        Log.v("PDFNet", e.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onRenderingStarted() {

    }

    @Override
    public void onRenderingFinished() {

    }

    @Override
    public void onBackPressed() {
        // Pending edits are written before the screen closes, with the strokes of a freehand
        // tool that is still on.
        if (freeDrawIsOn) {
            freeHandTool.commitAnnotation();
        }
        saveDoc();
        super.onBackPressed();
    }

    @Override
    public void onDownloadEvent(int type, int pagesDownloaded, int totalPages, int downloadedBytes, String md5Hash) {

    }
}

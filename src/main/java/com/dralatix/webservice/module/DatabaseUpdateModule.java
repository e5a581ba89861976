/*
 * Keeps the local conference database current in two ways: a delta request ("downloadDeltaDB")
 * whose JSON rows are written into the database inside one transaction, and a full download of a
 * gzip database file that is then encrypted. Progress, completion, failure and cancellation are
 * reported through DatabaseUpdateProgressInterface. The module holds that callback plus the locale
 * and last-update timestamp from which the delta request is built. startDownload sends the full
 * download through DbDownloadWebService, and on failure, when locales are disabled, reuses the
 * same module to request the delta. handleResponse applies delta rows and advances the stored
 * vintage only when no row failed.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMSnapApp;
import com.dralatix.quickstart.model.MySnapEvent;
import com.dralatix.utility.IOUtility;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import net.sqlcipher.database.SQLiteException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseUpdateModule extends WebServiceModule {

    private static final String TAG = DatabaseUpdateModule.class.getSimpleName();
    private String mLastUpdateTimestamp;
    private String mLocale;
    /**
     * Last progress percent reported while the downloaded file is written; progress callbacks are
     * compared against it to throttle them, and it starts at 0 for each module.
     */
    private int mCurrentPercentage = 0;

    /**
     * Empty means getUrl falls back to the base class URL.
     */
    private String mUrl = "";

    public interface DatabaseUpdateProgressInterface {
        void onDatabaseUpdateStart();
        void onDatabaseUpdateProgress(UPDATE_STATUS status, int percent);
        void onDatabaseUpdateCompleted();
        void onDatabaseUpdateFailed(String message);
        void onDatabaseUpdateCanceled();
        void onDatabaseDownloadStart();
        void onDatabaseDownloadCompleted(String newFilePath, String appId, long vintage);
        void onDatabaseDownloadFailed(String message);
        /**
         * Polled before delta rows are applied and again after a full download succeeds or fails.
         */
        boolean isDatabaseUpdateCancelRequested();
    }

    @Override
    public String getUrl(String eventId, int methodType) {
        // A non-empty mUrl overrides the base URL for every method type.
        return TextUtils.isEmpty(mUrl) ? super.getUrl(eventId, methodType) : mUrl;
    }

    public class DbDownloadWebService extends WebService {

        public DbDownloadWebService(WebServiceCallbackAdapter callback, Bundle data) {
            super(callback, data);
        }

        @Override
        protected HttpPost getHttpPost(HttpPost request) {
            // Asks the server for a compressed body; downloadDBFile accepts only a gzip
            // Content-Encoding, so without this header the download would be treated as failed.
            request.setHeader("Accept-Encoding", "gzip,deflate");
            return request;
        }
    }

    public enum UPDATE_STATUS {
        DownloadingDb,
        UpdatingDb,
        DownloadingUpdates
    }

    private DatabaseUpdateProgressInterface mDbUpCb;

    private DatabaseUpdateModule() { }
    /**
     * lastUpdate and locale later become the two positional parameters of downloadDeltaDB.
     */
    private DatabaseUpdateModule(DatabaseUpdateProgressInterface cb, String lastUpdate, String locale) {
        mLastUpdateTimestamp = lastUpdate;
        mDbUpCb = cb;
        mLocale = locale;
    }

    /**
     * Requests the database changes since the given timestamp and applies them directly to the database.
     * The methods available in DatabaseUpdateProgressInterface are called to provide process updates.
     */
    public static void startUpdate(WebService ws, DatabaseUpdateProgressInterface dbCallback, String lastUpdate, String locale) {
        startUpdate(ws, dbCallback, lastUpdate, locale, "");
    }

    /**
     * A null callback is only logged; the request is still queued, and an empty url keeps the
     * default endpoint.
     */
    public static void startUpdate(WebService ws, DatabaseUpdateProgressInterface dbCallback, String lastUpdate, String locale, String url) {

        if (dbCallback == null)
            Log.e(TAG, "A DatabaseUpdateProgressInterface is required to initiate db update");

        DatabaseUpdateModule module = new DatabaseUpdateModule(dbCallback, lastUpdate, locale);
        // Set before the request is queued so that getUrl returns the override.
        module.mUrl = url;
        ws.requestAsynchronously(METHOD_TYPES.DATABASE_UPDATE, module, false);

        if (dbCallback != null) {
            dbCallback.onDatabaseUpdateStart();
        }

    }

    /**
     * Downloads the whole database from the server into the given file.  If the download fails,
     * a delta update is requested instead unless locales are enabled.
     * The methods available in DatabaseUpdateProgressInterface are called to provide process updates.
     */
    public static void startDownload(WebService ws, DatabaseUpdateProgressInterface dbCallback, String lastUpdate, String appId, final String newFilePath) {
        // A null or empty path skips everything, including all callbacks.
        if (!TextUtils.isEmpty(newFilePath)) {
            // The fallback delta request built from this module asks for the current event's locale.
            final DatabaseUpdateModule module = new DatabaseUpdateModule(dbCallback, lastUpdate, MySnapEvent.getCurrentSnapEventSelectedLocale());

            // The inner class is bound to this module, so both response handlers can reuse the
            // module as the fallback delta request.
            final DbDownloadWebService dbDownloadWs = module.new DbDownloadWebService(new WebServiceCallbackAdapter() {

                @Override
                public void webServiceResponse(HttpResponse response) {

                    if (dbCallback != null) {
                        dbCallback.onDatabaseDownloadStart();
                    }

                    // downloadDBFile calls mDbUpCb directly while writing and reporting progress.
                    if (module.downloadDBFile(newFilePath, response)) {

                            // With a null callback a successful download is neither encrypted nor
                            // marked with a vintage.
                            if (dbCallback != null) {

                                // Cancellation is checked only after the file is fully written;
                                // the file is deleted so no unprocessed download is left behind.
                                if (dbCallback.isDatabaseUpdateCancelRequested()) {
                                    IOUtility.deleteFile(newFilePath);
                                    dbCallback.onDatabaseUpdateCanceled();
                                } else {
                                    // If Last-Modified is missing or unparsable, the current time
                                    // is used as the vintage.
                                    long dbVintageTimestamp = getDatabaseDownloadLastModifiedUnixTimestamp(response);
                                    // The downloaded file is encrypted under the name
                                    // ConferenceDB.db for the current locale and appId; the true
                                    // flag is passed as is.
                                    Database.encryptDatabase(Globals.context, new File(newFilePath), "ConferenceDB.db", MySnapEvent.getCurrentSnapEventSelectedLocale(), appId, true);
                                    // The vintage is recorded before the listener is told the
                                    // download completed.
                                    Database.markSwapDBNewVintageTimestamp(appId, dbVintageTimestamp);
                                    dbCallback.onDatabaseDownloadCompleted(newFilePath, appId, dbVintageTimestamp);
                                }
                            }

                    } else {
                        // Download failure, whether from a non-200 status, a non-gzip body or an
                        // exception: a requested cancel ends here, otherwise the failure is
                        // reported with an empty message.
                        if (dbCallback != null) {
                            if(dbCallback.isDatabaseUpdateCancelRequested()) {
                                dbCallback.onDatabaseUpdateCanceled();
                                return;
                            }else {
                                dbCallback.onDatabaseDownloadFailed("");
                            }
                        }
                        // The fallback delta request reuses the same module, so it asks for the
                        // current event's locale and the original lastUpdate.
                        if ( !QMSnapApp.isLocaleEnabled() ) {
                            ws.requestAsynchronously(METHOD_TYPES.DATABASE_UPDATE, module, false);
                            if (dbCallback != null)
                                dbCallback.onDatabaseUpdateStart();
                        }
                    }
                }

                @Override
                public void webServiceFail(String message, Bundle bundle) {
                    // On transport failure a cancel ends here; otherwise the delta request starts,
                    // as on the other failure path only when locales are disabled, and before the
                    // failure callback.
                    if (dbCallback != null && dbCallback.isDatabaseUpdateCancelRequested()) {
                        dbCallback.onDatabaseUpdateCanceled();
                        return;
                    }
                    if ( !QMSnapApp.isLocaleEnabled() )
                        ws.requestAsynchronously(METHOD_TYPES.DATABASE_UPDATE, module, false);
                    if (dbCallback != null)
                        dbCallback.onDatabaseDownloadFailed(message);
                }
            }, null);

            // The full download goes to the configured DB_DOWNLOAD_URL; the empty second argument
            // is passed as is.
            dbDownloadWs.requestAsynchronously(Globals.CUSTOM.DB_DOWNLOAD_URL, "");
        } else {
            Log.d(TAG, "No file path provided.  Abort database download");
        }
    }

    /**
     * Parses an HTTP date in US English into Unix seconds; for example, "Tue, 15 Nov 1994 08:12:31
     * GMT" yields 784887151, because integer division drops the milliseconds.
     */
    private static long getDatabaseDownloadLastModifiedUnixTimestamp(HttpResponse response) {
        Header dbLastModifiedTime = response.getFirstHeader("Last-Modified");
        String dbLastModifiedTimeString = dbLastModifiedTime != null? dbLastModifiedTime.getValue():"";

        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZZ", Locale.US);
        // Kept when parsing fails, which includes the empty string used for a missing header, so
        // the result falls back to now.
        Date date = new Date();
        try {
            date = sdf.parse(dbLastModifiedTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime()/1000;
    }

    @Override
    public RequestBundle getWebServiceRequestParams(int methodType) {
        // Only DATABASE_UPDATE yields a bundle; any other type is logged and null is returned.
        RequestBundle bundle = null;
        switch (methodType) {
            case METHOD_TYPES.DATABASE_UPDATE:
                bundle = getDatabaseUpdateParams(methodType);
                break;
            default:
                Log.e(TAG, "No matching Method types found in getRequestParams");
        }

        return bundle;
    }

    private RequestBundle getDatabaseUpdateParams(int methodType) {

        // Positional order matters: locale first, then the last-update timestamp.
        Object[] params = {mLocale, mLastUpdateTimestamp};

        return new RequestBundle("downloadDeltaDB", methodType, "", params);
    }

    @Override
    public ArrayList<? extends ActiveRecord> handleResponse(int methodType, JSONObject response, Bundle bundle) throws JSONException {
        // Other method types fall through and return null.
        ArrayList<? extends ActiveRecord> list = null;
        switch (methodType) {
            case METHOD_TYPES.DATABASE_UPDATE:
                list = handleDatabaseUpdateResponse(response, bundle);
                break;
        }
        return list;
    }

    /**
     * Always returns null: the rows are written straight into the database and are not handed back
     * to the caller.
     */
    private ArrayList<? extends ActiveRecord> handleDatabaseUpdateResponse(JSONObject response, Bundle bundle) {
        if (response != null) {
            // Cancellation is checked once, before the transaction opens; a cancel requested
            // during the loop is not seen.
            if(mDbUpCb != null && mDbUpCb.isDatabaseUpdateCancelRequested()){
                mDbUpCb.onDatabaseUpdateCanceled();
                return null;
            }
            Database db = Database.getInstance(Globals.context, "ConferenceDB.db");
            // Stays "0" if the response has no vintage key, so a successful update would store 0;
            // a non-numeric vintage makes parseLong throw after the transaction has ended.
            String vintage = "0";

            //this is the total number of keys in the response; each key is the name of a table and the value is the array of its rows
            int totalNumberOfJSONObjectKeys = response.length();
            // Counts only keys that are not skipped, while the denominator counts every key,
            // including skipped ones and count/vintage; for example, 10 keys with 2 skipped peak
            // at 80%.
            int objectCounter = 0;

            // Loop through potentially large number of tables and associated data found in Response
            Iterator<String> keys = response.keys();

            // Any flagged row or table error blocks both the commit and the vintage update.
            boolean errorDuringUpdate = false;

            // A flag stops the loop so the transaction is still ended in the finally block
            db.beginTransaction();
            // Only an SQLiteException sets this, which ends the table loop after the current
            // table.
            boolean haltProcessing = false;
            try {
                while (!haltProcessing && keys.hasNext()) {

                    String key = keys.next();

                    // Participant, ImportArticles and AttendeeTrackLinks data is not imported here
                    if (key.contains("Participant") || key.contains("ImportArticles") || key.contains("AttendeeTrackLinks")) {
                        Log.d(TAG, "Ignoring Participant, ImportArticles or AttendeeTrackLinks from JSON");
                        continue;
                    }

                    objectCounter++;

                    // Float division avoids integer truncation; for example, key 3 of 12 gives 25.
                    int percentage = (int) (((float) objectCounter / (float) totalNumberOfJSONObjectKeys) * 100f);

                    mDbUpCb.onDatabaseUpdateProgress(UPDATE_STATUS.UpdatingDb, percentage);

                    try {

                        //this stores the entire array of objects associated with the entered key, which is the string name of the table
                        JSONArray curTable = response.optJSONArray(key);
                        if (curTable == null) { // If this is not an array, this must be the Vintage or count JSONObject
                            if (key.equalsIgnoreCase("count")) {
                                //this is the count, we don't use it yet
                            } else if (key.equalsIgnoreCase("vintage")) {
                                // The vintage is kept as text from whatever JSON value holds it
                                // and parsed only after the loop.
                                vintage = response.get(key).toString();
                            }
                        } else {
                            int size = curTable.length();
                            for(int x = 0; x < size; x++){

                                try{
                                    JSONObject row;
                                    row = curTable.getJSONObject(x);

                                    // Each row becomes a record for the table named by the key and
                                    // is saved immediately inside the open transaction.
                                    ActiveRecord record = new ActiveRecord(row, key);
                                    record.save();
                                    record.invalidate();

                                }catch (NullPointerException npe) {
                                    npe.printStackTrace();
                                    Log.d(TAG, "NullPointerException: Could not find table in Database: " + key);
                                    break;
                                } catch (SQLiteException sqlexc) {
                                    sqlexc.printStackTrace();
                                    Log.d(TAG, "Could not initialize or commit JSON Update");
                                    errorDuringUpdate = true;
                                    haltProcessing = true;

                                    break;
                                }catch(Exception e){
                                    Log.d(TAG, "Could not initialize or commit JSON update: "+e.getMessage());
                                    errorDuringUpdate = true;
                                }
                                // Lets another thread waiting on the database run during a long
                                // transaction, sleeping 5000 ms only when the lock was actually
                                // yielded.
                                db.yieldIfContendedSafely(5000);

                            }
                        }
                    }catch(Exception e){
                        Log.d(TAG, e.getMessage(), e);
                        e.printStackTrace();
                        errorDuringUpdate = true;
                    }

                } // end while
                // The transaction is marked successful only when nothing was flagged; otherwise
                // endTransaction in the finally block rolls it back.
                if (db.inTransaction() && errorDuringUpdate == false) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e);
                e.printStackTrace();
            } finally {
                // Guarded so endTransaction runs only while a transaction is still open.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }

            // Example: a clean run with vintage "1700" stores 1700, while any row error leaves the
            // previous last-update value in place.
            if (!errorDuringUpdate) {
                Database.setLastServerUpdate(Long.parseLong(vintage));
            }

            if (mDbUpCb != null) {
                // Completion is reported even after a rollback.
                mDbUpCb.onDatabaseUpdateCompleted();
            }
        }

        return null;
    }

    /**
     * Returns false on a non-200 status, a response that is not gzip, or any exception.
     */
    private boolean downloadDBFile(String newFile, HttpResponse response) {
        Boolean isSuccessful = true;
        try {
            // Progress starts at 0% in the DownloadingDb state before the status code is examined.
            mDbUpCb.onDatabaseUpdateProgress(UPDATE_STATUS.DownloadingDb, 0);

            int responseCode = response.getStatusLine().getStatusCode();

            if (responseCode != 200)
                isSuccessful = false;
            else {

                Header encoding = response.getFirstHeader("Content-Encoding");
                Header dbLastModifiedTime = response.getFirstHeader("Last-Modified");
                String encodingString = encoding != null? encoding.getValue():"";
                String dbLastModifiedTimeString = dbLastModifiedTime != null? dbLastModifiedTime.getValue():"";

                SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZZ", Locale.US);
                Date date = new Date();
                try {
                    date = sdf.parse(dbLastModifiedTimeString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                long dbLastModifiedUnixTimestamp = date.getTime()/1000;

                final HttpEntity entity = response.getEntity();

                // Progress is computed against this length; for example, read 160000 of 1000000
                // gives 16.
                final long contentLen = entity.getContentLength();
                if (encodingString.toLowerCase().compareTo("gzip") == 0) {

                    InputStream input = new GZIPInputStream(entity.getContent());
                    // Write GZIPInputStream to the file
                    IOUtility.writeStreamTo(input, newFile, new IOUtility.IOUtilityWriteStreamCallback() {
                        @Override
                        public void onFileWrite(int read) {
                            int curProgress = (int) (read * 100.0F / contentLen);


                            // Values above 99 are capped at 99 and reported once as UpdatingDb,
                            // leaving 100 for onFileWriteCompleted.
                            if (curProgress > 99) {
                                curProgress = 99;
                                if (curProgress != mCurrentPercentage) {
                                    mDbUpCb.onDatabaseUpdateProgress(UPDATE_STATUS.UpdatingDb, curProgress);
                                    mCurrentPercentage = curProgress;
                                }
                            } else if (curProgress != mCurrentPercentage) {
                                // Only jumps of more than 15 points are reported; starting from 0,
                                // 10 is skipped and 16 is reported.
                                if ((curProgress - mCurrentPercentage) > 15) {
                                    mDbUpCb.onDatabaseUpdateProgress(UPDATE_STATUS.DownloadingDb, curProgress);
                                    mCurrentPercentage = curProgress;
                                }
                            }

                        }

                        @Override
                        public void onFileWriteCompleted() {
                            mDbUpCb.onDatabaseUpdateProgress(UPDATE_STATUS.UpdatingDb, 100);
                        }
                    });
                    input.close();
                } else {
                    // A body that is not gzip counts as failure and no file is written.
                    isSuccessful = false;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            isSuccessful = false;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccessful = false;
        }

        return isSuccessful;
    }
}

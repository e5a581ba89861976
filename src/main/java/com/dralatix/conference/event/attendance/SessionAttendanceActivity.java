/*
 * Lets the user check in to an event by typing its code, and lists the events already checked in
 * to. onCreate adds a header holding the code field and button, looks up its views, and wires the
 * button to addSession; list rows come from MyLead.getMyLeads through bindListViewContents.
 * addSession resolves the code to an event, stores a local lead for it if one is missing,
 * refreshes the list, then reports the attendance to the web service, whose callbacks show a toast
 * on the UI thread. Tapping a row resolves its id to an event and opens the event details screen.
 */
package com.dralatix.conference.event.attendance;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.dralatix.conference.event.adapter.EventRowCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MyLead;
import com.dralatix.quickstart.model.MyScannedObject;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallback;
import com.dralatix.webservice.module.SessionAttendanceModule;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class SessionAttendanceActivity extends QMListActivity {
     
	private EditText pinCodeEditText;
	private Cursor mCursor;
	private Button bAddSession;
	private EventRowCursorAdapter eventAdapter;
	protected String eventTitle = "";
	private View mMyAttendeesSectionHeader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		
        // The base setup runs before the header is added because mListView is used right after;
        // the override at the call below runs it again and then finds the header's views, which
        // exist only once the header is inflated.
        super.setupActivity();
        //Setup the header    
        View infoView = getLayoutInflater().inflate(R.layout.session_attendance, null);
        infoView.setBackgroundColor(Color.TRANSPARENT);
        infoView.setClickable(false);
        // The header is added as non-selectable, so taps on it produce no item click.
        mListView.addHeaderView(infoView, null, false);
        
        setupActivity();
        styleViews();
        bindContents();
        setRowContentView(R.layout.events_row);
        mListView.setOnItemClickListener(getItemClickListener());
	}
	
    @Override
    protected void setupActivity() {
        super.setupActivity();

        mMyAttendeesSectionHeader = findViewById(R.id.sessionAttendanceSectionHeader);
        pinCodeEditText = (EditText) findViewById(R.id.pinCodeEditText);
		bAddSession = (Button) findViewById(R.id.addSessionButton);
    }

    @Override
    protected void styleViews() {
    	
    	bAddSession.setTextColor(Color.WHITE);
    	bAddSession.setTypeface(Typeface.DEFAULT_BOLD);
    	TextUtility.setSectionHeaderView(mMyAttendeesSectionHeader, "Checked-in Events", QMDefaultStyleSheet.getPrimaryColor(), QMDefaultStyleSheet.getDefaultTextSize(), Typeface.NORMAL);
    }

    @Override
    protected void bindContents() {
    	
    	bAddSession.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			// An empty code is ignored silently: no lookup and no toast.
    			if(!TextUtils.isEmpty(pinCodeEditText.getText().toString())){
    				addSession(pinCodeEditText.getText().toString());
    			}
    		}
    		
    	});
    }

    @Override
	protected void bindListViewContents(int rowResource) {
		// The previous cursor is closed before it is replaced, so rebinding does not leave old
		// cursors open.
		if(mCursor != null){
			mCursor.close();
		}
		mCursor = MyLead.getMyLeads();
		eventAdapter = new EventRowCursorAdapter(this, mCursor, rowResource);
		mListView.setAdapter(eventAdapter);
	}
	
	private void addSession(String pinCode){
        try{
            if (Globals.isOnline(this)) {
                // An empty _id on the looked-up event means the code matched no event, which leads
                // to the "Incorrect event code" toast.
                Event qEvent = new Event(pinCode,true);
                eventTitle = qEvent.getString("title");
                if(!TextUtils.isEmpty(qEvent.getString("_id"))){
                    // The lead is looked up by event object id and attendee id; an empty _id means
                    // none is stored yet, so entering the same code twice does not create a second
                    // lead.
                    MyLead myLead = new MyLead(qEvent.getObjectId(),User.getUserAttendeeId());
                    //only save lead if it does not already exist
                    if(TextUtils.isEmpty(myLead.getString("_id"))) {
                        MyLead toSaveLead = MyLead.create(qEvent, User.getUserAttendeeId());
                        try {
                            // A failed save is only printed; the list is still refreshed and the
                            // web request is still sent.
                            toSaveLead.save();
                            toSaveLead.invalidate();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    myLead.invalidate();
                    // Refresh list with the new myEvent item
                    refresh();

                    // The server call is made after the local update, so the list shows the event
                    // whatever the server answers; the server's outcome is reported only as a
                    // toast.
                    WebService ws = new JSONRPCWebService(getSessionAttendanceWebserviceCallback());
                    SessionAttendanceModule.sessionAttendance(ws, User.getUserAuthenticationToken(), pinCode);
                } else {
                    ActivityUtility.showShortToastMessage(this, "Incorrect event code entered.");
                }
            } else {
                ActivityUtility.showShortToastMessage(this,"No network connection detected.");
            }				
        } catch (Exception e) {
            // Any exception from the lookup, save or request setup ends in a toast that carries
            // its message.
            TextUtility.showToast(this, "Exception thrown: " + e.getMessage());
        }
	}

    private WebServiceCallback getSessionAttendanceWebserviceCallback(){
        return new WebServiceCallback(){
            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> lists, Bundle bundle) {
                // Toasts are posted through runOnUiThread so they are shown on the UI thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtility.showShortToastMessage(SessionAttendanceActivity.this,"Success!  You have checked in.");
                    }
                });
            }
            // The JSON and raw-response callbacks are deliberately empty; only success and failure
            // are reported to the user.
            @Override
            public void webServiceCalbackWithJson(JSONObject jsonObject, Bundle bundle) {}
            @Override
            public void webServiceFail(final String msg, Bundle bundle) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtility.showShortToastMessage(SessionAttendanceActivity.this, msg);
                    }
                });
            }
            @Override
            public void webServiceResponse(HttpResponse response) {}
        };
    }

	@Override
	public AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Bundle bundle = new Bundle();
				
				// The row id is loaded as a MyScannedObject whose objectId names the event; that
				// event's local id is passed under the "ID" key to the details screen.
				MyScannedObject scannedObject = new MyScannedObject(id);
				Event qEvent = new Event(scannedObject.getString("objectId"));
				bundle.putLong("ID", qEvent.getId());
				launchDetailsActivity(bundle, "EventDetails");
			}
		 };
	}
}

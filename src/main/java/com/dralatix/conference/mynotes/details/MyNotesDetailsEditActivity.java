/*
 * Edits the text of one note, either a new one or an existing one, optionally tied to a related
 * record that is built by reflection from the note's type. onCreate reads the launch extras and
 * builds the note and the record. It then sets the layout and runs setupActivity, styleViews and
 * bindContents in that order. The back key, the home button and a tap on the record image each go
 * through showWarningOfUnsavedNotesDialog, which compares the stored note text with the edit box
 * and may prompt before handleUnsavedDialogPositiveAction finishes or navigates. saveMyNote writes
 * the text, reports analytics and submits a game point.
 */
package com.dralatix.conference.mynotes.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.quickstart.model.MyNote.FROM_TYPE;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.GameSubmitUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.module.GameModule;

public class MyNotesDetailsEditActivity extends QMActivity {  

	/**
	 * Codes for what happens once the unsaved-text check lets the user leave: DO_NOTHING and
	 * GO_HOME both just finish the screen, and GO_TO_EVENT_DETAILS opens the related record first.
	 */
	private static final int UNSAVED_POSITIVE_ACTION_DO_NOTHING = 0;
	private static final int UNSAVED_POSITIVE_ACTION_GO_TO_EVENT_DETAILS = 1;
	private static final int UNSAVED_POSITIVE_ACTION_GO_HOME = 2;

	protected TextView myNoteHeaderTextView;
	protected EditText myNoteNoteEditTextView;
	protected ImageView myNoteActiveRecordDetailsImageView;
	
	private ActiveRecord mActiveRecord;
	private MyNote mMyNote;
	private Bundle mBundle;
	
	/**
	 * Type of the related record. Its toString() names the class loaded by reflection, and it also
	 * picks the details screen. It stays null when the type extra is absent or empty.
	 */
	private FROM_TYPE myNoteFROMTYPE;
	
	private boolean isNewNote = false;
	
	/**
	 * Pre-filled text from the launch extras, used only when starting a new note.
	 */
	private String preText = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// A missing flag counts as a new note.
		isNewNote = bundle.getBoolean("myNoteIsNewNote",true);
		if(bundle.containsKey("NotesPreText")){
			preText = bundle.getString("NotesPreText");
		}
		
		super.onCreate(savedInstanceState);

		// create record
		mBundle = bundle;
		String myNoteType = bundle.getString("myNotesObjectType");
		if(!TextUtils.isEmpty(myNoteType))
		{
			myNoteFROMTYPE = FROM_TYPE.valueOf(myNoteType);
		}
		// For a new note, ID is the related record's id; for an existing note, it is the note's
		// own id.
		long _id = bundle.getLong("ID");		
		if(isNewNote){
			mMyNote = new MyNote();
			try {
				Class<?>[] ctorArgs1 = new Class[1];
				ctorArgs1[0] = long.class;
				// If the type is null or the class has no one-long constructor, the exception is
				// caught and a plain ActiveRecord is used instead.
				mActiveRecord = (ActiveRecord) Class.forName(myNoteFROMTYPE.toString()).getConstructor(ctorArgs1).newInstance(_id);
			} catch (Exception e) {
				mActiveRecord = new ActiveRecord();
			}
		}else{
			mMyNote = new MyNote(_id);
			try {
				Class<?>[] ctorArgs1 = new Class[1];
				ctorArgs1[0] = String.class;
				// An existing note finds its record through the note's stored objectId field,
				// using the class's one-String constructor.
				mActiveRecord = (ActiveRecord) Class.forName(myNoteFROMTYPE.toString()).getConstructor(ctorArgs1).newInstance(mMyNote.getString("objectId"));
			} catch (Exception e) {
				mActiveRecord = new ActiveRecord();
			}
		}
		
		// The layout must be set before setupActivity looks up the views that styleViews and
		// bindContents use.
		setContentView(R.layout.my_note_edit);
		
		setupActivity();
		styleViews();
		bindContents();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();

		myNoteHeaderTextView = (TextView) findViewById(R.id.headerTextView);
		myNoteNoteEditTextView = (EditText) findViewById(R.id.myNoteText);
		myNoteActiveRecordDetailsImageView = (ImageView) findViewById(R.id.noteEventImageView);
	}

	@Override
	protected void styleViews() {

		View myNoteHeaderLayout =  findViewById(R.id.myNoteTitleRowLayout);
		myNoteHeaderLayout.setBackgroundColor(QMDefaultStyleSheet.getRowHeaderBackgroundColor());
		myNoteHeaderTextView.setTextColor(QMDefaultStyleSheet.getRowHeaderTextColor());
		
		myNoteNoteEditTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
	}

	@Override
	protected void bindContents() {
		String myNoteHeaderText;		
		// The header text and the image link appear only for a record that exists and has a
		// non-empty objectId. Otherwise the header is blank and the image is hidden, so the record
		// link can't be tapped.
		if(mActiveRecord != null && mActiveRecord.exists() && !TextUtils.isEmpty(mActiveRecord.getObjectId())){
			myNoteHeaderText = mActiveRecord.getDisplayName();
		}else{
			myNoteHeaderText ="";
			myNoteActiveRecordDetailsImageView.setVisibility(View.GONE);
		}
		TextUtility.setText(myNoteHeaderTextView, myNoteHeaderText);
		
		// Pre-filled text is used only for a new note when that text is non-empty; otherwise the
		// note's stored text is shown.
		if(isNewNote && !TextUtils.isEmpty(preText)){
			myNoteNoteEditTextView.setText(preText);	
		}else{
			
			myNoteNoteEditTextView.setText(mMyNote.getString("note"));
		}
		
		myNoteNoteEditTextView.requestFocus();
		// The hint is localized, falling back to the bundled string resource.
		myNoteNoteEditTextView.setHint(L.getString(L.LABEL_ENTER_YOUR_NOTE, getString(R.string.LABEL_ENTER_YOUR_NOTE)));
		
		myNoteActiveRecordDetailsImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showWarningOfUnsavedNotesDialog(UNSAVED_POSITIVE_ACTION_GO_TO_EVENT_DETAILS);
			}

		});
	}
	
	/**
	 * Returns true when both the save and the game-point submission finish without throwing. Any
	 * exception shows a toast and returns false, which keeps the caller on this screen.
	 */
	protected boolean saveMyNote() {
		String noteText = myNoteNoteEditTextView.getText().toString(); 
		
		mMyNote.setValue("note", noteText);
		// Time is stored in whole seconds: 1234567890 ms becomes 1234567. It passes through a
		// string to reach the Integer constructor.
		mMyNote.setValue("time", new Integer(""+System.currentTimeMillis()/1000));
		// For a new note, the fields set above belong to the placeholder note, which is replaced
		// by a note built from the attendee id, the record objectId, the type and the text. With
		// no existing record, it becomes a GENERAL_TYPE note with an empty objectId.
		if(isNewNote){
			if(mActiveRecord != null && mActiveRecord.exists()){
				mMyNote = new MyNote(User.getUserAttendeeId(), mActiveRecord.getObjectId(), myNoteFROMTYPE, noteText);
			}else{
				mMyNote = new MyNote(User.getUserAttendeeId(), "", MyNote.FROM_TYPE.GENERAL_TYPE, noteText);
			}
			// New-note saves report as secondary with the note's objectId. Edits report as primary
			// with the record's objectId, or an empty string when there is no record.
			reportAnalyticsWithName("My Notes", "save:secondary", mMyNote.getObjectId());
		}else{
			
			String activeRecordObjectId = "";
			if(mActiveRecord != null && mActiveRecord.exists()){
				activeRecordObjectId = mActiveRecord.getObjectId();
			}
			reportAnalyticsWithName("My Notes", "save:primary", activeRecordObjectId);
		}	
		try{
			mMyNote.save();
			// The game point is submitted only after save returns without throwing; a failure in
			// either step lands in the catch.
			GameSubmitUtility.submitGamePoint(MyNotesDetailsEditActivity.this, GameModule.GAME_ACTIVITY_ACTION_CODE.myNote.toString(), "");
		}catch (Exception e) {
			ActivityUtility.showShortToastMessage(this, "Failed to save the your notes");
			return false;
		}
		return true;
		
	}


	/**
	 * Both texts empty: the screen finishes without running the requested action. Equal trimmed
	 * texts: the action runs with no prompt. Otherwise Discard runs the action, Save saves first
	 * and then runs it (a failed save stays on the screen), and Cancel stays on the screen.
	 */
	protected void showWarningOfUnsavedNotesDialog(final int afterPositiveAction) {
		String navigationNoteText = myNoteNoteEditTextView.getText().toString();
		if (TextUtils.isEmpty(mMyNote.getString("note")) && TextUtils.isEmpty(navigationNoteText)) {
			finish();
		} else if (!TextUtils.isEmpty(mMyNote.getString("note")) && !TextUtils.isEmpty(navigationNoteText) && mMyNote.getString("note").trim().equals(navigationNoteText.trim())) {
			handleUnsavedDialogPositiveAction(afterPositiveAction);
		} else {			
			new AlertDialog.Builder(this)
			.setTitle(R.string.MyNotes_dialogueToDiscardTitle)
			.setMessage(L.getString(this, L.ALERT_MY_NOTES_CLOSE_WITHOUT_SAVING_MESSAGE, R.string.ALERT_MY_NOTES_CLOSE_WITHOUT_SAVING_MESSAGE))
			.setPositiveButton(L.getString(this, L.BUTTON_DISCARD, R.string.Discard), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handleUnsavedDialogPositiveAction(afterPositiveAction);
				}
			})
			.setNeutralButton(L.getString(this, L.BUTTON_SAVE, R.string.BUTTON_SAVE),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (saveMyNote()) {
							handleUnsavedDialogPositiveAction(afterPositiveAction);
						}
					}
			})
			.setNegativeButton(L.getString(this, L.BUTTON_CANCEL, R.string.BUTTON_CANCEL), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Do nothing
				}
			})
			.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key starts the check, so auto-repeat doesn't open
		// more dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showWarningOfUnsavedNotesDialog(UNSAVED_POSITIVE_ACTION_DO_NOTHING);
		}
		return false;
	}

	private void handleUnsavedDialogPositiveAction(final int positiveAction) {
		switch (positiveAction) {
			case UNSAVED_POSITIVE_ACTION_DO_NOTHING:
				finish();
				break;
			case UNSAVED_POSITIVE_ACTION_GO_TO_EVENT_DETAILS:
				Bundle bundle = new Bundle();
				// The next screen receives the record's numeric id under the same ID key that this
				// screen reads.
				bundle.putLong("ID", mActiveRecord.getId());
				
				// Types other than exhibitor and document open the event details screen.
				String type = "EventDetails";
				if(myNoteFROMTYPE.equals(FROM_TYPE.EVENT_TYPE))
					type =  "EventDetails";
				else if(myNoteFROMTYPE.equals(FROM_TYPE.EXHIBITOR_TYPE))
					type =  "ExhibitorDetails";
				else if(myNoteFROMTYPE.equals(FROM_TYPE.DOCUMENT_TYPE))
					type =  "DocumentDetails";
						
				launchDetailsActivity(bundle, type);
				// Finishing after the launch removes the edit screen from the back stack.
				finish();
				break;
			case UNSAVED_POSITIVE_ACTION_GO_HOME:				
				finish();
				break;
			default:
				break;
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		final int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home: 
	    	showWarningOfUnsavedNotesDialog(UNSAVED_POSITIVE_ACTION_GO_HOME);
	        break;
		// Save stores the text and closes with no comparison or prompt; a failed save stays open.
		case R.id.save:
			if (saveMyNote()) {
				finish();
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	
    @Override
    protected String getAnalyticsViewKey() {
    	return "details:secondary";
    }


	@Override
	public String[] getAnalyticsParams() {
		String[] params;
		// For example, a new note on record X gives [X, "New Note"] and an existing note gives
		// [X]; with no record, the single value is an empty string.
		if (mActiveRecord != null) {
			if (isNewNote) {
				params = new String[] { mActiveRecord.getObjectId(), "New Note" };
			} else {
				params = new String[] { mActiveRecord.getObjectId() };
			}
		} else {
			params = new String[] { "" };
		}
		return params;
	}
	
}

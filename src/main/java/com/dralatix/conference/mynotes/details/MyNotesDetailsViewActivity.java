/*
 * Shows one saved note read-only, with a header naming its related record and a button that opens
 * that record's details. onCreate reads the note id and type from the extras and prepares the
 * views. onResume reloads the note and calls bindContents each time, so text changed on the edit
 * screen appears on return. bindContents rebuilds the related record by reflection from the note's
 * type and objectId. The menu's edit item opens the edit screen for this note, and delete asks for
 * confirmation through a dialog fragment whose positive callback inactivates the note and closes
 * the screen.
 */
package com.dralatix.conference.mynotes.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.qmactivity.QMAlertDialogFragment;
import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.quickstart.model.MyNote.FROM_TYPE;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.walmart.multi.R;

public class MyNotesDetailsViewActivity extends QMDetailsActivity implements QMAlertDialogFragment.AlertDialogFragmentListener {

	protected TextView myNoteHeaderTextView;
	protected TextView myNoteNoteTextView;

	protected ImageView myNoteEventDetailsImageView;
	
	protected Button myNoteEventDetailsButton;

	
	/**
	 * Id that ties the delete confirmation dialog to onPositiveButtonClicked.
	 */
	private final static int DIALOG_MY_NOTES_DELETE = 987;
	/**
	 * Null when the type extra is absent. Its toString() names the record class, and it also picks
	 * the details screen.
	 */
	protected MyNote.FROM_TYPE mMyNoteFROMTYPE;
	
	protected ActiveRecord mActiveRecord;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// create record
		Bundle bundle = getIntent().getExtras();
		long _id = bundle.getLong("ID");
		// This first note is replaced in onResume, which also does the binding.
		mDetailObject = new MyNote(_id);
		String myNoteType = bundle.getString("myNotesObjectType");
		if(!TextUtils.isEmpty(myNoteType))
		{
			// valueOf needs the exact constant name, which goToEditScreen passes by using name().
			mMyNoteFROMTYPE = FROM_TYPE.valueOf(bundle.getString("myNotesObjectType"));
		}

		setContentView(R.layout.my_note_view);
		
		setupActivity();
		styleViews();
	}

	@Override
	protected void onResume() {
		super.onResume();		
		
		long _id = getIntent().getExtras().getLong("ID");
		if(mDetailObject != null){
			// The previous note is invalidated before a fresh one is loaded for the same id.
			mDetailObject.invalidate();
		}
		mDetailObject = new MyNote(_id);
		bindContents();
		
	}
	
	@Override
	protected void setupActivity() {
		super.setupActivity();

		myNoteHeaderTextView = (TextView) findViewById(R.id.headerTextView);
		myNoteNoteTextView = (TextView) findViewById(R.id.myNoteText);
		myNoteEventDetailsImageView = (ImageView) findViewById(R.id.noteEventImageView);
		myNoteEventDetailsButton = (Button) findViewById(R.id.noteEventDetailsButton);
	}

	@Override
	protected void styleViews() {

		View myNoteHeaderLayout =  findViewById(R.id.myNoteTitleRowLayout);
		myNoteHeaderLayout.setBackgroundColor(QMDefaultStyleSheet.getRowHeaderBackgroundColor());
		myNoteHeaderTextView.setTextColor(QMDefaultStyleSheet.getRowHeaderTextColor());
				
		myNoteNoteTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
	}

	@Override
	protected void bindContents() {
		
		if(mActiveRecord != null && mActiveRecord.exists()){
			// Any record from an earlier bind is invalidated before it is rebuilt.
			mActiveRecord.invalidate();
		}
		
		
		
		try {
			Class<?>[] ctorArgs1 = new Class[1];
			ctorArgs1[0] = String.class;
			// A null type, or a class with no one-String constructor, throws inside the try, and a
			// plain ActiveRecord is used instead.
			mActiveRecord = (ActiveRecord) Class.forName(mMyNoteFROMTYPE.toString()).getConstructor(ctorArgs1).newInstance(mDetailObject.getString("objectId"));
		} catch (Exception e) {
			mActiveRecord = new ActiveRecord();
		}
		
		String myNoteHeaderText = "";
		if(mActiveRecord!=null){
			// A record that doesn't exist labels the note as general, with a localized string and
			// a built-in fallback.
			if(mActiveRecord.exists()== false){
				myNoteHeaderText = L.getString(L.LABEL_GENERAL,"General Note");
			}else{
				myNoteHeaderText = mActiveRecord.getDisplayName();
			}
		}
		
			
		
		myNoteHeaderTextView.setText(myNoteHeaderText);
		
		myNoteNoteTextView.setText(mDetailObject.getString("note"));
		
		if(mActiveRecord!=null && mActiveRecord.exists()){
			// The button reads "Go to this " plus the type's object type; when no record exists,
			// it is hidden instead.
			myNoteEventDetailsButton.setText("Go to this "+( mMyNoteFROMTYPE.getObjectType()));
			
			myNoteEventDetailsButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The details screen is told not to show add-to-schedule. Types other than
					// exhibitor and document open event details.
					bundle.putLong("ID", mActiveRecord.getId());
					bundle.putBoolean("showAddToSchedule", false);
					
					String type = "EventDetails";
					if(mMyNoteFROMTYPE.equals(FROM_TYPE.EVENT_TYPE))
						type =  "EventDetails";
					else if(mMyNoteFROMTYPE.equals(FROM_TYPE.EXHIBITOR_TYPE))
						type =  "ExhibitorDetails";
					else if(mMyNoteFROMTYPE.equals(FROM_TYPE.DOCUMENT_TYPE))
						type =  "DocumentDetails";
							
					launchDetailsActivity(bundle, type);
				}

			});
		}else{
			myNoteEventDetailsButton.setVisibility(View.GONE);
		}
	}


	private void goToEditScreen() {
		Bundle bundle = new Bundle();
		bundle.putLong("ID", mDetailObject.getId());
		// The type is forwarded by constant name so the edit screen's valueOf can read it, and
		// isNewNote false makes that screen load this note by id.
		if(mMyNoteFROMTYPE != null) {
			bundle.putString("myNotesObjectType", mMyNoteFROMTYPE.name());
		}
		bundle.putBoolean("myNoteIsNewNote", false);		
		launchDetailsActivity(bundle, "MyNoteEditDetails");
	}

	private void deleteMyNote() {
		try {
			// A failed inactivation only shows a debug message; the caller finishes the screen
			// either way.
			mDetailObject.inactivate();
		} catch (Exception e) {
			ActivityUtility.showDebugMessage(this, "Couldn't delete the note.");
		}
	}
	


	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_my_notes_details, menu);
        for (int i = 0; i < menu.size(); i++) {
        	MenuItem item = menu.getItem(i);
        	// Each inflated item's visibility is decided by getMenuItemIsVisible.
        	item.setVisible(getMenuItemIsVisible(item.getItemId(), null));
        }
        
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		final int itemId = item.getItemId();
		switch (itemId) {
		case R.id.delete:
			onDeleteClicked();			
			break;
		case R.id.edit:
			goToEditScreen();			
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;	
	}
	
	@Override
	public void onDestroy() {
		// Invalidates the related record before the superclass tears down.
		if(mActiveRecord != null && mActiveRecord.exists()){
			mActiveRecord.invalidate();
		}
		super.onDestroy();
	}
	
	
	/******************************************/
	/*** QMDetailsActivity Methods Required ***/
	/******************************************/
	
	@Override
	public void refresh() {
		//TODO: refresh method not currently supported.
	}
	
	/**
	 * Show warning dialog when deleting note
	 */
	private void onDeleteClicked() {		
		// The confirmation text and both button labels are localized, each falling back to its
		// string resource.
		QMAlertDialogFragment deleteConfirmDialog = 
		QMAlertDialogFragment.newInstance(DIALOG_MY_NOTES_DELETE, null, null, L.getString(L.ALERT_DELETE_CONFIRM_MESSAGE, getString(R.string.ALERT_DELETE_CONFIRM_MESSAGE)), L.getString(L.LABEL_DELETE, getString(R.string.LABEL_DELETE)), L.getString(L.BUTTON_CANCEL, getString(R.string.BUTTON_CANCEL)));
		deleteConfirmDialog.show(getSupportFragmentManager(), QMAlertDialogFragment.TAG);
	}

	@Override
	public void onPositiveButtonClicked(final int dialogId, Bundle data) {
		// Only the delete dialog acts; any other id is ignored.
		switch(dialogId) {
			case DIALOG_MY_NOTES_DELETE:
				deleteMyNote();
				finish();
				break;

			default:
				//do nothing
				break;
		}
	}

	@Override
	public void onNegativeButtonClicked(int dialogId, Bundle data) {
		//do nothing
	}
	
}

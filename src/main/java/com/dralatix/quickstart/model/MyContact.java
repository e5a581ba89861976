/*
 * Represents rows of the scanned-objects table in the user database, which record the objects,
 * here attendees of type contact, that the current user has collected. Lookups filter by the
 * current user's attendee id from User, while listing and counting join the attendees table
 * through the attached ConferenceDB database. prepareMyContacts combines the count, the list and
 * per-contact Attendee lookups into a plain-text summary.
 */
package com.dralatix.quickstart.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MyContact extends ActiveRecord{
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.MyScannedObjects.toString();

	public static final String MyObjectId = "myScannedObjectId";
	public static final String ObjectId = "objectId";
	public static final String AttendeeId = "attendeeId";
	public static final String ObjectType = "objectType";

	public MyContact() {
		super(TABLE_NAME, "UserInfoDB.db");
	}
	public MyContact(Cursor cursor) {
		super(TABLE_NAME, cursor, "UserInfoDB.db");
	}
	public MyContact(Cursor cursor, int location) {
		super(TABLE_NAME, cursor, location, "UserInfoDB.db");
	}
	
	/**
	 * With an empty attendeeId, only objectId filters, so any row for that object matches whatever
	 * its owner or type. Otherwise the row must also belong to that attendee and be of type
	 * contact.
	 */
	public MyContact(String objectId, String attendeeId) {
		super(TABLE_NAME, "UserInfoDB.db");
		QueryBuilder scanned = new QueryBuilder(Globals.context, "UserInfoDB.db")
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause(ObjectId, objectId);
		if (!TextUtils.isEmpty(attendeeId)) {
			scanned.setWhereClause(AttendeeId, attendeeId);
			scanned.setWhereClause(ObjectType, "contact");
		}
		mCursor = scanned.execute();
	}

	/*
	 * Builds a contact from a JSON object, reusing the stored one if present
	 */
	public static MyContact getMyContactFromJSONArray(JSONObject json) {
		// Looks up an existing contact for requesteeIdentifier and the current user. If none
		// exists, the lookup record is invalidated and replaced by a new record that is filled
		// here but not stored, with a random UUID as its id, qmActive 1 and type contact. A
		// missing key throws JSONException, and the method then returns null.
		MyContact myScannedObject = null;
		try {
			myScannedObject = new MyContact(
					json.getString("requesteeIdentifier"), 
					com.dralatix.quickstart.model.User.getUserAttendeeId());
			if (!myScannedObject.exists()) {
				myScannedObject.invalidate();
				myScannedObject = new MyContact();
				myScannedObject.setValue(MyObjectId,UUID.randomUUID().toString());
				myScannedObject.setValue(ObjectId, json.getString("requesteeIdentifier"));
				myScannedObject.setValue(AttendeeId, com.dralatix.quickstart.model.User.getUserAttendeeId());
				myScannedObject.setValue("qmActive", "1");
				myScannedObject.setValue(ObjectType, "contact");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			myScannedObject = null;
		}
		
		return myScannedObject;
	}
	
	public static Cursor getMyContacts() {
		// The attach call runs first because the join reads attendees through the ConferenceDB
		// prefix. The left outer join keeps scanned rows that have no matching attendee, and those
		// rows come back with null attendee columns.
		Database.getInstanceWithAttachedDB(Globals.context, "UserInfoDB.db");
		return new QueryBuilder(Globals.context, "UserInfoDB.db")
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN , "ConferenceDB." + Attendee.TABLE_NAME, AttendeeId, ObjectId)
			.setWhereClause("myscannedobjects." + AttendeeId, User.getUserAttendeeId())
			.setOrderBy("attendees.lastName", "attendees.firstName")
			.execute();
	}
	
	public static int getCountOfMyContacts() {
		Database.getInstanceWithAttachedDB(Globals.context, "UserInfoDB.db");
		// Uses an inner join, unlike getMyContacts, so only contacts with a matching attendee are
		// counted. The cursor is closed before the count is returned.
		Cursor shortListCursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN , "ConferenceDB." + Attendee.TABLE_NAME, AttendeeId, ObjectId)
			.setWhereClause("myscannedobjects." + AttendeeId, User.getUserAttendeeId())
			.setOrderBy("attendees.lastName", "attendees.firstName")
			.execute();
		int count = shortListCursor.getCount();
		shortListCursor.close();
		return count;
	}
	
	public static boolean attendeeIsMyContact(String contactId) {
		// Matches rows of any object type for the current user, not only contact rows. A null
		// cursor counts as not a contact.
		Cursor scannedCursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause(AttendeeId, User.getUserAttendeeId())
			.setWhereClause(ObjectId, contactId)
			.execute();
		boolean isContact = (scannedCursor != null && scannedCursor.getCount() > 0);
		if (scannedCursor != null)
			scannedCursor.close();
		return isContact;
	}
	
	/**
	 * Same row walk as Meeting.toArrayList; the cursor is left open for the caller.
	 */
	public static ArrayList<MyContact> getMyContacts(Cursor cursor) {
        ArrayList<MyContact> returnList = new ArrayList<MyContact>();
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            
            for(int x=0;x<cursor.getCount();x++){
                MyContact myScannedObject = new MyContact(cursor, x);
                returnList.add(myScannedObject);
                cursor.moveToNext();
            }
        }
        return returnList;
    }
	
	/**
	 * The caller must close the returned cursor.
	 */
	public static Cursor getMyScannedObjectForObjectId(String objectId) {
		
		return new QueryBuilder(Globals.context, "UserInfoDB.db")
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause(ObjectId, objectId)
			.setWhereClause(AttendeeId, User.getUserAttendeeId())
			.setWhereClause(ObjectType, "contact")
			.setOrderBy(ObjectId)
			.execute();
	}
	
	/**
	 * The heading count comes from getCountOfMyContacts, and only contacts whose Attendee row
	 * exists are written. The count and the listed entries therefore both leave out contacts
	 * without an attendee. Each entry is four lines: the name, the title with the company, the
	 * email and the phone.
	 */
	public static String prepareMyContacts(Context ctx, String eventTitle) {
    	String appointmentString = "";
    	Cursor myContactsCursor = MyContact.getMyContacts();
    	Attendee myAttendee = new Attendee(User.getUserAttendeeId());
    	appointmentString += String.format(
    			"Hi %s %s\n", 
    			myAttendee.getString("firstName"), 
    			myAttendee.getString("lastName"));
    	appointmentString += String.format(
    			"Here are your %d Contacts from the %s mobile application \n\n", 
    			MyContact.getCountOfMyContacts(),
    			eventTitle);
		ArrayList<MyContact> listOfMyContacts = MyContact.getMyContacts(myContactsCursor);
    	for (MyContact invite : listOfMyContacts) {
    		Attendee attendee = new Attendee(invite.getString(MyContact.ObjectId));
    		if (attendee.exists()) {
    			String attendeeName = attendee.getString("firstName") + " " + attendee.getString("lastName");
        		String attendeeTitle = attendee.getString("title");
        		String attendeeCompany = attendee.getString("company");
        		String attendeeEmail = attendee.getString("email");
        		String attendeePhone = attendee.getString("phone");
        		appointmentString += attendeeName + "\n" + attendeeTitle + ", " + attendeeCompany + "\n" + attendeeEmail + "\n" + attendeePhone + "\n";
    		}
    		// Invalidated on every pass, whether or not the attendee was found, before the next
    		// Attendee is loaded.
    		attendee.invalidate();
    	}
    	appointmentString += "Powered by ExampleVendor (www.vendor.example)";
    	// Closed only after the loop has read every contact from it.
    	myContactsCursor.close();
		return appointmentString;
	}
	
}

/*
 * Maps meeting rows of the user database to records and builds the queries that list meetings for
 * one attendee. Every query goes through QueryBuilder against the user database, most of them
 * joining the attendee–meeting link table on meetingId, and returns a Cursor the caller must walk
 * and close. toArrayList and the two header methods then turn such cursors or lists into records,
 * inserting a Header before each new date so a list can show sections. The response and status
 * enums supply the literal values compared in SQL and in the label lookups.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.localization.L;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONObject;

public class Meeting extends ActiveRecord {

	public static final String TAG = Meeting.class.getSimpleName();

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Meetings.toString();

	public static final String MeetingId = "meetingId";
	public static final String MeetingDate = "meetingDate";
	public static final String Title = "title";
	public static final String Location = "location";
	public static final String Description = "description";
	public static final String Additional1 = "additional1";
	public static final String AttendeeId = "attendeeId";
	public static final String OwnerId = "ownerId";
	public static final String Status = "status";
	public static final String OwnerType = "ownerType";
	public static final String StartTime = "startTime";
	public static final String EndTime = "endTime";
	public static final String IsInvite = "isInvite";
	public static final String SortOrder = "sortOrder";
	
	public enum MEETING_TYPE {
		Attendee,
		Exhibitor
	}
	
	public enum MEETING_STATUS {
		Activated,
		Cancelled
	}
	
	public enum MEETING_RESPONSE {
		Pending,
		Accepted,
		Declined,
		Acknowledged
	}
	
	/**
	 * Compares case-insensitively, so "accepted" and "ACCEPTED" both give the accepted label, and
	 * Acknowledged also shows as accepted. An unknown status gives an empty string, and a null
	 * status throws before any branch runs.
	 */
	public static String MeetingResponseKey(String status) {
        if (status.equalsIgnoreCase(MEETING_RESPONSE.Accepted.toString())) {
        	return L.LABEL_ACCEPTED.toString();
        } else if (status.equalsIgnoreCase(MEETING_RESPONSE.Pending.toString())) {
        	return L.LABEL_PENDING.toString();
        } else if (status.equalsIgnoreCase(MEETING_RESPONSE.Declined.toString())) {
        	return L.LABEL_DECLINED.toString();
        } else if (status.equalsIgnoreCase(MEETING_RESPONSE.Acknowledged.toString())) {
        	return L.LABEL_ACCEPTED.toString();
        }
        return "";
    }
	
	/**
	 * Same mapping as MeetingResponseKey but yields a string resource id. A result of 0 means no
	 * match, and since Android never assigns 0 to a resource, callers must treat it as having no
	 * label.
	 */
	public static int MeetingResponseStringId(String status) {
        int res_id = 0;
	    if (status.equalsIgnoreCase(MEETING_RESPONSE.Accepted.toString())) {
	    	res_id = R.string.LABEL_ACCEPTED;
	    } else if (status.equalsIgnoreCase(MEETING_RESPONSE.Pending.toString())) {
	    	res_id = R.string.LABEL_PENDING;
	    } else if (status.equalsIgnoreCase(MEETING_RESPONSE.Declined.toString())) {
	    	res_id = R.string.LABEL_DECLINED;
	    } else if (status.equalsIgnoreCase(MEETING_RESPONSE.Acknowledged.toString())) {
	    	res_id = R.string.LABEL_ACCEPTED;
	    }
	    return res_id;
    }

	/**
	 * Doubles each single quote so a value can sit inside a single-quoted SQL literal, e.g. O'Neil
	 * becomes O''Neil. Null stays null, and String.format then writes the text null into the
	 * query.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public Meeting(Cursor cursor) {
		super(TABLE_NAME, cursor, "UserInfoDB.db");
	}
	
	public Meeting(Cursor cursor, int location) {
		super(TABLE_NAME, cursor, location, "UserInfoDB.db");
	}

	public Meeting(JSONObject content) {
		super(content, TABLE_NAME, "UserInfoDB.db");
	}
	
	public Meeting(String meetingId) {
		super(TABLE_NAME, "UserInfoDB.db");
		// Loads the row whose meetingId matches; the resulting cursor becomes this record's
		// backing cursor.
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause(MeetingId, meetingId)
				.execute();
	}
	
	public Meeting(long _id) {
		super(TABLE_NAME, "UserInfoDB.db");
		// The id is a long, so concatenating it into the condition needs no quoting or escaping.
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.db")
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("_id"+"="+_id)
				.execute();
	}
	
	/**
	 * Returns meetings for the given id that are active and Activated, ordered by meetingDate. A
	 * meeting qualifies when the meeting row's own attendeeId equals the id, or when the link row
	 * for that id holds a response other than Declined or Pending. The link row and the meeting
	 * must both have qmActive 1.
	 */
	public static Cursor getAllOwnedMeetingsByOwnerId(String attendeeId) {
		return new QueryBuilder(Globals.context, "UserInfoDB.db")
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, AttendeeMeetingLink.TABLE_NAME, MeetingId)
				.setWhereClause(AttendeeMeetingLink.TABLE_NAME + ".qmActive", "1")
				.setWhereClause(TABLE_NAME + ".qmActive", "1")
				.setWhereClause(TABLE_NAME + "." + Status, MEETING_STATUS.Activated.name())
				.setWhere(String.format("(" +
						TABLE_NAME +
						"." +
						AttendeeId +
						" = '%s' OR (" +
						AttendeeMeetingLink.TABLE_NAME +
						"." +
						AttendeeId +
						" = '%s' AND " +
						AttendeeMeetingLink.TABLE_NAME +
						".status" +
						" <> '" +
						MEETING_RESPONSE.Declined +
						"' AND " +
						AttendeeMeetingLink.TABLE_NAME +
						".status" +
						" <> '" +
						MEETING_RESPONSE.Pending +
						"'))",
						escapeLiteral(attendeeId),
						escapeLiteral(attendeeId))
						)
				.setOrderBy(MeetingDate)
				.execute();
	}
	
	/**
	 * Lists every meeting linked to the attendee, with no filter on response, meeting status or
	 * qmActive.
	 */
	public static Cursor getMeetingsWithAttendeeId(String attendeeId) {
		return new QueryBuilder(Globals.context, "UserInfoDB.db")
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, AttendeeMeetingLink.TABLE_NAME, MeetingId)
				.setWhereClause(AttendeeMeetingLink.TABLE_NAME + "." + AttendeeId, attendeeId)
				.setOrderBy(Meeting.MeetingDate)
				.execute();
	}
	
	/**
	 * Returns meetings where the attendee is on the link row or in the meeting row, the link
	 * response is Accepted and the meeting is not Cancelled. Results are ordered by date, then
	 * start time and end time. No qmActive filter is applied here.
	 */
	public static Cursor getMeetingsAcceptedAndActiveWithAttendeeId(String attendeeId) {
		return new QueryBuilder(Globals.context, "UserInfoDB.db")
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, AttendeeMeetingLink.TABLE_NAME, MeetingId)
				.setWhere("(" +
						AttendeeMeetingLink.TABLE_NAME +
						"." +
						AttendeeId +
						" = '" +
						escapeLiteral(attendeeId) +
						"' or " +
						TABLE_NAME +
						"." +
						AttendeeId +
						" = '" +
						escapeLiteral(attendeeId) +
						"')")
				.setWhere(TABLE_NAME +
						"." + 
						Meeting.Status +
						" <> '" +
						MEETING_STATUS.Cancelled.name() +
						"'")
				.setWhereClause(AttendeeMeetingLink.TABLE_NAME +
						".status",
						MEETING_RESPONSE.Accepted.name())
				.setOrderBy(Meeting.MeetingDate, Meeting.StartTime, Meeting.EndTime)
				.execute();
	}
	
	/**
	 * Pending invitations are meetings the attendee neither owns nor holds in the meeting row,
	 * reached through an active link row for that attendee that is still Pending. The added column
	 * isInvite is 1 on every row, so mixed lists can tell invites apart from owner responses.
	 */
	public static Cursor getMeetingInvitesForAttendee(String attendeeId) {
		return new QueryBuilder(Globals.context, "UserInfoDB.db")
				.setSelect("*", "1 as isInvite")
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, AttendeeMeetingLink.TABLE_NAME, MeetingId)
				.setWhere(String.format("(" +
						"meetings." +
						OwnerId +
						" != '%s' AND " +
						"meetings." +
						AttendeeId +
						" != '%s')",
						escapeLiteral(attendeeId),
						escapeLiteral(attendeeId)),
						String.format("attendeemeetinglinks.attendeeId='%s'",
						escapeLiteral(attendeeId)),
						AttendeeMeetingLink.TABLE_NAME + ".qmActive='1'")
				.setWhereClause(AttendeeMeetingLink.TABLE_NAME +
						".status",
						MEETING_RESPONSE.Pending.name())
				.setOrderBy(MeetingDate, StartTime, Title)
				.execute();
	}
	
	/**
	 * Returns distinct rows, with isInvite 0, for responses the user has not yet seen:
	 * ownerHasViewedResponse is 0 and both rows are active. It covers two cases. In the first, the
	 * user owns or is the meeting's attendee, and another attendee's link says Accepted or
	 * Declined on an Activated meeting. In the second, the user is neither, their own link says
	 * Accepted, and the meeting has been Cancelled.
	 */
	public static Cursor getMeetingInviteResponseForOwner(String attendeeId) {
		return new QueryBuilder(Globals.context, "UserInfoDB.db")
				.setSelect("*", "0 as isInvite")
				.addDistinct()
				.setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, AttendeeMeetingLink.TABLE_NAME, MeetingId)
				.setWhereClause(AttendeeMeetingLink.TABLE_NAME + ".qmActive", "1")
				.setWhereClause(TABLE_NAME + ".qmActive", "1")
				.setWhereClause(AttendeeMeetingLink.TABLE_NAME + ".ownerHasViewedResponse", "0")
				.setWhere(String.format("(((" +
						"meetings." +
						OwnerId +
						" = '%s' or " +
						"meetings." +
						AttendeeId +
						" = '%s') AND " +
						AttendeeMeetingLink.TABLE_NAME +
						"." +
						AttendeeId +
						" != '%s' AND " +
						TABLE_NAME +
						"." +
						Status +
						" = '%s' AND (" +
						AttendeeMeetingLink.TABLE_NAME +
						".status" +
						" = '%s' OR " +
						AttendeeMeetingLink.TABLE_NAME +
						".status" +
						" = '%s')) OR ((" +
						"meetings." +
						OwnerId +
						" != '%s' AND " +
						"meetings." +
						AttendeeId +
						" != '%s') AND " +
						AttendeeMeetingLink.TABLE_NAME +
						"." +
						AttendeeId +
						" = '%s' AND " +
						TABLE_NAME +
						"." +
						Status +
						" = '%s' AND " +
						AttendeeMeetingLink.TABLE_NAME +
						".status" +
						" = '%s'))",
						escapeLiteral(attendeeId),
						escapeLiteral(attendeeId),
						escapeLiteral(attendeeId),
						MEETING_STATUS.Activated.name(),
						MEETING_RESPONSE.Accepted.name(),
						MEETING_RESPONSE.Declined.name(),
						escapeLiteral(attendeeId),
						escapeLiteral(attendeeId),
						escapeLiteral(attendeeId),
						MEETING_STATUS.Cancelled.name(),
						MEETING_RESPONSE.Accepted.name())
						)
				.setOrderBy(MeetingDate, StartTime, Title)
				.execute();
	}
	
	/**
	 * Builds one Meeting per row, by position x. The cursor ends past the last row and is not
	 * closed here, so the caller still owns it. An empty cursor yields an empty list.
	 */
	public static ArrayList<Meeting> toArrayList(Cursor cursor){
        ArrayList<Meeting> returnList = new ArrayList<Meeting>();
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            for(int x=0;x<cursor.getCount();x++){
            	Meeting out = new Meeting(cursor, x);
                returnList.add(out);
                cursor.moveToNext();
            }
        }
        return returnList;
    }
	
	
	/**
	 * Expects the cursor sorted by fieldName and emits a Header whenever the value changes. For
	 * values A, A, B the list is Header A, row 1, row 2, Header B, row 3.
	 */
	public static ArrayList<Object> getMeetingAndHeaders(Cursor cursor, String fieldName) throws NoSuchFieldException{
		ArrayList<Object> returnList = new ArrayList<Object>();
		
		String sectionHeaderName = "";
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int x=0;x<cursor.getCount();x++){
				Meeting meeting = new Meeting(cursor, x);
				try{
					// Add Header if don't have last Header
					String thisHeaderName =  meeting.getString(fieldName);
					// An empty value always opens a new section, so each row with an empty value
					// gets its own header.
					if(!thisHeaderName.equals(sectionHeaderName) || thisHeaderName.length()==0){
						sectionHeaderName = thisHeaderName;
						Header header = new Header();
			            header.setTitle(sectionHeaderName);
			            returnList.add(header);
			            Meeting out = new Meeting(cursor, x);
		                returnList.add(out);
			        }else{
			        	returnList.add(meeting);
			        }
					cursor.moveToNext();
				}catch(IllegalArgumentException e){
					e.printStackTrace();
				}
			}
		}
		return returnList;
	}
	
	public static ArrayList<Object> getMeetingAndMyScheduleAndHeaders(ArrayList listOfActiveRecords) throws NoSuchFieldException{
		
		ArrayList<Object> listWithHeaders = new ArrayList<Object>();
		
		// Sorts the caller's list in place by its date text: MySchedule records keep their date in
		// the date column, meetings in meetingDate. The comparison is plain string order, and a
		// null date throws. Collections.sort is stable, so records with equal dates keep their
		// input order.
		Collections.sort(listOfActiveRecords, new Comparator<ActiveRecord>(){
            @Override
            public int compare(ActiveRecord ar_1, ActiveRecord ar_2) {
            	String compareDate_1;
            	String compareDate_2;
            	
            	if (ar_1 instanceof MySchedule) {
            		compareDate_1 = ar_1.getString("date");
            	} else {
            		compareDate_1 = ar_1.getString(Meeting.MeetingDate);
            	}
            	
            	if (ar_2 instanceof MySchedule) {
            		compareDate_2 = ar_2.getString("date");
            	} else {
            		compareDate_2 = ar_2.getString(Meeting.MeetingDate);
            	}
            	
                return compareDate_1.compareTo(compareDate_2);
            }
        });
		
		String sectionHeaderName = "";
		// Walks the sorted list and applies the same section rule as getMeetingAndHeaders, reading
		// each element's date from the column that matches its type. An element that is not an
		// ActiveRecord throws ClassCastException.
		Iterator meetingOrSchedule = listOfActiveRecords.iterator();
		while (meetingOrSchedule.hasNext()) {
			ActiveRecord arObj = (ActiveRecord) meetingOrSchedule.next();
			String dateColumnName = Meeting.MeetingDate;
			if (arObj instanceof MySchedule) {
				dateColumnName = "date";
			}
			// Add Header if don't have last Header
			String thisHeaderName =  arObj.getString(dateColumnName);
			if(!thisHeaderName.equals(sectionHeaderName) || thisHeaderName.length()==0){
				sectionHeaderName = thisHeaderName;
				Header header = new Header();
	            header.setTitle(sectionHeaderName);
	            listWithHeaders.add(header);
	            listWithHeaders.add(arObj);
	        }else{
	        	listWithHeaders.add(arObj);
	        }
		}
		return listWithHeaders;
	}
	
	@Override
	public String getHeaderText() {
		return this.getString(Meeting.MeetingDate);
	}
	
}

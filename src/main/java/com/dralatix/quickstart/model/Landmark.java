/*
 * Places items on a map through landmark rows: each row holds coordinates x, y and a radius, and
 * points back to its item through tableReference (the owning table's object name) and tableId (the
 * item's id). The static finders return open cursors limited to qmActive = 1. They include a
 * bounding-box search around one landmark and a union of that box with landmarks of events that
 * share a location. getLandmarkMapReferenceId packs objectId, tableReference and tableId into one
 * hyphen-joined key, and the three getLandmark...FromLandmarkMapReferenceId helpers split that key
 * back apart by position.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class Landmark extends ActiveRecord {
	
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Landmarks.toString();
	public static final String TABLE_EXHIBITOR = Database.TABLES_INFO.TABLES.Exhibitors.getObjectName();
	public static final String TABLE_SPONSOR = Database.TABLES_INFO.TABLES.Sponsors.getObjectName();
	public static final String TABLE_INFOBOOTH = Database.TABLES_INFO.TABLES.InfoBooths.getObjectName();
	public static final String TABLE_EVENT = Database.TABLES_INFO.TABLES.Events.toString();
	
	public static final String Description = "description";
	public static final String LandmarkId = "landmarkId";
	public static final String MapId = "mapId";
	public static final String Name = "name";
	public static final String Radius = "radius";
	public static final String TableId = "tableId";
	public static final String TableReference = "tableReference";
	public static final String Type = "type";
	public static final String X = "x";
	public static final String Y = "y";
	
	public Landmark(){
		super(TABLE_NAME);
	}
	
	public Landmark(Cursor c){
		super(TABLE_NAME, c);
	}
	
	public Landmark(Cursor c, int position){
		super(TABLE_NAME, c, position);
	}
	
	public Landmark(String landmarkId){
		super(TABLE_NAME);
		// Unlike the Map and Exhibitor string lookups, this passes landmarkId through
		// setWhereClause instead of building a quoted literal by hand.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause(LandmarkId, landmarkId).execute();
	}
	
	public Landmark(long id){
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id="+id).execute();
	}
	
	public static Cursor getLandmarkByTableAndId(String tableReference, String tableId){
		return getLandmarkByTableAndId(tableReference, tableId, null);
	}
	
	/**
	 * Without a mapId, the item's landmarks on every map come back; with a mapId, only that map's
	 * landmarks do. One item can therefore yield several rows.
	 */
	public static Cursor getLandmarkByTableAndId(String tableReference, String tableId, String mapId){
		Cursor c = null;
		if(TextUtility.isEmpty(mapId))
			c = new QueryBuilder()
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause("qmActive", "1")
				.setWhereClause(TableReference, tableReference)
				.setWhereClause(TableId, tableId).execute();
		else
			c = new QueryBuilder()
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause("qmActive", "1")
				.setWhereClause(MapId, mapId)
				.setWhereClause(TableReference, tableReference)
				.setWhereClause(TableId, tableId).execute();
		return c;	
	}
	
	/**
	 * Joins Events on event.eventId = landmark.tableId, filters on the event's location column,
	 * and requires both the landmark and the event to be active.
	 */
	public static Cursor getLandmarksOfEventsWithSimilarLocations(String location){
		return new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Event.TABLE_NAME, "eventId", Landmark.TableId)
			.setWhereClause("location", location)
			.setWhereClause(TABLE_NAME, "qmActive", "1")
			.setWhereClause(Event.TABLE_NAME, "qmActive", "1")
			.execute();
	}
	
	/**
	 * For x=100, y=50 and radius=10, the bounds are 90 <= x <= 110 and 40 <= y <= 60, inclusive.
	 * The area is a square, so corner points up to radius·√2 away also qualify. Only qLandmark's
	 * radius is used, and results are grouped by tableReference, then tableId.
	 */
	public static Cursor getLandmarksCloseBy(Landmark qLandmark){
		long minX = qLandmark.getLong(X) - qLandmark.getLong(Radius);
		long minY = qLandmark.getLong(Y) - qLandmark.getLong(Radius);
		long maxX = qLandmark.getLong(X) + qLandmark.getLong(Radius);
		long maxY = qLandmark.getLong(Y) + qLandmark.getLong(Radius);
		
		return new QueryBuilder()
			.setSelect("*").addDistinct().setFrom(TABLE_NAME)
			.setWhereClause(TABLE_NAME, "qmActive", "1")
			.setWhere("x >= " + minX, "y >= " + minY,
					"x <= " + maxX, "y <= " + maxY)
			.setOrderBy(TableReference, TableId)
			.execute();
	}
	
	/**
	 * A null or empty location falls back to the plain box search. Otherwise q1 and q2 are only
	 * built as SQL strings and are wrapped as a union subquery named unionTable, so the ordering
	 * must name unionTable columns. q2 selects only Landmarks columns so that its shape lines up
	 * with q1's select * from Landmarks.
	 */
	public static Cursor getLandmarkdCloseByAndSimilarLocations(Landmark qLandmark, String location){
		Cursor c = null;
		if(TextUtils.isEmpty(location))
			c = getLandmarksCloseBy(qLandmark);
		else{
			long minX = qLandmark.getLong(X) - qLandmark.getLong(Radius);
			long minY = qLandmark.getLong(Y) - qLandmark.getLong(Radius);
			long maxX = qLandmark.getLong(X) + qLandmark.getLong(Radius);
			long maxY = qLandmark.getLong(Y) + qLandmark.getLong(Radius);
			
			String q1 = new QueryBuilder()
			.setSelect("*")
			.addDistinct()
			.setFrom(TABLE_NAME)
			.setWhereClause(TABLE_NAME, "qmActive", "1")
			.setWhere("x >= " + minX, "y >= " + minY, "x <= " + maxX, "y <= " + maxY)
			.buildQueryString();
			
			String q2 = new QueryBuilder()
			.setSelect(TABLE_NAME + ".*")
			.setFrom(Landmark.TABLE_NAME)
			.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, Event.TABLE_NAME, "eventId", Landmark.TableId)
			.setWhereClause("location", location)
			.setWhereClause(TABLE_NAME, "qmActive", "1")
			.setWhereClause(Event.TABLE_NAME, "qmActive", "1")
			.buildQueryString();
			
			c = new QueryBuilder()
			.setSelect("unionTable.*")
			.setFromUnion(q1, q2, "unionTable")
			.setOrderBy("unionTable."+TableReference,"unionTable."+TableId)
			.execute();
		}
		return c;
	}
	
	public static Cursor getLandmarkByMapId(String mapId){
		return new QueryBuilder()
						.setSelect("*")
						.setFrom(TABLE_NAME)
						.setWhereClause("qmActive", "1")
						.setWhereClause(MapId, mapId).execute();
	}
	
	public static Cursor getAllLandmark(){
		return new QueryBuilder()
						.setSelect("*")
						.setFrom(TABLE_NAME)
						.setWhereClause("qmActive", "1")
						.execute();
	}
	
	/**
	 * Reads rows from the first one onward and passes each row's index as the position. An empty
	 * cursor gives an empty list, and the cursor is not closed.
	 */
	public static ArrayList<Landmark> getLandmarks(Cursor c){
		ArrayList<Landmark> landmarks = new ArrayList<Landmark>();
		if(c.getCount()>0){
			c.moveToFirst();
			for(int i = 0; i < c.getCount(); i++){
				Landmark landmark = new Landmark(c, i);
				landmarks.add(landmark);
				c.moveToNext();
			}
		}
		return landmarks;
	}
	
	/**
	 * For example, objectId "L5", tableReference "Exhibitor" and tableId "E9" give
	 * "L5-Exhibitor-E9"; part indexes 0, 1 and 2 recover those three values.
	 */
	public String getLandmarkMapReferenceId(){
		return getObjectId()+"-"+getString(Landmark.TableReference)+"-"+getString(Landmark.TableId);
	}
	
	public static String getLandmarkIdFromLandmarkMapReferenceId(String landmarkMapRefenceId){
		return getLandmarkReferenceIdParts(landmarkMapRefenceId, 0);
	}
	
	public static String getLandmarkTableReferenceFromLandmarkMapReferenceId(String landmarkMapRefenceId){
		return getLandmarkReferenceIdParts(landmarkMapRefenceId, 1);
	}
	
	public static String getLandmarkTableIdFromLandmarkMapReferenceId(String landmarkMapRefenceId){
		return getLandmarkReferenceIdParts(landmarkMapRefenceId, 2);
	}
	
	/**
	 * Splits on every hyphen. An index past the number of parts throws
	 * ArrayIndexOutOfBoundsException, and a null argument throws NullPointerException.
	 */
	public static String getLandmarkReferenceIdParts(String landmarkMapRefenceId, int partIndex){
		String[] landmarkMapRefenceIdSplit = landmarkMapRefenceId.split("-");
		return landmarkMapRefenceIdSplit[partIndex];
	}
	
}

/*
 * Reads and queries exhibitor rows in the Exhibitors table through the ActiveRecord and
 * QueryBuilder layer. Constructors either wrap an existing cursor row or run a single-row lookup
 * by exhibitorId or _id and keep the resulting cursor in mCursor. Static finders return open
 * cursors ordered by lower-cased category, then sortOrder, then lower-cased company, and the
 * getExhibitors helpers turn such a cursor into a list of records. Free text placed inside a
 * quoted SQL literal goes through escapeQuotes first. Several finders join Landmarks so that only
 * exhibitors placed on a map come back.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class Exhibitor extends ActiveRecord{
	
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Exhibitors.toString();
	
	/**
	 * These constants are the column keys passed to getString and used in query clauses, so their
	 * values have to match the table's column names.
	 */
	public static final String Address = "address";
	public static final String BoothNumber = "boothNumber";
	public static final String Category = "category";
	public static final String CategoryOrder = "categoryOrder";
	public static final String City = "city";
	public static final String Company = "company";
	public static final String Country = "country";
	public static final String Description = "description";
	public static final String Email = "email";
	public static final String ExhibitorId = "exhibitorId";
	public static final String ImageUrl = "imageUrl";
	public static final String Location = "location";
	public static final String MainContactEmail = "mainContactEmail";
	public static final String MainContactFirstName = "mainContactFirstName";
	public static final String MainContactLastName = "mainContactLastName";
	public static final String MainContactPhone = "mainContactPhone";
	public static final String MainContactTitle = "mainContactTitle";
	public static final String Phone = "phone";
	public static final String SortOrder = "sortOrder";
	public static final String State = "state";
	public static final String Url = "url";
	public static final String ZipCode = "zipCode";
	
	public Exhibitor(){
		super(TABLE_NAME);
	}
	
	public Exhibitor(Cursor c){
		super(TABLE_NAME, c);
	}
	
	public Exhibitor(Cursor c, int position){
		super(TABLE_NAME, c, position);
	}
	
	public Exhibitor(String exhibitorId){
		super(TABLE_NAME);
		// The id is quote-escaped, so "O'Neil" becomes exhibitorId='O''Neil'; a null id is turned
		// into the text 'null' by string concatenation.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(ExhibitorId + "='" + escapeQuotes(exhibitorId)+"'").execute();
	}
	
	public Exhibitor(long id){
		super(TABLE_NAME);
		// Matches the _id column; a long is concatenated as a bare number, so no quoting is
		// needed.
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id="+id).execute();
	}
	
	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String escapeQuotes(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Returns the _id of the first row that setWhereLowerClause matches, or 0 when nothing
	 * matches, so callers treat 0 as not found. Unlike the cursor-returning finders, this method
	 * closes its cursor before returning.
	 */
	public static long getIdForExhibitorWithExhibitorId(String exhibitorId){
		long idForExhibitor = 0;
		Cursor c = new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereLowerClause(ExhibitorId, exhibitorId).execute();
		if(c.getCount() > 0){
			c.moveToFirst();
			Exhibitor exhibitor = new Exhibitor(c, 0);
			idForExhibitor = exhibitor.getId();
		}
		c.close();
		return idForExhibitor;	
	}
	
	/**
	 * Keeps only rows with qmActive = 1 and leaves the cursor open for the caller. Both sides are
	 * lower-cased, so categories "Food" and "apps" sort as "apps" before "food"; sortOrder then
	 * orders rows within a category.
	 */
	public static Cursor getExhibitorsListSortedByCompany(){
		return new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhere("qmActive = 1")
			.setOrderBy(lowerFunction(Category), SortOrder, lowerFunction(Company)).execute();
	}
	
	/**
	 * Filters on qmActive through setWhereClause instead of a raw clause string, and uses the same
	 * ordering as the other finders.
	 */
	public static Cursor getExhibitorsListSortedByCategoryCompany(){
		return new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereClause("qmActive", "1")
			.setOrderBy(lowerFunction(Category), SortOrder, lowerFunction(Company)).execute();
	}
	
	/**
	 * String.format turns '%%%s%%' into a substring pattern, so the constraint "tech" gives
	 * company like '%tech%'. The constraint is quote-escaped first because it sits inside the
	 * literal.
	 */
	public static Cursor getExhibitorsFilterByName(String constraint){
		return new QueryBuilder()
			.setSelect("*")
			.addDistinct().setFrom(TABLE_NAME)
			.setWhereOr(String.format(TABLE_NAME+".company like '%%%s%%' ", escapeQuotes(constraint)))
			.setOrderBy(lowerFunction(Category), SortOrder, lowerFunction(Company)).execute();
	}
	
	/**
	 * Uses the same substring pattern on country, but without the addDistinct call that the name,
	 * location and booth filters make.
	 */
	public static Cursor getExhibitorsFilterByCountry(String constraint){
		return new QueryBuilder()
			.setSelect("*")
			.setFrom(TABLE_NAME)
			.setWhereOr(String.format(TABLE_NAME+".country like '%%%s%%' ", escapeQuotes(constraint)))
			.setOrderBy(lowerFunction(Category), SortOrder, lowerFunction(Company)).execute();
	}
	
	public static Cursor getExhibitorsFilterByLocation(String constraint){
		return new QueryBuilder()
			.setSelect("*")
			.addDistinct().setFrom(TABLE_NAME)
			.setWhereOr(String.format(TABLE_NAME+".location like '%%%s%%' ", escapeQuotes(constraint)))
			.setOrderBy(lowerFunction(Category), SortOrder, lowerFunction(Company)).execute();
	}
	
	/**
	 * The match is a substring match, so the constraint "12" matches the booth numbers "12", "112"
	 * and "A120".
	 */
	public static Cursor getExhibitorsFilterByNumberBooth(String constraint) {
		return new QueryBuilder()
		.setSelect("*")
		.addDistinct().setFrom(TABLE_NAME)
		.setWhereOr(String.format(TABLE_NAME+".boothNumber like '%%%s%%' ", escapeQuotes(constraint)))
		.setOrderBy(lowerFunction(Category), SortOrder, lowerFunction(Company)).execute();
	}
	
	public static Cursor getExhibitorsWithLandmarkFilterByName(String constraint){
		// Passes a null mapId, so landmarks on any map qualify.
		return getExhibitorsWithLandmarkFilterByName(constraint, null);
	}
	
	/**
	 * Joins Landmarks on landmark.tableId = exhibitor.exhibitorId and keeps only landmarks whose
	 * tableReference names the Exhibitors table, so each row is an active exhibitor placed on a
	 * map. A null or empty mapId adds no map filter; otherwise the extra clause limits rows to
	 * that map.
	 */
	public static Cursor getExhibitorsWithLandmarkFilterByName(String constraint, String mapId){
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.addDistinct().setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Landmark.TABLE_NAME, Landmark.TableId , Exhibitor.ExhibitorId)
		.setWhereClause(TABLE_NAME+".qmActive","1")
		.setWhereClause(Landmark.TABLE_NAME+"."+Landmark.TableReference, Database.TABLES_INFO.TABLES.Exhibitors.getObjectName())
		.setWhereOr(String.format(Exhibitor.Company+" like '%%%s%%'", escapeQuotes(constraint)))
		.setOrderBy(lowerFunction(Category), SortOrder, lowerFunction(Company));
		if(!TextUtility.isEmpty(mapId))
			qb.setWhereClause(Landmark.TABLE_NAME+"."+Landmark.MapId, mapId);
		return qb.execute();
	}
	
	/**
	 * Uses the same join and map filter as the name search, but matches boothNumber by substring
	 * and passes the pattern through setWhere rather than setWhereOr.
	 */
	public static Cursor getExhibitorsWithLandmarkFilterByBoothNumber(String constraint, String mapId) {
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.addDistinct().setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Landmark.TABLE_NAME, Landmark.TableId , Exhibitor.ExhibitorId)
		.setWhereClause(TABLE_NAME+".qmActive","1")
		.setWhereClause(Landmark.TABLE_NAME+"."+Landmark.TableReference, Database.TABLES_INFO.TABLES.Exhibitors.getObjectName())
		.setWhere(String.format(Exhibitor.BoothNumber + " like '%%%s%%'",escapeQuotes(constraint)))
		.setOrderBy(lowerFunction(Category), SortOrder, lowerFunction(Company));
		if(!TextUtility.isEmpty(mapId))
			qb.setWhereClause(Landmark.TABLE_NAME+"."+Landmark.MapId, mapId);
		return qb.execute();
	}
	

	/**
	 * Passes the row index as position. An empty cursor gives an empty list. The cursor ends past
	 * the last row and is not closed here.
	 */
	public static ArrayList<Exhibitor> getExhibitors(Cursor c){
		ArrayList<Exhibitor> exhibitors = new ArrayList<Exhibitor>();
		if(c.getCount()>0){
			c.moveToFirst();
			for(int i = 0; i < c.getCount(); i++){
				Exhibitor e = new Exhibitor(c, i);
				exhibitors.add(e);
				c.moveToNext();
			}
		}
		return exhibitors;
	}

	@Override
	public String getDisplayName() {
		// The display name is the company column.
		return getString(Company);
	}


	/**
	 * Builds each record from the row's objectId column through the String constructor, which runs
	 * its own exhibitorId query. A cursor of n rows therefore issues n extra queries. The cursor
	 * ends past the last row and is not closed here.
	 */
	public static ArrayList<Exhibitor> getExhibitors(Cursor c, String searchHeaderFilter) {
		ArrayList<Exhibitor> exhibitors = new ArrayList<Exhibitor>();
		if(c.getCount()>0){
			c.moveToFirst();
			for(int i = 0; i < c.getCount(); i++){
				Exhibitor e = new Exhibitor(c.getString(c.getColumnIndex("objectId")));
				exhibitors.add(e);
				c.moveToNext();
			}
		}
		return exhibitors;
	}
	
}

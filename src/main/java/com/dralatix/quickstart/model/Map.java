/*
 * Looks up rows in the Maps table by mapId or _id, or lists the active ones in sortOrder. It also
 * builds the paths of each map's local HTML and image files under the app's files directory.
 */
package com.dralatix.quickstart.model;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

public class Map extends ActiveRecord{
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Maps.toString();
	public static final String MapId = "mapId";
	public static final String ResourcesId = "resourcesId";
	public static final String ImageURL = "imageURL";
	public static final String MimeType = "mimeType";
	
	public static final String Description = "description";
	public static final String Name = "name";
	public static final String Type = "type"; 
	
	public static final String FILE_MAP_HTML_NAME = "map%s.html";
	public static final String FILE_MAP_IMAGE_NAME = "imageMap%s.png";
	
	public Map(){
		super(TABLE_NAME);
	}
	
	public Map(Cursor c){
		super(TABLE_NAME, c);
	}
	
	public Map(Cursor c, int position){
		super(TABLE_NAME, c, position);
	}
	
	public Map(String mapId){
		super(TABLE_NAME);
		// Quotes are doubled, so the mapId "a'b" stays one literal, 'a''b'; a null mapId becomes
		// the text null.
		String escapedMapId = mapId == null ? null : mapId.replace("'", "''");
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere(MapId + "= '"+escapedMapId+"'").execute();
	}
	
	public Map(long id){
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id="+id).execute();
	}
	
	public static Cursor getAllMap(){
		return new QueryBuilder()
					.setSelect("*")
					.setFrom(TABLE_NAME)
					.setWhere("qmActive = 1")
					.setOrderBy("sortOrder").execute();
	}
	
	/**
	 * The active map is the first active row in sortOrder, or null when there are no active rows.
	 */
	public static Map getActiveMap(){
		Cursor c = getAllMap();
		Map activeMap = null;
		if(c.getCount() > 0){
			c.moveToFirst();
			activeMap = new Map(c, 0);
		}
		return activeMap;
	}
	
	public String getMapHTMLFilePathName(Context context){
		// The current event id is prepended to the format pattern before formatting, so event "E1"
		// and objectId "7" give filesDir/E1map7.html. The image path follows the same rule and
		// gives E1imageMap7.png.
		return context.getApplicationContext().getFilesDir()+"/"+String.format(MySnapEvent.getCurrentSnapEventId()+FILE_MAP_HTML_NAME, getObjectId());
	}
	
	public String getMapImageFilePathName(Context context){
		return context.getApplicationContext().getFilesDir()+"/"+String.format(MySnapEvent.getCurrentSnapEventId()+FILE_MAP_IMAGE_NAME, getObjectId());
	}
	
}

package com.dralatix.quickstart.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.Database.TABLES_INFO.TABLES;
import com.dralatix.quickstart.configuration.Globals;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * One row of a table. Values given with setValue or from JSON come first; otherwise the values
 * are those of the row the record was built on, copied when it is first read. Column names are
 * matched without regard to case, as SQLite does.
 */
public class ActiveRecord {

	public static final String DEFAULT_DB = "ConferenceDB.db";

	private String mTableName;
	private String mDbName = DEFAULT_DB;
	private TreeMap<String, String> mValues = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private TreeMap<String, String> mRow;

	/**
	 * A cursor the record owns: its first row is the record's row, and invalidate closes it.
	 */
	protected Cursor mCursor;

	public ActiveRecord() {
	}

	public ActiveRecord(String table) {
		this(table, DEFAULT_DB);
	}

	public ActiveRecord(String table, String dbName) {
		mTableName = table;
		mDbName = dbName;
	}

	public ActiveRecord(String table, Cursor c) {
		this(table, c, DEFAULT_DB);
	}

	/**
	 * Copies the cursor's current row, or its first row when it has not been moved yet. The cursor
	 * stays the caller's.
	 */
	public ActiveRecord(String table, Cursor c, String dbName) {
		this(table, dbName);
		if (c.isBeforeFirst()) {
			c.moveToFirst();
		}
		mRow = readRow(c);
	}

	public ActiveRecord(String table, Cursor c, int position) {
		this(table, c, position, DEFAULT_DB);
	}

	/**
	 * Copies row position of a cursor the caller goes on moving, and leaves it where it was.
	 */
	public ActiveRecord(String table, Cursor c, int position, String dbName) {
		this(table, dbName);
		int current = c.getPosition();
		if (c.moveToPosition(position)) {
			mRow = readRow(c);
		}
		c.moveToPosition(current);
	}

	public ActiveRecord(JSONObject row, String table) {
		this(row, table, DEFAULT_DB);
	}

	public ActiveRecord(JSONObject row, String table, String dbName) {
		this(table, dbName);
		Iterator<String> keys = row.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			mValues.put(key, row.isNull(key) ? null : row.optString(key));
		}
	}

	/**
	 * Makes the record's row the first one of its table whose column equals value.
	 */
	protected void findBy(String column, String value) {
		mCursor = new QueryBuilder(Globals.context, mDbName).setSelect("*").setFrom(mTableName).setWhereClause(column, value).execute();
	}

	private static TreeMap<String, String> readRow(Cursor c) {
		if (c.isBeforeFirst() || c.isAfterLast()) {
			return null;
		}
		TreeMap<String, String> row = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < c.getColumnCount(); i++) {
			// A joined cursor can repeat a name (_id, qmActive): the first table's value is kept.
			if (!row.containsKey(c.getColumnName(i))) {
				row.put(c.getColumnName(i), c.getString(i));
			}
		}
		return row;
	}

	private TreeMap<String, String> getRow() {
		if (mRow == null && mCursor != null && !mCursor.isClosed() && mCursor.moveToFirst()) {
			mRow = readRow(mCursor);
		}
		return mRow;
	}

	/**
	 * The value of column, or "" when the record has no row, the column is NULL or unknown.
	 */
	public String getString(String column) {
		String value = null;
		if (mValues.containsKey(column)) {
			value = mValues.get(column);
		} else if (getRow() != null) {
			value = mRow.get(column);
		}
		return value == null ? "" : value;
	}

	public long getLong(String column) {
		String value = getString(column);
		return value.length() == 0 ? 0 : (long) Double.parseDouble(value);
	}

	public int getInt(String column) {
		return (int) getLong(column);
	}

	public long getId() {
		return getLong("_id");
	}

	public String getObjectId() {
		String column = getObjectIdColumn();
		return column == null ? "" : getString(column);
	}

	/**
	 * lowerFirst(getObjectName()) + "Id", e.g. exhibitorId for Exhibitors; null for a table that
	 * TABLES does not name.
	 */
	private String getObjectIdColumn() {
		String name = getObjectName();
		return name == null ? null : Character.toLowerCase(name.charAt(0)) + name.substring(1) + "Id";
	}

	/**
	 * The name TABLES gives one row of the record's table (Document for Documents), or null.
	 */
	public String getObjectName() {
		for (TABLES table : TABLES.values()) {
			if (table.toString().equalsIgnoreCase(mTableName)) {
				return table.getObjectName();
			}
		}
		return null;
	}

	public boolean exists() {
		return getRow() != null;
	}

	public void setValue(String column, Object value) {
		mValues.put(column, value == null ? null : value.toString());
	}

	/**
	 * Inserts the record, or updates the row with the same object id (or, without one, the same
	 * _id). Values whose names are not columns of the table are left out. A table the record's
	 * database does not hold throws NullPointerException.
	 */
	public void save() throws Exception {
		SQLiteDatabase db = Database.getInstance(Globals.context, mDbName).getSQLiteDatabase();
		ArrayList<String> columns = Database.getInstance(Globals.context, mDbName).getColumns(mTableName);
		TreeMap<String, String> merged = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		if (getRow() != null) {
			merged.putAll(mRow);
		}
		merged.putAll(mValues);
		ContentValues values = new ContentValues();
		for (String column : columns) {
			if (mValues.containsKey(column) && !column.equals("_id")) {
				values.put(column, mValues.get(column));
			}
		}
		String objectIdColumn = getObjectIdColumn();
		String objectId = getObjectId();
		int updated = 0;
		if (objectIdColumn != null && objectId.length() > 0) {
			updated = db.update(mTableName, values, objectIdColumn + " = ?", new String[] { objectId });
		} else if (getId() > 0) {
			updated = db.update(mTableName, values, "_id = ?", new String[] { String.valueOf(getId()) });
		}
		if (updated == 0) {
			merged.put("_id", String.valueOf(db.insertOrThrow(mTableName, null, values)));
		}
		mRow = merged;
		mValues.clear();
	}

	/**
	 * Closes the cursor the record owns. Records copied from a caller's cursor keep their values.
	 */
	public void invalidate() {
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
	}

	/**
	 * Soft delete: qmActive goes to 0 and the record is saved.
	 */
	public void inactivate() throws Exception {
		setValue("qmActive", "0");
		save();
	}

	public String getDisplayName() {
		return "";
	}

	public String getHeaderText() {
		return "";
	}

	public static String lowerFunction(String column) {
		return "lower(" + column + ")";
	}

	/**
	 * Builds a SELECT and runs it on one database file: ConferenceDB.db by default. Conditions are
	 * AND-ed; the values of the clause methods are bound as parameters when the query runs.
	 */
	public static class QueryBuilder {

		public enum JOIN_TYPE {
			INNER_JOIN("INNER JOIN"),
			LEFT_OUTER_JOIN("LEFT OUTER JOIN");

			private final String mSql;

			JOIN_TYPE(String sql) {
				mSql = sql;
			}
		}

		private Database mDatabase;
		private String[] mSelect = { "*" };
		private boolean mDistinct;
		private String mFrom;
		private StringBuilder mJoins = new StringBuilder();
		// Each condition is {raw text} or {text before the value, value, text after it}
		private ArrayList<String[]> mWhere = new ArrayList<String[]>();
		private String[] mOrderBy;

		public QueryBuilder() {
			this(Globals.context, DEFAULT_DB);
		}

		public QueryBuilder(Context context, String dbName) {
			mDatabase = Database.getInstance(context, dbName);
		}

		public QueryBuilder setSelect(String... columns) {
			mSelect = columns;
			return this;
		}

		public QueryBuilder addDistinct() {
			mDistinct = true;
			return this;
		}

		public QueryBuilder setFrom(String table) {
			mFrom = table;
			return this;
		}

		public QueryBuilder setFromUnion(String query1, String query2, String alias) {
			mFrom = "(" + query1 + " UNION " + query2 + ") AS " + alias;
			return this;
		}

		/**
		 * JOIN table ON table.column = from.column
		 */
		public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String column) {
			return setJoinClause(type, table, column, column);
		}

		/**
		 * JOIN table ON table.joinColumn = from.fromColumn; table may name an attached database.
		 */
		public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String joinColumn, String fromColumn) {
			mJoins.append(" ").append(type.mSql).append(" ").append(table).append(" ON ").append(table).append(".")
					.append(joinColumn).append(" = ").append(mFrom).append(".").append(fromColumn);
			return this;
		}

		/**
		 * Raw conditions, each AND-ed with the rest.
		 */
		public QueryBuilder setWhere(String... conditions) {
			for (String condition : conditions) {
				mWhere.add(new String[] { "(" + condition + ")" });
			}
			return this;
		}

		/**
		 * Raw conditions OR-ed together; the group is AND-ed with the rest.
		 */
		public QueryBuilder setWhereOr(String... conditions) {
			mWhere.add(new String[] { "(" + TextUtils.join(" OR ", conditions) + ")" });
			return this;
		}

		public QueryBuilder setWhereClause(String column, String value) {
			mWhere.add(new String[] { column + " = ", value, "" });
			return this;
		}

		public QueryBuilder setWhereClause(String table, String column, String value) {
			return setWhereClause(table + "." + column, value);
		}

		/**
		 * column operator value, e.g. ("startTime", "<=", time), the value bound like the others.
		 */
		public QueryBuilder setWhereOperatorClause(String column, String operator, String value) {
			mWhere.add(new String[] { column + " " + operator + " ", value, "" });
			return this;
		}

		public QueryBuilder setWhereLowerClause(String column, String value) {
			mWhere.add(new String[] { lowerFunction(column) + " = lower(", value, ")" });
			return this;
		}

		/**
		 * column LIKE '%value%', the value bound like the others.
		 */
		public QueryBuilder setWhereLikeClause(String column, String value) {
			mWhere.add(new String[] { column + " LIKE ", "%" + value + "%", "" });
			return this;
		}

		public QueryBuilder setOrderBy(String... columns) {
			mOrderBy = columns;
			return this;
		}

		/**
		 * The values go to args as parameters, or, with args null, into the text as quoted
		 * literals. A null value can't be bound: NULL in its place matches no row.
		 */
		private String build(ArrayList<String> args) {
			ArrayList<String> conditions = new ArrayList<String>();
			for (String[] condition : mWhere) {
				if (condition.length == 1 || condition[1] == null) {
					conditions.add(condition.length == 1 ? condition[0] : condition[0] + "NULL" + condition[2]);
				} else if (args == null) {
					conditions.add(condition[0] + DatabaseUtils.sqlEscapeString(condition[1]) + condition[2]);
				} else {
					conditions.add(condition[0] + "?" + condition[2]);
					args.add(condition[1]);
				}
			}
			return "SELECT " + (mDistinct ? "DISTINCT " : "") + TextUtils.join(", ", mSelect) + " FROM " + mFrom + mJoins
					+ (conditions.isEmpty() ? "" : " WHERE " + TextUtils.join(" AND ", conditions))
					+ (mOrderBy == null ? "" : " ORDER BY " + TextUtils.join(", ", mOrderBy));
		}

		/**
		 * The SELECT as text that stands alone, to be put in a union.
		 */
		public String buildQueryString() {
			return build(null);
		}

		public Cursor execute() {
			ArrayList<String> args = new ArrayList<String>();
			String sql = build(args);
			return mDatabase.getSQLiteDatabase().rawQuery(sql, args.toArray(new String[0]));
		}
	}
}

/*
 * Opens a local SQLite database at schema version 1 and, on first creation, builds one table of
 * location history records holding type, coordinates, time, velocity, angle and a sync status.
 * ReadSQL and WriteSQL run caller-supplied SQL with bound arguments and close the database after
 * each call.
 */
package com.ralvalio.pub;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQL操作类
 */
public class SQLHelper extends SQLiteOpenHelper{
	private static   final String DATABASE_NAME="dwds.db";
    private static final int SCHEMA_VERSION=1;
    public SQLHelper(Context context) {
        super(context,DATABASE_NAME,null,SCHEMA_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
    	//创建离线轨迹表
		StringBuffer sbf = new StringBuffer();
		sbf.append("CREATE TABLE IF NOT EXISTS locdata_history (");
		sbf.append("sys_id      INTEGER  PRIMARY KEY AUTOINCREMENT,");
		sbf.append("loc_type    INT,");
		sbf.append("loc_lng     REAL,");
		sbf.append("loc_lat     REAL,");
		sbf.append("loc_time    DATETIME,");
		sbf.append("velocity REAL,");
		sbf.append("angle REAL,");
		// Rows inserted without sync_status start at 0.
		sbf.append("sync_status INT      DEFAULT ( 0 )");
		sbf.append(");");
		db.execSQL(sbf.toString());
    }
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	public Cursor ReadSQL(String sql, String[] bindArgs) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, bindArgs);
        // rawQuery is lazy; getCount makes the query run and fill its window before the next line
        // closes the database.
        cursor.getCount();
        getReadableDatabase().close();
		return cursor;
    }
    public void WriteSQL(String sql, Object[] obj) {
    	// execSQL binds obj to the "?" placeholders and returns no rows, so queries belong in
    	// ReadSQL.
    	getWritableDatabase().execSQL(sql,obj);
    	getWritableDatabase().close();
    }
}

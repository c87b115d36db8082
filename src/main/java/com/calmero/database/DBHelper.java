/*
 * Wraps a separate SQLite file, VehicleInspection.db, whose own ClaimDetails table is apart from
 * the one DatabaseHandler keeps in its database. Each method opens the database through the
 * inherited helpers and works on one row by id or on the whole table. insertClaim and updateClaim
 * write the same three text columns, and the email column is never written here.
 */
package com.calmero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "VehicleInspection.db";
	public static final String TABLE_NAME = "ClaimDetails";
	
	public static final String COLUMN_ID = "id";
	/**
	 * SQLite matches column names without regard to case, so this constant reaches the ClaimNumber
	 * column made in onCreate.
	 */
	public static final String COLUMN_CLAIMNUMBER = "CLAIMNUMBER";
	public static final String COLUMN_RECORDID = "RECORDID";
	public static final String COLUMN_CURRENTSCREEN = "SCREEN";

	public DBHelper(Context context) {
		// Raising this version number makes onUpgrade drop the table, losing every stored row.
		super(context, DATABASE_NAME , null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("create table " + "ClaimDetails" +
				" (id integer primary key, ClaimNumber text,RECORDID text,email text, SCREEN text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS ClaimDetails");
		onCreate(db);
	}

	public boolean insertClaim  (String claimnumber, String  recordid, String SCREEN)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_CLAIMNUMBER, claimnumber);
		contentValues.put(COLUMN_RECORDID, recordid);
		contentValues.put(COLUMN_CURRENTSCREEN, SCREEN);
		db.insert("ClaimDetails", null, contentValues);
		Log.i("Claim Number :" ,claimnumber);
		Log.i("Record ID" ,recordid);
		Log.i("Screen :" ,SCREEN);
		// The value from insert (new row id, or -1) is not passed back; callers get true in every
		// case.
		return true;
	}

	public Cursor getData(int id) 
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// The id is an int, so the concatenated text is only digits. The caller owns the returned
		// cursor, must close it, and must move it to the first row before reading.
		Cursor res =  db.rawQuery( "select * from ClaimDetails where id="+id+"", null );
		return res;
	}

	public int numberOfRows()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// queryNumEntries returns a long; the int cast keeps the count unchanged below about 2.1
		// billion rows.
		int numRows = (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
		return numRows;
	}

	public boolean updateClaim (Integer id, String claimnumber, String recordid, String SCREEN)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(COLUMN_CLAIMNUMBER, claimnumber);
		contentValues.put(COLUMN_RECORDID, recordid);
		contentValues.put(COLUMN_CURRENTSCREEN, SCREEN);
		// A null id throws NullPointerException on unboxing; an id matching no row changes nothing
		// and true is still returned.
		db.update("ClaimDetails", contentValues, "id = ? ", new String[] { Integer.toString(id) } );
		return true;
	}

	public Integer deleteClaim (Integer id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the number of rows removed, 0 when no row has that id.
		return db.delete("ClaimDetails", 
				"id = ? ", 
				new String[] { Integer.toString(id) });
	}

	public  ArrayList getAllClaims()
	{
		ArrayList array_list = new ArrayList();

		return array_list;
	}
}

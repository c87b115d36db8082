package com.calmero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Stores claim progress in the ClaimDetails table of the UserManager database, one row per
 * AddClaimNumber call.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
	
    private static final int DATABASE_VERSION = 1;
    
    // Database Name 
    
    private static final String DATABASE_NAME = "UserManager";
    
    // Claim table name 
    
    private static final String TABLE_CLAIM = "ClaimDetails";
    
    // Claim table column names 
    
    private static final String TABLE_CLAIM_ID = "id";
    private static final String TABLE_CLAIM_CLAIMNUMBER = "CLAIMNUMBER";
    private static final String TABLE_CLAIM_RECORDID = "RecordId";
    private static final String TABLE_CLAIM_VEHICLEVINENTRY = "VehicleVinEntry";
    private static final String TABLE_CLAIM_VEHICLEODOMETERENTRY = "VehicleOdometerEntry";
    private static final String TABLE_CLAIM_COMMENTS = "Comments";
    private static final String TABLE_CLAIM_CLASSNAMEDETAILS = "CLASSNAMEDETAILS";
    private static final String TABLE_CLAIM_SCREENNAME = "SCREENNAME";
    
    public static ArrayList<String>names = new ArrayList<String>();
    
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	// AUTOINCREMENT keeps ids from being reused after deletes. The column order here is what
    	// the fixed cursor indexes in getAllClaims depend on.
    	String CREATE_CLAIM_TABLE = "CREATE TABLE " + TABLE_CLAIM + "("
				 + TABLE_CLAIM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
                 + TABLE_CLAIM_CLAIMNUMBER + " TEXT,"
                 + TABLE_CLAIM_RECORDID + " TEXT," 
                 + TABLE_CLAIM_VEHICLEVINENTRY + " TEXT,"
                 + TABLE_CLAIM_VEHICLEODOMETERENTRY + " TEXT,"
                 + TABLE_CLAIM_COMMENTS + " TEXT,"
        		 + TABLE_CLAIM_CLASSNAMEDETAILS + " TEXT,"
                 + TABLE_CLAIM_SCREENNAME + " TEXT" + ")";
         db.execSQL(CREATE_CLAIM_TABLE);
    }
    
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
    	
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLAIM);
 
        // Create tables again
        onCreate(db);
    }
	
	/**
	 * Empties the table but keeps it, and the AUTOINCREMENT counter is not reset.
	 */
	public void DeleteAllRecord(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from "+ TABLE_CLAIM);
		Log.i("All Record Deleted::", "All Record Deleted");
	}
	
	/**
	 * Removes every row whose claim number equals claimNumber, so duplicates of that number all go at
	 * once. The value is bound as a parameter, not pasted into the SQL.
	 */
	public void DeleteRecords(String claimNumber)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = TABLE_CLAIM_CLAIMNUMBER + " = ?";
		db.delete(TABLE_CLAIM, selectQuery,
                new String[]{claimNumber});
		Log.i("Record Deleted ::" , "Record Deleted");
	}

    /**
     * Always inserts a new row and never checks for an existing claim number. The database is
     * closed afterwards.
     */
    public void AddClaimNumber(ClaimHelper claim){
        //Get the Data Repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        //Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(TABLE_CLAIM_CLAIMNUMBER, claim.getClaimNumber());
        values.put(TABLE_CLAIM_RECORDID, claim.getRecordid());
        values.put(TABLE_CLAIM_VEHICLEVINENTRY, claim.getVehicleVinEntry());
        values.put(TABLE_CLAIM_VEHICLEODOMETERENTRY, claim.getVehicleOdometerEntry());
        values.put(TABLE_CLAIM_COMMENTS, claim.getComments());
        values.put(TABLE_CLAIM_CLASSNAMEDETAILS, claim.getStringClassName());
        values.put(TABLE_CLAIM_SCREENNAME, claim.getScreenDetails());
    
        Log.i("Last Name Value :: ", "" + claim.getVehicleOdometerEntry());
        // Insert the new row
        db.insert(TABLE_CLAIM, null, values);
        db.close(); // Closing database connection
    }
	 // Getting All Claims
    public List<ClaimHelper> getAllClaims() {
        // Returns every row in the order SQLite yields them, without a sort.
        List<ClaimHelper> claims = new LinkedList<ClaimHelper>();
 
        // 1. build the query
        String query = "SELECT  * FROM " + TABLE_CLAIM;
 
        // 2. get SQLiteDatabase
        SQLiteDatabase db = this.getWritableDatabase();
 
        // 3. go over each row, build claim and add it to list
        Cursor cursor = db.rawQuery(query, null);
    	// moveToFirst is false on an empty table, so an empty list is returned.
    	if (cursor.moveToFirst()) {
            do {
               ClaimHelper claim = new ClaimHelper();
                // Indexes 1 to 7 follow the CREATE TABLE order and index 0, the id, is skipped.
                // Adding or reordering columns shifts these.
                claim.setClaimNumber(cursor.getString(1));
                claim.setRecordid(cursor.getString(2));
                claim.setVehicleVinEntry(cursor.getString(3));
                claim.setVehicleOdometerEntry(cursor.getString(4));
                claim.setComments(cursor.getString(5));
                claim.setStringClassName(cursor.getString(6));
                claim.setScreenDetails(cursor.getString(7));
                
                claims.add(claim);
                
                Log.i("DatabaseHandler Claim Number :- ", "" + cursor.getString(1));
                
                Log.i("DatabaseHandler Last Name :- ", "" + cursor.getString(4));
            		
            } while (cursor.moveToNext());
        }
        cursor.close();
        
        return claims;
    }
 
}

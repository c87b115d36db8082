/*
 * Tests DBHelper's own claim table: insert, count, read by id, update and delete. They also check
 * that its rows stay out of DatabaseHandler's list and that reading that list leaves no cursor
 * open for CloseGuard to report.
 */
package com.telrevo.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.calmero.database.ClaimHelper;
import com.calmero.database.DBHelper;
import com.calmero.database.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	private DBHelper db;

	@Before
	public void setUp() throws Exception {
		Device.phone();
		db = new DBHelper(Device.app());
	}

	/**
	 * Reads the first row's claim number, record id and screen; the finally block closes the
	 * cursor even when the assertion fails.
	 */
	private static String[] row(Cursor cursor) {
		try {
			assertTrue(cursor.moveToFirst());
			// The table names its column "ClaimNumber" (COLUMN_CLAIMNUMBER's spelling is not a cursor name).
			return new String[] { cursor.getString(cursor.getColumnIndexOrThrow("ClaimNumber")),
					cursor.getString(cursor.getColumnIndexOrThrow("RECORDID")),
					cursor.getString(cursor.getColumnIndexOrThrow("SCREEN")) };
		} finally {
			cursor.close();
		}
	}

	@Test
	public void insertGetCountUpdateDelete() {
		assertTrue(db.insertClaim("CLM1001", "5001", "Profile"));
		assertTrue(db.insertClaim("CLM1002", "5002", "GettingStarted"));
		assertEquals(2, db.numberOfRows());
		// The first insert reads back with id 1 and the second with id 2.
		assertEquals("CLM1001 5001 Profile", String.join(" ", row(db.getData(1))));

		db.updateClaim(1, "CLM1001", "5001", "VehicleOdometer");
		assertEquals("CLM1001 5001 VehicleOdometer", String.join(" ", row(db.getData(1))));

		// deleteClaim answers the number of rows removed: 1 the first time, then 0 for the same
		// id.
		assertEquals(Integer.valueOf(1), db.deleteClaim(1));
		assertEquals(Integer.valueOf(0), db.deleteClaim(1));
		assertEquals(1, db.numberOfRows());
		// A deleted id gives an empty cursor; it is closed by hand because row() is not used here.
		Cursor gone = db.getData(1);
		assertFalse(gone.moveToFirst());
		gone.close();
		assertEquals("CLM1002 5002 GettingStarted", String.join(" ", row(db.getData(2))));
	}

	@Test
	public void itsRowsStayOutOfTheQueue() {
		db.insertClaim("CLM1001", "5001", "Profile");

		assertEquals(1, db.numberOfRows());
		// DBHelper and DatabaseHandler keep separate lists: a DBHelper row leaves getAllClaims
		// empty.
		assertTrue(new DatabaseHandler(Device.app()).getAllClaims().isEmpty());
	}

	@Test
	public void readingTheQueueClosesItsCursor() {
		ClaimHelper row = new ClaimHelper();
		row.setClaimNumber("CLM1001");
		DatabaseHandler queue = new DatabaseHandler(Device.app());
		queue.AddClaimNumber(row);
		assertEquals(1, queue.getAllClaims().size());
		// Any CloseGuard error that mentions a cursor fails the test with that error's message.
		for (Throwable open : ShadowCloseGuard.getErrors()) {
			assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
		}
	}
}

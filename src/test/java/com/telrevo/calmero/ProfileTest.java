/*
 * Checks the Profile screen built from a claim lookup answer passed in the "json" extra. It covers
 * the claimant and vehicle lines the screen shows, the record id it saves, the queue row it adds,
 * and where next, back, help and a left swipe lead. The profile helper fetches the answer with
 * Claimnumber.GetData and starts the screen with it. Two tests strip a key or use a claim with
 * empty values to show how a missing value is printed.
 */
package com.telrevo.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calmero.database.ClaimHelper;
import com.calmero.database.DatabaseHandler;
import com.calmero.preference.PreferenceConnector;

import java.util.List;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() throws Exception {
		Device.phone();
		Device.claim("CLM1001", "Doe", "5001");
	}

	/** Profile as Claimnumber starts it: the stand-in's answer for the claim in the "json" extra. */
	private static Profile profile(String claim, String lastName) {
		// Fetches the answer for the given claim and last name through the same GetData call, so
		// the extra has the real answer's shape.
		String json = Claimnumber.GetData(Device.app(), Const.GlobalUrl + "ServiceRequests?claimnbr=" + claim
				+ "&lastname=" + lastName + "&productType=x&selfInspectionType=y");
		return Device.start(Profile.class, new Intent(Device.app(), Profile.class).putExtra("json", json));
	}

	@Test
	public void showsTheClaimantSavesTheRecordAndQueuesTheClaim() {
		// Profile saves the record id itself, from the answer's "Id".
		PreferenceConnector.writeString(Device.app(), "CLAIM_ID", "");

		Profile screen = profile("CLM1001", "Doe");

		// The welcome line uses the first name alone, while the customer name joins first and last
		// names.
		assertEquals("Welcome Jane!", Device.text(screen, R.id.welcome));
		assertEquals("Jane Doe", Device.text(screen, R.id.txtCustomerName));
		// Each detail line is a label, a colon, a space and the value.
		assertEquals("Mobile: 555-010-0111", Device.text(screen, R.id.txtMobileNo));
		assertEquals("Email: jane.doe@example.com", Device.text(screen, R.id.txtEmail));
		assertEquals("Year: 2018", Device.text(screen, R.id.txtYr));
		assertEquals("Make: Honda", Device.text(screen, R.id.txtMake));
		assertEquals("Model: Civic", Device.text(screen, R.id.txtModel));
		assertEquals("5001", PreferenceConnector.readString(Device.app(), "CLAIM_ID", null));
		List<ClaimHelper> queue = new DatabaseHandler(Device.app()).getAllClaims();
		// Starting Profile adds exactly one queue row, stored with class name Profile so the queue
		// can reopen this screen.
		assertEquals(1, queue.size());
		assertEquals("CLM1001", queue.get(0).getClaimNumber());
		assertEquals("Profile", queue.get(0).getStringClassName());
	}

	@Test
	public void nextOpensGettingStartedWithEmptyEntries() {
		// Values left from an earlier claim, so the test can see next clear them.
		PreferenceConnector.writeString(Device.app(), "ODOMETER", "42000");
		PreferenceConnector.writeString(Device.app(), "VIN_ENTRY", "1HGCM82633A004352");
		Profile screen = profile("CLM1001", "Doe");

		Device.click(screen, R.id.activity_camerareminder_btn_next);

		assertEquals("GettingStarted", Device.started(screen));
		// Next writes empty strings rather than removing the keys, otherwise the null default
		// would come back.
		assertEquals("", PreferenceConnector.readString(Device.app(), "ODOMETER", null));
		assertEquals("", PreferenceConnector.readString(Device.app(), "VIN_ENTRY", null));
	}

	@Test
	public void leftSwipeOverTheDetailsOpensGettingStarted() {
		Profile screen = profile("CLM1001", "Doe");
		View main = screen.findViewById(R.id.activity_profile_layout_mainview);
		// The top edge of the make line places the touch over the detail text.
		int y = screen.findViewById(R.id.txtMake).getTop();
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, y, 0));
		Device.idle();

		assertEquals("GettingStarted", Device.started(screen));
	}

	@Test
	public void backOpensClaimnumberAndHelpOpensHelp() {
		Profile screen = profile("CLM1001", "Doe");

		Device.click(screen, R.id.activity_assignmentdetails_btn_help);
		assertEquals("Help", Device.started(screen));

		Device.click(screen, R.id.activity_camerareminder_btn_back);
		assertEquals("Claimnumber", Device.started(screen));
		// A second read finds nothing, so each click started only one screen.
		assertNull(Device.started(screen));
	}

	@Test
	public void aMissingKeyShowsTheBareLabelAndTheRestOfTheAnswer() throws Exception {
		// A first launch: no earlier answer has filled the fields.
		Profile.mobileno = Profile.emailno = Profile.pYear = Profile.pModel = Profile.pMake = null;
		PreferenceConnector.writeString(Device.app(), "CLAIM_ID", "");
		JSONObject json = new JSONObject(Claimnumber.GetData(Device.app(), Const.GlobalUrl
				+ "ServiceRequests?claimnbr=CLM1001&lastname=Doe&productType=x&selfInspectionType=y"));
		// Only the mobile key is removed; the rest of the answer must still appear.
		json.remove("CustomerMobilePhone");

		Profile screen = Device.start(Profile.class, new Intent(Device.app(), Profile.class).putExtra("json", json.toString()));

		// trim allows for a trailing space after the bare label.
		assertEquals("Mobile:", Device.text(screen, R.id.txtMobileNo).trim());
		assertEquals("Email: jane.doe@example.com", Device.text(screen, R.id.txtEmail));
		assertEquals("Model: Civic", Device.text(screen, R.id.txtModel));
		// The record id is still saved despite the missing key, so one absent field does not stop
		// the rest from being read.
		assertEquals("5001", PreferenceConnector.readString(Device.app(), "CLAIM_ID", null));
	}

	@Test
	public void nullOrEmptyValuesShowTheBareLabel() {
		// In this claim's answer, mobile, email, year and model are null or empty, while make is
		// Toyota.
		Device.claim("CLM1003", "Garcia", "5003");

		Profile screen = profile("CLM1003", "Garcia");

		assertEquals("Mobile:", Device.text(screen, R.id.txtMobileNo).trim());
		assertEquals("Email:", Device.text(screen, R.id.txtEmail).trim());
		assertEquals("Year:", Device.text(screen, R.id.txtYr).trim());
		assertEquals("Model:", Device.text(screen, R.id.txtModel).trim());
		assertEquals("Make: Toyota", Device.text(screen, R.id.txtMake));
	}
}

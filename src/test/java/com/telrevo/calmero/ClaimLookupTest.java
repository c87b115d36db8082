package com.telrevo.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.calmero.database.ClaimHelper;
import com.calmero.database.DatabaseHandler;
import com.calmero.preference.PreferenceConnector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClaimLookupTest {

	@Before
	public void setUp() throws Exception {
		// Device.phone runs AsyncTasks on the calling thread, so a lookup finishes within the
		// click that starts it.
		Device.phone();
	}

	/**
	 * Device.click idles the main looper after the tap, so the started screen or dialog can be
	 * checked straight away.
	 */
	private static Claimnumber lookUp(String claim, String lastName) {
		Claimnumber screen = Device.start(Claimnumber.class);
		((EditText) screen.findViewById(R.id.editClaim)).setText(claim);
		((EditText) screen.findViewById(R.id.editLastName)).setText(lastName);
		Device.click(screen, R.id.activity_claimnumber_btn_submit);
		return screen;
	}

	@Test
	public void knownClaimAndLastNameOpenTheProfile() throws Exception {
		// The lowercase name still matches, and the last name is stored as typed.
		Claimnumber screen = lookUp("CLM1001", "doe");
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
		JSONObject json = new JSONObject(profile.getStringExtra("json"));
		assertEquals("Jane", json.getString("CustomerFirstName"));
		assertEquals("Civic", json.getString("PropertyModel"));
		// The record id 5001 from the answer goes under CLAIM_ID, and the typed number goes under
		// CLAIM_NUMBER.
		assertEquals("5001", PreferenceConnector.readString(screen, "CLAIM_ID", ""));
		assertEquals("CLM1001", PreferenceConnector.readString(screen, "CLAIM_NUMBER", ""));
		assertEquals("doe", PreferenceConnector.readString(screen, "CUSTOMERLASTNAME", ""));
	}

	@Test
	public void rotatingWhileValidatingStillClosesTheProgressDialog() {
		Claimnumber screen = Device.start(Claimnumber.class);
		((EditText) screen.findViewById(R.id.editClaim)).setText("CLM1001");
		((EditText) screen.findViewById(R.id.editLastName)).setText("Doe");
		// performClick without idling leaves the validating dialog showing while the screen turns.
		screen.findViewById(R.id.activity_claimnumber_btn_submit).performClick();
		Dialog validating = ShadowDialog.getLatestDialog();

		// The configuration change comes while the lookup is pending; idling afterwards lets it
		// finish.
		screen.onConfigurationChanged(screen.getResources().getConfiguration());
		Device.idle();

		assertFalse(validating.isShowing());
		assertEquals("Profile", Device.started(screen));
	}

	@Test
	public void emptyFieldsUnknownClaimAndOfflineAreRefused() throws Exception {
		// A claim number of blanks counts as empty.
		lookUp("  ", "Doe");
		assertEquals("Please enter claim number.", Device.dialogMessage());
		lookUp("CLM1001", "");
		assertEquals("Please enter last name.", Device.dialogMessage());

		// The right claim with the wrong last name gets the unrecognised-claim message and opens
		// nothing.
		Claimnumber screen = lookUp("CLM1001", "Smith");
		assertTrue(Device.dialogMessage().startsWith("This does not appear to be a claim number we recognize."));
		assertNull(Device.started(screen));

		// With no active network, a toast answers instead of a dialog, and no screen starts.
		Device.network(false);
		screen = lookUp("CLM1001", "Doe");
		assertEquals("No internet service available", ShadowToast.getTextOfLatestToast());
		assertNull(Device.started(screen));
	}

	@Test
	public void leavingTheFieldsKeepsClaimNumberAndLastNameUnderTheirOwnKeys() {
		Claimnumber screen = Device.start(Claimnumber.class);
		EditText claim = (EditText) screen.findViewById(R.id.editClaim);
		EditText lastName = (EditText) screen.findViewById(R.id.editLastName);
		claim.setText("CLM1002");
		lastName.setText("Smith");
		// Focus goes claim, last name, claim, so each field is left once; leaving it saves the
		// claim under CLAIMID and the name under CUSTOMERLASTNAME.
		claim.requestFocus();
		lastName.requestFocus();
		claim.requestFocus();
		assertEquals("CLM1002", PreferenceConnector.readString(screen, "CLAIMID", ""));
		assertEquals("Smith", PreferenceConnector.readString(screen, "CUSTOMERLASTNAME", ""));
	}

	@Test
	public void typedClaimAndLastNameAreKeptWhenTheScreenTurns() {
		Claimnumber screen = Device.start(Claimnumber.class);
		((EditText) screen.findViewById(R.id.editClaim)).setText("CLM1001");
		((EditText) screen.findViewById(R.id.editLastName)).setText("Doe");

		screen.onConfigurationChanged(screen.getResources().getConfiguration());

		assertEquals("CLM1001", Device.text(screen, R.id.editClaim));
		assertEquals("Doe", Device.text(screen, R.id.editLastName));
	}

	@Test
	public void claimTypedLastIsTheOneTheInspectionIsFiledUnder() {
		// The preferences start with the earlier claim CLM1002; the newly typed CLM1003 must
		// replace it.
		Device.claim("CLM1002", "Smith", "5002");
		Claimnumber screen = Device.start(Claimnumber.class);
		EditText claim = (EditText) screen.findViewById(R.id.editClaim);
		EditText lastName = (EditText) screen.findViewById(R.id.editLastName);
		lastName.requestFocus();
		lastName.setText("Garcia");
		claim.requestFocus();
		claim.setText("CLM1003");
		Device.click(screen, R.id.activity_claimnumber_btn_submit);

		// The folder and the database row are checked after Profile starts from the intent the
		// lookup produced.
		Device.start(Profile.class, shadowOf(screen).getNextStartedActivity());
		assertTrue(Const.getFilePath(screen).getPath().endsWith("InspectionCLM1003"));
		assertEquals("CLM1003", new DatabaseHandler(Device.app()).getAllClaims().get(0).getClaimNumber());
	}

	@Test
	public void pendingClaimPromptContinuesToTheQueue() {
		ClaimHelper row = new ClaimHelper();
		row.setClaimNumber("CLM1001");
		// A row already in DatabaseHandler makes the screen ask about an inspection that was not
		// submitted.
		new DatabaseHandler(Device.app()).AddClaimNumber(row);
		Claimnumber screen = Device.start(Claimnumber.class);
		assertTrue(Device.dialogMessage().startsWith("It looks like you have an inspection that was not submitted."));
		// The negative button continues to QueueListingActivity.
		Device.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("QueueListingActivity", Device.started(screen));
	}
}

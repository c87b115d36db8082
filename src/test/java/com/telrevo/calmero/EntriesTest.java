/*
 * Drives the damage description, VIN and odometer entry screens under Robolectric. Each test types
 * into a field, clicks a button, and checks which screen the click starts and what it writes to
 * shared preferences. Every test begins from the phone and claim setup in setUp and reads values
 * back through pref. The blank-input test covers the refusal path: a toast appears, no screen
 * starts and nothing is stored.
 */
package com.telrevo.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calmero.preference.PreferenceConnector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every screen starts from one device setup and the same claim
		// data.
		Device.phone();
		Device.claim("CLM1001", "Doe", "5001");
	}

	/**
	 * Sets the text of the EditText with the given id; the cast throws ClassCastException if that
	 * view is not an EditText.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String pref(String key) {
		// Returns null for a key never written, not an empty string, which lets the refusal test
		// show that nothing was stored.
		return PreferenceConnector.readString(Device.app(), key, null);
	}

	@Test
	public void damageDescriptionIsSavedOnNextAndSubmitOpens() {
		DamageDescription screen = Device.start(DamageDescription.class);
		// The spaces on both sides check that the description is trimmed before it is stored.
		type(screen, R.id.description, "  Dent in the left rear door  ");

		Device.click(screen, R.id.activity_camerareminder_btn_next);

		assertEquals("SubmitActivity", Device.started(screen));
		assertEquals("Dent in the left rear door", pref("DAMAGE_DESCRIPTION"));
		// The same trimmed text is stored under both keys, so later screens can read it under
		// either name.
		assertEquals("Dent in the left rear door", pref("COMMENT"));
	}

	@Test
	public void damageDescriptionBackOpensAdditionalPhotos() {
		DamageDescription screen = Device.start(DamageDescription.class);

		Device.click(screen, R.id.activity_camerareminder_btn_back);

		assertEquals("AdditionalPhotos", Device.started(screen));
		// Back finishes this screen as well as starting the previous one, so it does not stay on
		// the back stack.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void vinIsSavedOnNextAndTheOdometerPhotoOpens() {
		VehicleVINEntry screen = Device.start(VehicleVINEntry.class);
		// The trailing space must be gone in VIN_ENTRY, so the VIN is trimmed too.
		type(screen, R.id.editClaim, "1HGCM82633A004352 ");

		Device.click(screen, R.id.activity_camerareminder_btn_next);

		assertEquals("VehicleOdometer", Device.started(screen));
		assertEquals("1HGCM82633A004352", pref("VIN_ENTRY"));
	}

	@Test
	public void odometerIsSavedOnNextAndTheDamagePhotosOpen() {
		VehicleOdometerEntry screen = Device.start(VehicleOdometerEntry.class);
		type(screen, R.id.editClaim, "42817");

		Device.click(screen, R.id.activity_camerareminder_btn_next);

		assertEquals("VehicleDamages", Device.started(screen));
		assertEquals("42817", pref("ODOMETER"));
	}

	@Test
	public void typedVinIsKeptWhenTheScreenTurns() {
		VehicleVINEntry screen = Device.start(VehicleVINEntry.class);
		type(screen, R.id.editClaim, "1HGCM82633A004352");

		// Calls the handler directly instead of recreating the activity, so this only proves the
		// field survives that callback.
		screen.onConfigurationChanged(screen.getResources().getConfiguration());

		assertEquals("1HGCM82633A004352", Device.text(screen, R.id.editClaim));
	}

	@Test
	public void emptyOrBlankEntryIsRefusedWithAToast() {
		VehicleOdometerEntry odometer = Device.start(VehicleOdometerEntry.class);
		// First case: the odometer field is never typed into, so it is empty.
		Device.click(odometer, R.id.activity_camerareminder_btn_next);
		assertEquals("Please Enter text", ShadowToast.getTextOfLatestToast());
		assertNull(Device.started(odometer));
		assertNull(pref("ODOMETER"));

		// Clears the recorded toast so the next assertion reads the VIN screen's toast and not the
		// odometer one.
		ShadowToast.reset();
		VehicleVINEntry vin = Device.start(VehicleVINEntry.class);
		// Second case: only spaces, which count as empty once trimmed.
		type(vin, R.id.editClaim, "   ");
		Device.click(vin, R.id.activity_camerareminder_btn_next);
		assertEquals("Please Enter text", ShadowToast.getTextOfLatestToast());
		assertNull(Device.started(vin));
		assertNull(pref("VIN_ENTRY"));
	}

	@Test
	public void odometerHelpOpensItsHelpPage() {
		VehicleOdometerEntry screen = Device.start(VehicleOdometerEntry.class);

		Device.click(screen, R.id.activity_assignmentdetails_btn_help);

		// Reads the help intent itself to check its "from" extra, then starts HelpScreen with that
		// same intent and checks the title it shows.
		Intent help = shadowOf(screen).getNextStartedActivity();
		assertEquals(HelpScreen.class.getName(), help.getComponent().getClassName());
		assertEquals("VehicleOdometerEntry", help.getStringExtra("from"));
		HelpScreen page = Device.start(HelpScreen.class, help);
		assertEquals("Vehicle - OdometerEntry - Help", ((TextView) page.findViewById(R.id.helptext)).getText().toString());
	}
}

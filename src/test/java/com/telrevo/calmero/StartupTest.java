/*
 * Starts the SplashScreen on a phone set up by Device.phone, first with every check passing, then
 * with one check failing at a time. Passing checks open Claimnumber after the splash's timer; each
 * failed check shows its own dialog, whose positive button finishes the splash.
 */
package com.telrevo.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Before
	public void setUp() throws Exception {
		Device.phone();
	}

	@Test
	public void allChecksPassOpensClaimNumberAfterThreeSeconds() throws Exception {
		Activity splash = Device.start(SplashScreen.class);
		assertNull(Device.dialogMessage());
		// Nothing is started at once; the next screen waits for the timer.
		assertNull(Device.started(splash));
		String next = null;
		// Real sleeps let the splash's timer run; the loop stops at the first started screen or
		// after 60 tries of 100 ms, about 6 seconds, twice the 3 seconds in the test's name.
		for (int tries = 0; next == null && tries < 60; tries++) {
			Thread.sleep(100);
			next = Device.started(splash);
		}
		assertEquals("Claimnumber", next);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void eachFailedCheckShowsItsDialogAndClosesTheSplash() throws Exception {
		// A device answers this key from Settings.Global whichever table is asked; Robolectric
		// keeps the table it is written to, and the splash asks Settings.System.
		Settings.System.putInt(Device.app().getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 1);
		// With "don't keep activities" set to 1, this check fails and its dialog comes up.
		Activity splash = Device.start(SplashScreen.class);
		assertTrue(Device.dialogMessage().contains("disable \"don't keep activities\" option"));
		Device.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, Device.started(splash));
		assertTrue(splash.isFinishing());

		// Back to 0 so that only the GPS check fails next; each block leaves exactly one check
		// failing.
		Settings.System.putInt(Device.app().getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
		shadowOf((LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		splash = Device.start(SplashScreen.class);
		assertEquals("GPS is not enabled. Do you want to go to the settings menu?", Device.dialogMessage());
		Device.press(AlertDialog.BUTTON_POSITIVE);
		// Settings opens the location settings, as GPSTracker.showSettingsAlert does.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Device.started(splash));
		assertTrue(splash.isFinishing());

		shadowOf((LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// GPS back on and the network down, so only the connectivity check fails.
		Device.network(false);
		splash = Device.start(SplashScreen.class);
		assertEquals("Internet service not available.", Device.dialogMessage());
		Device.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(splash.isFinishing());
	}
}

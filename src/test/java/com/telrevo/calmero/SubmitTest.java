/*
 * Runs SubmitActivity against the API server of Device.phone, with a claim, three entries and two
 * files in the claim folder set up before each test. A successful submit must copy both files byte
 * for byte into the uploads folder of record 5001, write the entries there as submission.txt, open
 * Confirmation and empty the queue table. A refused upload must keep the queue row and the files
 * and show a retry dialog.
 */
package com.telrevo.calmero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calmero.database.DatabaseHandler;
import com.calmero.preference.PreferenceConnector;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubmitTest {

	/**
	 * The claim folder from Const.getFilePath, written in setUp and checked in the tests.
	 */
	File folder;

	@Before
	public void setUp() throws Exception {
		Device.phone();
		Device.claim("CLM1001", "Doe", "5001");
		PreferenceConnector.writeString(Device.app(), "VIN_ENTRY", "1HGCM82633A004352");
		PreferenceConnector.writeString(Device.app(), "ODOMETER", "42000");
		PreferenceConnector.writeString(Device.app(), "COMMENT", "Dent & scratch on the rear door");
		folder = Const.getFilePath(Device.app());
		folder.mkdirs();
		// Bytes 0xFF and 0 check that the upload copies raw bytes and does not treat the file as
		// text.
		Files.write(new File(folder, "VehicleFront.jpg").toPath(), new byte[] { 1, 2, 3, (byte) 0xFF, 0 });
		Files.write(new File(folder, "damage1.jpg").toPath(), "second photo".getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void submitUploadsTheFolderAndEntriesThenConfirms() throws Exception {
		// UPLOADS lives under target and outlasts a run, so files from earlier runs are removed;
		// the ternary covers a folder not yet made.
		File received = new File(Device.UPLOADS, "5001");
		for (File old : received.exists() ? received.listFiles() : new File[0]) {
			old.delete();
		}
		SubmitActivity screen = Device.start(SubmitActivity.class);
		// Starting the screen queues one claim row whose class name is "Submit".
		assertEquals("Submit", new DatabaseHandler(screen).getAllClaims().get(0).getStringClassName());
		Device.click(screen, R.id.submit);

		for (String name : new String[] { "VehicleFront.jpg", "damage1.jpg" }) {
			assertArrayEquals(Files.readAllBytes(new File(folder, name).toPath()),
					Files.readAllBytes(new File(received, name).toPath()));
		}
		// One key=value line per entry in this order, each ending in a newline, with the ampersand
		// kept as it is.
		assertEquals("VinEntry=1HGCM82633A004352\nOdometer=42000\nComments=Dent & scratch on the rear door\n",
				new String(Files.readAllBytes(new File(received, "submission.txt").toPath()), StandardCharsets.UTF_8));
		assertEquals("Confirmation", Device.started(screen));
		// A successful upload removes the queue row.
		assertTrue(new DatabaseHandler(screen).getAllClaims().isEmpty());
	}

	@Test
	public void aRefusedUploadKeepsTheQueueRowAndFiles() {
		// The test expects the server to refuse record id 9999, as the dialog below shows.
		PreferenceConnector.writeString(Device.app(), "CLAIM_ID", "9999");
		SubmitActivity screen = Device.start(SubmitActivity.class);
		Device.click(screen, R.id.submit);
		assertEquals("The upload did not complete. Please check your connection and tap Submit to try again.",
				Device.dialogMessage());
		assertNull(Device.started(screen));
		assertEquals(1, new DatabaseHandler(screen).getAllClaims().size());
		// Both files stay in the claim folder for the retry.
		assertEquals(2, folder.list().length);

		Device.network(false);
		Device.click(screen, R.id.submit);
		// Offline, Submit shows a toast instead of trying the upload.
		assertEquals("Internet service not available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backReturnsToTheDescriptionAndHelpOpensTheHelpPanel() {
		SubmitActivity screen = Device.start(SubmitActivity.class);
		Device.click(screen, R.id.activity_assignmentdetails_btn_help);
		assertEquals("Help", Device.started(screen));
		Device.click(screen, R.id.activity_camerareminder_btn_back);
		assertEquals("DamageDescription", Device.started(screen));
		assertTrue(screen.isFinishing());
	}
}

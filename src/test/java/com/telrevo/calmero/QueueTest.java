/*
 * Covers the queue of unfinished inspections kept in the claim table: resuming a row, deleting one
 * or all rows, and the empty-queue messages. queued writes rows straight through DatabaseHandler,
 * then the test starts QueueListingActivity and clicks views built by its adapter. Resuming looks
 * the claim up again before reopening its stored screen, so preferences and the step index are
 * checked after the click. One test points Const.GlobalUrl at a local InspectionApiServer to send
 * a last name that contains spaces.
 */
package com.telrevo.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmero.database.ClaimHelper;
import com.calmero.database.DatabaseHandler;
import com.calmero.preference.PreferenceConnector;

import inspection.api.InspectionApiServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueueTest {

	/**
	 * Opened in setUp for each test and shared by queued and the assertions.
	 */
	DatabaseHandler db;

	@Before
	public void setUp() throws Exception {
		Device.phone();
		db = new DatabaseHandler(Device.app());
	}

	/** A queue row as the screens write it: the last name is kept in the odometer column. */
	private void queued(String claim, String lastName, String className, String screen) {
		// Only claim number, last name, class name and screen text are set; the other columns are
		// left unset.
		ClaimHelper row = new ClaimHelper();
		row.setClaimNumber(claim);
		row.setVehicleOdometerEntry(lastName);
		row.setStringClassName(className);
		row.setScreenDetails(screen);
		db.AddClaimNumber(row);
	}

	private static View row(QueueListingActivity queue, int position) {
		ListView list = (ListView) queue.findViewById(R.id.activity_quelist_listview_queitem);
		// Builds the row from the adapter with no recycled view, so its buttons can be found even
		// if the ListView has not laid that row out.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void resumeRevalidatesTheClaimAndReopensItsLastScreen() {
		// Two rows, so the resumed one sits at position 1; rows come back in insertion order.
		queued("CLM1002", "Smith", "Profile", "Profile");
		queued("CLM1001", "Doe", "VehicleMainActivity", "Right rear corner");
		QueueListingActivity queue = Device.start(QueueListingActivity.class);
		assertEquals("CLM1001", ((TextView) row(queue, 1).findViewById(R.id.row_layoutclaim_text)).getText().toString());

		row(queue, 1).findViewById(R.id.row_layoutclaim_btn_right).performClick();
		// Lets the lookup finish before checking what it started.
		Device.idle();
		assertEquals("VehicleMainActivity", Device.started(queue));
		// The stored heading "Right rear corner" maps back to step index 2.
		assertEquals(2, Const.indexPhoto);
		// Resuming writes the row's claim number and the looked-up record id into preferences.
		assertEquals("CLM1001", PreferenceConnector.readString(queue, "CLAIMID", ""));
		assertEquals("5001", PreferenceConnector.readString(queue, "CLAIM_ID", ""));
	}

	@Test
	public void eachStoredScreenAndStepIsReopened() {
		// Each entry: stored class name, stored screen text, expected started screen, expected
		// step index; -1 means the index keeps the value set before the click.
		String[][] rows = { { "AdditionalPhotos", "AdditionalPhotos", "AdditionalPhotos", "-1" },
				{ "Submit", "Submit", "SubmitActivity", "-1" },
				{ "VehicleMainActivity", "Right front corner", "VehicleMainActivity", "1" },
				{ "VehicleMainActivity", "Left rear corner", "VehicleMainActivity", "4" },
				{ "VehicleMainActivity", "Left front corner", "VehicleMainActivity", "5" } };
		for (String[] stored : rows) {
			db.DeleteAllRecord();
			queued("CLM1001", "Doe", stored[0], stored[1]);
			// Reset before each click, so an index left by the previous entry cannot make the
			// check pass.
			Const.indexPhoto = -1;
			QueueListingActivity queue = Device.start(QueueListingActivity.class);
			row(queue, 0).findViewById(R.id.row_layoutclaim_btn_right).performClick();
			Device.idle();
			assertEquals(stored[2], Device.started(queue));
			// For example, "Left rear corner" gives 4 and "Left front corner" gives 5.
			assertEquals(Integer.parseInt(stored[3]), Const.indexPhoto);
		}
	}

	@Test
	public void aLastNameWithSpacesIsSentWhole() throws Exception {
		File data = new File("target/service-requests-queue.tsv");
		// Copies the server's request lines and adds a claim whose last name has spaces. The
		// tab-separated fields are id, claim, first name, last name, phone, email, year, make and
		// model.
		List<String> requests = new ArrayList<>(Files.readAllLines(InspectionApiServer.DATA.toPath()));
		requests.add("5004\tCLM1004\tAna\tDe la Cruz\t555-010-0144\tana@example.com\t2020\tKia\tRio");
		Files.write(data.toPath(), requests);
		InspectionApiServer api = new InspectionApiServer(0, data, Device.UPLOADS);
		// Points the app at this server; stop runs in finally, so the server shuts even when an
		// assertion fails.
		Const.GlobalUrl = api.baseUrl();
		try {
			queued("CLM1004", "De la Cruz", "Profile", "Profile");
			QueueListingActivity queue = Device.start(QueueListingActivity.class);
			row(queue, 0).findViewById(R.id.row_layoutclaim_btn_right).performClick();
			Device.idle();
			assertEquals("Profile", Device.started(queue));
			// 5004 appears only in the added line, so the lookup matched the whole last name.
			assertEquals("5004", PreferenceConnector.readString(queue, "CLAIM_ID", ""));
		} finally {
			api.stop();
		}
	}

	@Test
	public void resumingAnUnknownClaimShowsTheError() {
		queued("CLM9999", "Doe", "Profile", "Profile");
		QueueListingActivity queue = Device.start(QueueListingActivity.class);
		row(queue, 0).findViewById(R.id.row_layoutclaim_btn_right).performClick();
		Device.idle();
		// Only the start of the message is checked; the lookup failure starts no screen.
		assertTrue(Device.dialogMessage().startsWith("This does not appear to be a claim number we recognize."));
		assertEquals(null, Device.started(queue));
	}

	@Test
	public void deleteOneThenAllEmptiesTheQueue() {
		queued("CLM1001", "Doe", "Profile", "Profile");
		queued("CLM1002", "Smith", "Profile", "Profile");
		queued("CLM1003", "Garcia", "Profile", "Profile");
		QueueListingActivity queue = Device.start(QueueListingActivity.class);
		// The wrong button deletes only after confirmation; in this dialog the negative button
		// confirms.
		row(queue, 1).findViewById(R.id.row_layoutclaim_btn_wrong).performClick();
		assertEquals("This will delete this inspection. Are you sure you want to continue?", Device.dialogMessage());
		Device.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, db.getAllClaims().size());
		// The remaining rows keep their order, so CLM1003 moves up to position 1.
		assertEquals("CLM1003", db.getAllClaims().get(1).getClaimNumber());
		// The list's adapter is refreshed to two rows as well as the table.
		assertEquals(2, ((ListView) queue.findViewById(R.id.activity_quelist_listview_queitem)).getAdapter().getCount());

		Device.click(queue, R.id.activity_queue_btn_removeall);
		// Remove all also confirms with the negative button.
		Device.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(db.getAllClaims().isEmpty());
	}

	@Test
	public void anEmptyQueueSaysSoAndHasNothingToDelete() {
		QueueListingActivity queue = Device.start(QueueListingActivity.class);
		// Started with no rows, the screen shows this message straight away.
		assertEquals("There are no claim in queue.", Device.dialogMessage());
		Device.press(AlertDialog.BUTTON_POSITIVE);
		Device.click(queue, R.id.activity_queue_btn_removeall);
		// Remove all on an empty queue shows a message instead of the confirmation.
		assertEquals("There are no item for delete", Device.dialogMessage());
		Device.click(queue, R.id.activity_quelist_btn_back);
		assertEquals("Claimnumber", Device.started(queue));
	}
}

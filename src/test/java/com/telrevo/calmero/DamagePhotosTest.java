/*
 * Robolectric tests of VehicleDamages and AdditionalPhotos, with Device acting as the camera. Each
 * test sets up a phone and claim CLM1001, taps a list row to ask for a photo and answers with a
 * generated picture. It then checks the damageN.jpg or photoN.jpg saved in the claim folder, the
 * row count, dialogs, toasts and the next screen. The cases are the required first damage photo,
 * the Add New rule, the cap of 10, a folder that cannot be written, a blur check ending after the
 * screen stops, and a gap in saved rows.
 */
package com.telrevo.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Damage photos (up to 10) and the optional additional photos. */
@RunWith(RobolectricTestRunner.class)
public class DamagePhotosTest {

	@Before
	public void setUp() throws IOException {
		Device.phone();
		// These are the preferences a finished lookup leaves, which the photo screens read.
		Device.claim("CLM1001", "Doe", "5001");
	}

	@Test
	public void firstDamagePhotoIsSavedThenNextOpensAdditionalPhotos() throws IOException {
		VehicleDamages screen = Device.start(VehicleDamages.class);
		tapRow(screen, 0);
		// The striped photo passes the blur check, so it is moved into the claim folder: the copy
		// exists and the camera's photo.jpg is gone.
		File photo = Device.takePhoto(screen, 1600, 1200, true);

		assertTrue(new File(Const.getFilePath(screen), "damage1.jpg").exists());
		assertFalse(photo.exists());
		// No dialog means neither a blur nor a missing-photo warning came up.
		assertNull(Device.dialogMessage());
		Device.click(screen, R.id.activity_propertyinspection_btn_next);
		assertEquals("AdditionalPhotos", Device.started(screen));
	}

	@Test
	public void nextWithoutTheFirstDamagePhotoIsRefused() {
		VehicleDamages screen = Device.start(VehicleDamages.class);
		Device.click(screen, R.id.activity_propertyinspection_btn_next);

		assertEquals(PhotoStepsTest.TAKE_FIRST, Device.dialogMessage());
		assertNull(Device.started(screen));
	}

	@Test
	public void addNewNeedsThePhotoOfTheLastRow() throws IOException {
		VehicleDamages screen = Device.start(VehicleDamages.class);
		// Add New on an empty first row is refused and still leaves one row; OK closes the
		// warning.
		Device.click(screen, R.id.list_footer_btn_addnew);
		assertEquals(PhotoStepsTest.TAKE_FIRST, Device.dialogMessage());
		assertEquals(1, rows(screen));
		Device.press(DialogInterface.BUTTON_POSITIVE);

		tapRow(screen, 0);
		Device.takePhoto(screen, 1600, 1200, true);
		Device.click(screen, R.id.list_footer_btn_addnew);
		assertNull(Device.dialogMessage());
		assertEquals(2, rows(screen));

		// The new second row has no photo yet, so another Add New is refused.
		Device.click(screen, R.id.list_footer_btn_addnew);
		assertEquals(PhotoStepsTest.TAKE_FIRST, Device.dialogMessage());
		assertEquals(2, rows(screen));
	}

	@Test
	public void tenPhotosAreTheCap() throws IOException {
		for (int i = 1; i <= 10; i++) {
			// Ten of each kind already saved make both screens open full.
			Device.savedPhoto("damage" + i + ".jpg");
			Device.savedPhoto("photo" + i + ".jpg");
		}
		VehicleDamages screen = Device.start(VehicleDamages.class);
		assertEquals(10, rows(screen));
		TextView notice = screen.findViewById(R.id.textReplace);
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertEquals("You can add max 10 photos.", notice.getText().toString());

		// At the cap, Add New does nothing: no new row and no dialog.
		Device.click(screen, R.id.list_footer_btn_addnew);
		assertEquals(10, rows(screen));
		assertNull(Device.dialogMessage());

		// A retake of an earlier row leaves the cap where it is, on both screens.
		for (Activity photos : new Activity[] { screen, Device.start(AdditionalPhotos.class) }) {
			// Row 2 is the third row, so a retake replaces a photo without adding one.
			tapRow(photos, 2);
			Device.takePhoto(photos, 1600, 1200, true);
			Device.click(photos, R.id.list_footer_btn_addnew);
			assertEquals(10, rows(photos));
		}
	}

	@Test
	public void aPhotoThatCannotBeSavedLeavesTheRowEmptyAndSaysSo() throws IOException {
		// A file stands where the claim folder goes, as on a failing card.
		Const.getFilePath(Device.app()).createNewFile();
		VehicleDamages screen = Device.start(VehicleDamages.class);
		tapRow(screen, 0);
		File photo = Device.takePhoto(screen, 1600, 1200, true);

		assertEquals(PhotoStepsTest.NOT_SAVED, ShadowToast.getTextOfLatestToast());
		// The camera file is left where it was, the row stays, and its slot in photos is null.
		assertTrue(photo.exists());
		assertEquals(1, rows(screen));
		assertNull(screen.photos.get(0));
	}

	@Test
	public void leavingWhileTheBlurCheckRunsLetsItFinish() throws IOException {
		for (Class<? extends Activity> photos : List.of(VehicleDamages.class, AdditionalPhotos.class)) {
			// AsyncTasks now wait in this list, so the blur check cannot run before the screen
			// stops.
			List<Runnable> background = Device.slowBackground();
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(photos).setup();
			tapRow(screen.get(), 0);
			Device.takePhoto(screen.get(), 1600, 1200, false);
			screen.pause().stop();
			// The queued checks run only after pause and stop; idling then delivers their results,
			// and the blur warning must still appear.
			background.forEach(Runnable::run);
			Device.idle();
			assertEquals(PhotoStepsTest.BLURRY, Device.dialogMessage());
		}
	}

	@Test
	public void rowAfterAnEmptyRowIsRefused() throws IOException {
		// damage2.jpg was left behind without damage1.jpg: row 0 is empty, row 1 holds the photo.
		Device.savedPhoto("damage2.jpg");
		VehicleDamages screen = Device.start(VehicleDamages.class);
		assertEquals(2, rows(screen));

		// Row 1 holds a photo but row 0 is empty, so the tap gets a toast and no camera is
		// started.
		tapRow(screen, 1);
		assertEquals("Please take all the picture before proceeding further", ShadowToast.getTextOfLatestToast());
		assertNull(Device.started(screen));
	}

	@Test
	public void additionalPhotosAreOptionalAndSavedAsPhotoN() throws IOException {
		AdditionalPhotos screen = Device.start(AdditionalPhotos.class);
		// With no photos at all, Next goes straight to DamageDescription without any warning.
		Device.click(screen, R.id.activity_propertyinspection_btn_next);
		assertEquals("DamageDescription", Device.started(screen));
		assertNull(Device.dialogMessage());

		tapRow(screen, 0);
		File photo = Device.takePhoto(screen, 1600, 1200, true);
		assertTrue(new File(Const.getFilePath(screen), "photo1.jpg").exists());
		assertFalse(photo.exists());
		assertNull(Device.dialogMessage());
	}

	/** Taps the image of list row n (the list's one header view comes first). */
	private static void tapRow(Activity screen, int n) {
		ListView list = screen.findViewById(R.id.activity_propertyinspection_listview);
		// Row n sits at adapter position n+1 because of the single header; the adapter builds the
		// row view, and its image is clicked.
		list.getAdapter().getView(n + 1, null, list).findViewById(R.id.row_imagelayout_image).performClick();
		Device.idle();
	}

	/** Photo rows in the list, header and footer left out. */
	private static int rows(Activity screen) {
		ListView list = screen.findViewById(R.id.activity_propertyinspection_listview);
		// For example, an adapter count of 12 with one header and one footer gives 10 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}

/*
 * Covers the nine-step vehicle photo screen and the odometer photo screen. A photo taken through
 * Device.takePhoto is checked for shape, orientation and sharpness, then saved under the claim
 * folder with a coordinate stamp. Next and back move between steps. Const.indexPhoto holds the
 * current step and is static, so tests set it before starting a screen and read it afterwards. The
 * claim's queue row is checked alongside, because moving between steps rewrites it.
 */
package com.telrevo.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.provider.MediaStore;

import com.calmero.database.ClaimHelper;
import com.calmero.database.DatabaseHandler;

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

/** The nine vehicle photo steps and the odometer photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotoStepsTest {

	/**
	 * Expected dialog and toast texts, matched exactly, so any change in the screens' wording
	 * fails these tests.
	 */
	static final String TAKE_FIRST = "Please take the picture before proceeding further";
	static final String BLURRY = "It looks like the picture is blurry. Would you like to retake?";
	static final String NOT_SAVED = "The photo could not be saved. Please retake it.";

	@Before
	public void setUp() throws IOException {
		Device.phone();
		Device.claim("CLM1001", "Doe", "5001");
	}

	@Test
	public void frontPhotoIsStampedAndSavedThenNextMovesToStepOne() throws IOException {
		VehicleMainActivity screen = Device.start(VehicleMainActivity.class);
		// This button opens the camera on the photo screens; takePhoto then answers that capture.
		Device.click(screen, R.id.activity_cameraclick_btn_back);
		// Arguments are width, height and whether the image is sharp; 1600 by 1200 is landscape
		// and passes the shape check.
		File photo = Device.takePhoto(screen, 1600, 1200, true);

		File saved = new File(Const.getFilePath(screen), "VehicleFront.jpg");
		assertTrue(saved.exists());
		// The capture file is removed once copied, and no MediaStore row is left behind.
		assertFalse(photo.exists());
		assertTrue(Device.MediaStoreProvider.rows.isEmpty());
		assertNull(Device.dialogMessage());
		// The stamp writes the coordinates in white about 115 px above the bottom; the photo's
		// black stripes (10 px wide after the 1/4 decode) hold no white anywhere else.
		Bitmap stamped = BitmapFactory.decodeFile(saved.getAbsolutePath());
		// A quarter of 1600 is 400 wide, and a quarter of 1200 gives 300 rows, the bottom the row
		// ranges below count from.
		assertEquals(400, stamped.getWidth());
		// Rows 160 up to 185 (300 - 115 - 25 to 300 - 115) are where the stamp text is expected.
		assertTrue(whiteOnStripes(stamped, 300 - 115 - 25, 300 - 115));
		// Rows 20 to 59 lie well above the stamp, so white there would mean the stripes are not
		// plain black.
		assertFalse(whiteOnStripes(stamped, 20, 60));

		Device.click(screen, R.id.activity_camerareminder_btn_next);
		// After a saved photo, next advances the heading to the second step's title.
		assertEquals("Right front corner", Device.text(screen, R.id.textViewHeading));
	}

	@Test
	public void portraitPhotoIsRefused() throws IOException {
		VehicleMainActivity screen = Device.start(VehicleMainActivity.class);
		Device.click(screen, R.id.activity_cameraclick_btn_back);
		// 1200 wide by 1600 high is portrait, which is refused before anything is saved.
		Device.takePhoto(screen, 1200, 1600, true);

		assertEquals(Const.portraitonlyTxt, Device.dialogMessage());
		assertFalse(new File(Const.getFilePath(screen), "VehicleFront.jpg").exists());

		// Held upright, the camera writes landscape pixels and tags them as turned.
		Device.press(DialogInterface.BUTTON_POSITIVE);
		Device.click(screen, R.id.activity_cameraclick_btn_back);
		// Landscape pixels tagged ROTATE_90 are also refused, so the EXIF orientation counts, not
		// only the pixel size.
		Device.takePhoto(screen, 1600, 1200, true, ExifInterface.ORIENTATION_ROTATE_90);
		assertEquals(Const.portraitonlyTxt, Device.dialogMessage());
		assertFalse(new File(Const.getFilePath(screen), "VehicleFront.jpg").exists());
	}

	@Test
	public void aPhotoThatCannotBeSavedKeepsTheCaptureAndSaysSo() throws IOException {
		// A file stands where the claim folder goes, as on a failing card.
		Const.getFilePath(Device.app()).createNewFile();
		VehicleMainActivity screen = Device.start(VehicleMainActivity.class);
		Device.click(screen, R.id.activity_cameraclick_btn_back);
		File photo = Device.takePhoto(screen, 1600, 1200, true);

		assertEquals(NOT_SAVED, ShadowToast.getTextOfLatestToast());
		// The capture is kept when saving fails, so the shot is not lost before the retake.
		assertTrue(photo.exists());
	}

	@Test
	public void nextWithoutThePhotoIsRefused() {
		VehicleMainActivity screen = Device.start(VehicleMainActivity.class);
		Device.click(screen, R.id.activity_camerareminder_btn_next);

		assertEquals(TAKE_FIRST, Device.dialogMessage());
		assertEquals("Front", Device.text(screen, R.id.textViewHeading));
		// The step index stays 0, the Front step.
		assertEquals(0, Const.indexPhoto);
	}

	@Test
	public void blurredPhotoOffersRetake() throws IOException {
		VehicleMainActivity screen = Device.start(VehicleMainActivity.class);
		Device.click(screen, R.id.activity_cameraclick_btn_back);
		Device.takePhoto(screen, 1600, 1200, false);

		assertEquals(BLURRY, Device.dialogMessage());
		// In the blur dialog the negative button means retake and starts a new camera capture.
		Device.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Device.started(screen));
	}

	@Test
	public void leavingWhileTheBlurCheckRunsLetsItFinish() throws IOException {
		// Runs the same sequence on both photo screens, since each has its own blur check.
		for (Class<? extends Activity> step : List.of(VehicleMainActivity.class, VehicleOdometer.class)) {
			// The blur check's background work is held here instead of running at once, so the
			// test chooses when it runs.
			List<Runnable> background = Device.slowBackground();
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(step).setup();
			Device.click(screen.get(), R.id.activity_cameraclick_btn_back);
			Device.takePhoto(screen.get(), 1600, 1200, false);
			// Pausing and stopping before the held work runs shows that the blur result still
			// produces its dialog after the screen has left the foreground.
			screen.pause().stop();
			background.forEach(Runnable::run);
			Device.idle();
			assertEquals(BLURRY, Device.dialogMessage());
		}
	}

	@Test
	public void lastStepWithItsPhotoOpensOdometer() throws IOException {
		// Index 8 is the last of the nine steps, 0 to 8.
		Const.indexPhoto = 8;
		// A saved photo for this step lets next pass the take-first check without a capture.
		Device.savedPhoto("VehicleVINSticker.jpg");
		VehicleMainActivity screen = Device.start(VehicleMainActivity.class);
		assertEquals("Door jamb VIN", Device.text(screen, R.id.textViewHeading));

		Device.click(screen, R.id.activity_camerareminder_btn_next);
		// From the last step, next leaves the step screen for the odometer photo.
		assertEquals("VehicleOdometer", Device.started(screen));
	}

	@Test
	public void backWalksTheStepsAndTheQueueRowFollows() {
		// Index 2 is the third step, whose heading is "Right rear corner".
		Const.indexPhoto = 2;
		VehicleMainActivity screen = Device.start(VehicleMainActivity.class);
		assertQueueRow("Right rear corner");

		Device.click(screen, R.id.activity_camerareminder_btn_back);
		assertEquals("Right front corner", Device.text(screen, R.id.textViewHeading));
		assertQueueRow("Right front corner");
		Device.click(screen, R.id.activity_camerareminder_btn_back);
		assertEquals("Front", Device.text(screen, R.id.textViewHeading));
		assertQueueRow("Front");
		// The first two backs only change the heading within the same screen; nothing is started.
		assertNull(Device.started(screen));

		Device.click(screen, R.id.activity_camerareminder_btn_back);
		// Back on step 0 leaves for GettingStarted and finishes the step screen.
		assertEquals("GettingStarted", Device.started(screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void odometerPhotoIsSavedThenNextOpensDamages() throws IOException {
		VehicleOdometer screen = Device.start(VehicleOdometer.class);
		Device.click(screen, R.id.activity_camerareminder_btn_next);
		// Next is tried first, before any odometer photo exists.
		assertEquals(TAKE_FIRST, Device.dialogMessage());
		assertNull(Device.started(screen));
		Device.press(DialogInterface.BUTTON_POSITIVE);

		Device.click(screen, R.id.activity_cameraclick_btn_back);
		File photo = Device.takePhoto(screen, 1600, 1200, true);
		assertTrue(new File(Const.getFilePath(screen), "VehicleOdometer.jpg").exists());
		assertFalse(photo.exists());
		assertNull(Device.dialogMessage());

		Device.click(screen, R.id.activity_camerareminder_btn_next);
		assertEquals("VehicleDamages", Device.started(screen));
	}

	/**
	 * Exactly one row must exist, naming the step screen and the current heading, so step changes
	 * update the row rather than adding new ones.
	 */
	private static void assertQueueRow(String step) {
		List<ClaimHelper> rows = new DatabaseHandler(Device.app()).getAllClaims();
		assertEquals(1, rows.size());
		assertEquals("VehicleMainActivity", rows.get(0).getStringClassName());
		assertEquals(step, rows.get(0).getScreenDetails());
	}

	/** Whether a white pixel lies in the middle of a black stripe between rows top and bottom. */
	private static boolean whiteOnStripes(Bitmap image, int top, int bottom) {
		// Scans rows top to bottom - 1; x starts at 5 and moves by 20, the middle of each 10 px
		// stripe if stripes start at 0 and repeat every 20 px.
		for (int y = top; y < bottom; y++) {
			for (int x = 5; x < image.getWidth(); x += 20) {
				// Only red is read: above 200 counts as white against black stripes. The method
				// returns at the first hit.
				if (Color.red(image.getPixel(x, y)) > 200) {
					return true;
				}
			}
		}
		return false;
	}
}

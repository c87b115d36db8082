/*
 * Drives VideoDamage and the Record screen it opens for a result, on a phone with a back camera
 * and a high-quality camcorder profile registered with Robolectric's shadows. The tests play the
 * device's part: they fire the preview surface callbacks, write the clip at the recorder's output
 * path and hand Record's result back to VideoDamage. Record is expected to prepare the recorder
 * when the surface is created, record on the first tap of mybutton, and on the second tap release
 * the recorder, move the clip into the claim folder and finish with result code 200.
 */
package com.telrevo.calmero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoDamageTest {

	/**
	 * Started fresh in setUp, so each test begins with no video taken.
	 */
	private VideoDamage screen;

	@Before
	public void setUp() throws Exception {
		Device.phone();
		Device.claim("CLM1001", "Doe", "5001");
		// The earlier photo steps have made the claim folder.
		Const.getFilePath(Device.app()).mkdirs();
		// The camera and profile are registered before any screen is started.
		camcorder();
		screen = Device.start(VideoDamage.class, new Intent(Device.app(), VideoDamage.class));
	}

	/** A phone's back camera, with its high-quality camcorder profile. */
	private static void camcorder() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Camera index 0 is the back camera.
		ShadowCamera.addCameraInfo(0, back);
		// A 30-second profile: MPEG-4 file, H.264 video at 12000000 bit/s, 30 frames per second,
		// 1280 by 720, and AAC audio at 96000 bit/s, 48000 Hz, two channels.
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
				ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4,
						MediaRecorder.VideoEncoder.H264, 12000000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 96000,
						48000, 2));
	}

	@Test
	public void nextWithoutTheVideoIsRefused() {
		Device.click(screen, R.id.activity_camerareminder_btn_next);

		assertEquals("Please take the Video before proceeding further", ShadowToast.getTextOfLatestToast());
		// Without a video Next shows the toast and starts nothing.
		assertNull(Device.started(screen));
	}

	@Test
	public void recordedClipGoesToTheClaimFolderAndNextOpensAdditionalPhotos() throws Exception {
		// This button starts Record for a result, not a screen back.
		Device.click(screen, R.id.activity_cameraclick_btn_back);
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Record.class.getName(), request.intent.getComponent().getClassName());
		Record record = Device.start(Record.class, request.intent);

		// The device creates the preview surface.
		SurfaceView preview = record.findViewById(R.id.videoview);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// The fake holder does not call its callbacks itself; each is told the surface was
		// created.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		ShadowMediaRecorder recorder = shadowOf(record.mediaRecorder);
		// Creating the surface prepares the recorder before any tap.
		assertEquals(ShadowMediaRecorder.STATE_PREPARED, recorder.getState());

		Device.click(record, R.id.mybutton);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		// Moves the looper clock on 4 seconds so delayed main-thread work runs; the button must
		// then be visible for the second tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// The recorder writes the clip where it was told to.
		byte[] clip = { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' };
		File recorded = new File(Environment.getExternalStorageDirectory(), "DamageVideo.mp4");
		// The clip must be recorded as DamageVideo.mp4 at the root of external storage.
		assertEquals(recorded.getAbsolutePath(), recorder.getOutputPath());
		Files.write(recorded.toPath(), clip);
		assertEquals(View.VISIBLE, record.findViewById(R.id.mybutton).getVisibility());

		Device.click(record, R.id.mybutton);

		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		// Record answers with code 200, not RESULT_OK.
		assertEquals(200, shadowOf(record).getResultCode());
		assertTrue(record.isFinishing());
		File moved = new File(Const.getFilePath(Device.app()), "DamageVideo.mp4");
		assertArrayEquals(clip, Files.readAllBytes(moved.toPath()));
		// The clip is moved: same bytes in the claim folder, none left at the recording path.
		assertFalse(recorded.exists());

		// Delivers Record's code and intent to VideoDamage as the answer to its request.
		shadowOf(screen).receiveResult(request.intent, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
		Device.idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_btn_play).getVisibility());
		// With the clip taken, the play button shows and the text over the camera view is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.video_textovercamera1).getVisibility());

		Device.click(screen, R.id.activity_camerareminder_btn_next);
		assertEquals("AdditionalPhotos", Device.started(screen));
	}

	/** Opens Record from the screen's record button; the preview surface is not created yet. */
	private Record record() {
		Device.click(screen, R.id.activity_cameraclick_btn_back);
		// Device.click idles first, so the request is in the started queue here.
		return Device.start(Record.class, shadowOf(screen).getNextStartedActivityForResult().intent);
	}

	private static void surface(Record record, boolean created) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) record.findViewById(R.id.videoview))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			// True fires surfaceCreated on every callback, false surfaceDestroyed, as the device
			// does on leaving and returning.
			if (created) {
				callback.surfaceCreated(holder);
			} else {
				callback.surfaceDestroyed(holder);
			}
		}
	}

	@Test
	public void backBeforeThePreviewIsUpStillAnswers200() {
		Record record = record();

		record.onBackPressed();

		assertTrue(record.isFinishing());
		// Even with no surface and no recording, back answers 200.
		assertEquals(200, shadowOf(record).getResultCode());
	}

	@Test
	public void leavingAndComingBackFreesTheCameraAndPreparesAgain() {
		Record record = record();
		surface(record, true);
		// Kept to check that this camera, not the next one, is released.
		Camera first = record.camera;

		// Home: the preview surface goes away, and comes back on return.
		surface(record, false);
		// Losing the surface must free the camera.
		assertTrue(shadowOf(first).isReleased());
		surface(record, true);

		// A camera is previewing again after the surface returns, and the recorder is prepared
		// anew, so a tap records.
		assertTrue(shadowOf(record.camera).isPreviewing());
		assertEquals(ShadowMediaRecorder.STATE_PREPARED, shadowOf(record.mediaRecorder).getState());
		Device.click(record, R.id.mybutton);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(record.mediaRecorder).getState());
	}
}

/*
 * Checks the screen that sits between the claim profile and the photo steps: its video button,
 * next and back buttons, and a left swipe. setUp starts GettingStarted with an explicit intent, as
 * Profile does. Each test then reads the intent the screen started, through shadowOf or
 * Device.started, and for the video and steps starts the target with it.
 */
package com.telrevo.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmero.preference.PreferenceConnector;
import com.keyes.youtube.OpenYouTubePlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GettingStartedTest {

	/**
	 * Recreated in setUp for each test, so no screen state carries from one test to the next
	 * through this field.
	 */
	private GettingStarted screen;

	@Before
	public void setUp() throws Exception {
		Device.phone();
		Device.claim("CLM1001", "Doe", "5001");
		// As Profile starts it.
		screen = Device.start(GettingStarted.class, new Intent(Device.app(), GettingStarted.class));
	}

	@Test
	public void videoOpensThePlayerWithTheInspectionVideoAndKeepsTheClaim() {
		Device.click(screen, R.id.activity_cameraclick_btn_back);
		// The claim keys still hold the setUp values after the click, so opening the video leaves
		// them intact.
		assertEquals("CLM1001", PreferenceConnector.readString(screen, "CLAIMID", ""));
		assertEquals("5001", PreferenceConnector.readString(screen, "CLAIM_ID", ""));

		Intent video = shadowOf(screen).getNextStartedActivity();
		assertEquals(OpenYouTubePlayerActivity.class.getName(), video.getComponent().getClassName());
		// The video id travels as the host of a ytv scheme URI in the intent data.
		assertEquals(Uri.parse("ytv://m0bKWWIQvso"), video.getData());
		OpenYouTubePlayerActivity player = Device.start(OpenYouTubePlayerActivity.class, video);
		ViewGroup content = player.findViewById(android.R.id.content);
		// Starting the player with the same intent checks that the id arrives: its first content
		// child reads "Video " followed by the id.
		assertEquals("Video m0bKWWIQvso", ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void nextOpensThePhotoStepsAtFrontAndBackOpensProfile() {
		// As a finished inspection leaves it.
		Const.indexPhoto = 8;
		// The step screen shows "Front", the first step, even though indexPhoto was 8, so next
		// resets the step index before starting it.
		Device.click(screen, R.id.activity_camerareminder_btn_next);
		Intent steps = shadowOf(screen).getNextStartedActivity();
		assertEquals(VehicleMainActivity.class.getName(), steps.getComponent().getClassName());
		assertEquals("Front", Device.text(Device.start(VehicleMainActivity.class, steps), R.id.textViewHeading));

		Device.click(screen, R.id.activity_camerareminder_btn_back);
		assertEquals("Profile", Device.started(screen));
		// Back starts Profile again and finishes this screen rather than leaving it below.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void leftSwipeOpensThePhotoSteps() {
		View main = screen.findViewById(R.id.activity_video_layout_mainlayout);
		// Over the title: the video image and the text below it take their own touches.
		int y = screen.findViewById(R.id.textView1).getBottom() / 2;
		long t = SystemClock.uptimeMillis();
		// The gesture moves 280 px left (x 300 to 20) in 20 ms on one row, which must register as
		// a left swipe.
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, y, 0));
		// Runs posted work so the activity started by the swipe is recorded before it is checked.
		Device.idle();

		assertEquals("VehicleMainActivity", Device.started(screen));
	}
}

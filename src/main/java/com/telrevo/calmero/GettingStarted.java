/*
 * Introduces the inspection with a short text and a video thumbnail. Tapping the thumbnail opens
 * the video in OpenYouTubePlayerActivity; next (button or left swipe) resets the photo index and
 * opens VehicleMainActivity, while back (button, hardware key or right swipe) returns to Profile
 * and closes this screen. Views are built once in onCreate.
 */
package com.telrevo.calmero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.keyes.youtube.OpenYouTubePlayerActivity;

@SuppressLint("ClickableViewAccessibility")
public class GettingStarted extends Activity implements View.OnClickListener {

	RelativeLayout relativelayoutmainlayout;
	TextView textView1, maintext;
	String mText;
	Typeface myTypeface;
	Button help, back, next;
	ImageView video;
	ScrollView scrollviewMainView;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// When this is delivered only the default handling runs: the layout is not re-inflated and
		// the existing views and listeners stay in place.
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		initwidget();
		// Gives the back button a pressed background on touch down and restores it on release;
		// returning false lets the click listener in onClick still fire.
		back.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					back.setBackgroundResource(R.drawable.back_btn_hover);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					back.setBackgroundResource(R.drawable.back_btn_or);
				}
				return false;
			}
		});

		Runtime.getRuntime().gc();

	}

	private void initwidget() {
		maintext = (TextView) findViewById(R.id.maintext);
		textView1 = (TextView) findViewById(R.id.textView1);
		help = (Button) findViewById(R.id.activity_assignmentdetails_btn_help);
		back = (Button) findViewById(R.id.activity_camerareminder_btn_back);
		next = (Button) findViewById(R.id.activity_camerareminder_btn_next);
		video = (ImageView) findViewById(R.id.activity_cameraclick_btn_back);
		relativelayoutmainlayout = (RelativeLayout) findViewById(R.id.activity_video_layout_mainlayout);
		scrollviewMainView = (ScrollView) findViewById(R.id.activity_video_scrollview_mainview);

		help.setOnClickListener(this);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		video.setOnClickListener(this);

		// ScrollingMovementMethod lets the text scroll inside its own view when it is longer than
		// the view's height.
		maintext.setMovementMethod(new ScrollingMovementMethod());

		myTypeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/VistaSansOT-Reg.otf");
		mText = "Watch a short video that shows you how to complete the inspection. We'll walk you through step-by-step how to take photos of each area of your vehicle.";
		textView1.setText("Getting Started");

		textView1.setTypeface(myTypeface);
		maintext.setText(mText);
		maintext.setTypeface(myTypeface);
		video.setImageResource(R.drawable.sample);

		// The scroll view and the outer layout get the same swipe mapping, so the gesture works
		// whether it lands on the scroll view or on the layout around it.
		scrollviewMainView.setOnTouchListener(new OnSwipeTouchListener(
				GettingStarted.this) {
			public void onSwipeLeft() {
				onNextButtonPressed();
			}

			public void onSwipeRight() {
				GettingStarted.this.onBackPressed();
			}
		});

		relativelayoutmainlayout.setOnTouchListener(new OnSwipeTouchListener(
				GettingStarted.this) {
			public void onSwipeLeft() {
				onNextButtonPressed();
			}

			public void onSwipeRight() {
				GettingStarted.this.onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The default handling finishes this activity; Profile is then started explicitly with the
		// right-slide transition.
		super.onBackPressed();
		Intent i = new Intent(this, Profile.class);
		startActivity(i);
		overridePendingTransition(R.anim.trans_right_in,
				R.anim.trans_right_out);
		finish();
	}

	public void onClick(View v) {
		if (help.equals(v)) {
			onHelpButtonPressed();
		} else if (back.equals(v)) {
			onBackPressed();
		} else if (next.equals(v)) {
			onNextButtonPressed();
		} else if (video.equals(v)) {
			onVideoButtonPressed();
		}
	}

	private void onHelpButtonPressed() {
		Intent i = new Intent(this, Help.class);
		startActivity(i);
	}

	private void onNextButtonPressed() {

		// Resets the static Const.indexPhoto, shared across screens, to 0 before
		// VehicleMainActivity opens.
		Const.indexPhoto = 0;
		Intent i = new Intent(this, VehicleMainActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
	}

	private void onVideoButtonPressed() {

		// The four-argument Intent pairs the ytv: data URI with an explicit target class, so the
		// URI reaches that activity as the intent's data instead of being resolved by action.
		Intent lVideoIntent = new Intent(null, Uri.parse("ytv://m0bKWWIQvso"),
				this, OpenYouTubePlayerActivity.class);
		startActivity(lVideoIntent);
	}
}

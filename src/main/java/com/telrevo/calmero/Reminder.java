/*
 * Shows a fixed instruction screen: it binds the layout's text views, styles them and wires two
 * buttons. Next opens VehicleMainActivity on top of this screen. Back, whether the on-screen
 * button or the system key, finishes this screen and starts Profile. Both onCreate and
 * onConfigurationChanged run the same setup, so a layout or view change has to be made in both.
 */
package com.telrevo.calmero;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class Reminder extends Activity {

	/**
	 * These view fields are reassigned whenever the layout is inflated again, so they always refer
	 * to the views currently on screen.
	 */
	Button back, next;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Inflating the layout again replaces every view. That is why each reference, colour,
		// typeface, text and click listener below is set again; without this the fields would
		// point at detached views.
		setContentView(R.layout.reminder);
		back = (Button) findViewById(R.id.activity_camerareminder_btn_back);
		next = (Button) findViewById(R.id.activity_camerareminder_btn_next);
	

		text1 = (TextView) findViewById(R.id.text1);
		txt_title = (TextView) findViewById(R.id.textView1);

		txt_horizontal = (TextView) findViewById(R.id.textview_hotizantally);
		txt_btnright = (TextView) findViewById(R.id.text2);

		txt_horizontal.setTextColor(Color.parseColor("#f6b213"));
		txt_btnright.setTextColor(Color.parseColor("#f6b213"));

		mText1 = "POSITION THE CAMERA CORRECTLY FOR PHOTOS";
		// From KitKat the default typeface is used; older versions load the bundled font asset.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			myTypeface = Typeface.DEFAULT;
		} else {
			// The asset name here differs from the one onCreate loads, so which font appears
			// before KitKat depends on which method built the layout.
			myTypeface = Typeface.createFromAsset(getAssets(),
					"fonts/VistaSansOT-Reg.otf");
		}

		txt_title.setTypeface(myTypeface);
		text1.setTypeface(myTypeface);
		txt_horizontal.setTypeface(myTypeface);
		txt_btnright.setTypeface(myTypeface);

		text1.setText(mText1);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 

				// Goes through the overridden onBackPressed, so the on-screen button also lands on
				// Profile.
				Reminder.this.onBackPressed();

			}
		});
		// This is only a request to the VM, and the screen does not rely on it.
		Runtime.getRuntime().gc();
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// This screen is not finished here, so backing out of VehicleMainActivity returns
				// to it.
				Intent i = new Intent(Reminder.this, VehicleMainActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);
				

			}
		});	
	}

	/**
	 * These fields are declared after the methods but are ordinary instance fields, filled by
	 * whichever setup method ran last.
	 */
	TextView txt_horizontal, txt_title, text1, txt_btnright;
	String mText1;
	Typeface myTypeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder);
		back = (Button) findViewById(R.id.activity_camerareminder_btn_back);
		next = (Button) findViewById(R.id.activity_camerareminder_btn_next);
	

		text1 = (TextView) findViewById(R.id.text1);
		txt_title = (TextView) findViewById(R.id.textView1);

		txt_horizontal = (TextView) findViewById(R.id.textview_hotizantally);
		txt_btnright = (TextView) findViewById(R.id.text2);

		txt_horizontal.setTextColor(Color.parseColor("#f6b213"));
		txt_btnright.setTextColor(Color.parseColor("#f6b213"));

		mText1 = "POSITION THE CAMERA CORRECTLY FOR PHOTOS";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			myTypeface = Typeface.DEFAULT;
		} else {
			myTypeface = Typeface.createFromAsset(getAssets(),
					"fonts/vista_sans_reg.ttf");
		}

		txt_title.setTypeface(myTypeface);
		text1.setTypeface(myTypeface);
		txt_horizontal.setTypeface(myTypeface);
		txt_btnright.setTypeface(myTypeface);

		text1.setText(mText1);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Reminder.this.onBackPressed();

			}
		});
		
		Runtime.getRuntime().gc();
		
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(Reminder.this, VehicleMainActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);
				

			}
		});

		

	}

	/**
	 * super finishes this activity, and a new Profile is then started in its place with a
	 * rightward transition.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i=new Intent(this,Profile.class);
     	startActivity(i);
     	overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out);
	}

	
}

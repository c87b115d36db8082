/*
 * Collects an optional free-text description of the vehicle damage between the additional-photos
 * step and submission. The text is kept in the "EXPRESS INSPECTION" SharedPreferences under
 * DAMAGE_DESCRIPTION, restored into the field by initwidget and saved on focus loss, back, next or
 * help. Next also copies it to the COMMENT preference that AddClaimNumberToDatabase reads. Swipes
 * on the scroll view or main layout map left to next and right to back, and creation records the
 * claim with this screen's name before building the views.
 */
package com.telrevo.calmero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calmero.database.ClaimHelper;
import com.calmero.database.DatabaseHandler;
import com.calmero.preference.PreferenceConnector;

public class DamageDescription extends Activity implements TextView.OnEditorActionListener, View.OnClickListener {
	EditText editDesc;
	Typeface myTypeface;
	TextView txtHeading, txtSubtype;
	Button back, next, help, done;
	RelativeLayout relativelayoutMainview;
	DatabaseHandler db;
	ScrollView scrollviewMainview;
	/**
	 * Instruction text placed in the frontinfo view beneath the heading.
	 */
	String mtextDis = "Please provide a brief description of the damage to your vehicle. Be sure to include any information that wouldn't be apparent in the photos, such as the vehicle smells musty from water. Also note any pre-existing damage on the vehicle.";

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.damagedescription);
		initwidget();
		hideSoftKeyboard();
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideSoftKeyboard();
	}

	/*
	 * Method for hiding the soft keyboard
	 */
	public void hideSoftKeyboard() {
		// getCurrentFocus returns null when no view in the window has focus, and the guard avoids
		// calling getWindowToken on it.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.damagedescription);
		// Runs before initwidget, so the stored record carries the COMMENT saved on an earlier
		// pass through this screen, not anything typed now.
		AddClaimNumberToDatabase();
		initwidget();
		hideSoftKeyboard();
		System.runFinalization();
		System.gc();
	}

	public void initwidget() {

		back = (Button) findViewById(R.id.activity_camerareminder_btn_back);
		next = (Button) findViewById(R.id.activity_camerareminder_btn_next);
		help = (Button) findViewById(R.id.activity_assignmentdetails_btn_help);
		done = (Button) findViewById(R.id.done);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		help.setOnClickListener(this);
		Runtime.getRuntime().gc();
		editDesc = (EditText) findViewById(R.id.description);
		txtHeading = (TextView) findViewById(R.id.textViewHeading);
		txtSubtype = (TextView) findViewById(R.id.frontinfo);
		editDesc.setOnClickListener(this);
		done.setOnClickListener(this);

		relativelayoutMainview = (RelativeLayout) findViewById(R.id.activity_damagedescription_layout_mainlayout);
		scrollviewMainview = (ScrollView) findViewById(R.id.activity_damagedescription_scrollview_main);

		scrollviewMainview.setOnTouchListener(new OnSwipeTouchListener(DamageDescription.this) {
			
			@Override
			public void onSwipeLeft() {
				onNextButtonPressed();
			}

			@Override
			public void onSwipeRight() {
				onBackButtonPressed();
			}
		});

		relativelayoutMainview.setOnTouchListener(new OnSwipeTouchListener(
				DamageDescription.this) {
			public void onSwipeRight() {
				onBackButtonPressed();
			}

			public void onSwipeLeft() {
				onNextButtonPressed();
			}

		});

		SharedPreferences handle = getApplicationContext().getSharedPreferences("EXPRESS INSPECTION", MODE_PRIVATE);
		// On a first visit the key is absent and null is passed, which the EditText shows as empty
		// so the hint appears.
		editDesc.setText(handle.getString("DAMAGE_DESCRIPTION", null));

		System.runFinalization();
		System.gc();

		myTypeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/VistaSansOT-Reg.otf");

		txtHeading.setTypeface(myTypeface);
		txtSubtype.setTypeface(myTypeface);
		editDesc.setTypeface(myTypeface);
		txtHeading.setText("Damage Description (optional)");
		txtSubtype.setText(mtextDis);
		editDesc.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editDesc.setHint("Enter description");
		// The cursor stays hidden until the field is tapped; onClick turns it on.
		editDesc.setCursorVisible(false);
		editDesc.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
			// Hides the keyboard on every focus change, gained or lost; only on losing focus does
			// it save, and only non-blank text, so clearing the field here leaves the earlier
			// description stored.
			public void onFocusChange(View v, boolean hasFocus) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isAcceptingText()) {
					imm.hideSoftInputFromWindow(editDesc.getWindowToken(), 0);
				}
				if (!hasFocus) {
					// storing data locally
					if (!editDesc.getText().toString().trim().equals("")) {
						SharedPreferences socialhandle = getApplicationContext().getSharedPreferences("EXPRESS INSPECTION", MODE_PRIVATE);
						SharedPreferences.Editor editorSocial = socialhandle.edit();
						editorSocial.putString("DAMAGE_DESCRIPTION", editDesc.getText().toString().trim());
						editorSocial.commit();
					}
				}
			}
		});

		back.setOnTouchListener(new View.OnTouchListener() {

			// Swaps the back button's background while pressed and restores it on release;
			// returning false lets the click listener still receive the tap.
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					back.setBackgroundResource(R.drawable.back_btn_hover);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					back.setBackgroundResource(R.drawable.back_btn_or);
				}
				return false;
			}
		});
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;

	}

	@Override
	public void onBackPressed() {

		// The default back handling finishes this activity; AdditionalPhotos is then started
		// explicitly with the right-in/right-out transition.
		super.onBackPressed();
		Intent i = new Intent(this, AdditionalPhotos.class);
		this.startActivity(i);
		overridePendingTransition(R.anim.trans_right_in,
				R.anim.trans_right_out);

	}

	private void onNextButtonPressed() {
		Intent i = new Intent(this, SubmitActivity.class);
		this.startActivity(i);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

		// Unlike back and help, this saves even blank text, so emptying the field and going next
		// clears both DAMAGE_DESCRIPTION and COMMENT; for example "  dent  " is stored as "dent".
		SharedPreferences socialhandle = getApplicationContext().getSharedPreferences("EXPRESS INSPECTION", MODE_PRIVATE);
		SharedPreferences.Editor editorSocial = socialhandle.edit();
		editorSocial.putString("DAMAGE_DESCRIPTION", editDesc.getText().toString().trim());
		editorSocial.commit();
		PreferenceConnector.writeString(getApplicationContext(), "COMMENT",editDesc.getText().toString().trim());
	}

	private void onBackButtonPressed() {
		// onBackPressed finishes the activity and starts AdditionalPhotos, but finishing takes
		// effect only after this method returns, so editDesc can still be read for the save below.
		DamageDescription.this.onBackPressed();
		if (!editDesc.getText().toString().trim().equals("")) {
			SharedPreferences socialhandle = getApplicationContext().getSharedPreferences("EXPRESS INSPECTION", MODE_PRIVATE);
			SharedPreferences.Editor editorSocial = socialhandle.edit();
			editorSocial.putString("DAMAGE_DESCRIPTION", editDesc.getText().toString().trim());
			editorSocial.commit();
			PreferenceConnector.writeString(getApplicationContext(), "COMMENT",editDesc.getText().toString().trim());
		}
	}

	private void onHelpButtonPressed() {
		// Help opens on top of this screen, which is not finished, so returning shows the same
		// field; only DAMAGE_DESCRIPTION is saved here, not COMMENT.
		Intent i = new Intent(this, Help.class);
		this.startActivity(i);
		if (!editDesc.getText().toString().trim().equals("")) {
			SharedPreferences socialhandle = getApplicationContext().getSharedPreferences("EXPRESS INSPECTION", MODE_PRIVATE);
			SharedPreferences.Editor editorSocial = socialhandle.edit();
			editorSocial.putString("DAMAGE_DESCRIPTION", editDesc.getText().toString().trim());
			editorSocial.commit();
		}
	}
	
	/**
	 * Replaces any stored records for the current claim id with one row tagged "DamageDescription"
	 * as both screen and class name, filled from the saved preferences with empty strings where a
	 * key is missing.
	 */
	private void AddClaimNumberToDatabase()
	{
		db = new DatabaseHandler(this);
		db.DeleteRecords(PreferenceConnector.readString(getApplicationContext(), "CLAIMID", ""));
		ClaimHelper claim = new ClaimHelper();
		claim.setClaimNumber(PreferenceConnector.readString(getApplicationContext(), "CLAIMID", ""));
		claim.setRecordid(PreferenceConnector.readString(getApplicationContext(), "RECORDID", ""));
		claim.setVehicleVinEntry(PreferenceConnector.readString(getApplicationContext(), "VIN_ENTRY", ""));
		claim.setVehicleOdometerEntry(PreferenceConnector.readString(getApplicationContext(), "CUSTOMERLASTNAME", ""));
		claim.setComments(PreferenceConnector.readString(getApplicationContext(), "COMMENT", ""));
		claim.setScreenDetails("DamageDescription");
		claim.setStringClassName("DamageDescription");
		db.AddClaimNumber(claim);
	}

	/**
	 * Dispatches taps from the buttons and the text field registered in initwidget, matching the
	 * tapped view by identity.
	 */
	public void onClick(View v) {
		if (back.equals(v)) {
			onBackButtonPressed();
		} else if (next.equals(v)) {
			onNextButtonPressed();
		} else if (help.equals(v)) {
			onHelpButtonPressed();
		} else if (editDesc.equals(v)) {
			editDesc.setCursorVisible(true);
			if(done.getVisibility()==View.VISIBLE) {
				
			}
		} else if (done.equals(v)) {
			// Hides the done button and closes the keyboard only if the input method is currently
			// accepting text.
			done.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isAcceptingText()) {
				imm.hideSoftInputFromWindow(editDesc.getWindowToken(), 0);
			}
		}
	}
}

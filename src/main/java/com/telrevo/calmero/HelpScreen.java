/*
 * Shows a help page for one step of a vehicle-inspection flow, chosen by the string extra "from"
 * in the launching intent. onCreate matches that key against a fixed list and stores the step's
 * body text in mText and its title in hText. It then sets the title view, wraps mText in an HTML
 * page whose font size and call image are picked by isTablet, and loads that page into the
 * WebView. The body is HTML, so the step texts use HTML line-break tags, while the title is plain
 * text. Leaving by the on-screen back button or the system back key finishes the activity with the
 * same slide-right animation.
 */
package com.telrevo.calmero;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class HelpScreen extends Activity{

	TextView helptext;
	Button back;


	/**
	 * Static, so the last assigned text is shared by every instance and outlives the activity;
	 * each matching branch in onCreate overwrites it before it is read.
	 */
	static String mText;
	/**
	 * Title for the current help page, also static; if the incoming key matches no branch, it
	 * keeps the value from an earlier HelpScreen, or null on the first run, which the header then
	 * shows as "null - Help".
	 */
	static String hText;
	/**
	 * Renders the page built from mText as HTML, so the step text's line breaks and the linked
	 * call image appear.
	 */
	WebView maintext;
	/**
	 * The orientation the page opened in. It stays portrait when the orientation is square or
	 * undefined.
	 */
	int mode=Configuration.ORIENTATION_PORTRAIT;

	/**
	 * Only the superclass handler runs here, so when a configuration change reaches this method
	 * instead of recreating the activity, the title, WebView page, font size choice and mode all
	 * stay as onCreate set them.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.helpscreen);

		System.runFinalization();
		System.gc();

		// These ids must exist in the helpscreen layout; otherwise findViewById returns null and
		// the later setText, loadDataWithBaseURL or setOnClickListener calls throw.
		maintext = (WebView)findViewById(R.id.webView1);
		helptext = (TextView)findViewById(R.id.helptext);
		back = (Button)findViewById(R.id.activity_camerareminder_btn_back);

		// Precondition: the intent must carry extras with a non-null "from" string, or this first
		// test throws a NullPointerException. Each branch re-reads the extra and compares it with
		// equals, so a key matches only with exact spelling and case, for example "VehicleFront"
		// but not "vehiclefront".
		if(getIntent().getExtras().getString("from").equals("GettingStarted")){
			// This text ends in "call " with no colon; the call link built below follows it after
			// two line breaks.
			mText="We have included this short video for you to watch so you have the opportunity to see someone perform an inspection. If you have any questions about the inspection or need assistance, please call ";
			hText = "Getting Started";
		}
		else if(getIntent().getExtras().getString("from").equals("ClaimNumber")){
			// From here on the texts use HTML break tags for paragraph spacing; they take effect
			// because the page is loaded into the WebView, whereas hText goes into a TextView and
			// stays plain.
			mText="You should have received a claim number from your insurance company when your reported your claim.  If you do not have a claim number, please contact your insurance company and get your claim number so you can use this app to complete your inspection. </br></br></br> If you have any questions about the inspection or need assistance, please call:";
			hText = "Claim Number";
		}
		else if(getIntent().getExtras().getString("from").equals("Profile")){
			mText="Your profile information was provided by your insurance company.  If any of the information is incorrect you can all us to make a change.</br></br></br>If you have any questions about the inspection or need assistance, please call: ";
			hText = "Profile";
		}
		else if(getIntent().getExtras().getString("from").equals("VehicleFront")){
			// The six whole-vehicle photo steps (front, rear and four corners) use nearly the same
			// text, differing mainly in the area named in the third paragraph and in the title.
			mText="Stand about 10 feet away from the vehicle to take the picture.  Be sure that the entire vehicle is in view and no part of it is cut off in the photo.  </br></br>If you see any pre-existing damage or unrelated damage, please note that in your comments.</br></br>If you can't access the area in front of the vehicle take the best picture possible and note why you were unable to obtain the required photo in the comments section.  </br></br>If you have any questions about the inspection or need assistance, please call: ";
			hText = "Vehicle - Front";
		}
		else if(getIntent().getExtras().getString("from").equals("VehicleLeftFront")){
			mText="Stand about 10 feet away from the vehicle to take the picture.  Be sure that the entire vehicle is in view and no part of it is cutoff in the photo.  </br></br>If you see any pre-existing damage or unrelated damage, please note that in your comments.</br></br>If you can't access the area in the left front of the vehicle take the best picture possible and note why you were unable to obtain the required photo in the comments section.  </br></br>If you have any questions about the inspection or need assistance, please call:  ";
			hText = "Vehicle - Left Front Corner";
		}
		else if(getIntent().getExtras().getString("from").equals("VehicleLeftRear")){
			mText="Stand about 10 feet away from the vehicle to take the picture.  Be sure that the entire vehicle is in view and no part of it is cutoff in the photo.  </br></br>If you see any pre-existing damage or unrelated damage, please note that in your comments.</br></br>If you can't access the area in the left rear of the vehicle take the best picture possible and note why you were unable to obtain the required photo in the comments section.  </br></br>If you have any questions about the inspection or need assistance, please call:  ";
			hText = "Vehicle - Left Rear Corner";
		}
		else if(getIntent().getExtras().getString("from").equals("VehicleModel")){
			mText="Take a photo showing the model of the vehicle which is usually located on the rear or the side of the vehicle. If there is no model shown just tap next.  </br></br>If you have any questions about the inspection or need assistance, please call:  ";
			hText = "Vehicle - Model";
		}
		else if(getIntent().getExtras().getString("from").equals("VehicleRear")){
			mText="Stand about 10 feet away from the vehicle to take the picture.  Be sure that the entire vehicle is in view and no part of it is cutoff in the photo.  </br></br>If you see any pre-existing damage or unrelated damage, please note that in your comments.</br></br>If you can't access the area in the rear of the vehicle take the best picture possible and note why you were unable to obtain the required photo in the comments section.  </br></br>If you have any questions about the inspection or need assistance, please call:  ";
			hText = "Vehicle - Rear";
		}
		else if(getIntent().getExtras().getString("from").equals("VehicleRightFront")){
			mText="Stand about 10 feet away from the vehicle to take the picture.  Be sure that the entire vehicle is in view and no part of it is cutoff in the photo.  </br></br>If you see any pre-existing damage or unrelated damage, please note that in your comments.</br></br>If you can't access the area in the right front of the vehicle take the best picture possible and note why you were unable to obtain the required photo in the comments section.  </br></br>If you have any questions about the inspection or need assistance, please call:  ";
			hText = "Vehicle - Right Front Corner";
		}
		else if(getIntent().getExtras().getString("from").equals("VehicleRightRear")){
			mText="Stand about 10 feet away from the vehicle to take the picture.  Be sure that the entire vehicle is in view and no part of it is cutoff in the photo.  </br></br>If you see any pre-existing damage or unrelated damage, please note that in your comments.</br></br>If you can't access the area in the right rear of the vehicle take the best picture possible and note why you were unable to obtain the required photo in the comments section.  </br></br>If you have any questions about the inspection or need assistance, please call:  ";
			hText = "Vehicle - Right Rear Corner";
		}
		else if(getIntent().getExtras().getString("from").equals("VehicleDashboard")){
			mText="The VIN plate should be located on the dashboard in front of the driver's seat.  It is visible through the windshield of the vehicle.  </br></br>Position the camera about 1 foot above the windshield of the vehicle and focus on the VIN number.  Be sure to capture the entire number and have it in focus so it is readable.  If there is no VIN plate at this location please take a picture of the area where it would have been located to prove it is not there.  </br></br>If you have any questions about the inspection or need assistance, please call: ";
			hText = "Vehicle - Dashboard VIN";
		}
		else if(getIntent().getExtras().getString("from").equals("VehicleSticker")){
			mText="The VIN sticker should be located in the door jamb of the driver's door.  There may be several stickers located there so be sure to locate the correct sticker that has a VIN.  </br></br>Position the camera about 1 foot above the VIN sticker.  Be sure to capture the entire number and have it in focus so it is readable.  If there is no VIN sticker at this location please take a picture of the area where it would have been located to prove it is not there.  </br></br>If you have any questions about the inspection or need assistance, please call: ";
			hText = "Vehicle - VIN Sticker";
		}
		else if(getIntent().getExtras().getString("from").equals("VehicleVINEntry")){
			// The VIN entry page gives background information rather than photo instructions, but
			// it ends with the same call prompt as most steps.
			mText="A Vehicle Identification Number, commonly abbreviated to VIN, is a unique code including a serial number, used by the automotive industry to identify individual motor vehicles, towed vehicles, motorcycles, scooters and mopeds.</br></br>VINs were first used in 1954. From 1954 to 1981, there was no accepted standard for these numbers, so different manufacturers used different formats.</br></br>In 1981, the National Highway Traffic Safety Administration of the United States standardized the format. It required all over-the-road-vehicles sold to contain a 17-character VIN, which does not include the letters I (i), O (o), or Q (q) (to avoid confusion with numerals 1 and 0).</br></br>If you have any questions about the inspection or need assistance, please call: ";
			hText = "Vehicle - VIN Entry";
		}
		else if(getIntent().getExtras().getString("from").equals("VehicleOdometer")){
			// The odometer, odometer entry and additional-photo texts end with a shorter call
			// prompt than most steps; the break tags and call image appended below are the same
			// for every key.
			mText="An odometer is an instrument that indicates distance traveled by a vehicle.  In many modern vehicles you need to start the vehicle in order to see the odometer.  </br></br>Sit in the driver's seat and hold the camera about 1 foot away from the odometer.  Be sure that the entire odometer is in view, not blurry, and no part of it is cutoff in the photo.  </br></br>Be sure you are looking at the odometer not the trip computer.  If you are unsure how to change the display from trip to odometer you can ask the customer or call Inspectra.</br></br>If you can't access the interior of the vehicle, take the best picture possible through the window and note why you were unable to obtain the required photo in the comments section.  </br></br>If you have any questions please call:";
			hText = "Vehicle - Odometer";
		}
		else if(getIntent().getExtras().getString("from").equals("VehicleOdometerEntry")){
			mText="Enter the number of miles that you observed to be on the odometer of the vehicle.  If you were not able to access the odometer then just type 0 and tap NEXT.  </br></br>If you have any questions please call:";
			hText = "Vehicle - OdometerEntry";
		}
		else if(getIntent().getExtras().getString("from").equals("VehicleDamages")){
			mText="Look for damage all over the vehicle.  For each damage area please capture an overview shot of the damage and close up shots of each damaged part.  Take photos from different angles, from underneath and behind damage if possible.  Follow the line of impact, capturing photos of the damaged panel as well as the two adjacent panels.</br></br>If you have any questions about the inspection or need assistance, please call: ";
			hText = "Vehicle - Damages";
		}

		else if(getIntent().getExtras().getString("from").equals("VideoDamage")){
			// Not every key uses the "Vehicle" prefix: "VideoDamage", "AdditionalPhotos",
			// "DamageDescription" and "Submit" must be sent exactly as written.
			mText="Record one 10 second video clip of the damages.  Adding the video can add more context for our estimators to understand the damage.  </br></br>You do not have a long time to record so be sure to be focused while recoding.  The video should try to show the damages in their entirety .  You can walk to move the camera around to show the full extent from different angles, etc.</br></br>Please do not record people without their permission for any reason.  </br></br>If you have any questions about the inspection or need assistance, please call: ";
			hText = "Video Of The Damage";
		}

		else if(getIntent().getExtras().getString("from").equals("AdditionalPhotos")){
			mText="Take as many photographs as is required.  Be sure to provide a good description of what is being viewed.  </br></br>If you have any questions please call:";
			hText = "Additional Photos";
		}
		else if(getIntent().getExtras().getString("from").equals("DamageDescription")){
			mText="Please type in a written description of the vehicle.  Be sure to note any information that would't be apparent in the photos (like the vehicle smells musty from water).  Also note any pre-existing damage on the vehicle.</br></br>If you have any questions about the inspection or need assistance, please call: ";
			hText = "Damage Description";
		}
		else if(getIntent().getExtras().getString("from").equals("Submit")){
			mText="Once you've taken all your required photos and entered the other required information, just press submit to send the information to Inspectra.  </br></br>We recommend you send when connected to a WiFi network for fastest transmission speeds.  </br></br>If you have any questions about the inspection or need assistance, please call: ";
			hText = "Submit";
		}


		// Builds the header from the matched title; for example, key "ClaimNumber" gives "Claim
		// Number - Help".
		helptext.setText(hText+" - Help");


		// The orientation is read once here; onConfigurationChanged does not repeat this, so mode
		// reflects the orientation at creation only.
		int ot = getResources().getConfiguration().orientation;

		// Landscape sets mode without logging, while portrait and every other value log under the
		// "my orient" tag.
		switch (ot) {
		case Configuration.ORIENTATION_LANDSCAPE:
			mode = Configuration.ORIENTATION_LANDSCAPE;
			break;

		case Configuration.ORIENTATION_PORTRAIT:
			Log.d("my orient", "ORIENTATION_PORTRAIT");
			mode = Configuration.ORIENTATION_PORTRAIT;
			break;

		case Configuration.ORIENTATION_SQUARE:
			Log.d("my orient", "ORIENTATION_SQUARE");
			break;

		case Configuration.ORIENTATION_UNDEFINED:
			Log.d("my orient", "ORIENTATION_UNDEFINED");
			break;

		default:
			Log.d("my orient", "default val");
			break;
		}



		Display display = getWindowManager().getDefaultDisplay();

		display.getWidth();
		display.getHeight();

		// A full HTML document that wraps mText in one grey paragraph, followed by two line breaks
		// and an image linked to a tel: URI.
		String htmlString;

		//settings for tablets
		if(HelpScreen.isTablet(HelpScreen.this)){
			htmlString="<html><body><p style='color:#676767; font-size:25px;'>"+mText+" <br><br><a href='tel:555-010-0100'><img src=\"ph_no.png\"></a></p></body></html>";
		}
		//settings for normal phones
		else{
			htmlString="<html><body><p style='color:#676767; font-size:15px;'>"+mText+" <br><br><a href='tel:555-010-0100'><img src=\"ph_no90.png\"></a></p></body></html>";
		}

		// The base URL points at the app's assets folder, so the relative image names ph_no.png
		// and ph_no90.png are looked up in assets; a relative src needs this base to find them.
		// UTF-8 is declared for the inline HTML.
		maintext.loadDataWithBaseURL("file:///android_asset/", htmlString, "text/html", "UTF-8", null);
		// Transparent so the activity's own background shows behind the text instead of the
		// WebView's default white.
		maintext.setBackgroundColor(Color.TRANSPARENT);

		// The back button closes the page; overridePendingTransition is called after finish so the
		// slide-right animation replaces the default exit transition.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				finish();
				overridePendingTransition(
						R.anim.trans_right_in, R.anim.trans_right_out);

			}
		});

	}
	
	/**
	 * Masks screenLayout down to its size class and treats LARGE or bigger as a tablet: a normal
	 * phone (SIZE_NORMAL, 2) or an undefined size (0) gives false, and a large or xlarge screen (3
	 * or 4) gives true. It is static so onCreate can call it with any Context.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * super.onBackPressed finishes the activity; the finish call and animation override that
	 * follow give the system back key the same slide-right exit as the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(
				R.anim.trans_right_in, R.anim.trans_right_out);
	}	
}

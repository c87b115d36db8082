/*
 * Shows the customer and vehicle details carried as a JSON string in the launching Intent, and
 * moves the user back to Claimnumber or on to GettingStarted by button or swipe. onCreate first
 * rebuilds the local database record for the stored claim from preferences, then initwidget binds
 * the views, applies a font, starts a GPS tracker, parses the JSON into static fields, stores its
 * Id as CLAIM_ID and fills the labels. Parsed values sit in static fields, so they outlive this
 * activity instance. The closing text holds a tappable span that places a phone call.
 */
package com.telrevo.calmero;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybero.GPS.GPSTracker;
import com.calmero.database.ClaimHelper;
import com.calmero.database.DatabaseHandler;
import com.calmero.preference.PreferenceConnector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for all three buttons, and onClick dispatches on which one
 * was tapped.
 */
public class Profile extends Activity implements View.OnClickListener{
	
	TextView welcome,txtCustomerName,txtMobileNo,txtEmail,txttitle,txtvehicleinfo,finaltext,txtcustomerinfo,txtYr,txtMake,txtModel;
	Button help,back,next;
	RelativeLayout relativelayoutMainView;
	/**
	 * Set only when the Intent has a "json" extra that parses. Otherwise it keeps its previous
	 * value, even one from an earlier instance, and that value gates the display block in
	 * initwidget.
	 */
	public static JSONObject obj = null;
	String mText;
	GPSTracker gps;
	
	 @Override
	   public void onConfigurationChanged(Configuration newConfig) {
	     // Inflating the layout again replaces every view, so initwidget must run again to rebind
	     // fields and listeners. It also reparses the Intent, writes CLAIM_ID again and creates a
	     // new GPSTracker.
	     super.onConfigurationChanged(newConfig);
	     setContentView(R.layout.profile); 
	     initwidget();
	   }
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		
		// Runs before initwidget, so the database record is built from preferences as they stand
		// before this screen stores the new CLAIM_ID.
		AddClaimNumberToDatabase();
		initwidget();
		
		
	}
	
	private void initwidget() {
		
		txttitle   		            = (TextView)findViewById(R.id.txttitle);
		welcome 					= (TextView) findViewById(R.id.welcome);
		txtCustomerName 			= (TextView) findViewById(R.id.txtCustomerName);
		txtcustomerinfo 			= (TextView) findViewById(R.id.customerinfo);
		txtvehicleinfo  			= (TextView) findViewById(R.id.vehicleinfo);
		txtMobileNo   				= (TextView) findViewById(R.id.txtMobileNo);
		txtEmail                	= (TextView) findViewById(R.id.txtEmail);
		txtYr							= (TextView) findViewById(R.id.txtYr);
		txtMake							= (TextView) findViewById(R.id.txtMake);
		txtModel                = (TextView) findViewById(R.id.txtModel);
		finaltext 			    = (TextView) findViewById(R.id.finaltext);
		
		
		
		relativelayoutMainView = (RelativeLayout) findViewById(R.id.activity_profile_layout_mainview );
		// A right swipe acts like Back and a left swipe like Next, calling the same handlers as
		// the buttons.
		relativelayoutMainView.setOnTouchListener(new OnSwipeTouchListener(Profile.this) {

            public void onSwipeRight() {
      
                OnBackButtonPressed(); 
        }
            
            public void onSwipeLeft() {
            
            	        onNextButtonPressed();
    }});
		
		
		help   = (Button)findViewById(R.id.activity_assignmentdetails_btn_help);
		back   = (Button)findViewById(R.id.activity_camerareminder_btn_back);
		next   = (Button)findViewById(R.id.activity_camerareminder_btn_next);
		
		help.setOnClickListener(this);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		
		
		
		mText="If any of the information is incorrect, please call HelpDesk to make the change, 555.010.0100.";
		
		
		
		
		myTypeface = Typeface.createFromAsset(getAssets(), "fonts/VistaSansOT-Reg.otf");
		welcome.setTypeface(myTypeface);
		txtCustomerName.setTypeface(myTypeface);
		txtMobileNo.setTypeface(myTypeface);
		 txtEmail.setTypeface(myTypeface);
		 txtcustomerinfo.setTypeface(myTypeface);
		 txtvehicleinfo.setTypeface(myTypeface);
		 txtYr.setTypeface(myTypeface);
		 txtMake.setTypeface(myTypeface);
		 txtModel.setTypeface(myTypeface);
		 finaltext.setTypeface(myTypeface);
		 
		 
		 
		 gps = new GPSTracker(this);
		    	
		    	// The fetched location is passed straight back to the tracker's onLocationChanged.
		    	Location loc = gps.getLocation();     //For getting location    
				gps.onLocationChanged(loc);
		
		 try{
			 
			
		
		// Without this extra, nothing is parsed or saved, and obj and the static fields keep
		// whatever an earlier run set.
		if(getIntent().getStringExtra("json")!=null)
		{		
			
			Log.e("Profile", "RESPONSE===>>>"+getIntent().getStringExtra("json"));
			obj = new JSONObject(getIntent().getStringExtra("json"));
			
			// optString gives "" for a missing key, so every field takes this answer's value and
			// CLAIM_ID is still saved.
			firstname=obj.optString("CustomerFirstName");
			lastname=obj.optString("CustomerLastName");
			mobileno=obj.optString("CustomerMobilePhone");
			emailno=obj.optString("CustomerEmail");
			pYear = obj.optString("PropertyYear");
			pModel = obj.optString("PropertyModel");
			pMake =obj.optString("PropertyMake");
			
			
			final SharedPreferences socialhandle = getApplicationContext().getSharedPreferences("EXPRESS INSPECTION", MODE_PRIVATE);
			 SharedPreferences.Editor editorSocial = socialhandle.edit();
			 // Unlike optString, getString throws JSONException when "Id" is missing. The catch
			 // below then skips the commit, but the fields above are already assigned. commit
			 // writes synchronously.
			 editorSocial.putString("CLAIM_ID", obj.getString("Id"));
			 editorSocial.commit();
		 	}
		
		}catch(JSONException e){
    	  e.printStackTrace();
      }catch(Exception e){
    	  e.printStackTrace();
      }
		 
		 // Runs whenever obj is non-null, even if this run's parse failed. In that case it shows
		 // the last values that parsed.
		 if(obj != null){
		 welcome.setText("Welcome "+firstname+"!");
		 txtCustomerName .setText(firstname+" "+lastname);
		 // For a JSON null, optString returns the text "null", so both that text and an empty
		 // string show just the label.
		 if(pYear.equalsIgnoreCase("null") || pYear.equals("")){
			 txtYr.setText("Year:  ");
		 }else{
			 txtYr.setText("Year: "+pYear);
		 }
		 if(pMake.equalsIgnoreCase("null") || pMake.equals("")){
			 txtMake.setText("Make: ");
		 }else{
			 txtMake.setText("Make: "+pMake);
		 }
		 if(pModel.equalsIgnoreCase("null") || pModel.equals("")){
			 txtModel.setText("Model: ");
		 }else{
			 txtModel.setText("Model: "+pModel);
		 }
		 if(mobileno.equalsIgnoreCase("null") || mobileno.equals("")){
			 txtMobileNo.setText("Mobile: ");
		 }else{
		 txtMobileNo.setText("Mobile: "+mobileno);
		 } 
		 if(emailno.equalsIgnoreCase("null") || emailno.equals("")){
			 txtEmail.setText("Email: ");
		 }else{
		 txtEmail .setText("Email: "+emailno);
		 }
		 
			}
		
		
		
		
		
             Spannable sb = new SpannableString(mText);

         // Makes the phone number at the end of the text clickable
         ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View textView) {
            	
            	  // ACTION_CALL places the call directly instead of opening the dialer, and
            	  // Android requires the CALL_PHONE permission for it.
            	  Intent callIntent = new Intent(Intent.ACTION_CALL);
	             	callIntent.setData(Uri.parse("tel:555.010.0100"));
            	startActivity(callIntent);
            	
            }
            
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
                // Set Color
                ds.setARGB(255, 197, 76, 0);

                // Set Typeface to normal
                    ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.NORMAL));
            }
        };
        // Offsets 81 to 93, end exclusive, cover exactly the 12-character number after "change, "
        // in mText and stop before the final period. Any rewording of mText needs these offsets
        // worked out again.
        sb.setSpan(clickableSpan, 81, 93, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        finaltext.setText(sb);
        finaltext.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	
	
	@Override
	public void onBackPressed(){

		// By default super.onBackPressed finishes this activity. Claimnumber is then started
		// explicitly with a right-slide transition, so Back, the back button and a right swipe all
		// lead to the claim-number screen.
		super.onBackPressed();
		Intent i = new Intent(this,Claimnumber.class);
		startActivity(i);
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
		
	}
	
	/**
	 * Filled from the JSON in initwidget. Because they are static, they outlive this activity and
	 * are visible from other classes.
	 */
	public static String firstname;
	public static String lastname;
	public static String mobileno;
	public static String emailno;
	public static String pYear;
	public static String pModel;
	public static String pMake;

	DatabaseHandler db;
	Typeface myTypeface;

	@Override
	public void onClick(View v) {
		
		// Views compare by identity here, and a view that matches no button does nothing.
		if(help.equals(v)){
			onHelpButtonPressed();
		}else if(back.equals(v)){
			OnBackButtonPressed();
		}else if(next.equals(v)){
			onNextButtonPressed();
		}
	}
	
	private void onHelpButtonPressed()
	{
		Intent i = new Intent(this, Help.class);
		startActivity(i);
	}
	
	private void OnBackButtonPressed()
	{
		onBackPressed();
	}
	
	private void onNextButtonPressed() {
		
		Intent i = new Intent(this, GettingStarted.class);
		startActivity(i);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
		
		// After GettingStarted is launched, the ODOMETER and VIN_ENTRY entries in the same
		// preference file are reset to empty strings.
		final SharedPreferences socialhandle = getApplicationContext().getSharedPreferences("EXPRESS INSPECTION", MODE_PRIVATE);
		 SharedPreferences.Editor editorSocial = socialhandle.edit();
		 editorSocial.putString("ODOMETER", "");
		 editorSocial.putString("VIN_ENTRY", "");
		 editorSocial.commit();
		
	}
	
	
private void AddClaimNumberToDatabase()
{
	// A new DatabaseHandler is created on each call and kept in db.
	db = new DatabaseHandler(this);
	// The same stored CLAIMID is passed to DeleteRecords and then set as the new record's claim
	// number. If the preference is absent, both get the empty-string default.
	db.DeleteRecords(PreferenceConnector.readString(getApplicationContext(),  "CLAIMID", ""
	));
	
	ClaimHelper claim = new ClaimHelper();
	claim.setClaimNumber(PreferenceConnector.readString(getApplicationContext(),  "CLAIMID", ""
	));
	claim.setRecordid(PreferenceConnector.readString(getApplicationContext(), "RECORDID", ""));
	claim.setVehicleVinEntry(PreferenceConnector.readString(getApplicationContext(), "VIN_ENTRY", ""));
	claim.setVehicleOdometerEntry(PreferenceConnector.readString(getApplicationContext(), "CUSTOMERLASTNAME", ""));
	claim.setComments(PreferenceConnector.readString(getApplicationContext(), "COMMENT", ""));
	// Both the screen details and the class name are the literal "Profile".
	claim.setScreenDetails("Profile");
	claim.setStringClassName("Profile");
	
		db.AddClaimNumber(claim);
}
	
	
}

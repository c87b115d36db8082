/*
 * Runs one numeric step of an inspection form: the user types an odometer reading, and it is kept
 * under the key ODOMETER in the EXPRESS INSPECTION preferences. onCreate builds the screen, fills
 * the field with any saved reading and wires the help, back and next buttons. Each button saves
 * the trimmed text when it is not blank. onConfigurationChanged rebuilds the same screen and
 * wiring without losing typed text. Next moves on to VehicleDamages only when the field has
 * content, and back always returns to VehicleOdometer.
 */
package com.telrevo.calmero;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Both onCreate and onConfigurationChanged set up the screen, so a change to the views or
 * listeners must be made in both places to keep them alike.
 */
public class VehicleOdometerEntry extends Activity {
	/**
	 * Every listener reads the text through this field, so it must point at the current layout's
	 * EditText. It is reassigned after each setContentView.
	 */
	EditText editOdometer;
	TextView maintext,heading;
	ProgressDialog pd;
	static InputStream is = null;
	static JSONObject jObj = null;
	static String json = "";
	Button next,back,help;
	String mText,headingText;
	
	/**
	 * The layout is inflated again here, and every view field and listener is bound anew, because
	 * the old views are dropped. The field's text is read before setContentView: after that,
	 * findViewById returns a fresh, empty EditText.
	 */
	@Override public void onConfigurationChanged(Configuration newConfig)  {    
	       super.onConfigurationChanged(newConfig);
		// What was typed, saved or not, goes into the new field.
		String typed = editOdometer.getText().toString();
		// This replaces the whole view tree, so the references found before it no longer point at
		// views on screen.
		setContentView(R.layout.vinentry);
		Typeface  myTypeface=Typeface.createFromAsset(getAssets(),"fonts/VistaSansOT-Reg.otf");
		
		 heading=(TextView)findViewById(R.id.textView1);
		
		 maintext=(TextView)findViewById(R.id.frontinfo);
		 help=(Button)findViewById(R.id.activity_assignmentdetails_btn_help);
		 back=(Button)findViewById(R.id.activity_camerareminder_btn_back);
		 next=(Button)findViewById(R.id.activity_camerareminder_btn_next);
		
		 editOdometer=(EditText)findViewById(R.id.editClaim);
		 pd=new ProgressDialog(this);
		 editOdometer.setTypeface(myTypeface);
			heading.setTypeface(myTypeface); 
			 maintext.setTypeface(myTypeface);    
			 // These calls only ask the runtime to collect garbage and run finalizers. Nothing
			 // later depends on them.
			 Runtime.getRuntime().gc();
			 System.runFinalization();
			 System.gc(); 
		maintext.setText("Type the Odometer below.");
		heading.setText("Vehicle - Odometer Entry");
		editOdometer.setHint("Tap Here to Add Vehicle's Odometer Entry");
		// A number input type gives a numeric keyboard for the reading. The code does not check
		// the stored string beyond trimming it.
		editOdometer.setInputType(InputType.TYPE_CLASS_NUMBER);
		editOdometer.setHintTextColor(Color.WHITE);
		
		// An empty field shows the hint.
		editOdometer.setText(typed);
		
		
		// This has the same behaviour as the help listener in onCreate: it opens HelpScreen,
		// tagged with the caller's name, and then saves the reading.
		help.setOnClickListener(new OnClickListener() {
			@Override
		public void onClick(View v) {
				
		
		Intent i=new Intent(VehicleOdometerEntry.this, HelpScreen.class);
		i.putExtra("from", "VehicleOdometerEntry");
		startActivity(i);
		overridePendingTransition(R.anim.trans_left_in,
		        R.anim.trans_left_out);
		
	
		  // Text made only of spaces counts as blank. For example, "   " trims to "" and nothing
		  // is written, so an earlier stored reading stays.
		  if (!editOdometer.getText().toString().trim().equals("")) {
				
				SharedPreferences	socialhandle 	= getApplicationContext()
				.getSharedPreferences("EXPRESS INSPECTION",Context.MODE_PRIVATE);
		
		
				SharedPreferences.Editor editorSocial = socialhandle.edit();
				editorSocial.putString("ODOMETER",editOdometer.getText().toString().trim());
			   				
				 // commit writes to disk at once on this thread, so the value is stored before the
				 // handler returns.
				 editorSocial.commit();		
				
			
			}
		
		
		}
		});
		
		   // onBackPressed runs first and starts VehicleOdometer. The non-blank reading is written
		   // to the preferences afterwards, in the same click.
		   back.setOnClickListener(new OnClickListener() {
		              @Override
		              public void onClick(View arg0) {
		            	  onBackPressed();                   
		            	       
		            if (!editOdometer.getText().toString().trim().equals("")) {
		    			
		    			SharedPreferences	socialhandle 	= getApplicationContext()
		    			.getSharedPreferences("EXPRESS INSPECTION",Context.MODE_PRIVATE);
		    	
		    	
		    			SharedPreferences.Editor editorSocial = socialhandle.edit();
		    			editorSocial.putString("ODOMETER",editOdometer.getText().toString().trim());
		    		   				
		    			 editorSocial.commit();		
		    	
		    }
		            	  
		             }  	    
		           }); 
		   // Next both saves and moves forward, but only for a non-blank reading. Otherwise it
		   // shows a toast and stays on this screen.
		   next.setOnClickListener(new OnClickListener() {
		              @Override
		              public void onClick(View arg0) {
		            	  // For example, " 45210 " passes this check, opens VehicleDamages and is
		            	  // stored as "45210". An empty field goes to the else branch.
		            	  if (!editOdometer.getText().toString().trim().equals(""))
		            	  {
		            		  Intent i=new Intent(VehicleOdometerEntry.this, VehicleDamages.class);
		      				startActivity(i);
		      				overridePendingTransition(R.anim.trans_left_in,
		      				        R.anim.trans_left_out);
		      				
		      				SharedPreferences	socialhandle 	= getApplicationContext()
		      				.getSharedPreferences("EXPRESS INSPECTION",Context.MODE_PRIVATE);
		      		
		      		
		      				SharedPreferences.Editor editorSocial = socialhandle.edit();
		      				editorSocial.putString("ODOMETER",editOdometer.getText().toString().trim());
		      			   				
		      				 editorSocial.commit();	
		            		  
		            	  }
		            	  else
		            	  {
		            		  Toast.makeText(getApplicationContext(), "Please Enter text", Toast.LENGTH_SHORT).show();     
		            	  }
		            	  
		             }  	    
		           });
		 
	    } 
	
	/**
	 * This runs on first creation. Unlike the rebuild path, it fills the field from the
	 * preferences instead of from text typed on screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vinentry);
		Typeface  myTypeface=Typeface.createFromAsset(getAssets(),"font/vista_sans_reg.ttf");
		
		 heading=(TextView)findViewById(R.id.textView1);
		
		 maintext=(TextView)findViewById(R.id.frontinfo);
		 help=(Button)findViewById(R.id.activity_assignmentdetails_btn_help);
		 back=(Button)findViewById(R.id.activity_camerareminder_btn_back);
		 next=(Button)findViewById(R.id.activity_camerareminder_btn_next);
		
		 editOdometer=(EditText)findViewById(R.id.editClaim);
		
		 editOdometer.setTypeface(myTypeface);
		 heading.setTypeface(myTypeface); 
		 maintext.setTypeface(myTypeface);
		
		 pd=new ProgressDialog(this);
		 
		 Runtime.getRuntime().gc();
		 System.runFinalization();
		 System.gc();
		
		
		maintext.setText("Type the Odometer below.");
		heading.setText("Vehicle - Odometer Entry");
		editOdometer.setHint("Tap Here to Add Vehicle's Odometer Entry");
		editOdometer.setInputType(InputType.TYPE_CLASS_NUMBER);
		editOdometer.setHintTextColor(Color.WHITE);
		// The preference file and key match those the listeners write, so a reading saved earlier
		// reappears when the screen is opened again.
		SharedPreferences handle = this.getApplicationContext()
				.getSharedPreferences("EXPRESS INSPECTION",Context.MODE_PRIVATE);
		
		// getString returns the null default when no reading has been saved yet.
		editOdometer.setText(handle.getString("ODOMETER",null));	
		
		
		// The next three listeners copy the ones set in onConfigurationChanged. Keep both sets the
		// same when editing.
		help.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
		
		Intent i=new Intent(VehicleOdometerEntry.this, HelpScreen.class);
		i.putExtra("from", "VehicleOdometerEntry");
		startActivity(i);
		overridePendingTransition(R.anim.trans_left_in,
		        R.anim.trans_left_out);
		
		  if (!editOdometer.getText().toString().trim().equals("")) {
				
				SharedPreferences	socialhandle 	= getApplicationContext()
				.getSharedPreferences("EXPRESS INSPECTION",Context.MODE_PRIVATE);
		
		
				SharedPreferences.Editor editorSocial = socialhandle.edit();
				editorSocial.putString("ODOMETER",editOdometer.getText().toString().trim());
			   				
				 editorSocial.commit();		
				
			
			}
		
		
		}
		});
		
		   back.setOnClickListener(new OnClickListener() {
		              @Override
		              public void onClick(View arg0) {
		            	  onBackPressed(); 
		            	  // The value is trimmed the same way as in the next handler, so the
		            	  // stored string never has outer spaces.
		            	  if (!editOdometer.getText().toString().trim().equals("")) {
		      				
		      				SharedPreferences	socialhandle 	= getApplicationContext()
		      				.getSharedPreferences("EXPRESS INSPECTION",Context.MODE_PRIVATE);
		      		
		      		
		      				SharedPreferences.Editor editorSocial = socialhandle.edit();
		      				editorSocial.putString("ODOMETER",editOdometer.getText().toString().trim());
		      			   				
		      				 editorSocial.commit();		
		      				
		      			
		      			}
		            	                 
		            	       
		            	  
		             }  	    
		           }); 
		   next.setOnClickListener(new OnClickListener() {
		              @Override
		              public void onClick(View arg0) {
		            	  if (!editOdometer.getText().toString().trim().equals(""))
		            	  {
		            		  Intent i=new Intent(VehicleOdometerEntry.this, VehicleDamages.class);
		      				startActivity(i);
		      				overridePendingTransition(R.anim.trans_left_in,
		      				        R.anim.trans_left_out);
		      				
		      				SharedPreferences	socialhandle 	= getApplicationContext()
		      				.getSharedPreferences("EXPRESS INSPECTION",Context.MODE_PRIVATE);
		      		
		      		
		      				SharedPreferences.Editor editorSocial = socialhandle.edit();
		      				editorSocial.putString("ODOMETER",editOdometer.getText().toString().trim());
		      			   				
		      				 editorSocial.commit();	
		            		  
		            	  }
		            	  else
		            	  {
		            		  Toast.makeText(getApplicationContext(), "Please Enter text", Toast.LENGTH_SHORT).show();     
		            	  }
		            	  
		             }  	    
		           });
		 
		
	}
	/**
	 * This leaves the screen through the default back handling and then opens VehicleOdometer with
	 * a right-side transition. It runs for both the system back key and the on-screen back button.
	 */
	@Override
    public void onBackPressed() {
		super.onBackPressed();
		Intent i=new Intent(this, VehicleOdometer.class);
		startActivity(i);
		
		
		
		overridePendingTransition(R.anim.trans_right_in,
		        R.anim.trans_right_out);
    }
	}

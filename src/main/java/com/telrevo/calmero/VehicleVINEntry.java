/*
 * Runs the VIN step of the inspection form: the user types a vehicle identification number, and it
 * is kept under VIN_ENTRY in the EXPRESS INSPECTION preferences. onCreate inflates the shared
 * entry layout, fills the field from the saved value and wires help, back and next.
 * onConfigurationChanged repeats that setup and keeps whatever was typed. Each button saves the
 * trimmed text if it is not blank. Next goes on to VehicleOdometer only for a non-blank value.
 * Back returns to VehicleMainActivity and sets Const.indexPhoto.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * This screen uses the same layout and view ids as the odometer screen. Only the texts, the
 * preference key and the screens it links to differ.
 */
public class VehicleVINEntry extends Activity {
	/**
	 * The listeners read through this field, so it is reassigned after every inflation to point at
	 * the visible EditText.
	 */
	EditText editVin;
	TextView maintext,heading;
	ProgressDialog pd;
	static InputStream is = null;
	static JSONObject jObj = null;
	static String json = "";
	Button next,back,help;
	
	/**
	 * The layout is inflated again and all views and listeners are bound afresh. The typed text is
	 * captured first, because after setContentView the lookup returns a new, empty field.
	 */
	@Override	
	   public void onConfigurationChanged(Configuration newConfig) {

	       super.onConfigurationChanged(newConfig);
	       // What was typed, saved or not, goes into the new field.
	       String typed = editVin.getText().toString();

	       // After this call the earlier view references are stale, so every findViewById below is
	       // required.
	       setContentView(R.layout.vinentry);
	       System.runFinalization();
			 System.gc();
			
			// One typeface object is shared by the heading, the info text and the input field.
			Typeface  myTypeface=Typeface.createFromAsset(getAssets(),"font/VistaSansOT-Reg.otf");
			 heading=(TextView)findViewById(R.id.textView1);
			 maintext=(TextView)findViewById(R.id.frontinfo);
			 heading.setTypeface(myTypeface);
			 maintext.setTypeface(myTypeface);
			
			 help=(Button)findViewById(R.id.activity_assignmentdetails_btn_help);
			 back=(Button)findViewById(R.id.activity_camerareminder_btn_back);
			 next=(Button)findViewById(R.id.activity_camerareminder_btn_next);
			 
			 editVin=(EditText)findViewById(R.id.editClaim);
			  pd=new ProgressDialog(this);
			 Runtime.getRuntime().gc();
			editVin.setTypeface(myTypeface);
			
			maintext.setText("Type the VIN number below.");
			heading.setText("Vehicle - VIN Entry");
			editVin.setHint("Tap Here to Add Vehicle's VIN Entry");
			// No input type is set here, so the VIN field keeps the layout's keyboard, unlike the
			// numeric odometer field.
			editVin.setHintTextColor(Color.WHITE);
			// An empty field shows the hint.
			editVin.setText(typed);
			 // Help opens Help with no extras and no custom transition, then saves a non-blank VIN
			 // so it is there on return.
			 help.setOnClickListener(new OnClickListener() {
			              @Override
			              public void onClick(View arg0) {
			            	  
			            	  
			            	  Intent i=new Intent(VehicleVINEntry.this, Help.class);
			            	  
			            	 
			            		startActivity(i);
			            		// A value of only spaces trims to "" and is not written, so a VIN
			            		// saved earlier is kept.
			            		if (!editVin.getText().toString().trim().equals("")) {
			        				
			        				SharedPreferences	socialhandle 	= getApplicationContext()
			        				.getSharedPreferences("EXPRESS INSPECTION",Context.MODE_PRIVATE);
			        		
			        		
			        				SharedPreferences.Editor editorSocial = socialhandle.edit();
			        				editorSocial.putString("VIN_ENTRY",editVin.getText().toString().trim());
			        			   				
			        				 editorSocial.commit();		
			        				
			        			
			        			}
			              }
			           });
			 
			 
			 // onBackPressed is called first and starts VehicleMainActivity. The save below then
			 // runs in the same click.
			 back.setOnClickListener(new OnClickListener() {
			              @Override
			              public void onClick(View arg0) {
			            	  onBackPressed(); 
			            	 
			            	  if (!editVin.getText().toString().trim().equals("")) {
			      				
			      				SharedPreferences	socialhandle 	= getApplicationContext()
			      				.getSharedPreferences("EXPRESS INSPECTION",Context.MODE_PRIVATE);
			      		
			      		
			      				SharedPreferences.Editor editorSocial = socialhandle.edit();
			      				editorSocial.putString("VIN_ENTRY",editVin.getText().toString().trim());
			      			   				
			      				 editorSocial.commit();		
			      				
			      			
			      			}
			            	  
			             }  	    
			           });
			   // The move forward and the save depend on the same non-blank check.
			   next.setOnClickListener(new OnClickListener() {
			              @Override
			              public void onClick(View arg0) {
			            	  
			            	  // For example, " 1HGCM " opens VehicleOdometer and is stored as
			            	  // "1HGCM". A blank field shows the toast and stays on this screen.
			            	  if (!editVin.getText().toString().trim().equals(""))
			            	  {
			            		  Intent i=new Intent(VehicleVINEntry.this, VehicleOdometer.class);
			      				startActivity(i);
			      				overridePendingTransition(R.anim.trans_left_in,
			      				        R.anim.trans_left_out);
			      				
			      				SharedPreferences	socialhandle 	= getApplicationContext()
			      				.getSharedPreferences("EXPRESS INSPECTION",Context.MODE_PRIVATE);
			      		
			      		
			      				SharedPreferences.Editor editorSocial = socialhandle.edit();
			      				editorSocial.putString("VIN_ENTRY",editVin.getText().toString().trim());
			      			   				
			      				 // commit writes at once and blocks, so the VIN is on disk before
			      				 // the next screen reads the preferences.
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
	 * This sets up the screen on first creation and, unlike the rebuild path, restores the field
	 * from the preferences.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vinentry);
		 System.runFinalization();
		 System.gc();
		Typeface  myTypeface=Typeface.createFromAsset(getAssets(),"font/vista_sans_reg.ttf");
		 heading=(TextView)findViewById(R.id.textView1);
		 maintext=(TextView)findViewById(R.id.frontinfo);
		 heading.setTypeface(myTypeface);
		 maintext.setTypeface(myTypeface);
		
		 help=(Button)findViewById(R.id.activity_assignmentdetails_btn_help);
		 back=(Button)findViewById(R.id.activity_camerareminder_btn_back);
		 next=(Button)findViewById(R.id.activity_camerareminder_btn_next);
		 editVin=(EditText)findViewById(R.id.editClaim);
		 pd=new ProgressDialog(this);
		 Runtime.getRuntime().gc();
		editVin.setTypeface(myTypeface);
		
		maintext.setText("Type the VIN number below.");
		heading.setText("Vehicle - VIN Entry");
		editVin.setHint("Tap Here to Add Vehicle's VIN Entry");
		editVin.setHintTextColor(Color.WHITE);
		// This is the same preference file the odometer screen uses, so both entries of one
		// inspection share it under separate keys.
		SharedPreferences handle = this.getApplicationContext()
				.getSharedPreferences("EXPRESS INSPECTION",Context.MODE_PRIVATE);
		// The null default is passed straight to setText when no VIN has been saved yet.
		editVin.setText(handle.getString("VIN_ENTRY",null));
		 // The listeners below copy those set in onConfigurationChanged, so a change to one set
		 // belongs in the other as well.
		 help.setOnClickListener(new OnClickListener() {
		              @Override
		              public void onClick(View arg0) {
		            	  
		            	  
		            	  Intent i=new Intent(VehicleVINEntry.this, Help.class);
		            	  
		            	 
		            		startActivity(i);
		            		if (!editVin.getText().toString().trim().equals("")) {
		        				
		        				SharedPreferences	socialhandle 	= getApplicationContext()
		        				.getSharedPreferences("EXPRESS INSPECTION",Context.MODE_PRIVATE);
		        		
		        		
		        				SharedPreferences.Editor editorSocial = socialhandle.edit();
		        				editorSocial.putString("VIN_ENTRY",editVin.getText().toString().trim());
		        			   				
		        				 editorSocial.commit();		
		        				
		        			
		        			}
		              }
		           });
		 
		 
		 back.setOnClickListener(new OnClickListener() {
		              @Override
		              public void onClick(View arg0) {
		            	  
		            	   
		            	  onBackPressed(); 
		            	 
		            	  if (!editVin.getText().toString().trim().equals("")) {
		      				
		      				SharedPreferences	socialhandle 	= getApplicationContext()
		      				.getSharedPreferences("EXPRESS INSPECTION",Context.MODE_PRIVATE);
		      		
		      		
		      				SharedPreferences.Editor editorSocial = socialhandle.edit();
		      				editorSocial.putString("VIN_ENTRY",editVin.getText().toString().trim());
		      			   				
		      				 editorSocial.commit();		
		      				
		      			
		      			}
		            	  
		             }  	    
		           });
		   next.setOnClickListener(new OnClickListener() {
		              @Override
		              public void onClick(View arg0) {
		            	  
		            	  if (!editVin.getText().toString().trim().equals(""))
		            	  {
		            		  Intent i=new Intent(VehicleVINEntry.this, VehicleOdometer.class);
		      				startActivity(i);
		      				overridePendingTransition(R.anim.trans_left_in,
		      				        R.anim.trans_left_out);
		      				
		      				SharedPreferences	socialhandle 	= getApplicationContext()
		      				.getSharedPreferences("EXPRESS INSPECTION",Context.MODE_PRIVATE);
		      		
		      		
		      				SharedPreferences.Editor editorSocial = socialhandle.edit();
		      				editorSocial.putString("VIN_ENTRY",editVin.getText().toString().trim());
		      			   				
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
	 * This handles both the system back key and the back button's explicit call. It finishes
	 * through the default handling, then opens VehicleMainActivity.
	 */
	@Override
    public void onBackPressed() {
		super.onBackPressed();
		
		Intent i=new Intent(VehicleVINEntry.this, VehicleMainActivity.class);
		startActivity(i); 
		// Const.indexPhoto is written on every back from this screen, after the main activity has
		// been started.
		Const.indexPhoto=8;
		overridePendingTransition(R.anim.trans_right_in,
		        R.anim.trans_right_out);
    }
	
	}

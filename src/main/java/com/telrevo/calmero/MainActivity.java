/*
 * Serves as the start screen: it shows a scrollable introduction, a support line and an image that
 * opens GettingStarted with a slide-left animation. onCreate and onConfigurationChanged each
 * inflate main1 and bind the same views, font and listener, because a fresh setContentView
 * replaces every view the fields pointed to. The font is the system default on KitKat and newer
 * and an asset font on older versions. The back key leaves for the home screen and ends the
 * process.
 */
package com.telrevo.calmero;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends Activity {

	TextView maintext,secondtext;
	String mText;
	Typeface myTypeface; 
	ImageView start;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Re-inflating discards the old view tree, so every field and the click listener below are
		// set again; skipping any of them would leave that view unstyled or inert.
		setContentView(R.layout.main1);
		
		
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			myTypeface = Typeface.DEFAULT;
			
		} 
		else
		{
			myTypeface = Typeface.createFromAsset(getAssets(), "fonts/VistaSansOT-Reg.otf");
		}
		
		maintext = (TextView)findViewById(R.id.maintext);
		start = (ImageView)findViewById(R.id.begininspection);
		secondtext = (TextView)findViewById(R.id.secondText);
		
		// ScrollingMovementMethod lets the TextView scroll its own text when the text is taller
		// than the view.
		maintext.setMovementMethod(new ScrollingMovementMethod());
		
		
		mText = "The Northwind Mobile Claims Application guides you step-by-step through the process of performing a photo inspection of your vehicle. It makes the process quick and easy, getting you back on the road as fast as possible!";
		
		secondtext.setTypeface(myTypeface);
		secondtext.setLinkTextColor(Color.parseColor("#f6b213"));
		secondtext.setText("Call the Inspectra support team at 555.010.0100 if you have any questions or need help along the way.");
		
		maintext.setText(mText);
		// Unlike onCreate, this path also sets the main text's link color.
		maintext.setLinkTextColor(Color.parseColor("#f6b213"));
		maintext.setTypeface(myTypeface);
		
		start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(MainActivity.this,GettingStarted.class);
				startActivity(i);
				overridePendingTransition(
						R.anim.trans_left_in, R.anim.trans_left_out);
				
			}
		});
		
		
		Runtime.getRuntime().gc();
		// The superclass handler runs last, after the new layout is fully set up.
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main1);

		maintext = (TextView)findViewById(R.id.maintext);
		start = (ImageView)findViewById(R.id.begininspection);
		secondtext = (TextView)findViewById(R.id.secondText);
		
		maintext.setMovementMethod(new ScrollingMovementMethod());
		
		mText = "The Northwind Mobile Claims Application guides you step-by-step through the process of performing a photo inspection of your vehicle. It makes the process quick and easy, getting you back on the road as fast as possible!";
		
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{
			myTypeface = Typeface.DEFAULT;
			
		} 
		else 
		{
			myTypeface = Typeface.createFromAsset(getAssets(), "fonts/VistaSansOT-Reg.otf");
		}
		
		secondtext.setTypeface(myTypeface);
		secondtext.setLinkTextColor(Color.parseColor("#f6b213"));
		secondtext.setText("Call the Inspectra support team at 555.010.0100 if you have any questions or need help along the way.");
		
		maintext.setTypeface(myTypeface);
		maintext.setText(mText);
		
		start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(MainActivity.this,GettingStarted.class);
				startActivity(i);
				overridePendingTransition(
						R.anim.trans_left_in, R.anim.trans_left_out);
				
			}
		});
		

		Runtime.getRuntime().gc();

	}
	
	@Override
	public void onBackPressed() {
		
		
		super.onBackPressed();
		// After super.onBackPressed finishes this activity, a home-category intent brings up the
		// launcher, and then System.exit(0) ends the whole process rather than only this screen.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
		System.exit(0);
		
		
	}
}

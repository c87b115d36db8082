/*
 * Shows the final confirmation screen after an inspection upload: a styled message whose phone
 * number is a tappable link that places a call, and a button that returns to Claimnumber to begin
 * another claim. onCreate and onConfigurationChanged build the same views, span and listeners, so
 * a change to one needs the matching change in the other.
 */
package com.telrevo.calmero;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmero.database.ClaimHelper;
import com.calmero.database.DatabaseHandler;
import com.calmero.preference.PreferenceConnector;

@SuppressWarnings({ "deprecation", "unused" })
public class Confirmation extends Activity  {
	
	TextView txtcontitle,txtconmsg;
	Typeface myTypeface;
	DatabaseHandler db;
	Button newInspection;
	// The clickable span is placed by fixed character offsets into this text, so any edit before
	// the phone number shifts which characters react to taps.
	String mText="Your photos were uploaded successfully. You'll also receive a text message as confirmation. If you do not, please contact Acmeco at 555.010.0199.\n\nThank you for completing this inspection. Your Acmeco Claims Adjuster will contact you within 8 business hours.";
	// Re-inflating the layout discards the old views, so every lookup, the typeface, the span and
	// both click handlers are set up again on the new ones.
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.confirmation);
		txtcontitle=(TextView)findViewById(R.id.txtconfirmationtitle);
		txtconmsg=(TextView)findViewById(R.id.txtconfirmationmessage);
		newInspection=(Button)findViewById(R.id.start_new_inspection);
		myTypeface=Typeface.createFromAsset(getAssets(), "fonts/VistaSansOT-Reg.otf");
		txtcontitle.setTypeface(myTypeface);
		txtconmsg.setTypeface(myTypeface);
		
		Spannable sbmid = new SpannableString(mText);
		sbmid.setSpan(new ClickableSpan() {
		    @Override
		    public void onClick(View v) {
		    	// ACTION_CALL places the call directly instead of opening the dialer, and the dots
		    	// in the number go into the tel: URI unchanged.
		    	Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + "555.010.0199"));
				startActivity(callIntent);
		    }
		    public void updateDrawState(TextPaint ds) {// override updateDrawState
		        super.updateDrawState(ds);
		        ds.setUnderlineText(false); // set to false to remove underline
		        // Colours the link fully opaque (alpha 255) and, with the lines around it, removes
		        // the underline and forces a normal weight so it matches the body text apart from
		        // colour.
		        ds.setARGB(255, 197, 76, 0);
		        ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.NORMAL));
		    }
		}, 132, 144, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtconmsg.setText(sbmid);
		// Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
		txtconmsg.setMovementMethod(LinkMovementMethod.getInstance());
		
		newInspection.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent startnewinspection = new Intent(Confirmation.this,Claimnumber.class);
				// Here the activity is finished before the next screen is started, whereas the
				// handler in onCreate starts first; either way Confirmation is removed from the
				// back stack.
				Confirmation.this.finish();
				Confirmation.this.startActivity(startnewinspection);
				overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			}
		});
	}
	// First build of the screen; the same setup runs again after a configuration change.
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmation);
		txtcontitle=(TextView)findViewById(R.id.txtconfirmationtitle);
		txtconmsg=(TextView)findViewById(R.id.txtconfirmationmessage);
		newInspection=(Button)findViewById(R.id.start_new_inspection);
		myTypeface=Typeface.createFromAsset(getAssets(), "fonts/VistaSansOT-Reg.otf");
		txtcontitle.setTypeface(myTypeface);
		txtconmsg.setTypeface(myTypeface);
		
		Spannable sbmid = new SpannableString(mText);
		sbmid.setSpan(new ClickableSpan() {
		    @Override
		    public void onClick(View v) {
		    	Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + "555.010.0199"));
				startActivity(callIntent);
		    }
		    public void updateDrawState(TextPaint ds) {// override updateDrawState
		        super.updateDrawState(ds);
		        ds.setUnderlineText(false); // set to false to remove underline
		        ds.setARGB(255, 197, 76, 0);
		        ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.NORMAL));
		    }
		}, 132, 144, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtconmsg.setText(sbmid);
		txtconmsg.setMovementMethod(LinkMovementMethod.getInstance());
		newInspection.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent startnewinspection = new Intent(Confirmation.this,Claimnumber.class);	
				Confirmation.this.startActivity(startnewinspection);
				Confirmation.this.finish();				
				overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			}
		});
	}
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
		claim.setScreenDetails("Confirmation");
		claim.setStringClassName("Confirmation");
		db.AddClaimNumber(claim);
	}}

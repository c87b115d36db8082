/*
 * Shows a support panel pinned to the bottom of a transparent window, with a header, a call button
 * and a cancel button that share one asset font. It slides up on entry; the call button dials a
 * fixed number at once, and cancel finishes with a slide-down animation.
 */
package com.telrevo.calmero;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class Help extends Activity {

	
	TextView help;
	Button devicecontact,cancel;
	Typeface myTypeface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Must run before setContentView below; the framework rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.BOTTOM);

		setContentView(R.layout.help);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		
		help = (TextView)findViewById(R.id.helpheader);
		devicecontact = (Button)findViewById(R.id.devicecontact);
		cancel = (Button)findViewById(R.id.cancel);
		
		myTypeface = Typeface.createFromAsset(getAssets(), "fonts/VistaSansOT-Reg.otf");
		
		devicecontact.setText("Call Inspectra support at 555.010.0100");
		cancel.setText("Cancel");
		
		help.setTypeface(myTypeface);
		devicecontact.setTypeface(myTypeface);
		cancel.setTypeface(myTypeface);
		
		
		devicecontact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call without showing the dialer first, which needs the
				// CALL_PHONE permission granted to the app.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:555.010.0100"));
			
			    startActivity(callIntent);
				
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				overridePendingTransition(
						R.anim.push_down_in, R.anim.push_down_out);
				
			}
		});
		
		
		
	}

}

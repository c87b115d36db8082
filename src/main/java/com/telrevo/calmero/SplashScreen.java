/*
 * Picks a splash layout by device model and manufacturer, then runs three blocking checks in
 * order: the developer "don't keep activities" setting, location availability through GPSTracker,
 * and network connectivity. Only the first failing check shows its dialog, and each dialog path
 * ends by finishing the activity. When all checks pass, a Timer opens Claimnumber after three
 * seconds and finishes the splash. onDestroy cancels that timer so leaving early does not launch
 * the next screen.
 */
package com.telrevo.calmero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.sybero.GPS.GPSTracker;
import com.sybero.GPS.GpsDialogInterface;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("InlinedApi")
public class SplashScreen extends Activity implements GpsDialogInterface {

	GPSTracker gps;
	final Context context = this;
	/**
	 * Holds the first five characters of the model, or stays null when the model is shorter than
	 * five; the null check below depends on this.
	 */
	String device;
	// The timer that opens Claimnumber; onDestroy cancels it if the user leaves first.
	Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Example: "Nexus 5" gives "Nexus", while "Mi 4" leaves device null.
		if(model.length()>=5){
				device = model.substring(0,
						Math.min(model.length(), 5));
		}
		Log.e("device", ""+manufacturer);
		Log.e("model", ""+model);
		// From Lollipop, a model containing "Nexus" or a manufacturer containing "Sony" gets the
		// nexus layout. Every other device gets the default layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if((device != null && device.contains("Nexus")) || model.contains("Nexus")){
				setContentView(R.layout.splash_screen_nexus);
			}
			else if (manufacturer.contains("Sony")) {
				setContentView(R.layout.splash_screen_nexus);
			}
			
			else{
				setContentView(R.layout.splash_screen);
			}
		}else{
			setContentView(R.layout.splash_screen);
		}
		
		
		gps = new GPSTracker(this);
		// The else-if chain stops at the first failed check, so for example the internet check
		// never runs while location is unavailable.
		if (isAlwaysFinishActivitiesOptionEnabled()) {
			String msg = "In order for this app to work correctly, please disable \"don't keep activities\" option from the developer settings screen.Go to settings, click on developer option and disable the \"don't keep activities\" option. Once done, please restart an application.";
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("Settings");
			alertDialog.setCancelable(false);
			alertDialog.setMessage(msg);

			alertDialog.setPositiveButton("Settings",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							showDeveloperOptionsScreen();
							dialog.cancel();
							finish();
						}
					});

			alertDialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			alertDialog.show();
		} else if (!gps.canGetLocation()) {
			// Both GpsDialogInterface callbacks at the end of this class finish the activity, so
			// neither choice moves on to Claimnumber.
			gps.showSettingsAlert();

		} else if (!isInternetAvailable()) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);
			alertDialogBuilder.setTitle("Internet");
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder
					.setMessage("Internet service not available.")
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// finish the current activity
									finish();
								}
							});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} else {
			
			// A java.util.Timer runs this task on its own background thread, not the UI thread.
			TimerTask t = new TimerTask() {
				@Override
				public void run() {
					// start activity after 3 seconds
					startActivity(new Intent(SplashScreen.this,
							Claimnumber.class));
					overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);
					// Finishing removes the splash from the back stack, so Back from Claimnumber
					// does not return here.
					finish();
				}
			};
			timer = new Timer();
			timer.schedule(t, 3000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is null whenever a check failed, because only the final branch creates it.
		if (timer != null)
			timer.cancel();
	}

	private void showDeveloperOptionsScreen() {

		Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
		// NO_HISTORY keeps the settings screen off the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);

	}

	/**
	 * Reads the "always finish activities" flag, using the Global key from 4.2 and the System key
	 * before that. A missing value defaults to 0, and only a value of exactly 1 returns true.
	 */
	private boolean isAlwaysFinishActivitiesOptionEnabled() {
        int alwaysFinishActivitiesInt = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) { 

            //Only 4.2 or later
            alwaysFinishActivitiesInt = Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        } else {
            //4.1 or prior

            alwaysFinishActivitiesInt = Settings.System.getInt(getApplicationContext().getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
        }
        if (alwaysFinishActivitiesInt == 1) {
            //yes
            return true;
        } else {
            //no
            return false;
        }
    }

	/**
	 * Returns false when there is no active network, because the && short-circuits before the
	 * later calls. Otherwise the network must be both connected and available.
	 */
	public boolean isInternetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		return (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnected() && cm
				.getActiveNetworkInfo().isAvailable());
	}

	@Override
	public void onCancelButtonPressed() {
		finish();
		
	}

	@Override
	public void onSettingButtonPressed() {
		finish();
	}
}

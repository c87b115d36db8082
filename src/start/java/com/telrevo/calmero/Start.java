package com.telrevo.calmero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import inspection.api.InspectionApiServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the app as a phone would: the API stand-in on 127.0.0.1, network up, GPS on; runs the
 * launcher SplashScreen, lets its 3-second timer run and prints the screen it reaches.
 * Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		InspectionApiServer api = new InspectionApiServer(0, InspectionApiServer.DATA, new File("target/api-uploads"));
		Const.GlobalUrl = api.baseUrl();
		Context context = RuntimeEnvironment.getApplication();
		// Keeps the leaked-cursor reports of the platform's CloseGuard out of the printout.
		CloseGuard.setEnabled(false);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = null;
		for (int tries = 0; next == null && tries < 100; tries++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

		System.out.println("API stand-in: " + Const.GlobalUrl);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (int id : new int[] { R.id.textViewHeading, R.id.maintext, R.id.midtext, R.id.bottomtext }) {
			System.out.println("  " + ((TextView) screen.findViewById(id)).getText());
		}
		for (int id : new int[] { R.id.editClaim, R.id.editLastName }) {
			System.out.println("  [" + ((EditText) screen.findViewById(id)).getHint() + "]");
		}
		api.stop();
	}
}

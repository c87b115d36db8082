package com.sybero.GPS;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Follows the GPS and network fixes of the device. canGetLocation tells whether either provider
 * is enabled; the coordinates read 0 until a fix is known.
 */
public class GPSTracker implements LocationListener {

	private static final long MIN_TIME_BW_UPDATES = 60000;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	private final Context mContext;
	private LocationManager locationManager;
	private Location location;
	private boolean canGetLocation;

	public GPSTracker(Context context) {
		mContext = context;
		getLocation();
	}

	/**
	 * Asks both enabled providers for updates and returns the last known fix, the GPS one
	 * preferred, or null when there is none.
	 */
	public Location getLocation() {
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		canGetLocation = isNetworkEnabled || isGPSEnabled;
		if (isNetworkEnabled) {
			requestUpdates(LocationManager.NETWORK_PROVIDER);
		}
		if (isGPSEnabled) {
			requestUpdates(LocationManager.GPS_PROVIDER);
		}
		return location;
	}

	private void requestUpdates(String provider) {
		locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
				MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
		Location lastKnown = locationManager.getLastKnownLocation(provider);
		if (lastKnown != null) {
			location = lastKnown;
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}

	/**
	 * A null location, as passed when no fix is known yet, keeps the current one.
	 */
	@Override
	public void onLocationChanged(Location loc) {
		if (loc != null) {
			location = loc;
		}
	}

	/**
	 * Tells the user GPS is off. Settings opens the location settings; both buttons report to
	 * the GpsDialogInterface the context implements.
	 */
	public void showSettingsAlert() {
		final GpsDialogInterface callback = (GpsDialogInterface) mContext;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("GPS is not enabled. Do you want to go to the settings menu?");
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				callback.onSettingButtonPressed();
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				callback.onCancelButtonPressed();
			}
		});
		alertDialog.show();
	}
}

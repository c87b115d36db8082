package com.calmero.preference;

import android.content.Context;

/**
 * Reads and writes single values of the "EXPRESS INSPECTION" preferences, the one file the
 * screens share.
 */
public class PreferenceConnector {

	public static final String PREF_NAME = "EXPRESS INSPECTION";

	public static void writeString(Context context, String key, String value) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	public static String readString(Context context, String key, String defValue) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(key, defValue);
	}
}

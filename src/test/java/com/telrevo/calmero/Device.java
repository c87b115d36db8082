package com.telrevo.calmero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.calmero.preference.PreferenceConnector;

import inspection.api.InspectionApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Sets the test device up as a phone would be (network up, GPS on with a fix, the API stand-in on
 * 127.0.0.1) and plays the host's parts: the camera app, the MediaStore, the network state.
 */
final class Device {

	static final File UPLOADS = new File("target/test-uploads");
	static InspectionApiServer api;

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A phone online, with GPS on and a fix, and a fresh start of the app's static state. */
	static void phone() throws IOException {
		if (api == null) {
			api = new InspectionApiServer(0, InspectionApiServer.DATA, UPLOADS);
		}
		Const.GlobalUrl = api.baseUrl();
		Const.indexPhoto = 0;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		network(true);
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(37.774929);
		fix.setLongitude(-122.419416);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		MediaStoreProvider.rows.clear();
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	static void network(boolean up) {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED)
				: null);
	}

	/** The claim as Claimnumber leaves it after a successful lookup. */
	static void claim(String claimNumber, String lastName, String recordId) {
		PreferenceConnector.writeString(app(), "CLAIMID", claimNumber);
		PreferenceConnector.writeString(app(), "CUSTOMERLASTNAME", lastName);
		PreferenceConnector.writeString(app(), "CLAIM_ID", recordId);
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A photo left in the claim folder by an earlier visit. */
	static void savedPhoto(String name) throws IOException {
		File dir = Const.getFilePath(app());
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Background work waits in the list until the test runs it, as on a slow phone. */
	static List<Runnable> slowBackground() {
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		return background;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	/** The screen the activity started last, or null. */
	static String started(Activity screen) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		return intent == null ? null : intent.getComponent() == null ? intent.getAction()
				: intent.getComponent().getShortClassName().replaceFirst("^\\.", "");
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/**
	 * The camera app: takes a photo of the given size into the file the screen asked for, and
	 * answers the screen's request. A sharp photo holds hard black and white stripes, a blurred
	 * one is flat grey.
	 */
	static File takePhoto(Activity screen, int width, int height, boolean sharp) throws IOException {
		return takePhoto(screen, width, height, sharp, ExifInterface.ORIENTATION_NORMAL);
	}

	/** As above, with the orientation tag a camera writes for the way the phone was held. */
	static File takePhoto(Activity screen, int width, int height, boolean sharp, int orientation)
			throws IOException {
		Intent capture = shadowOf(screen).getNextStartedActivity();
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(sharp ? Color.WHITE : Color.GRAY);
		if (sharp) {
			Paint black = new Paint();
			black.setColor(Color.BLACK);
			for (int x = 0; x < width; x += 80) {
				canvas.drawRect(x, 0, x + 40, height, black);
			}
		}
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		idle();
		return photo;
	}

	/**
	 * The device's MediaStore: an empty row inserted gets a file of its own, as on a phone, not the
	 * camera's photo.jpg; scans answer the file's Uri.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		static final Set<Long> rows = new HashSet<>();
		private static long last;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(++last);
			return ContentUris.withAppendedId(uri, last);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.newRow().add(MediaStore.Images.ImageColumns.DATA, new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ContentUris.parseId(uri) + ".jpg")
					.getAbsolutePath())
					.add(MediaStore.Images.ImageColumns.ORIENTATION, 0);
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return rows.remove(ContentUris.parseId(uri)) ? 1 : 0;
		}
	}
}

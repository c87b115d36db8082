/*
 * Runs the odometer step of a vehicle inspection. On creation it records the claim in the local
 * database, then launches the camera. When the camera returns, it decodes the photo and accepts it
 * only in landscape. It stamps accepted photos with coordinates and time and saves them under a
 * fixed name in the app's file directory. Whether that saved file exists decides the preview
 * image, the next button's look and whether moving on is allowed. The decoded photo passes between
 * onActivityResult, mark and the background blur check through the shared soft reference
 * Const.photo, which onStop clears.
 */
package com.telrevo.calmero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybero.GPS.GPSTracker;
import com.sybero.GPS.GpsDialogInterface;
import com.calmero.database.ClaimHelper;
import com.calmero.database.DatabaseHandler;
import com.calmero.preference.PreferenceConnector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class VehicleOdometer extends Activity implements GpsDialogInterface,
		View.OnClickListener {

	Button help, back, next;
	ImageButton camera_Btn;
	protected static final int CAMERA_REQUEST = 3;
	Typeface myTypeface;
	TextView frontinfo, imagename, textOverCamera, textViewHeading;
	String textOverCamera1;
	String infoText, textViewHeadingT;
	/**
	 * Each accepted capture overwrites this one file, so the screen keeps at most one odometer
	 * photo.
	 */
	String fileName = "VehicleOdometer.jpg";
	/**
	 * Holds the stamped copy only while mark runs; mark nulls it after a successful save.
	 */
	SoftReference<Bitmap> result = null;
	RelativeLayout relativelayoutMainLayout;
	/**
	 * Static so the URI set before launching the camera is still there if a new instance of this
	 * activity receives the result.
	 */
	static Uri imageUri;
	GPSTracker gps;
	/**
	 * Kept as fields, so a later stamp reuses the last coordinates when a new fix reads zero.
	 */
	protected String latitude, longitude;
	/**
	 * Set in onCreate and read on every camera launch and result to pick the capture path.
	 */
	static String manufacturer;
	DatabaseHandler db;

	/**
	 * initwidget calls this directly with SUCCESS, so in this class it only logs; any other status
	 * is passed to the base callback.
	 */
	private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
		public void onManagerConnected(int status) {
			switch (status) {
			case LoaderCallbackInterface.SUCCESS: {
				Log.i("TAG", "OpenCV loaded successfully");
			}
				break;
			default: {
				super.onManagerConnected(status);

			}
				break;
			}
		}
	};

	static {
		// Loads the OpenCV native code when the class loads, before isBlurredImage creates any
		// Mat.
		OpenCVLoader.initDebug();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			// Re-inflating replaces every view, so initwidget must run again to rebind fields,
			// listeners, texts and the preview.
			setContentView(R.layout.vehiclefront);

		} catch (OutOfMemoryError e) {
			System.gc();
			onBackPressed();
		}
		initwidget();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.vehiclefront);
			// The claim row is written on each creation of this screen, including recreation.
			AddClaimNumberToDatabase();

		} catch (OutOfMemoryError e) {
			System.gc();
			onBackPressed();
		}
		// Checked Manufacturer wise
		manufacturer = Build.MANUFACTURER;
		initwidget();
	}

	private void onHelpButtonPressed() {
		Intent i = new Intent(this, Help.class);
		startActivity(i);
	}

	private void onNextButtonPressed() {
		// This file check is what actually gates moving on; the next button's background is only a
		// visual cue.
		if (new File(Const.getFilePath(this), fileName).exists()) {
			Intent i = new Intent(this, VehicleDamages.class);
			startActivity(i);

			overridePendingTransition(R.anim.trans_left_in,
					R.anim.trans_left_out);
		} else
			Util.showAlertDialog(VehicleOdometer.this, "Calmero Inspection",
					"Please take the picture before proceeding further");
	}

	private void onBackButtonPressed() {
		onBackPressed();
	}

	private void onCameraButtonPressed() {
		next.setBackgroundResource(R.drawable.next_gradient);
		// On the matched manufacturer no output file is requested, and the photo's URI comes back
		// in the result intent's data.
		if (manufacturer.contains("Sony")) {
			Intent cameraIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(cameraIntent, CAMERA_REQUEST);

		} else {
			ContentValues values = new ContentValues();
			// Fixed path, so each capture overwrites the previous photo.jpg before
			// onActivityResult reads it.
			File f = new File(Environment.getExternalStorageDirectory(),
					"photo.jpg");
			imageUri = Uri.fromFile(f);
			// The empty MediaStore row replaces the file URI. onActivityResult deletes it and reads
			// photo.jpg, which the camera itself writes.
			imageUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent intentPicture = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intentPicture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(f));
			startActivityForResult(intentPicture, CAMERA_REQUEST);
		}
	}

	private void initwidget() {
		System.runFinalization();
		System.gc();
		mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
		myTypeface = Typeface
				.createFromAsset(getAssets(), "fonts/VistaSansOT-Reg.otf");
		relativelayoutMainLayout = (RelativeLayout) findViewById(R.id.RootView);
		help = (Button) findViewById(R.id.activity_assignmentdetails_btn_help);
		back = (Button) findViewById(R.id.activity_camerareminder_btn_back);
		next = (Button) findViewById(R.id.activity_camerareminder_btn_next);
		camera_Btn = (ImageButton) findViewById(R.id.activity_cameraclick_btn_back);

		help.setOnClickListener(this);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		camera_Btn.setOnClickListener(this);

		frontinfo = (TextView) findViewById(R.id.frontinfo);
		textOverCamera = (TextView) findViewById(R.id.textovercamera1);
		textViewHeading = (TextView) findViewById(R.id.textViewHeading);

		// Starts with the disabled look; onResume or a camera tap switches it, but clicks still
		// reach onNextButtonPressed either way.
		next.setBackgroundResource(R.drawable.btn_disable);

		frontinfo.setTypeface(myTypeface);
		textOverCamera.setTypeface(myTypeface);
		textViewHeading.setTypeface(myTypeface);
		gps = new GPSTracker(this);
		Runtime runtime = Runtime.getRuntime();
		runtime.gc();
		infoText = "Sit in the driver's seat to take a photo of the odometer reading.\n\n"
				+ "Position the camera about 1 foot away from the odometer. Be sure to capture "
				+ "the entire odometer and have it in focus so it is readable. If you can't access the interior "
				+ "of the vehicle, take the best photo possible through the window and note why in the Damage "
				+ "description text box which appears later in this app.";
		textOverCamera1 = "Tap Here To Take The Photo";
		textViewHeadingT = "Odometer";
		textViewHeading.setText(textViewHeadingT);
		frontinfo.setText(infoText);
		textOverCamera.setText(textOverCamera1);
		camera_Btn.setImageResource(R.drawable.odometerthirteen);

		// Returning false lets the click listener still receive the touch, so this only swaps the
		// pressed and released backgrounds.
		back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					back.setBackgroundResource(R.drawable.back_btn_hover);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					back.setBackgroundResource(R.drawable.back_btn_or);
				}
				return false;
			}
		});

		// Restores the preview from a photo saved on an earlier visit and hides the tap prompt.
		File imgFile = new File(Const.getFilePath(this), fileName);
		if (imgFile.exists()) {
			camera_Btn.setImageURI(Uri.parse(imgFile.getAbsolutePath()));
			textOverCamera.setVisibility(View.GONE);
		}
		// A left swipe acts as next, and a right swipe acts as back.
		relativelayoutMainLayout.setOnTouchListener(new OnSwipeTouchListener(
				this) {

			@Override
			public void onSwipeLeft() {
				onNextButtonPressed();
			}

			@Override
			public void onSwipeRight() {
				onBackButtonPressed();
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		File imgFile = new File(Const.getFilePath(this), fileName);
		// Only upgrades the next button's look; nothing here resets it.
		if (imgFile.exists()) {
			next.setBackgroundResource(R.drawable.next_gradient);
		}
	}

	/** Stamps and saves the odometer photo; false when it could not be saved. */
	public boolean mark(Bitmap src) {
		try {
			// The copy is mutable, which Canvas requires; the RGB_565 config keeps it at two bytes
			// per pixel.
			result = new SoftReference<Bitmap>(Bitmap.createScaledBitmap(src,
					src.getWidth(), src.getHeight(), false).copy(
					Bitmap.Config.RGB_565, true));
			Canvas canvas = new Canvas(result.get());
			canvas.drawBitmap(src, 0, 0, null);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.LINEAR_TEXT_FLAG);
			paint.setColor(Color.WHITE);
			paint.setTextSize(Const.textSize);
			paint.setAntiAlias(true);
			gps = new GPSTracker(this);
			// Produces an abbreviated month, the day, a comma with no following space, the
			// four-digit year, and 12-hour time with an AM/PM marker.
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a");
			String currentDateandTime = sdf.format(new Date());
			// check if GPS enabled
			if (gps.canGetLocation()) {

				double lat = gps.getLatitude();
				double lon = gps.getLongitude();

				// If either coordinate is exactly zero, the fields keep earlier values, or stay
				// null if no fix has ever been stamped.
				if (lat != 0 && lon != 0) {
					// This keeps at most 7 characters of the decimal text, sign and point
					// included, and truncates rather than rounds. For example, -122.419416 becomes
					// "-122.41" and 37.774929 becomes "37.7749".
					latitude = String.valueOf(lat);
					latitude = latitude.substring(0, Math.min(Const.latlonglimit, latitude.length()));
					longitude = String.valueOf(lon);
					longitude = longitude.substring(0, Math.min(Const.latlonglimit, longitude.length()));

				}

			} else {
				// Only prompts for settings; the photo is still stamped with the time and saved.
				gps.showSettingsAlert();
			}
			// The text positions are offsets from the right and bottom edges, so they follow the
			// photo's size.
			int latX = result.get().getWidth() - Const.latWidth;
			int dateX = result.get().getWidth() - Const.textWidth;
			int latY = result.get().getHeight() - Const.latHeight;
			int dateY = result.get().getHeight() - Const.textHeight;
			// Without any fix yet there are no coordinates to stamp.
			if (latitude != null)
				canvas.drawText(latitude + ", " + longitude, latX, latY, paint);
			canvas.drawText(currentDateandTime, dateX, dateY, paint);

			File dir = Const.getFilePath(this);
			dir.mkdirs();
			File file = new File(dir, fileName);
			// An old file is removed first, so if writing fails no photo remains and the method
			// returns false.
			if (file.exists()) {
				file.delete();
			}
			try {
				try (FileOutputStream out = new FileOutputStream(file)) {
					result.get().compress(Bitmap.CompressFormat.JPEG, Const.CompressionRatio_mark, out);
					out.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// Clearing the image first resets the view's remembered URI, so setting the same file
			// URI again reloads the new content.
			camera_Btn.setImageBitmap(null);
			camera_Btn.setImageURI(Uri.fromFile(file));
			// The soft reference is dropped once the file is saved. Later code must not expect
			// result to be set.
			result.clear();
			result = null;
			return true;
		} catch (OutOfMemoryError e) {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			// A cancelled capture changes nothing.
			if (resultCode == RESULT_OK) {
				String picturePath = null;
				if (manufacturer.contains("Sony")) {
					// A null intent or URI throws here and ends in the catch below, which shows
					// the not-saved toast.
					imageUri = data.getData();
					next.setBackgroundResource(R.drawable.next_gradient);
					// if Sony loads the resultant bitmap from the stream
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decoding with Const.SampleSize shrinks the bitmap in both dimensions to
					// limit memory.
					options.inSampleSize = Const.SampleSize;
					options.inPurgeable = true;
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					InputStream in = getContentResolver().openInputStream(imageUri);
					Const.photo = new SoftReference<Bitmap>(
							BitmapFactory.decodeStream(in, null, options));
					in.close();
				} else {
					next.setBackgroundResource(R.drawable.next_gradient);
					// otherwise loads directly from the file store
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = Const.SampleSize;
					options.inPurgeable = true;
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					File f = new File(Environment.getExternalStorageDirectory(),
							"photo.jpg");
					Const.photo = new SoftReference<Bitmap>(
							BitmapFactory.decodeFile(f.getAbsolutePath(),
									options));
				}

				// On the matched manufacturer this row gives the picture's stored path; on the
				// other path the query reads the empty row inserted before capture.
				String[] filePathColumn = { MediaStore.Images.Media.DATA,
						MediaStore.Images.ImageColumns.ORIENTATION };
				Cursor cursor = getContentResolver().query(imageUri,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();
				// Except on the matched manufacturer, imageUri is the empty row inserted when the
				// camera was opened: the row goes, and the path is that of photo.jpg, which the
				// camera wrote.
				if (!manufacturer.contains("Sony")) {
					getContentResolver().delete(imageUri, null, null);
					picturePath = new File(Environment.getExternalStorageDirectory(),
							"photo.jpg").getAbsolutePath();
				}
				// The orientation is taken from the URI and the path chosen above.
				int orientation = Const.getCameraPhotoOrientation(
						getApplicationContext(), imageUri, picturePath);
				// only landscape pictures are accepted
				if ((orientation == 0 || orientation == 180)
						&& Const.photo.get().getWidth() > Const.photo.get()
								.getHeight()) {
					// If saving fails, the camera's original file is left in place and the blur
					// check is skipped.
					if (!mark(Const.photo.get())) {
						Util.showToast(this, Const.photoNotSavedTxt);
						return;
					}
					textOverCamera.setVisibility(View.GONE);
					// The stamped copy is already saved, so the camera's original is removed.
					GlobalFunction.DeleteFile(picturePath);

					// Checks the unstamped decoded photo, not the saved file.
					StartBlurCheckingOperation();
				} else {
					// Non-zero rotation or a taller-than-wide bitmap lands here and leaves any
					// previously saved photo untouched.
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							VehicleOdometer.this);
					alertDialog.setTitle("Error");
					alertDialog
							.setMessage("You can't take a picture holding the camera that way.  Retake the picture holding the smartphone sideways with the button to the right");

					alertDialog.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					alertDialog.show();
				}
			}
		} catch (Exception e) {
			Util.showToast(this, Const.photoNotSavedTxt);
		}
	}

	/**
	 * Inserts the bitmap into the media store with a fixed title and parses the path string that
	 * the insert returns.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * 
	 * Clears all resource allocation at the time of Termination
	 * */

	public void clearAllResources() {

		try {

			// Detaching the drawable's callback stops it from holding a reference to the view.
			if (camera_Btn.getDrawable() != null)
				camera_Btn.getDrawable().setCallback(null);
			if (result != null)
				result.clear();
			result = null;
			if (Const.photo != null) {
				Const.photo.clear();
				Const.photo = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStop also runs while the camera is open, so Const.photo is null on return until
		// onActivityResult decodes a new one.
		clearAllResources();
		System.gc();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(this, VehicleMainActivity.class);
		// Sets a shared index before returning to the main vehicle screen.
		Const.indexPhoto = 8;
		startActivity(i);
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	private void AddClaimNumberToDatabase() {

		db = new DatabaseHandler(this);

		// Removes any rows for the current claim id, then adds a fresh one; any missing preference
		// is read as an empty string.
		db.DeleteRecords(PreferenceConnector.readString(
				getApplicationContext(), "CLAIMID", ""));

		ClaimHelper claim = new ClaimHelper();
		claim.setClaimNumber(PreferenceConnector.readString(
				getApplicationContext(), "CLAIMID", ""));
		claim.setRecordid(PreferenceConnector.readString(
				getApplicationContext(), "RECORDID", ""));

		claim.setVehicleVinEntry(PreferenceConnector.readString(
				getApplicationContext(), "VIN_ENTRY", ""));
		claim.setVehicleOdometerEntry(PreferenceConnector.readString(
				getApplicationContext(), "CUSTOMERLASTNAME", ""));

		claim.setComments(PreferenceConnector.readString(
				getApplicationContext(), "COMMENT", ""));
		claim.setScreenDetails("VehicleOdometer");

		claim.setStringClassName("VehicleOdometer");

		db.AddClaimNumber(claim);
	}

	/**
	 * Both GPS dialog callbacks are required by the interface but do nothing here.
	 */
	@Override
	public void onCancelButtonPressed() {

	}

	@Override
	public void onSettingButtonPressed() {

	}

	@Override
	public void onClick(View v) {

		// Dispatches by identity against the four bound widgets; any other view is ignored.
		if (help.equals(v))
			onHelpButtonPressed();
		else if (back.equals(v))
			onBackButtonPressed();
		else if (next.equals(v))
			onNextButtonPressed();
		else if (camera_Btn.equals(v))
			onCameraButtonPressed();
	}

	private void StartBlurCheckingOperation() {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle("");
		dialog.setMessage("Please Wait...");
		dialog.setCancelable(false);
		// The task holds the photo itself: onStop drops Const.photo while the check may still run.
		final Bitmap photo = Const.photo.get();

		final AsyncTask<Void, Void, Boolean> waitForCompletion = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {

				// Runs off the UI thread on the bitmap captured above.
				boolean result = isBlurredImage(photo);
				Log.i("resulet ", "result boolean" + result);
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							VehicleOdometer.this);
					builder1.setTitle("Oops!");
					builder1.setMessage("It looks like the picture is blurry. "
							+ "Would you like to retake?");
					builder1.setCancelable(true);
					// The positive button, labelled No, keeps the photo, and the negative button,
					// labelled Retake, reopens the camera.
					builder1.setPositiveButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();

								}
							});
					builder1.setNegativeButton("Retake",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									onCameraButtonPressed();
								}
							});

					AlertDialog alert11 = builder1.create();
					alert11.show();
				}
			}

		};
		// The blur check runs only when a network is active; otherwise a toast is shown and the
		// photo is kept unchecked.
		if (isInternetAvailable()) { // device is connected to internet
			waitForCompletion.execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Internet service not available", Toast.LENGTH_SHORT).show();
		}

	}

	public boolean isInternetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Needs active network info that reports both connected and available.
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnected()
				&& cm.getActiveNetworkInfo().isAvailable();
	}

	private boolean isBlurredImage(Bitmap image) {

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDither = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		int cvType = CvType.CV_8UC1;

		Mat matImage = new Mat();
		// bitmapToMat gives a four-channel RGBA matrix.
		Utils.bitmapToMat(image, matImage);

		Mat matImageGrey = new Mat();
		// The Laplacian is taken on this single-channel grey image.
		Imgproc.cvtColor(matImage, matImageGrey, Imgproc.COLOR_BGR2GRAY);

		Mat colorMat = new Mat();
		Utils.bitmapToMat(image, colorMat);
		Mat laplacianImage = new Mat();
		colorMat.convertTo(laplacianImage, cvType);
		// With an 8-bit unsigned output, negative responses saturate to zero, so only the positive
		// edge response is kept.
		Imgproc.Laplacian(matImageGrey, laplacianImage, CvType.CV_8U);
		Mat laplacianImage8bit = new Mat();
		laplacianImage.convertTo(laplacianImage8bit, cvType);

		System.gc();

		Bitmap bmp = Bitmap.createBitmap(laplacianImage8bit.cols(),
				laplacianImage8bit.rows(), Bitmap.Config.ARGB_8888);

		// Converting the single-channel matrix to the bitmap copies each grey level into R, G and
		// B, with alpha 255.
		Utils.matToBitmap(laplacianImage8bit, bmp);
		// The matrices hold native memory until released.
		matImage.release(); matImageGrey.release(); colorMat.release();
		laplacianImage.release(); laplacianImage8bit.release();

		// Pixels are copied out before the bitmap is recycled.
		int[] pixels = new int[bmp.getHeight() * bmp.getWidth()];
		bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(),
				bmp.getHeight());
		if (bmp != null && bmp.isRecycled() == false) {
			bmp.recycle();
		}

		// strongest edge response, starting from opaque black
		int maxLap = -16777216;
		// Every pixel has alpha 255, so as signed ints they order by grey level. For example, grey
		// 0 is -16777216 and grey 255 is -1.
		for (int pixel : pixels) {
			if (pixel > maxLap)
				maxLap = pixel;
		}

		int soglia = -6118750;

		// A strongest edge at or below the threshold counts as blurry; an edge image that is
		// entirely black gives -16777216 and is reported blurred.
		if (maxLap < soglia || maxLap == soglia) {
			Log.i("MIOTAG", "--------->blur image<------------");
			return true;
		} else {
			Log.i("MIOTAG", "----------->Not blur image<------------");
			return false;
		}
	}

}

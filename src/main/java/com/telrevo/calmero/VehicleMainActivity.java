/*
 * Walks the user through nine vehicle photo steps. The current step lives in the shared
 * Const.indexPhoto, and each step shows its title, instructions and placeholder image, or its
 * saved photo, from the parallel static lists built by fillArrayList. Tapping the image starts the
 * system camera; onActivityResult decodes the shot into Const.photo, accepts only landscape photos
 * and hands them to mark, which stamps the GPS position and time, writes a JPEG named for the step
 * and then starts an OpenCV Laplacian blur check on a background task. Swipes and the back and
 * next buttons move between steps, next only advances once the step's file exists, and from the
 * last step it opens VehicleOdometer. onCreate must create the database handler and fill the lists
 * before the first setData call, since setData reads both and rewrites the claim record on every
 * step change.
 */
package com.telrevo.calmero;

import android.annotation.SuppressLint;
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
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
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
import java.util.ArrayList;
import java.util.Date;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

@SuppressLint("ClickableViewAccessibility")
public class VehicleMainActivity extends Activity implements View.OnClickListener, GpsDialogInterface {
	/**
	 * Device manufacturer read in onCreate; camera launch, result handling and retake all branch
	 * on whether it contains the matched name.
	 */
	static String manufacturer;

	/**
	 * Request code passed with every camera launch; onActivityResult does not check it, so any OK
	 * result is handled as a camera photo.
	 */
	protected static final int CAMERA_REQUEST = 0;
	/**
	 * Last trimmed GPS fix stamped by mark. It stays null until the first fix with both values
	 * nonzero, and afterwards keeps its previous values, so a later photo can carry an earlier
	 * position.
	 */
	protected String latitude, longitude;
	Typeface myTypeface;
	Bitmap bitmap;
	ImageButton camera_Btn;
	/**
	 * Parallel lists filled by fillArrayList, one entry per step and indexed by Const.indexPhoto
	 * from 0 to 8; being static they survive onConfigurationChanged, which does not refill them.
	 */
	public static ArrayList<String> vehicleTitleList, vehicleTextList,
			helpString, fileNameList;
	/**
	 * Placeholder image for each step, shown on the camera button until that step's photo file
	 * exists.
	 */
	public static ArrayList<Integer> drawableIds;
	TextView frontinfo, textOverCamera;
	TextView textViewHeading, imagename;

	Button back;
	Button next, help;
	/**
	 * Holds the stamped copy only while mark runs; mark and clearAllResources clear it.
	 */
	SoftReference<Bitmap> result = null;
	RelativeLayout relativelayoutMainLayout;
	/**
	 * Set from the result Intent on the matched manufacturer, and to a newly inserted MediaStore
	 * row when the camera is launched elsewhere; onActivityResult queries it for the path.
	 */
	Uri imageUri;
	/**
	 * Screen diagonal in inches from tabletSize; above 7.0, setData loads the tablet HTML page for
	 * step 0.
	 */
	static double screensize = 0;

	/**
	 * Replaced with a new tracker on each setData and mark call.
	 */
	GPSTracker gps;
	WebView wvfrontinfo;
	String htmlString, fonttext;
	/**
	 * Created in AddClaimNumberToDatabase; setData uses it on every step change, so it must exist
	 * before the first setData.
	 */
	DatabaseHandler db;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The layout is inflated again, so init must re-fetch every view and set every listener;
		// the step lists are static and stay filled.
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.vehiclefront);
		init();
		setData(Const.indexPhoto);
	}

	static {
		// Loads the OpenCV native libraries packaged with the app when the class loads, so the Mat
		// calls in isBlurredImage work without the OpenCV manager service.
		OpenCVLoader.initDebug();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehiclefront);
		// Order matters: AddClaimNumberToDatabase creates db and fillArrayList builds the lists,
		// and setData reads both.
		AddClaimNumberToDatabase();
		manufacturer = android.os.Build.MANUFACTURER;
		init();
		fillArrayList();
		setData(Const.indexPhoto);

	}

	private void init() {
		// Reports success straight to the loader callback, which only logs it; the libraries were
		// loaded by the static initDebug call.
		mLoaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
		myTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/VistaSansOT-Reg.otf");
		help = (Button) findViewById(R.id.activity_assignmentdetails_btn_help);
		back = (Button) findViewById(R.id.activity_camerareminder_btn_back);
		next = (Button) findViewById(R.id.activity_camerareminder_btn_next);
		camera_Btn = (ImageButton) findViewById(R.id.activity_cameraclick_btn_back);
		relativelayoutMainLayout = (RelativeLayout) findViewById(R.id.RootView);
		frontinfo = (TextView) findViewById(R.id.frontinfo);
		textOverCamera = (TextView) findViewById(R.id.textovercamera1);
		textViewHeading = (TextView) findViewById(R.id.textViewHeading);
		// Next starts with the disabled look; setData switches it when the step's file exists.
		next.setBackgroundResource(R.drawable.btn_disable);
		wvfrontinfo = (WebView) findViewById(R.id.wvfrontinfo);
		wvfrontinfo.setVerticalScrollBarEnabled(false);
		wvfrontinfo.setHorizontalScrollBarEnabled(false);
		// Consuming ACTION_MOVE keeps the instruction page from scrolling, while other touches
		// still reach it.
		wvfrontinfo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		});

		frontinfo.setTypeface(myTypeface);
		textOverCamera.setTypeface(myTypeface);
		textViewHeading.setTypeface(myTypeface);
		imagename = (TextView) findViewById(R.id.imagename);
		help.setOnClickListener(this);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		// Computes screensize before setData picks the HTML page by it.
		tabletSize();
		back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Press feedback only; returning false lets the click listener still run
				// onBackButtonPressed.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					back.setBackgroundResource(R.drawable.back_btn_hover);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					back.setBackgroundResource(R.drawable.back_btn_or);

				return false;
			}
		});

		// Swipe right steps back and swipe left steps forward, with the same checks as the
		// buttons.
		relativelayoutMainLayout.setOnTouchListener(new OnSwipeTouchListener(
				this) {
			public void onSwipeRight() {
				onBackButtonPressed();

			}

			public void onSwipeLeft() {
				onNextButtonPressed();
			}
		});
		camera_Btn.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the current step so a photo saved while paused is shown and the claim record is
		// rewritten.
		setData(Const.indexPhoto);
		System.out.println("Resume============" + Const.indexPhoto);
		setData(Const.indexPhoto);
		// Requests finalization and a collection, which can reclaim the bitmaps released in
		// onStop.
		System.runFinalization();
		System.gc();
	}

	public double tabletSize() {
		// Diagonal in inches from pixel counts and dpi: 1080x1920 pixels at 400 dpi each way gives
		// 2.7 by 4.8 inches and a diagonal near 5.5, below the 7.0 tablet cutoff. Any Throwable is
		// swallowed, leaving screensize at its previous value, 0 at first.
		try {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			screensize = Math.sqrt(Math.pow(screenWidth, 2)
					+ Math.pow(screenHeight, 2));
		} catch (Throwable t) {

		}
		return screensize;
	}

	/**
	 * Method to set the specify information as per current index this like set
	 * title, text information, photo etc
	 * 
	 * @param index
	 */
	private void setData(int index) {
		// Index must be 0 to 8; the lists hold nine entries and get() throws outside that range.
		textViewHeading.setText(vehicleTitleList.get(index));
		// Step 0 shows a bundled HTML page in the WebView instead of plain text; its text entry is
		// empty.
		if (index == 0) {
			frontinfo.setVisibility(View.GONE);
			wvfrontinfo.setVisibility(View.VISIBLE);
			frontinfo.setText(vehicleTextList.get(index));

			if(screensize > 7.0){
				wvfrontinfo.loadUrl("file:///android_asset/test_tab.html");
			}else{
				wvfrontinfo.loadUrl("file:///android_asset/test.html");
			}	
		} else {
			frontinfo.setVisibility(View.VISIBLE);
			wvfrontinfo.setVisibility(View.GONE);
			frontinfo.setText(vehicleTextList.get(index));
		}

		frontinfo.setText(vehicleTextList.get(index));
		textOverCamera.setText("Tap Here To Take The Photo");

		// The placeholder is set first and replaced below when the step's file is on disk.
		camera_Btn.setImageResource(drawableIds.get(index));

		File imgFile = new File(Const.getFilePath(this),
				fileNameList.get(index));
		// A saved file marks the step as done: next gets the enabled look, the button shows the
		// photo and the tap hint is hidden. Without a file nothing here makes the hint visible
		// again; onNextButtonPressed does that.
		if (imgFile.exists()) {
			next.setBackgroundResource(R.drawable.next_gradient);
			camera_Btn.setImageURI(Uri.parse(imgFile.getAbsolutePath()));
			textOverCamera.setVisibility(View.GONE);
		}

		imagename.setText(vehicleTitleList.get(index));
		Log.i("Index value=====>", "" + index);
		// The location read here is not kept; mark takes its own fix when stamping.
		gps = new GPSTracker(this);
		gps.getLocation();
		Location loc = gps.getLocation();
		gps.onLocationChanged(loc);

		// Deletes the records for the stored claim ID and adds one whose screen details hold the
		// current step's title, where AddClaimNumberToDatabase stores the class name instead.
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
		claim.setScreenDetails(vehicleTitleList.get(index));
		claim.setStringClassName("VehicleMainActivity");
		db.AddClaimNumber(claim);
	}

	/**
	 * Method is used to fill data in array list
	 */
	private void fillArrayList() {
		// All five lists are built fresh with nine entries each in the same step order, so index i
		// of every list describes the same photo.
		vehicleTitleList = new ArrayList<String>();
		vehicleTextList = new ArrayList<String>();
		helpString = new ArrayList<String>();
		fileNameList = new ArrayList<String>();
		drawableIds = new ArrayList<Integer>();
		drawableIds.add(R.drawable.frontfirst);
		drawableIds.add(R.drawable.rightfrontthird);
		drawableIds.add(R.drawable.rightrearfourth);
		drawableIds.add(R.drawable.rearfifth);
		drawableIds.add(R.drawable.leftrearsixth);
		drawableIds.add(R.drawable.leftfrontseventh);
		drawableIds.add(R.drawable.vehiclemodel);
		drawableIds.add(R.drawable.dashboardeighth);
		drawableIds.add(R.drawable.doorjamvinninth);
		vehicleTitleList.add("Front");
		vehicleTitleList.add("Right front corner");
		vehicleTitleList.add("Right rear corner");
		vehicleTitleList.add("Rear");
		vehicleTitleList.add("Left rear corner");
		vehicleTitleList.add("Left front corner");
		vehicleTitleList.add("Model");
		vehicleTitleList.add("VIN number");
		vehicleTitleList.add("Door jamb VIN");
		// Step 0 has no text; setData shows the HTML page there.
		vehicleTextList.add("");
		vehicleTextList
				.add("Take a photo of the right front corner of your vehicle.\n \nPosition your phone horizontally for photo.");

		vehicleTextList
				.add("Take a photo of the right rear corner of your vehicle.\n \nPosition your phone horizontally for photo.");
		vehicleTextList
				.add("Take a photo of the rear area of your vehicle.\n \nPosition your phone horizontally for photo.");
		vehicleTextList
				.add("Take a photo of the left rear corner of your vehicle.\n \nPosition your phone horizontally for photo.");
		vehicleTextList
				.add("Take a photo of the left front corner of your vehicle.\n \nPosition your phone horizontally for photo.");
		vehicleTextList
				.add("Take a photo showing the model of the vehicle which is usually located on the rear or side of the vehicle.\n \nPosition your phone horizontally for photos.");
		vehicleTextList
				.add("Take a photo showing the VIN plate of the vehicle which is usually located on the dashboard in front of the driver's seat and is visible through the windshield."
						+ "The VIN plate should be located on the dashboard in front of the driver's seat and is visible through the windshield.\n\n"
						+ "Position the camera about 1 foot above the windshield and focus on the VIN number. Capture the entire number and have it in focus. If there is no VIN plate,"
						+ " take a photo of the empty spot to prove it's not there.");
		vehicleTextList.add("Take a photo showing the VIN sticker which is usually located in the door jamb of the driver's door. There may be several stickers there so"
						+ " be sure to locate the correct one with the VIN.Open the driver's door and take a photo of the VIN sticker in door jamb.\n\nPosition the camera about 1 foot"
						+ " away from the VIN sticker. Be sure to capture the entire number and have it in focus so it is readable. If there is no VIN sticker, please take a "
						+ "photo of the empty spot to prove it's not there.");

		// Help keys, one per step in step order.
		helpString.add("VehicleFront");
		helpString.add("VehicleRightFront");
		helpString.add("VehicleRightRear");
		helpString.add("VehicleRear");
		helpString.add("VehicleLeftRear");
		helpString.add("VehicleLeftFront");
		helpString.add("VehicleModel");
		helpString.add("VehicleDashboard");
		helpString.add("VehicleSticker");

		// File names under Const.getFilePath; whether a file exists is what setData and
		// onNextButtonPressed treat as the step being done.
		fileNameList.add("VehicleFront.jpg");
		fileNameList.add("VehicleRightFrontCorner.jpg");
		fileNameList.add("VehicleRightRearCorner.jpg");
		fileNameList.add("VehicleRear.jpg");
		fileNameList.add("VehicleLeftRearCorner.jpg");
		fileNameList.add("VehicleLeftFrontCorner.jpg");
		fileNameList.add("VehicleModel.jpg");
		fileNameList.add("VehicleDashboardVIN.jpg");
		fileNameList.add("VehicleVINSticker.jpg");
	}

	/** Stamps and saves the photo under the step's file name; false when it could not be saved. */
	public boolean mark(Bitmap src) {

		// Draws src onto a mutable RGB_565 copy at its own size, stamps it, writes it over any
		// older file for the current step and shows the file on the camera button. An
		// OutOfMemoryError while copying or drawing returns false instead of ending the app.
		try {
			int w = src.getWidth();
			int h = src.getHeight();

			result = new SoftReference<Bitmap>(Bitmap.createScaledBitmap(src, w,
					h, false).copy(Bitmap.Config.RGB_565, true));

			Canvas canvas = new Canvas(result.get());
			canvas.drawBitmap(src, 0, 0, null);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.LINEAR_TEXT_FLAG);
			paint.setColor(Color.WHITE);
			paint.setTextSize(Const.textSize);
			paint.setAntiAlias(true);

			SimpleDateFormat sdf = new SimpleDateFormat(
					"MMM dd,yyyy hh:mm:ss a");
			String currentDateandTime = sdf.format(new Date());

			// If location is off, the settings alert is shown and the photo is still stamped with
			// the time and with the last stored coordinates, if any.
			gps = new GPSTracker(VehicleMainActivity.this);

			if (gps.canGetLocation()) {
				double lat = gps.getLatitude();
				double lon = gps.getLongitude();
				if (lat != 0 && lon != 0) {
					// At most 7 characters are kept, for example 12.3456789 becomes "12.3456".
					// When either value is 0, the fields keep their earlier values.
					latitude = String.valueOf(lat);
					latitude = latitude.substring(0, Math.min(Const.latlonglimit, latitude.length()));
					longitude = String.valueOf(lon);
					longitude = longitude.substring(0, Math.min(Const.latlonglimit, longitude.length()));
				}

			} else {

				gps.showSettingsAlert();
			}

			// The text is placed from the bottom-right corner. On a 1000x750 photo the coordinates
			// go at (635, 635) and the date at (510, 705), with text size 38.
			// Without any fix yet there are no coordinates to stamp.
			if (latitude != null)
				canvas.drawText(latitude + ", " + longitude,
						result.get().getWidth() - Const.latWidth,
						result.get().getHeight() - Const.latHeight, paint);
			canvas.drawText(currentDateandTime,
					result.get().getWidth() - Const.textWidth,
					result.get().getHeight() - Const.textHeight, paint);

			File dir = Const.getFilePath(VehicleMainActivity.this);
			dir.mkdirs();

			// The target name comes from Const.indexPhoto, so the step must not change between the
			// camera launch and the result.
			File file = new File(dir, fileNameList.get(Const.indexPhoto));
			// An older photo for this step is removed so the new one replaces it.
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
				// A failed write reports false; the caller then shows the not-saved toast and
				// skips the blur check.
				return false;
			}

			// Clearing the image first makes the button reload from the file even when the Uri
			// equals the one already shown.
			camera_Btn.setImageBitmap(null);
			camera_Btn.setImageURI(Uri.fromFile(file));
			result.clear();
			result = null;
			return true;

		} catch (OutOfMemoryError err) {
			err.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled, so a cancelled capture changes nothing. Any exception,
		// including a null Intent, a failed cursor query or a null decoded bitmap, ends in the
		// not-saved toast.
		try {
			if (resultCode == RESULT_OK) {
				// Matched manufacturer: the photo is read through the content Uri carried by the
				// result Intent.
				if (manufacturer.contains("Sony")) {
					imageUri = data.getData();

					next.setBackgroundResource(R.drawable.next_gradient);

					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decoding at Const.SampleSize in RGB_565 keeps the bitmap smaller than the
					// full camera image.
					options.inSampleSize = Const.SampleSize;
					options.inPurgeable = true;
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					InputStream in = getContentResolver().openInputStream(imageUri);
					Const.photo = new SoftReference<Bitmap>(
							BitmapFactory.decodeStream(in, null, options));
					in.close();

				} else {
					// Other devices: the camera wrote to photo.jpg in external storage, as
					// requested through EXTRA_OUTPUT when it was launched.
					next.setBackgroundResource(R.drawable.next_gradient);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = Const.SampleSize;
					options.inPurgeable = true;
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					File photoFile = new File(
							Environment.getExternalStorageDirectory(),
							"photo.jpg");
					Const.photo = new SoftReference<Bitmap>(
							BitmapFactory.decodeFile(
									photoFile.getAbsolutePath(), options));

				}

				// On the matched manufacturer imageUri is the Uri from the result Intent, whose DATA
				// column gives the file path used for the orientation lookup and the deletion below.
				// Elsewhere it is the empty MediaStore row inserted when the camera was opened: the
				// row goes, and the path is that of photo.jpg.
				String[] filePathColumn = { MediaStore.Images.ImageColumns.DATA,
						MediaStore.Images.ImageColumns.ORIENTATION };

				Cursor cursor = getContentResolver().query(imageUri,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

				String filePath = cursor.getString(columnIndex);
				cursor.close();
				if (!manufacturer.contains("Sony")) {
					getContentResolver().delete(imageUri, null, null);
					filePath = new File(Environment.getExternalStorageDirectory(),
							"photo.jpg").getAbsolutePath();
				}

				// Both conditions must hold: a 1000x750 bitmap at orientation 0 or 180 passes,
				// while a 750x1000 one, or any bitmap reported at 90 or 270, gets the error dialog
				// and is not saved.
				int orientation = Const.getCameraPhotoOrientation(
						getApplicationContext(), imageUri, filePath);

				// only landscape photos are accepted
				if ((orientation == 0 || orientation == 180)
						&& Const.photo.get().getWidth() > Const.photo.get()
								.getHeight()) {
					// On a failed save the camera's file stays and no blur check runs.
					if (!mark(Const.photo.get())) {
						Util.showToast(this, Const.photoNotSavedTxt);
						return;
					}
					textOverCamera.setVisibility(View.GONE);
					// The camera's own file is deleted once the stamped copy is on disk.
					GlobalFunction.DeleteFile(filePath);

					// AsyncTask to cal isBlur method to check image is blur or
					// not
					StartBlurCheckingOperation();
				} else {
					// Rejected photos are not saved, so next stays blocked for this step.
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							VehicleMainActivity.this);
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
			e.printStackTrace();
			Util.showToast(this, Const.photoNotSavedTxt);
		}
	}

	/**
	 * Drops the drawable callback and both soft references so the bitmaps can be collected;
	 * exceptions are only printed. Const.photo is shared, so code reading it afterwards finds
	 * null.
	 */
	public void clearAllResources() {
		try {

			if (camera_Btn.getDrawable() != null) {
				camera_Btn.getDrawable().setCallback(null);
			}
			if (result != null) {
				result.clear();
			}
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
		// Runs on every stop, including when the camera activity covers this one; onActivityResult
		// decodes the photo again afterwards, so the result still has its bitmap.
		clearAllResources();

		System.gc();
	}

	@Override
	public void onBackPressed() {

		// At step 0 the flow leaves to GettingStarted and this activity finishes; otherwise it
		// goes one step back. A negative index takes neither branch.
		if (Const.indexPhoto == 0) {
			Intent i = new Intent(VehicleMainActivity.this, GettingStarted.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.trans_right_in,
					R.anim.trans_right_out);

		} else if (Const.indexPhoto > 0) {
			Const.indexPhoto--;
			System.out.println("SETDATA====back============" + Const.indexPhoto);
			setData(Const.indexPhoto);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.activity_assignmentdetails_btn_help:
			Intent i = new Intent(VehicleMainActivity.this, Help.class);
			startActivity(i);
			break;

		case R.id.activity_camerareminder_btn_back:
			onBackButtonPressed();
			break;

		case R.id.activity_camerareminder_btn_next:
			onNextButtonPressed();

			break;

		case R.id.activity_cameraclick_btn_back:

			// Matched manufacturer: a plain capture with no output path; the result Intent carries
			// the Uri.
			if (manufacturer.contains("Sony")) {

				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, CAMERA_REQUEST);
			} else {
				// Elsewhere an empty MediaStore row is inserted and kept in imageUri while the
				// camera writes to photo.jpg; onActivityResult deletes the row and reads the file.
				ContentValues values = new ContentValues();

				File f = new File(Environment.getExternalStorageDirectory(),
						"photo.jpg");
				imageUri = Uri.fromFile(f);
				imageUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				Intent intentPicture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intentPicture
						.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

				startActivityForResult(intentPicture, CAMERA_REQUEST);

			}

			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * Method which is used to handle functionality of the back button
	 */
	private void onBackButtonPressed() {
		// Same step back as onBackPressed; at step 0 it delegates there to leave the flow.
		if (Const.indexPhoto > 0) {
			Const.indexPhoto--;
			System.out.println("SETDATA====back============" + Const.indexPhoto);
			setData(Const.indexPhoto);

		} else {
			onBackPressed();
		}
	}

	/**
	 * 
	 * Method which is used to handle functionality of the next button
	 */
	private void onNextButtonPressed() {
		// Advancing requires the current step's photo file; without it an alert is shown and the
		// index is unchanged.
		if (new File(Const.getFilePath(this), fileNameList.get(
				Const.indexPhoto)).exists()) {

			System.out
					.println("activity_camerareminder_btn_next============"
							+ Const.indexPhoto);
			// Steps 0 to 7 advance by one and reset next to disabled and the hint to visible, and
			// setData reverts both if the new step already has a file. After the increment the
			// index is at most 8.
			if (Const.indexPhoto < 8) {
				++Const.indexPhoto;
				next.setBackgroundResource(R.drawable.btn_disable);
				System.out
						.println("SETDATA====next============" + Const.indexPhoto);
				if (Const.indexPhoto < 9) {
					textOverCamera.setVisibility(View.VISIBLE);
					setData(Const.indexPhoto);
				}

			} else {

				// At step 8 with its file present the flow continues to VehicleOdometer; the index
				// stays at 8 and this activity is not finished.
				if (new File(Const.getFilePath(this), fileNameList.get(
						Const.indexPhoto)).exists()) {
					if (Const.indexPhoto == 8) {
						next.setBackgroundResource(R.drawable.next_gradient);
					}

					Intent i = new Intent(VehicleMainActivity.this,
							VehicleOdometer.class);
					startActivity(i);
					overridePendingTransition(R.anim.trans_left_in,
							R.anim.trans_left_out);
				} else {
					Util.showAlertDialog(this, "Calmero Inspection",
							"Please take the picture before proceeding further");
				}
			}
		} else {
			Util.showAlertDialog(this, "Calmero Inspection",
					"Please take the picture before proceeding further");
		}
	}

	private void AddClaimNumberToDatabase() {
		// Creates the handler used by every later setData call.
		db = new DatabaseHandler(this);
		// Replaces the claim's records with one whose screen details hold the class name; in
		// onCreate, setData overwrites it right after with the step title.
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
		claim.setScreenDetails("VehicleMainActivity");
		claim.setStringClassName("VehicleMainActivity");
		db.AddClaimNumber(claim);
	}

	/**
	 * Button callbacks from the GPS dialog interface take no action here.
	 */
	@Override
	public void onSettingButtonPressed() {

	}

	@Override
	public void onCancelButtonPressed() {

	}

	// AsyncTask to cal isBlur method to check image is blur or not
	private void StartBlurCheckingOperation() {

		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle("");
		dialog.setMessage("Please Wait...");
		dialog.setCancelable(false);
		// The task holds the photo itself: onStop drops Const.photo while the check may still run.
		final Bitmap photo = Const.photo.get();

		// Runs isBlurredImage off the main thread, then back on the main thread offers a retake
		// when it reports blur.
		AsyncTask<Void, Void, Boolean> waitForCompletion = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {

				boolean result = isBlurredImage(photo);
				Log.i("resulet ", "result boolean" + result);
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// A sharp photo produces no message.
				if (result) {
					// show dialog with title Oops! and message from
					// condition.then two button one is "Retake" and other one
					// is NO
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							VehicleMainActivity.this);
					builder1.setTitle("Oops!");
					builder1.setMessage("It looks like the picture is blurry. Would you like to retake?");
					builder1.setCancelable(true);
					// The positive button, labelled No, keeps the saved photo.
					builder1.setPositiveButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});

					// Retake button
					builder1.setNegativeButton("Retake",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();

									// Retake launches the camera the same way onClick does; the
									// new result goes through onActivityResult again and
									// overwrites this step's file.
									if (manufacturer.contains("Sony")) {
										Intent cameraIntent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										startActivityForResult(cameraIntent,
												CAMERA_REQUEST);
									} else {
										ContentValues values = new ContentValues();

										File f = new File(
												Environment
														.getExternalStorageDirectory(),
												"photo.jpg");
										imageUri = Uri.fromFile(f);
										imageUri = getContentResolver()
												.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
														values);

										Intent intentPicture = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										intentPicture.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(f));

										startActivityForResult(intentPicture,
												CAMERA_REQUEST);

									}
								}
							});
					AlertDialog alert11 = builder1.create();
					alert11.show();
				}
			}
		};

		// The check runs only with an active, connected network; without one a toast is shown and
		// the saved photo is kept unchecked.
		if (isInternetAvailable()) {
			waitForCompletion.execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Internet service not available", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Stores inImage in the device image collection through MediaStore.Images.Media.insertImage
	 * and parses the returned string into a Uri.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		return Uri.parse(path);
	}

	public boolean isInternetAvailable() {
		// True only when an active network exists and reports itself both connected and available.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isConnected()
				&& connectivityManager.getActiveNetworkInfo().isAvailable();
	}

	/**
	 * Builds a grey image, runs the Laplacian edge filter on it, and reports blur when the largest
	 * packed pixel of the result stays at or below soglia.
	 */
	private boolean isBlurredImage(Bitmap image) {

		BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inDither = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

		int cvType = CvType.CV_8UC1; // <---- CV 8 bit...

		// Convert bitmap to Mat.
		Mat matImage = new Mat();
		Utils.bitmapToMat(image, matImage);
		Mat matImageGrey = new Mat();
		// conversion to grayscale
		Imgproc.cvtColor(matImage, matImageGrey, Imgproc.COLOR_BGR2GRAY);

		Mat colorMat = new Mat();
		Utils.bitmapToMat(image, colorMat);

		Mat laplacianImage = new Mat();

		colorMat.convertTo(laplacianImage, cvType);

		// Output depth CV_8U saturates negative responses to 0, so only positive edge values
		// remain.
		Imgproc.Laplacian(matImageGrey, laplacianImage, CvType.CV_8U);

		Mat laplacianImage8bit = new Mat();
		laplacianImage.convertTo(laplacianImage8bit, cvType);

		System.gc();

		Bitmap bmp = Bitmap.createBitmap(laplacianImage8bit.cols(),
				laplacianImage8bit.rows(), Bitmap.Config.ARGB_8888);

		// matToBitmap turns each single-channel value into an opaque grey ARGB pixel, so the
		// packed int grows with the Laplacian value and the largest int belongs to the strongest
		// edge.
		Utils.matToBitmap(laplacianImage8bit, bmp);
		// The matrices hold native memory until released.
		matImage.release(); matImageGrey.release(); colorMat.release();
		laplacianImage.release(); laplacianImage8bit.release();

		// Pixels are copied out before bmp is recycled, so the scan below does not touch the freed
		// bitmap.
		int[] pixels = new int[bmp.getHeight() * bmp.getWidth()];
		bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(),
				bmp.getHeight());

		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
		// the strongest edge response decides whether the photo is sharp
		int maxLap = -16777216;
		for (int ii = 0; ii < pixels.length; ii++) {
			if (pixels[ii] > maxLap) {
				maxLap = pixels[ii];
			}

		}

		// Blurred when the largest packed pixel is at or below this value; any larger value counts
		// as sharp.
		int soglia = -6118750;
		if (maxLap < soglia || maxLap == soglia) {
			Log.i("MIOTAG", "--------->blur image<------------");
			return true;
		} else {
			Log.i("MIOTAG", "----------->Not blur image<------------");
			return false;
		}
	}

	/**
	 * Called only from init with SUCCESS, where it logs; any other status goes to the
	 * BaseLoaderCallback default handling.
	 */
	private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
		@Override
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

}

/*
 * Builds a list of extra vehicle photos for the current claim, each taken with the device camera,
 * stamped with time and location, and saved as numbered files photo1.jpg, photo2.jpg and so on.
 * Three parallel lists of paths, row backgrounds and placeholder flags drive MultipleImageAdapter.
 * fillList seeds them from existing files, the footer button appends an empty slot once the
 * previous photo is saved, and tapping a slot launches the camera. onActivityResult decodes the
 * capture into Const.photo, rejects portrait shots, calls mark to write the file, refreshes the
 * list and starts an OpenCV edge check that may offer a retake. The static photoNumber and the
 * field position carry the tapped slot through the camera round trip to mark and to the retake
 * dialog.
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
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybero.GPS.GPSTracker;
import com.sybero.GPS.GpsDialogInterface;
import com.calmero.database.ClaimHelper;
import com.calmero.database.DatabaseHandler;
import com.calmero.preference.PreferenceConnector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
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
public class AdditionalPhotos extends Activity implements View.OnClickListener,GpsDialogInterface {

	/**
	 * Request code sent with every camera intent; onActivityResult tests only the result code, not
	 * this value.
	 */
	protected static final int CAMERA_REQUEST = 0;
	CountDownTimer CountDownTimer;
	/**
	 * 1-based number of the slot the next saved photo goes to: mark writes photo{photoNumber}.jpg
	 * and sets photos at photoNumber-1. It is static, so it is not tied to one activity object.
	 */
	public static int photoNumber;
	Button back,help, next,btnAddNew;
	ListView list_view;
	/**
	 * Set from Build.MANUFACTURER in onCreate; a substring match on it picks between the two
	 * capture paths in the tap handler, in onActivityResult and in the retake dialog.
	 */
	static String manufacturer;
	Typeface myTypeface;
	TextView txt_title, txt_subtitle,textReplace,txt_writtendescription;
	protected String filename = "photo";
	/**
	 * On the default path this is the empty MediaStore row inserted before the camera opens; on
	 * the matched-manufacturer path it is the URI the camera returns in its result.
	 */
	static Uri imageUri;
	/**
	 * photos holds one file path per slot, or null for a slot not yet shot; arrImages and
	 * cameraText hold that slot's row background and placeholder flag.
	 */
	public ArrayList<String> photos = new ArrayList<String>();
	ArrayList<Integer> arrImages = new ArrayList<Integer>();	
	ArrayList<Boolean> cameraText = new ArrayList<Boolean>();
	MultipleImageAdapter adapter;
	DatabaseHandler db;	
	static int windowheight;
	int windowwidth;
	RelativeLayout relative_layoutfor_single,relative_layoutfor_multiple,relativelayoutMainView;
	/**
	 * Stamped copy made by mark, held softly so it can be reclaimed, and cleared in onStop.
	 */
	SoftReference<Bitmap> result = null;	
	ScrollView scroller;
	/**
	 * Adapter index of the last tapped slot, reused by the retake button so the new capture lands
	 * in the same file.
	 */
	int position;
	GPSTracker gps;
	protected String latitude;
	protected String longitude;
	/**
	 * 0-based index of the last slot in the list; the footer button checks that photo{count+1}.jpg
	 * exists before appending another slot.
	 */
	int count = 0;
	static {
		// Loads the OpenCV native libraries packed with the app when the class loads, before
		// isBlurredImage builds any Mat.
		OpenCVLoader.initDebug();
	}

	/**
	 * Rebuilds the layout on a configuration change without recreating the activity, so the three
	 * lists, photoNumber and count keep their values and only the views and adapter are made
	 * again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setContentView(R.layout.activity_propertyinspection);
		initwidget();
		adapter = new MultipleImageAdapter(getApplicationContext());
		list_view.setAdapter(adapter);
		
		// The list height in pixels, read before the post runs, is used as the timer length.
		final int totalScrollTime = list_view.getHeight(); // In milliseconds.
	    // Posted so the scroll runs after the list is attached: it jumps smoothly to the last row,
	    // then the timer nudges the list 2 pixels on each 3-second tick until it ends.
	    list_view.post(new Runnable() {
	        @Override
	        public void run() {
	            list_view.setSmoothScrollbarEnabled(true);
	            list_view.smoothScrollToPosition(list_view.getCount() - 1);
	            new CountDownTimer(totalScrollTime, 3000) {
	                public void onTick(long millisUntilFinished) {
	                    list_view.scrollBy(0, 2);
	                }

	                public void onFinish() {}
	            }.start();
	        }
	    });
	    
	    // Swaps the back button image while it is held; returning false leaves the event to normal
	    // click handling, so onClick still fires.
	    back.setOnTouchListener(new View.OnTouchListener() {
            @Override
			@SuppressLint("ClickableViewAccessibility") public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    back.setBackgroundResource(R.drawable.back_btn_hover);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                	back.setBackgroundResource(R.drawable.back_btn_or);}
                return false;
            }
	    });
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Only logs on success and hands other statuses to the library's default handling; initwidget
	 * calls it directly with SUCCESS, so it is not waiting on an asynchronous load.
	 */
	private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {

		@Override
		public void onManagerConnected(int status) {
			switch (status) {
			case LoaderCallbackInterface.SUCCESS: {
				Log.i("TAG", "OpenCV loaded successfully");
				break;
			}
			default: {
				super.onManagerConnected(status);
			}
			break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_propertyinspection);
		// Records this screen against the claim in the database each time the activity is created.
		AddClaimNumberToDatabase();
		manufacturer = Build.MANUFACTURER;
		initwidget();
		
		// Seeds one empty slot, which fillList replaces if photo1.jpg already exists; photoNumber
		// starts at 1, so a first capture is saved as photo1.jpg.
		arrImages.add(R.drawable.tap_photo);
		photos.add(null);
		cameraText.add(true);
		photoNumber = 1;
		fillList();

		gps = new GPSTracker(this);
		adapter = new MultipleImageAdapter(getApplicationContext());
		list_view.setAdapter(adapter);
		final int totalScrollTime = list_view.getHeight(); // In milliseconds.
		Log.i("total scroll amount", String.valueOf(totalScrollTime));
	    list_view.post(new Runnable() {
	        @Override
	        public void run() {
	            list_view.setSmoothScrollbarEnabled(true);
	            list_view.smoothScrollToPosition(list_view.getCount() - 1);
	            new CountDownTimer(totalScrollTime, 3000) {
	                public void onTick(long millisUntilFinished) {
	                    list_view.scrollBy(0, 2);
	                }

	                public void onFinish() {}
	            }.start();
	        }
	    });
	    
	    back.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    back.setBackgroundResource(R.drawable.back_btn_hover);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                	back.setBackgroundResource(R.drawable.back_btn_or);}
                return false;
            }
	    });
	}

	/**
	 * Binds views, fonts, header, footer and listeners. onCreate calls it, and so does each
	 * configuration change right after setContentView, so every reference it sets points at the
	 * current layout.
	 */
	public void initwidget() {
		
		mLoaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
		myTypeface = Typeface.createFromAsset(getAssets(),"fonts/VistaSansOT-Reg.otf");
		windowwidth = getWindowManager().getDefaultDisplay().getWidth();
		windowheight = getWindowManager().getDefaultDisplay().getHeight();
		list_view=(ListView)findViewById(R.id.activity_propertyinspection_listview);
		
		LayoutInflater inflaterHeader = getLayoutInflater();
		ViewGroup header;
		// A screen width of 1080 or 1794 selects the alternative header layout; the adapter makes
		// the same test for its rows.
		if(windowwidth==1080||windowwidth==1794)
			header = (ViewGroup) inflaterHeader.inflate(R.layout.additinal_nexus_list_header, list_view, false);
		else
			header = (ViewGroup) inflaterHeader.inflate(R.layout.additinal_list_header, list_view, false);
		// The header takes list position 0, so adapter index n sits at list position n+1.
		list_view.addHeaderView(header);

		LayoutInflater inflaterFooter = getLayoutInflater();
        ViewGroup footer = (ViewGroup) inflaterFooter.inflate(R.layout.list_footer, list_view, false);
        list_view.addFooterView(footer);
      
		back=(Button)findViewById(R.id.activity_propertyinspection_btn_back);
		next=(Button)findViewById(R.id.activity_propertyinspection_btn_next);
		help=(Button)findViewById(R.id.activity_propertyinspection_btn_help);
		
		help.setOnClickListener(this);
		next.setOnClickListener(this);
		back.setOnClickListener(this);
		relativelayoutMainView=(RelativeLayout)findViewById(R.id.activity_propertyinspection_layout_mainview);

		// Swiping right goes back and swiping left goes on, on the background and on the list
		// alike.
		relativelayoutMainView.setOnTouchListener(new OnSwipeTouchListener(AdditionalPhotos.this){
			public void onSwipeRight() { onBackButtonPressed();}
			public void onSwipeLeft() { onNextButtonPressed();}
		});			
		
		list_view.setOnTouchListener(new OnSwipeTouchListener(AdditionalPhotos.this){
			public void onSwipeRight() { onBackButtonPressed();}
			public void onSwipeLeft() { onNextButtonPressed();}
		});
			
		next.setBackgroundResource(R.drawable.next_gradient);
		Runtime.getRuntime().gc();
		// The add button lives in the footer, so it is looked up in the inflated footer, not in
		// the activity layout.
		btnAddNew = (Button)footer.findViewById(R.id.list_footer_btn_addnew);
		btnAddNew.setOnClickListener(this);
		
		txt_subtitle = (TextView)header.findViewById(R.id.activity_damage_subtitle);
		txt_title = (TextView)findViewById(R.id.textViewHeading);
		textReplace = (TextView)findViewById(R.id.textReplace);
		textReplace.setText("You can add max 10 photos.");
		
		txt_subtitle.setTypeface(myTypeface);
		txt_title.setTypeface(myTypeface);
		textReplace.setTypeface(myTypeface);
		txt_subtitle
				.setText("Take as many photos as is required to show the damage."
						+ " Be sure to provide a good description of the photo in the '"
						+ "Damage description' text box.");
		txt_title.setText("Additional Photos (optional)");
	}

	/**
	 * Scans photo1.jpg to photo10.jpg in the claim folder. The three parallel lists must stay the
	 * same length, because the adapter counts arrImages and indexes photos and cameraText by the
	 * same position. For example, if photo1 and photo2 exist, the lists hold two entries,
	 * photoNumber is 2 and count is 1.
	 */
	public void fillList() {

		// The folder path is built from the CLAIMID preference, with an empty string when that
		// preference is missing.
		for (int i = 1; i <= 10; i++) {
			try {
				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/.Express Vehicle Inspection"+
						PreferenceConnector.readString(this, "CLAIMID", ""), filename
						+ i + ".jpg");

				if (file.exists()) {
					// photo1 replaces the seeded placeholder instead of being inserted before it;
					// later files are inserted at index i-1. With only photo1 present, the lists
					// end with one entry, photoNumber 1 and count 0.
					if(i==1)
					{
						photos.remove(i-1);
						arrImages.remove(i-1);
						cameraText.remove(i-1);
					}
					photos.add(i - 1, file.getAbsolutePath());
					arrImages.add(i-1,R.drawable.photo_bg);
					cameraText.add(i - 1, false);
					photoNumber = i;
					count=i-1;
				}
				// Set on every pass, so the last pass decides: the limit note stays visible only
				// when photo10 was found.
				if (photoNumber == 10)
					textReplace.setVisibility(View.VISIBLE);
				else
					textReplace.setVisibility(View.GONE);
				
			} catch (Exception ex) {
				// A failure on one file is logged with its number, and the scan goes on to the
				// next file.
				Log.e("Error", String.valueOf(i));
			}

		}
	}

	/**
	 * Stamps the location and time onto a copy of the photo and saves it as
	 * photo{photoNumber}.jpg, replacing any existing file. Returns false when the photo
	 * could not be saved (OutOfMemoryError or a failed write); other exceptions reach the caller.
	 */
	public boolean mark(Bitmap src) {

		try {
			// Makes a mutable RGB_565 copy the same size as src so text can be drawn on it; src is
			// then painted onto it at the origin.
			result = new SoftReference<Bitmap>(Bitmap.createScaledBitmap(src,
					src.getWidth(), src.getHeight(), false).copy(
					Bitmap.Config.RGB_565, true));
			Canvas canvas = new Canvas(result.get());
			canvas.drawBitmap(src, 0, 0, null);

			Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setTextSize(Const.textSize);
			paint.setAntiAlias(true);
			gps = new GPSTracker(this);
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a");
			String currentDateandTime = sdf.format(new Date());

			// When location cannot be obtained, the settings prompt opens, yet the photo is still
			// stamped with the date and saved.
			if (gps.canGetLocation()) {

				double lat = gps.getLatitude();
				double lon = gps.getLongitude();
				// A reading of exactly 0 for either coordinate counts as no fix and leaves the
				// stored strings unchanged.
				if (lat != 0.0 && lon != 0.0) {
					// Keeps at most seven characters, e.g. -45.123456 becomes "-45.123". Without a
					// fix, the previous values are drawn, or none before the first fix.
					latitude = String.valueOf(lat);
					latitude = latitude.substring(0, Math.min(Const.latlonglimit, latitude.length()));
					longitude = String.valueOf(lon);
					longitude = longitude.substring(0, Math.min(Const.latlonglimit, longitude.length()));

				}
			} else {
				gps.showSettingsAlert();
			}

			// Both text lines sit at fixed offsets from the bottom-right corner, taken from Const;
			// they are not measured from the text width.
			if (latitude != null)
				canvas.drawText(""+latitude+", "+longitude , result.get().getWidth()-Const.latWidth,
						(result.get().getHeight()) - Const.latHeight, paint);
			canvas.drawText(currentDateandTime, result.get().getWidth()-Const.textWidth,
					(result.get().getHeight()) - Const.textHeight, paint);
			File dir = Const.getFilePath(this);
			dir.mkdirs();
			// The name follows photoNumber, so a retake of a slot overwrites that slot's file.
			String fname = filename + String.valueOf(photoNumber) + ".jpg";
			File file = new File(dir, fname);
			if (file.exists()) {
				file.delete();
			}
			try {
				// try-with-resources closes the stream even when compress throws; the outer catch
				// then returns false.
				try (FileOutputStream out = new FileOutputStream(file)) {
					result.get().compress(Bitmap.CompressFormat.JPEG, Const.CompressionRatio_mark, out);
					out.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// The slot takes the saved photo only now, so a failed save leaves the lists as they were.
			photos.set(photoNumber-1, file.getAbsolutePath());
			return true;

		} catch (OutOfMemoryError exception) {
			return false;
		}

	}

	/**
	 * Handles a finished camera capture and does nothing for any other result code. Any exception
	 * thrown while decoding, querying or saving ends in the photo-not-saved toast.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		try {
				if (resultCode == RESULT_OK) {

					if (manufacturer.contains("Sony")) {
						
					// On this path the camera returns the image URI itself, and the photo is
					// decoded through the content resolver.
					imageUri=data.getData();
					next.setBackgroundResource(R.drawable.next_gradient);
					
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The image is downsampled by Const.SampleSize and decoded as RGB_565 to keep
					// it small; it is held only through the shared soft reference Const.photo.
					options.inSampleSize = Const.SampleSize;
					options.inPurgeable=true;
					options.inJustDecodeBounds=false;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					InputStream in = getContentResolver().openInputStream(imageUri);
					Const.photo = new SoftReference<Bitmap>(BitmapFactory
					.decodeStream(in, null, options));
					in.close();

					} else {

						next.setBackgroundResource(R.drawable.next_gradient);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = Const.SampleSize;
						options.inPurgeable=true;
						options.inJustDecodeBounds=false;
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						// The default path reads the photo.jpg that the tap handler told the
						// camera to write.
						File photofile=new File(Environment.getExternalStorageDirectory(), "photo.jpg");
						Const.photo = new SoftReference<Bitmap>(BitmapFactory.decodeFile(photofile.getAbsolutePath(),options));
					}

					// The row's DATA path is read here, before the default path deletes that row.
					String[] filePathColumn = { MediaStore.Images.Media.DATA,MediaStore.Images.ImageColumns.ORIENTATION};
					Cursor cursor =getContentResolver().query(imageUri,filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String filePath = cursor.getString(columnIndex);
					cursor.close();
					// Except on the matched manufacturer, imageUri is the empty row inserted when the
					// camera was opened: the row goes, and the path is that of photo.jpg, which the
					// camera wrote.
					if (!manufacturer.contains("Sony")) {
						getContentResolver().delete(imageUri, null, null);
						filePath = new File(Environment.getExternalStorageDirectory(), "photo.jpg").getAbsolutePath();
					}
					
					// Only landscape captures pass: orientation 0 or 180 with a bitmap wider than
					// tall. A 1600 by 1200 bitmap at orientation 0 is saved; the same bitmap at
					// orientation 90, or a 1200 by 1600 one, gets the retake alert and nothing is
					// saved.
					int orientation = Const.getCameraPhotoOrientation(getApplicationContext(), imageUri, filePath);
						if ((orientation == 0 || orientation == 180)	&& Const.photo.get().getWidth() > Const.photo.get().getHeight()) {
							
							// The entries at this slot are replaced, not added, once mark has saved
							// the new path into photos at the same index.
							Log.i("On Activity Result:::" , ""+photoNumber);
							
							if (!mark(Const.photo.get())) {
								Util.showToast(this, Const.photoNotSavedTxt);
								return;
							}
							arrImages.set(photoNumber-1, R.drawable.photo_bg);
							cameraText.set(photoNumber-1, false);
							adapter.notifyDataSetChanged();
							list_view.setAdapter(adapter);
							// Because the header takes list position 0,
							// setSelection(arrImages.size()) lands on the last row: with three
							// slots, the rows sit at positions 1 to 3.
							list_view.setSelection(arrImages.size());
							
							// filePath goes to GlobalFunction.DeleteFile only after the stamped
							// copy is saved; the blur check then runs on the bitmap still held in
							// Const.photo.
							GlobalFunction.DeleteFile(filePath);
							StartBlurCheckingOperation();

						} else {
							AlertDialog.Builder alertDialog = new  AlertDialog.Builder(this);
							alertDialog.setTitle("Error");
							alertDialog.setMessage("You can't take a picture holding the camera that way.  Retake the picture holding the smartphone sideways with the button to the right");
							alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									
								public void onClick(DialogInterface dialog,int which) {dialog.dismiss();}
								});
							alertDialog.show();
							
						}
					}

				}catch (Exception e) {
					e.printStackTrace();
					Util.showToast(this, Const.photoNotSavedTxt);
				}
	}

	
	/**
	 * Inserts the bitmap into the shared image store under the title "Title" and returns the
	 * parsed string that insertImage gives back.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	

	/**
	 * Drops the stamped copy and the decoded capture in Const.photo; any exception is only
	 * printed.
	 */
	public void clearAllResources() {

		try {
			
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

	/**
	 * The bitmaps are held only through soft references; clearing them here lets them be collected
	 * while the screen is hidden.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		clearAllResources();
		System.gc();
	}

	/**
	 * Lets the default handling finish the activity, then opens VehicleDamages with a right-slide
	 * transition, so the back key, the back button and a right swipe all lead to that screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(this,VehicleDamages.class);
		startActivity(i);
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	
	@Override
	public void onClick(View v) {
		// Dispatch compares the clicked view with each button field; initwidget rebinds these
		// fields on each layout, so the comparisons follow the current views.
		if (btnAddNew.equals(v))
			onAddNewButtonPressed();
		else if (help.equals(v))
			onHelpButtonPressed();
		else if (next.equals(v))
			onNextButtonPressed();
		else if (back.equals(v))
			onBackButtonPressed();
	}

	private void onHelpButtonPressed() {
		Intent i = new Intent(this,Help.class);
		startActivity(i);
	}

	/**
	 * Opens DamageDescription with a left-slide transition and leaves this activity running.
	 */
	private void onNextButtonPressed() {
		Intent i=new Intent(this,DamageDescription.class);
		startActivity(i);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
	}

	private void onBackButtonPressed() {
		onBackPressed();
	}

	/**
	 * A new slot is appended only when the last slot's file exists, so slots fill in order. For
	 * example, count 0 with photo1.jpg saved appends an empty second slot and sets photoNumber to
	 * 2 and count to 1; the next press then needs photo2.jpg.
	 */
	private void onAddNewButtonPressed() {
		
		// At the limit, no slot is added and only the limit note is shown.
		if (photos.size() < Const.maxImagesLimit) {
			String fname = "";
			fname = filename + String.valueOf((count+1)) + ".jpg";
			
			File dir = Const.getFilePath(this);
			dir.mkdirs();
			File file = new File(dir, fname);
				
				if (file.exists()) {
					photoNumber++;
					arrImages.add(R.drawable.tap_photo);
					photos.add(null);
					cameraText.add(true);
					adapter.notifyDataSetChanged();
					// setAdapter is called again after notifyDataSetChanged to rebuild the rows;
					// setSelection(photos.size()) then lands on the new last row, past the header.
					list_view.setAdapter(adapter);
					list_view.setSelection(photos.size());
					count=count+1;
				} else {
					Util.showAlertDialog(AdditionalPhotos.this,"Calmero Inspection", "Please take the picture before proceeding further");	
				}
		} else {
			textReplace.setVisibility(View.VISIBLE);
		}
	}
		
	// adapter for photos multiple added
	public class MultipleImageAdapter extends BaseAdapter {
		/**
		 * Built anew on every getView call and never stored on the row, so it only groups the
		 * lookups.
		 */
		public class ViewHolder {
			public ImageView imgIcon;
			TextView damageText,textovercamera1;
		}

		Context mContext;

		public MultipleImageAdapter(Context c) {mContext = c;}

		@Override
		public int getCount() {
			// The row count follows arrImages; photos must hold at least as many entries, because
			// getView reads it at the same index.
			return arrImages.size();
		}

		/**
		 * Both this and getItemId return the position unchanged.
		 */
		public Object getItem(int pos) {
			return pos;
		}

		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {

			// Recycled rows keep their inflated layout; the width test matches the header choice
			// in initwidget.
			if (convertView == null) {
				if(windowwidth==1080||windowwidth==1794)
					convertView = View.inflate(mContext,R.layout.row_nexus_imagelayout, null);
				else
					convertView = View.inflate(mContext,R.layout.row_imagelayout, null);

			}
			ViewHolder holder = new ViewHolder();

			// The font is loaded from assets on every call.
			Typeface myTypeface = Typeface.createFromAsset(getAssets(),
					"font/vista_sans_reg.ttf");			
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.row_imagelayout_image);
			holder.textovercamera1=(TextView)convertView.findViewById(R.id.textovercamera1);
			
			holder.imgIcon.setBackgroundResource(arrImages.get(pos));
			holder.textovercamera1.setTypeface(myTypeface);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable=true;
			options.inJustDecodeBounds=false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			
			try {
				// A saved slot decodes its file with RGB_565 and hides the placeholder text; an
				// empty slot clears the image and shows the text, so a recycled row does not keep
				// another slot's picture.
				if (photos.get(pos) != null) {
					FileInputStream in = new FileInputStream(new File(photos.get(pos)));
					Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
					
							holder.imgIcon.setImageBitmap(bitmap);
							holder.textovercamera1.setVisibility(View.GONE);
					} else {
					holder.imgIcon.setImageBitmap(null);
					holder.textovercamera1.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {e.printStackTrace();}
			// Tapping slot pos needs photo{pos}.jpg, which is the previous slot's file, unless pos
			// is 0: the second slot (pos 1) can be shot only once photo1.jpg exists.
			holder.imgIcon.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {

						// Kept for the retake button in the blur dialog.
						position = pos;
						File dir = Const.getFilePath(AdditionalPhotos.this);
						dir.mkdirs();
						String fname = "";
						fname = filename + String.valueOf(pos) + ".jpg";
						File file = new File(dir, fname);
						
						if (file.exists() || pos == 0) {
								
							// The old capture reference is dropped before the camera opens.
							Const.photo = null;
							if (manufacturer.contains("Sony")) {
								Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								startActivityForResult(cameraIntent, CAMERA_REQUEST);
							} else {
								
								ContentValues values = new ContentValues();
								File f = new File(Environment.getExternalStorageDirectory(),"photo.jpg");
								imageUri = Uri.fromFile(f);
								
								// The empty MediaStore row inserted here is the imageUri that
								// onActivityResult queries and then deletes, while EXTRA_OUTPUT
								// has the camera write to photo.jpg in the external storage root.
								imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
								Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intentPicture.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
								startActivityForResult(intentPicture, CAMERA_REQUEST);
							}
							// Set after the launch, so mark saves the capture as photo{pos+1}.jpg
							// into index pos.
							photoNumber=pos+1;
						} else {
							Toast.makeText(getApplicationContext(),
									"Please take all the picture before proceeding further",Toast.LENGTH_SHORT).show();
						}
						
				
				}
			});
			return convertView;
		}

	}

	/**
	 * Calls DeleteRecords for the claim id, then AddClaimNumber with a ClaimHelper built from
	 * stored preferences, passing an empty string as the default for each missing key and naming
	 * this screen in both the screen and class fields.
	 */
	private void AddClaimNumberToDatabase()
	{
		db=new DatabaseHandler(this);
		db.DeleteRecords(PreferenceConnector.readString(getApplicationContext(), "CLAIMID", ""));
		ClaimHelper claim = new ClaimHelper();
		claim.setClaimNumber(PreferenceConnector.readString(getApplicationContext(), "CLAIMID", ""));
		claim.setRecordid(PreferenceConnector.readString(getApplicationContext(), "RECORDID", ""));
		claim.setVehicleVinEntry(PreferenceConnector.readString(getApplicationContext(), "VIN_ENTRY", ""));
		claim.setVehicleOdometerEntry(PreferenceConnector.readString(getApplicationContext(), "CUSTOMERLASTNAME", ""));
		claim.setComments(PreferenceConnector.readString(getApplicationContext(), "COMMENT", ""));
		claim.setScreenDetails("AdditionalPhotos");
		claim.setStringClassName("AdditionalPhotos");
		db.AddClaimNumber(claim);
		
	}

	/**
	 * GpsDialogInterface callbacks; both do nothing here.
	 */
	@Override
	public void onCancelButtonPressed() {}

	@Override
	public void onSettingButtonPressed() {}
	
	/**
	 * The blur dialog appears only when a network is available; otherwise only a toast is shown.
	 * The check runs off the UI thread on the bitmap Const.photo holds when it starts.
	 */
	private void StartBlurCheckingOperation(){

		ProgressDialog progressDialog = new ProgressDialog(AdditionalPhotos.this);
		progressDialog.setTitle("");
		progressDialog.setMessage("Please Wait...");
		progressDialog.setCancelable(false);
		// The task holds the photo itself: onStop drops Const.photo while the check may still run.
		final Bitmap photo = Const.photo.get();
		// Runs isBlurredImage in the background; onPostExecute shows the retake prompt only for a
		// true result.
		AsyncTask<Void, Void, Boolean> waitForCompletion = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean result = isBlurredImage(photo);		
				Log.i("resulet ","result boolean"+result);				
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if(result)
				{
					AlertDialog.Builder builder1 = new AlertDialog.Builder(AdditionalPhotos.this);
					builder1.setTitle("Oops!");
					builder1.setMessage("It looks like the picture is blurry. Would you like to retake?");
					builder1.setCancelable(true);

					// The positive button is labelled No and only dismisses, keeping the saved
					// photo; the negative button retakes.
					builder1.setPositiveButton("No",new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog,int id) {
						 dialog.dismiss();
					     }
					});

					// Retake applies the tap handler's rule and camera launch to the remembered
					// position, so the new capture overwrites the same photo{position+1}.jpg.
					builder1.setNegativeButton("Retake",new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog,int id) {
							 dialog.dismiss();
							 
							 File dir = Const.getFilePath(AdditionalPhotos.this);
								dir.mkdirs();
								String fname = "";
								fname = filename + String.valueOf(position) + ".jpg";
								File file = new File(dir, fname);
								
								if (file.exists() || position == 0) {
										
									Const.photo = null;
									if (manufacturer.contains("Sony")) {
										Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
										startActivityForResult(cameraIntent, CAMERA_REQUEST);
									} else {
										
										ContentValues values = new ContentValues();
										File f = new File(Environment.getExternalStorageDirectory(),"photo.jpg");
										imageUri = Uri.fromFile(f);
										
										imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
										Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
										intentPicture.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
										startActivityForResult(intentPicture, CAMERA_REQUEST);
									}
									photoNumber=position+1;
								} else {
									Toast.makeText(getApplicationContext(),
											"Please take all the picture before proceeding further",Toast.LENGTH_SHORT).show();
								}
						 }
					});

					AlertDialog alert11 = builder1.create();
					alert11.show();
				
				}
			}
		};

		if(isInternetAvailable()) {
			waitForCompletion.execute();
		} else {
		
			Toast.makeText(getApplicationContext(),"Internet service not available", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * True only when an active network exists and reports itself both connected and available;
	 * each check asks for the active network again.
	 */
	public boolean isInternetAvailable() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected() && cm.getActiveNetworkInfo().isAvailable());
	}

	
	/**
	 * Judges sharpness from the strongest response of a Laplacian edge filter on a grey copy of
	 * the image, and returns true for a blurred image.
	 */
	private boolean isBlurredImage(Bitmap image) 
	{

	        boolean result;
	        final int type = CvType.CV_8UC1;
	        BitmapFactory.Options opt = new BitmapFactory.Options();
	        opt.inDither = true;
	        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

	        Mat matImage = new Mat();
	        // bitmapToMat gives a four-channel matrix, which is reduced to one grey channel before
	        // filtering.
	        Utils.bitmapToMat(image, matImage);

	        Mat matImageGrey = new Mat();
	        Imgproc.cvtColor(matImage, matImageGrey, Imgproc.COLOR_BGR2GRAY);

	        Mat matImageCopy = new Mat();
	        Utils.bitmapToMat(image, matImageCopy);

	        Mat laplacianImage = new Mat();
	        matImageCopy.convertTo(laplacianImage, CvType.CV_8UC1);
	        // Laplacian writes 8-bit unsigned output, so negative responses become 0 and large
	        // ones saturate at 255.
	        Imgproc.Laplacian(matImageGrey, laplacianImage, CvType.CV_8U);
	        Mat laplacianImage8bit = new Mat();
	        laplacianImage.convertTo(laplacianImage8bit, type);
	        System.gc();
	        
	        // The edge matrix is turned back into an ARGB_8888 bitmap so its pixels can be read as
	        // ints.
	        Bitmap bmp = Bitmap.createBitmap(laplacianImage8bit.cols(), laplacianImage8bit.rows(), Bitmap.Config.ARGB_8888);
	        Utils.matToBitmap(laplacianImage8bit, bmp);
	        // The matrices hold native memory until released.
	        matImage.release(); matImageGrey.release(); matImageCopy.release();
	        laplacianImage.release(); laplacianImage8bit.release();
	        int[] pixels = new int[bmp.getHeight() * bmp.getWidth()];
	        int maxLap = -16777216;

	        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
	        // The pixels are already copied into the array, so the bitmap can be recycled before
	        // the scan.
	        if (bmp != null && !bmp.isRecycled()) {
	        	bmp.recycle();
	        } 
	        // Finds the largest packed colour int over all pixels, starting from maxLap's initial
	        // value.
	        for (int i = 0; i < pixels.length; i++) {
	            if (pixels[i] > maxLap) {
	                maxLap = pixels[i];
	            }
	        }

	        int soglia = -6118750;
	        // The test means strictly greater than soglia: if maxLap ends equal to soglia, or the
	        // image has no pixels and maxLap keeps its lower start value, true is returned.
	        if (maxLap >= soglia && maxLap != soglia) {
	        	Log.i("MIOTAG", "----------->Not blur image<------------");
	            result  = false;
	        } else {
	        	Log.i("MIOTAG", "--------->blur image<------------");
	            result = true;
	        }
	        return result;
	    }


}

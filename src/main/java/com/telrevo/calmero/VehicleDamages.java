/*
 * Collects the damage photos for the current claim, stamps each one with the time and, when known,
 * GPS coordinates, saves it as damageN.jpg and checks it for blur with OpenCV. Creating the screen
 * re-records the claim in the database, builds the list with its header and footer, and loads any
 * damage files already on storage. Tapping a row opens the camera and onActivityResult stamps and
 * saves the result into the slot chosen by the tap. The lists photos, arrImages and cameraText are
 * parallel and indexed by row. The static photoNumber carries the chosen slot from the tap to the
 * camera result.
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
import android.os.Debug;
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

/**
 * Implements GpsDialogInterface with two empty callbacks, and handles button clicks itself through
 * onClick.
 */
@SuppressLint({"ClickableViewAccessibility", "DefaultLocale"}) public class VehicleDamages extends Activity implements View.OnClickListener, GpsDialogInterface {
	
	
	
	// Zero-based row of the last tapped image; the blur dialog's Retake reuses it to reopen the
	// camera for that same slot.
	int position;
	// Only used by initwidget, which calls it directly with SUCCESS so that it just logs; any
	// other status goes to the base callback.
	private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this){
		
		@Override
		public void onManagerConnected(int status) 
		{
			switch (status) {
	        case LoaderCallbackInterface.SUCCESS:
	        {
	            Log.i("TAG", "OpenCV loaded successfully");
	
	        } break;
	        default:
	        {
	            super.onManagerConnected(status);
	        } break;
	    }
		}
	};
	// Rebuilds the layout, widgets and a fresh adapter over the same lists, so the rows survive
	// rotation without rescanning storage; the scroll animation and back-button highlight from
	// onCreate are set up again.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig); 	
		setContentView(R.layout.activity_propertyinspection);	
		initwidget();
		
		adapter = new MultipleImageAdapter(getApplicationContext());	
		list_view.setAdapter(adapter);
		list_view.setSelection(0);
		
		// Read right after setContentView, before layout, so the list height can still be 0; the
		// timer's length in milliseconds is taken from this height.
		final int totalScrollTime = list_view.getHeight();
		Log.i("total scroll amount", String.valueOf(totalScrollTime));
		list_view.post(new Runnable() {
		    @Override
		    public void run() {
		    	list_view.setSmoothScrollbarEnabled(true); // We have to set the smoothScrollbar In order for scrolls to be smoother
		        // Scrolls toward position 50000 but stops early if going further would push the
		        // last item out of view.
		        list_view.smoothScrollToPosition(50000, list_view.getCount() - 1);
		        
		            // Each tick, every 3000 ms, moves the list down by 20 pixels until the timer
		            // runs out.
		            new CountDownTimer(totalScrollTime, 3000) {  // Here We Start The Counter

		            public void onTick(long millisUntilFinished) {
		                list_view.scrollBy(0, 20);
		            }
		            public void onFinish() {
		            }
		        }.start();
		    }
		});
		// Swaps the back button's background while it is pressed; returning false lets the click
		// still reach onClick.
		back.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			@SuppressLint("ClickableViewAccessibility") 
			public boolean onTouch(View v, MotionEvent event) {
			
				if (event.getAction() ==  MotionEvent.ACTION_DOWN)
				{
					 back.setBackgroundResource(R.drawable.back_btn_hover);
	 
				} else if (event.getAction() ==  MotionEvent.ACTION_UP)
				{
					back.setBackgroundResource(R.drawable.back_btn_or);
	 
			   }
				return false;
			}
		});

	}

	// Screen width in pixels; the values 1080 and 1794 select the alternate header and row
	// layouts.
	int windowwidth;
	static int windowheight;
	CountDownTimer CountDownTimer;
	GPSTracker gps;
	RelativeLayout relativelayoutMainView;
	Button back, next,help;
	ListView list_view;
	MultipleImageAdapter adapter;
	TextView txt_title, txt_subtitle,textReplace, txt_writtendescription;
	protected String filename = "damage";
	// Static, so the Uri chosen when the camera opens is still there when onActivityResult runs.
	static Uri imageUri;
	// Absolute path of each row's saved photo, or null while that row has none; getView decodes a
	// row's image from this path.
	public ArrayList<String> photos = new ArrayList<String>();
	// True while a row still shows the camera prompt; it is kept the same length as photos and
	// arrImages.
	public ArrayList<Boolean> cameraText = new ArrayList<Boolean>();
	RelativeLayout relative_layoutfor_single,
	relative_layoutfor_multiple;
	// Stamped copy made by mark; clearAllResources drops it.
	SoftReference<Bitmap> result = null;
	// One-based slot that the next camera result fills; the row tap sets it to pos + 1, and mark
	// saves to damage plus this number.
	public static int photoNumber;
	 protected static final int CAMERA_REQUEST = 0;
	static String manufacturer;	
	// Footer button for adding another photo
	Button btnAddNew;

	// Kept between calls to mark, so a photo taken without a usable location is stamped with the
	// last coordinates found, if any.
	protected String latitude;
	protected String longitude;
	Typeface myTypeface;
	ScrollView scroller;
	// Background drawable per row; getCount uses its size, so all three row lists must change
	// together.
	ArrayList<Integer> arrImages = new ArrayList<Integer>();

	DatabaseHandler db;
	// Zero-based index of the last row; onAddNewButtonPressed requires damage(count+1).jpg before
	// it adds another row.
	int count = 0;
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_propertyinspection);
			// Runs before anything else, so the claim row is deleted and inserted again each time
			// the screen is created.
			AddClaimNumberToDatabase();
			manufacturer = android.os.Build.MANUFACTURER;
			
			initwidget();

			// The first row starts as an empty placeholder; fillList replaces it when damage1.jpg
			// exists. initwidget has to run first because fillList changes textReplace.
			arrImages.add(R.drawable.demageeighteen);
			
			photos.add(null);
			cameraText.add(true);
			photoNumber =1;	
			fillList();

			gps = new GPSTracker(this);
		
			// The adapter is set only after fillList has filled the lists, so the first layout
			// shows the files found on storage.
			adapter = new MultipleImageAdapter(getApplicationContext());	
			list_view.setAdapter(adapter);
			
			final int totalScrollTime = list_view.getHeight();
			Log.i("total scroll amount", String.valueOf(totalScrollTime));
			list_view.post(new Runnable() {
			    @Override
			    public void run() {
			    	list_view.setSmoothScrollbarEnabled(true); // We have to set the smoothScrollbar In order for scrolls to be smoother
			        list_view.smoothScrollToPosition(50000, list_view.getCount() - 1);
			        
			            new CountDownTimer(totalScrollTime, 3000) {  // Here We Start The Counter

			            public void onTick(long millisUntilFinished) {
			                list_view.scrollBy(0, 20);
			            }
			            public void onFinish() {
			            }
			        }.start();
			    }
			});		
			
			back.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				
					if (event.getAction() ==  MotionEvent.ACTION_DOWN)
					{
						 back.setBackgroundResource(R.drawable.back_btn_hover);
		 
					} else if (event.getAction() ==  MotionEvent.ACTION_UP)
					{
						back.setBackgroundResource(R.drawable.back_btn_or);
		 
				   }
					return false;
				}
			});
	}
	
	static{
		// Loads the OpenCV native library when the class is loaded, before isBlurredImage creates
		// any Mat.
		OpenCVLoader.initDebug();
	}	
	
	// Looks up views in whatever layout setContentView last set, so it must be called after each
	// setContentView. It also adds a fresh header and footer to that layout's list and wires the
	// click and swipe listeners.
	public void initwidget(){
		
		mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
		myTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/VistaSansOT-Reg.otf");
		windowwidth = getWindowManager().getDefaultDisplay().getWidth();
		windowheight = getWindowManager().getDefaultDisplay().getHeight();
		
		list_view=(ListView)findViewById(R.id.activity_propertyinspection_listview);
		LayoutInflater inflaterHeader = getLayoutInflater();
		ViewGroup header;
		
		if( windowwidth ==1080 ||  windowwidth == 1794)
		{
			 header = (ViewGroup)inflaterHeader.inflate(R.layout.damage_nexus_list_header, list_view, false);
		}
		else
		{
			 header = (ViewGroup)inflaterHeader.inflate(R.layout.damage_list_header, list_view, false);
		}
	
		list_view.addHeaderView(header);
		
		LayoutInflater inflaterFooter = getLayoutInflater();
		ViewGroup footer = (ViewGroup)inflaterFooter.inflate(R.layout.list_footer, list_view, false);
		list_view.addFooterView(footer);
		back = (Button) findViewById(R.id.activity_propertyinspection_btn_back);
		next = (Button) findViewById(R.id.activity_propertyinspection_btn_next);
		help = (Button) findViewById(R.id.activity_propertyinspection_btn_help);
		relativelayoutMainView=(RelativeLayout) findViewById(R.id.activity_propertyinspection_layout_mainview);
		
		// Swipes on both the main layout and the list lead to the same next and back actions as
		// the buttons.
		relativelayoutMainView.setOnTouchListener(new OnSwipeTouchListener(this) {
			public void onSwipeLeft() {  // swipe left to move next screen
				
				onNextButtonPressed();
			}

			public void onSwipeRight() {
                      // swipe right to move Previous screen
				onBackButtonPressed();		
				
		}
			
		});
		
		list_view.setOnTouchListener(new OnSwipeTouchListener(this) {
			public void onSwipeLeft() {  // swipe left to move next screen
				
				onNextButtonPressed();
			}

			public void onSwipeRight() {
                      // swipe right to move Previous screen
				onBackButtonPressed();		
				
		}
			
		});
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		help.setOnClickListener(this);
		Runtime.getRuntime().gc();

		// Looked up inside the footer inflated above, not through the activity.
		btnAddNew = (Button) footer.findViewById(R.id.list_footer_btn_addnew);
		btnAddNew.setOnClickListener(this);
		
		// header
		txt_subtitle=(TextView) header.findViewById(R.id.activity_damage_subtitle);
		txt_title=(TextView) findViewById(R.id.textViewHeading);
		textReplace = (TextView) findViewById(R.id.textReplace);
		// The text is set here; fillList and onAddNewButtonPressed decide whether it is shown.
		textReplace.setText("You can add max 10 photos.");
	
		txt_subtitle.setTypeface(myTypeface);
		txt_title.setTypeface(myTypeface);
		textReplace.setTypeface(myTypeface);
		txt_subtitle.setText("Take a photo showing the overall Damage to your vehicle. Then take multiple photos showing each damaged part from different angles including underneath and behind damage, if possible.\n\n" +
		        "Follow the line of impact, capturing photos of the damaged panel as well as the two adjacent panels.\n\n" +
		        "You can add up to 10 photos on this screen.");
		txt_title.setText("Vehicle Inspection Damages");
		
	}

	public void fillList() {
		// Scans damage1.jpg to damage10.jpg. Only index 1 removes the placeholder first; later
		// hits are inserted without removal. The last hit leaves photoNumber set to its
		// number and count set to that number minus one.
		for (int i = 1; i <= 10; i++) {
			// An exception for one index is logged with that index, and the scan goes on with the
			// next file.
			try {
				// The claim id is appended straight onto the folder name, with no separator in
				// between.
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/.Express Vehicle Inspection"
						+ PreferenceConnector.readString(VehicleDamages.this, "CLAIMID", "")
						, filename + i + ".jpg");
				if (file.exists()) {
					if(i == 1){
					photos.remove(i-1);
					arrImages.remove(i-1);
					cameraText.remove(i-1);	
					}
					photos.add(i-1, file.getAbsolutePath());
					arrImages.add(i-1, R.drawable.photo_bg);
					cameraText.add(i-1, false);					
					 photoNumber = i;
					count = i-1;
				}	
				

				
				// Checked on every pass, so the final visibility follows the last hit: the limit
				// text shows only when damage10.jpg exists.
				if (photoNumber == 10) {
					textReplace.setVisibility(View.VISIBLE);
				} else {
					textReplace.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				Log.e("Error", String.valueOf(i));
			}
		}
		
	
	}

	/** Stamps and saves the row's photo; false when it could not be saved. */
	public boolean mark(Bitmap src) {
		try {
			// Makes a mutable RGB_565 bitmap of the same size; text can only be drawn on a mutable
			// bitmap.
			result = new SoftReference<Bitmap>(Bitmap.createScaledBitmap(src,
					src.getWidth(), src.getHeight(), false).copy(
					Bitmap.Config.RGB_565, true));
			Canvas canvas = new Canvas(result.get());
			canvas.drawBitmap(src, 0, 0, null);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
			paint.setColor(Color.WHITE);
			paint.setTextSize(Const.textSize);
			paint.setAntiAlias(true);		
		
			// Twelve-hour clock with an AM/PM marker, drawn near the bottom-right corner.
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a");
			String currentDateandTime = sdf.format(new Date());
			
			double lat;
			double lon;
			// A new tracker is created for each photo; when no location is available the settings
			// prompt is shown and stamping goes on.
			gps = new GPSTracker(this); 
			if (gps.canGetLocation())
			{ 
				lat = gps.getLatitude();
				lon = gps.getLongitude();  
				// A coordinate of exactly 0 counts as no fix. latitude and longitude then keep
				// their earlier values, which are null before any fix and are not stamped.
				if(lat == 0 || lon == 0){ 
				// blank values 
				} 
				else{
				// have values
				latitude = String.valueOf(lat);
				longitude = String.valueOf(lon);
				// Keeps at most 7 characters, e.g. 40.712776 becomes "40.7127" and -73.935242
				// becomes "-73.935".
				latitude = latitude.substring(0, Math.min(Const.latlonglimit, latitude.length()));
				longitude = longitude.substring(0, Math.min(Const.latlonglimit, longitude.length()));
				} 
			}	
				else{
				// can't get location // GPS or Network is not enabled // Ask user to enable GPS/network in settings 
				 gps.showSettingsAlert();
				}		
		
			
			
				
			// Drawn only once some photo has had non-zero coordinates; the text is placed from the
			// bottom-right corner using the offsets in Const.
			if (latitude != null)
				canvas.drawText(latitude
					+ ", " + longitude, result.get().getWidth() - Const.latWidth,
					result.get().getHeight() - Const.latHeight, paint);
		
			
			canvas.drawText(currentDateandTime, result.get().getWidth() - Const.textWidth,
					result.get().getHeight() - Const.textHeight, paint);

			File dir = Const.getFilePath(VehicleDamages.this);
			// *** If the directory is not exists create
			dir.mkdirs();
			
			// Slot 3, for example, writes damage3.jpg; any older file of that name is deleted
			// first, so a retake replaces it.
			String fname = filename + photoNumber + ".jpg";
			// create a file to write bitmap data
			File file = new File(dir, fname);

			if (file.exists())
				file.delete();
			try {
				try (FileOutputStream out = new FileOutputStream(file)) {
					result.get().compress(Bitmap.CompressFormat.JPEG, Const.CompressionRatio_mark, out);
					out.flush();
				}
			
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// The row takes the saved photo only now, so a failed save leaves the lists as they were.
			photos.set(photoNumber-1,file.getAbsolutePath());
			return true;
			
		} catch (OutOfMemoryError e) {
			// Running out of memory while copying counts as not saved, so onActivityResult shows
			// its toast and leaves the row unchanged.
			return false;
		}

	}

	// Shows one row per arrImages entry and reads the other two lists at the same index; getItem
	// and getItemId just return the position.
	public class MultipleImageAdapter extends BaseAdapter {
		Context mContext;

		public MultipleImageAdapter(Context c) {
			mContext = c;

		}
		
	 

		public int getCount() {
			return arrImages.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Built anew on each getView call and used only within that call.
		 */
		public class ViewHolder {
			public ImageView imgIcon;		
			 TextView damageText;	
			TextView textovercamera1;
		}
		


		/**
		 * Reuses convertView when the list passes one in, and otherwise inflates the layout that
		 * matches the screen width. Each call loads the font and decodes the row's full file again
		 * at RGB_565, without sampling.
		 */
		public View getView( final int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// create a new view
				if(windowwidth ==1080 || windowwidth == 1794)
				{
					convertView = View.inflate(mContext, R.layout.row_nexus_imagelayout, null);
				}
				else
				{
					convertView = View.inflate(mContext, R.layout.row_imagelayout, null);
				}
					
			}
			 holder = new ViewHolder();	
			 Typeface myTypeface = Typeface.createFromAsset(
					 VehicleDamages.this.getAssets(),
						"font/vista_sans_reg.ttf");
			 holder.imgIcon = (ImageView) convertView.findViewById(R.id.row_imagelayout_image);
				holder.textovercamera1 = (TextView) convertView.findViewById(R.id.textovercamera1);
				holder.imgIcon
						.setBackgroundResource(arrImages.get(pos));
				holder.textovercamera1.setTypeface(myTypeface);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				try {
					// A null path means no photo yet: the image is cleared and the camera prompt
					// is shown; a failed decode is only printed.
					if (photos.get(pos) != null) {
						FileInputStream in = new FileInputStream(new File(photos.get(pos)));
						Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
						in.close();
						 holder.imgIcon
						.setImageBitmap(bitmap);
						 holder.textovercamera1.setVisibility(View.GONE);
					} else{
						holder.imgIcon
						.setImageBitmap(null);
						holder.textovercamera1.setVisibility(android.view.View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			
			
			// pos is captured per row, so each image opens the camera for its own slot.
			holder.imgIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					position = pos; 
					File dir = Const.getFilePath(VehicleDamages.this);
					dir.mkdirs();
					
					String fname = filename + pos + ".jpg";
					File file = new File(dir, fname);
					
						// A row may be used only when the photo of the row before it exists:
						// tapping zero-based row 2 needs damage2.jpg, which is row 1's file. Row 0
						// is always allowed.
						if(file.exists()||pos==0){
						
						// Drops the previous capture before the camera opens.
						Const.photo = null;

						// For the matched manufacturer the camera returns its image through the
						// result Intent's data; otherwise it is told to write photo.jpg on
						// external storage.
						if (manufacturer.contains("Sony")) {
						
							Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
							startActivityForResult(cameraIntent, CAMERA_REQUEST);
						} else {
							ContentValues values = new ContentValues();					
						       
										File f = new File(Environment
												.getExternalStorageDirectory(),
												"photo.jpg");
										imageUri = Uri.fromFile(f);
										
										// imageUri ends up as a new empty MediaStore row, not the
										// file Uri. onActivityResult deletes this row and reads
										// photo.jpg.
										imageUri = getContentResolver()
												.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
										Intent intentPicture = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										intentPicture.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(f));
										

										startActivityForResult(intentPicture,
												CAMERA_REQUEST);
						
							
						}					
						// Set after the camera is launched but before its result arrives, so
						// onActivityResult and mark fill slot pos + 1.
						photoNumber = pos+1;
				} else {
							Toast toast = Toast.makeText(
									VehicleDamages.this.getApplicationContext(),
									"Please take all the picture before proceeding further",
									Toast.LENGTH_SHORT);
							toast.show();

						}
					}
				
			});

			return convertView;
		}

	
	}

	// Only RESULT_OK is handled, so a cancelled capture leaves the row as it was; the request code
	// is not checked.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == Activity.RESULT_OK) {
		
					// The matched manufacturer's branch opens the returned Uri; the other branch
					// decodes photo.jpg. Both reduce the image by Const.SampleSize.
					if (manufacturer.contains("Sony")) {
						imageUri = data.getData();
						next.setBackgroundResource(R.drawable.next_gradient);
						BitmapFactory.Options options = new BitmapFactory.Options();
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
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = Const.SampleSize;
						options.inPurgeable = true;
						options.inJustDecodeBounds = false;
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						File f = new File(
								Environment.getExternalStorageDirectory(),
								"photo.jpg");
						
						
						Const.photo = new SoftReference<Bitmap>(
								BitmapFactory.decodeFile(f.getAbsolutePath(),
										options));
					}
					
				    // Both columns are requested, but only the data path is read.
				    String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };

				    Cursor cursor = getContentResolver().query(imageUri, filePathColumn, 
				                       null, null, null);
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
				    
					// The rotation comes from the Const helper. A 4000x3000 capture at 0 degrees
					// passes the check below, while a 3000x4000 one, or any capture at 90, gets
					// the error dialog, and nothing is saved.
					int orientation = Const.getCameraPhotoOrientation(
							getApplicationContext(), imageUri, filePath);
					// only unrotated landscape photos are accepted
					if ((orientation != 0 && orientation != 180) || Const.photo.get().getWidth() <= Const.photo.get().getHeight()){
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
						
			            // Setting Dialog Title
			            alertDialog.setTitle("Error");
			 
			            // Setting Dialog Message
			            alertDialog.setMessage("You can't take a picture holding the camera that way.  Retake the picture holding the smartphone sideways with the button to the right");
			            
			            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			        		@Override
			        		public void onClick(DialogInterface dialog, int which) {
			        			dialog.dismiss();
			        		}});
			            alertDialog.show();
					}
					else{
					// The slot's entries are replaced, not added, once mark has saved the photo.
					Log.i("On Activity Result:::", ""+ photoNumber);
						// mark writes damage(photoNumber).jpg and sets that row's path; the row's
						// drawable and prompt flag change only after it succeeds.
						if (!mark(Const.photo.get())) {
							Util.showToast(this, Const.photoNotSavedTxt);
							return;
						}
						
						arrImages.set(photoNumber-1, R.drawable.photo_bg);
						cameraText.set(photoNumber-1, false);					
						list_view.setAdapter(adapter);
						// The header takes list position 0, so with 3 rows, position 3 is the last
						// row. The blur check then runs on a photo that is already saved, and
						// Retake overwrites the same slot.
						list_view.setSelection(arrImages.size());
						// Deletes the camera's capture once the stamped copy has been saved in
						// the app folder.
						GlobalFunction.DeleteFile(filePath);
					//to start blur image processing 
						StartBlurCheckingOperation();
						
					}
					
					
					}

		} catch (Exception e) {
			// Any failure, such as missing result data or a failed query, shows the same not-saved
			// toast.
			e.printStackTrace();
			Util.showToast(this, Const.photoNotSavedTxt);
		}
	}
	
	// Inserts the bitmap into the MediaStore images collection with the title "Title" and parses
	// the returned path string into a Uri.
	public Uri getImageUri(Context inContext, Bitmap inImage) {
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	    String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
	    return Uri.parse(path);
	}

	// Clears both soft references so the stamped and captured bitmaps can be collected; the shared
	// Const.photo is dropped as well.
	public void clearAllResources() {
		try {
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
		clearAllResources();
		System.gc();
	}

	// Resets the allocation counters, forces finalization and garbage collection, then reports the
	// native heap in KB. Above 24500 KB, for example at 30000 KB, it shows an extra warning before
	// the usage toast.
	protected static void displayMemoryUsage(String message, Context cnt) {
		Debug.resetGlobalAllocCount();
		Debug.resetGlobalAllocSize();
		System.runFinalization();
		System.gc();
		int usedKBytes = (int) (Debug.getNativeHeapAllocatedSize() / 1024);
		if (usedKBytes > 24500) {
			Toast.makeText(cnt, "Application Out Of Memory my occur",
					Toast.LENGTH_SHORT).show();
		}
		String usedMegsString = String.format("%s - usedMemory = Memory Used: %d KB", message,
				usedKBytes);

		Toast.makeText(cnt, usedMegsString, Toast.LENGTH_SHORT).show();
		Log.d("Memoery Count", usedMegsString);
	}

	// super finishes this screen, and the odometer screen is then started with a slide-right
	// animation. The back button, a right swipe and the system back key all end up here.
	@Override
	public void onBackPressed() {
		super.onBackPressed(); 
		Intent i = new Intent(this, VehicleOdometer.class);
		startActivity(i);
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out); 
		
	}

	
	// Checks the views one by one; image rows have their own listeners and never reach this
	// method.
	@Override
	public void onClick(View v) {
	    if (back.equals(v)) {
			onBackButtonPressed();
		}
	    else if (next.equals(v)) {
			onNextButtonPressed();
		}
	    else if (help.equals(v)) {
			onHelpButtonPressed();
	    }
	      
		else if (btnAddNew.equals(v)) 
		{
			onAddNewButtonPressed();
		}

	}
	
	// Method for back button pressed
	private void onBackButtonPressed() {
		onBackPressed();
	}
	
	// Method for next button pressed
	
	private void onNextButtonPressed() {
		
		// Only damage1.jpg in the app folder is required before moving on to the additional
		// photos.
		File file = new File(Const.getFilePath(this), "damage1.jpg");

			
				if (file.exists()) {
					Intent i = new Intent(this, AdditionalPhotos.class);				
					startActivity(i);
					overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
				} else {				
					Util.showAlertDialog(this, "Calmero Inspection", "Please take the picture before proceeding further");
				}
			
	
	}

	
	

	// Method for help button pressed
	
	private void onHelpButtonPressed() {
	
		Intent i = new Intent(this, Help.class);
		startActivity(i);
	}
	
	// Adds an empty row only while photos is below Const.maxImagesLimit and the current last row's
	// file exists. With count 0, damage1.jpg is needed; the new row 2 sets count to 1, and the
	// next add then needs damage2.jpg.
	private void onAddNewButtonPressed(){
		 if(photos.size() < Const.maxImagesLimit){
			
			 String fname = filename + (count+1) + ".jpg";
			 
				File dir = Const.getFilePath(this);
				// *** If the directory is not exists create
				dir.mkdirs();
				
				File file = new File(dir, fname);
				if (file.exists()) {
					// photoNumber is raised here, but tapping the new row sets it again before the
					// camera opens.
					photoNumber++;
					arrImages.add(R.drawable.tap_photo);				
					photos.add(null);
					cameraText.add(true);
					 adapter.notifyDataSetChanged();
						list_view.setAdapter(adapter);
						list_view.setSelection(photos.size());
					count++;
				} else {
					Util.showAlertDialog(this, "Calmero Inspection", "Please take the picture before proceeding further");
				}		
		
		 } else {
				textReplace.setVisibility(View.VISIBLE);
			}
	
	}
	
	// Deletes the stored records for the current CLAIMID and inserts a fresh claim row built from
	// saved preferences, tagged with this screen's name.
	private void AddClaimNumberToDatabase() 
	{
			
        // Create a new DatabaseHandler Instance
        db = new DatabaseHandler(this);
        
        // Delete the existing records of this claim before adding it again
		 db.DeleteRecords(PreferenceConnector.readString(getApplicationContext(), "CLAIMID", ""));
     
        ClaimHelper claim = new ClaimHelper();
        claim.setClaimNumber(PreferenceConnector.readString(getApplicationContext(), "CLAIMID", ""));
        claim.setRecordid(PreferenceConnector.readString(getApplicationContext(), "RECORDID", ""));
        claim.setVehicleVinEntry(PreferenceConnector.readString(getApplicationContext(), "VIN_ENTRY", ""));
        claim.setVehicleOdometerEntry(PreferenceConnector.readString(getApplicationContext(), "CUSTOMERLASTNAME", ""));
        claim.setComments(PreferenceConnector.readString(getApplicationContext(), "COMMENT", ""));
        claim.setScreenDetails("VehicleDamages");
        claim.setStringClassName("VehicleDamages");
        db.AddClaimNumber(claim);
		
	}

	// Both GpsDialogInterface callbacks are left empty.
	@Override
	public void onCancelButtonPressed() {
		
	}

	@Override
	public void onSettingButtonPressed() {
		
	}

	
	// Runs the blur check only when a network connection is reported; otherwise a toast is shown
	// and the saved photo is kept without a check.
	private void StartBlurCheckingOperation()
	{
		// Create a progressdialog
		ProgressDialog dialog = new ProgressDialog(this);
		// The task holds the photo itself: onStop drops Const.photo while the check may still run.
		final Bitmap photo = Const.photo.get();
		
		// Set progressdialog title
		dialog.setTitle("");
		
		// Set progressdialog message
		dialog.setMessage("Please Wait...");
		dialog.setCancelable(false);	// Disable back button	
		
		
		// The check runs off the UI thread, and the result dialog is built in onPostExecute, back
		// on the UI thread.
		AsyncTask<Void, Void, Boolean> waitForCompletion = new AsyncTask<Void, Void, Boolean>()
		{
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
		
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				
				//check Image is blur or not
				boolean result = isBlurredImage(photo);
				
				Log.i("resulet ", "result boolean" + result);
				
				return result;
			}
			
			@Override
			protected void onPostExecute(Boolean result)
			{
				// When the photo is judged blurry, "No" just closes the dialog and keeps the saved
				// photo.
				if (result == true)
				{
						AlertDialog.Builder builder1 = new AlertDialog.Builder(VehicleDamages.this);
						builder1.setTitle("Oops!");
						builder1.setMessage("It looks like the picture is blurry. Would you like to retake?");
						builder1.setCancelable(true);
						builder1.setPositiveButton(
				                "No",
				                new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int id) {					                    
				                        dialog.dismiss();
				                    }
				                });
						// Retake repeats the row-tap logic, using the stored position instead of a
						// captured pos.
						builder1.setNegativeButton(
				                "Retake",
				                new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int id) {					            	
				                       dialog.dismiss();

				   					File dir = Const.getFilePath(VehicleDamages.this);
				   					dir.mkdirs();
				   					
				   					String fname = filename + position + ".jpg";
				   					File file = new File(dir, fname);
				   					
				   						// The same rule as the row tap applies: the previous row's
				   						// file must exist unless this is row 0.
				   						if(file.exists()||position==0){
				   						
				   						Const.photo = null;

				   						if (manufacturer.contains("Sony")) {
				   						
				   							Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				   		
				   							startActivityForResult(cameraIntent, CAMERA_REQUEST);
				   							
				   						} else {
				   							ContentValues values = new ContentValues();					
				   							
				   								        
				   										File f = new File(Environment
				   												.getExternalStorageDirectory(),
				   												"photo.jpg");										
				   										imageUri = Uri.fromFile(f);
				   										imageUri = getContentResolver()
				   												.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				   										Intent intentPicture = new Intent(
				   												MediaStore.ACTION_IMAGE_CAPTURE);
				   										intentPicture.putExtra(
				   												MediaStore.EXTRA_OUTPUT,
				   												Uri.fromFile(f));								
				   										startActivityForResult(intentPicture,
				   												CAMERA_REQUEST);
				   								}							
				   						photoNumber = position+1;
				   				} else {
				   							Toast toast = Toast.makeText(
				   									VehicleDamages.this.getApplicationContext(),
				   									"Please take all the picture before proceeding further",
				   									Toast.LENGTH_SHORT);
				   							toast.show();

				   						}
				                    }
				                });
						AlertDialog alert11 = builder1.create();
						alert11.show();
				}	
			}	
		};
		if (isInternetAvailable())
		{			
			waitForCompletion.execute();
		}		
		
		else
		{
			Toast.makeText(getApplicationContext(), "Internet service not available",
				Toast.LENGTH_SHORT).show();
		}
	}     

	
// check device have internet connection or not
	public boolean isInternetAvailable()
	{
		// use connectivity manager to check there is a internet connection
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Needs an active network that reports itself both connected and available; with no active
		// network, the result is false.
		return    cm.getActiveNetworkInfo() != null
	          && cm.getActiveNetworkInfo().isConnected()
	          && cm.getActiveNetworkInfo().isAvailable();
	}
// Blur test: takes the Laplacian of the greyscale image and finds the strongest edge response. A
// sharp image has strong edges, and so a high maximum.
private boolean isBlurredImage(Bitmap image)
{
	
	BitmapFactory.Options opt = new BitmapFactory.Options();
	opt.inDither = true;
	opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
	
	int type = CvType.CV_8UC1; //8-bit grey scale image
	Mat matImage = new Mat();
	
	Mat matImageCopy = new Mat();
	Utils.bitmapToMat(image, matImage);
	//Converting the image to grey scale
	Mat matImageGrey = new Mat();
	// Utils.bitmapToMat gives a four-channel Mat, and this conversion reduces it to one grey
	// channel for the Laplacian.
	Imgproc.cvtColor(matImage, matImageGrey,Imgproc.COLOR_BGR2GRAY);

	Utils.bitmapToMat(image, matImageCopy);
	
	Mat laplacianImage = new Mat();
	matImageCopy.convertTo(laplacianImage, type);
	
	// The Laplacian is computed at 8-bit depth, so responses are clamped to the range 0 to 255.
	Imgproc.Laplacian(matImageGrey, laplacianImage, CvType.CV_8U);
	
	Mat laplacianImage8bit = new Mat();
	laplacianImage.convertTo(laplacianImage8bit, type);
	
	System.gc();
	Bitmap bmp = Bitmap.createBitmap(laplacianImage8bit.cols(), laplacianImage8bit.rows(), Bitmap.Config.ARGB_8888);
	// Turns the one-channel result back into an opaque bitmap, where each pixel repeats its grey
	// level in red, green and blue.
	Utils.matToBitmap(laplacianImage8bit, bmp);
	// The matrices hold native memory until released.
	matImage.release(); matImageCopy.release(); matImageGrey.release();
	laplacianImage.release(); laplacianImage8bit.release();
	
	// One int per pixel, so a 1024x768 result needs 786432 ints; the bitmap is recycled once they
	// have been copied out.
	int[] pixels = new int[bmp.getHeight() * bmp.getWidth()];
	
	bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
	if (bmp != null && !bmp.isRecycled())
	{
	    bmp.recycle();
	}
	// Opaque packed pixels grow as their grey level grows, so this loop ends with the pixel of the
	// strongest Laplacian response.
	int maxLap = -16777216; // 16m
	for (int pixel : pixels)
	{
	    if (pixel > maxLap)
	    	
	        maxLap = pixel;
	}

	
	 int soglia = -6118750;
	boolean is_blur = false;

		// A maximum at or below the threshold means no strong edge was found, so the photo counts
		// as blurry, including when it equals the threshold exactly.
		if (maxLap < soglia || maxLap == soglia) {
	    Log.i("MIOTAG", "--------->blur image<------------");
	    
	    is_blur = true;
	} else {
	    Log.i("MIOTAG", "----------->Not blur image<------------");
	    is_blur = false;
	}

			

	return is_blur;
	
	
}
	
	
	
}

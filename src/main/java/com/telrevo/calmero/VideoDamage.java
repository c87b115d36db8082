/*
 * Screen for recording a damage video, with instructions, a tap target that launches Record for a
 * result, and Next and Back buttons. The video is only found by looking for DamageVideo.mp4 in the
 * folder Const.getFilePath returns. Whether that file exists decides if a thumbnail and play icon
 * replace the tap hint, and whether Next may move on to AdditionalPhotos. onCreate and
 * onConfigurationChanged run the same setup, and onActivityResult refreshes the thumbnail after
 * Record returns.
 */
package com.telrevo.calmero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybero.GPS.GPSTracker;

import java.io.File;

@SuppressLint("NewApi")
public class VideoDamage extends Activity {
	
	Uri fileUri;  
	
    /**
     * Passed to startActivityForResult and checked in onActivityResult to recognise the return
     * from Record.
     */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    /**
     * One fixed name shared by the setup check, the Next check and onActivityResult; all three
     * must look at the same file.
     */
    String fileName = "DamageVideo.mp4";
    
    Button help,back,next;
    ImageView play_btn,camera_Btn;
    
    GPSTracker gps;
    
    protected String latitude;
    protected String longitude;
    
    TextView textViewHeading,imgname,frontinfo,textOverCamera;
    
    @SuppressLint("NewApi")
	MediaMetadataRetriever mediaMetadata = new MediaMetadataRetriever();
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.videodamage);
		System.runFinalization();
		System.gc();
		
		//*****************Vista Sans Regular*********************//
		
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "font/VistaSansOT-Reg.otf");
		
		help = (Button)findViewById(R.id.activity_assignmentdetails_btn_help);
		back = (Button)findViewById(R.id.activity_camerareminder_btn_back);
		next = (Button)findViewById(R.id.activity_camerareminder_btn_next);
		play_btn = (ImageView)findViewById(R.id.activity_btn_play);

		camera_Btn = (ImageView)findViewById(R.id.activity_cameraclick_btn_back);
		frontinfo = (TextView)findViewById(R.id.frontinfo);
		textViewHeading = (TextView)findViewById(R.id.textViewHeading);

		gps = new GPSTracker(this);
		
		textOverCamera = (TextView)findViewById(R.id.video_textovercamera1);

		imgname = (TextView)findViewById(R.id.imagename);

		imgname.setTypeface(myTypeface);
		frontinfo.setTypeface(myTypeface);
		textViewHeading.setTypeface(myTypeface);
		textOverCamera.setTypeface(myTypeface);
		
		//*****************Hide the Play button********************//
		
		play_btn.setVisibility(View.GONE);
		textOverCamera.setVisibility(View.VISIBLE);
		
		//****************If the video exists then show its thumbnail******************//
		
		File imgFile  = new  File(Const.getFilePath(this), fileName);
		
		// The check runs each time the layout is built, so a video recorded earlier shows its
		// thumbnail again after the rebuild.
		if(imgFile.exists()){
			// createVideoThumbnail returns null for a file it cannot decode; setImageBitmap then
			// shows no image, no exception is thrown, and the play icon still appears.
			Bitmap thumb = ThumbnailUtils.createVideoThumbnail(imgFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
		    try{
		    	camera_Btn.setImageBitmap(thumb);
				camera_Btn.setAdjustViewBounds(true);
				play_btn.setVisibility(View.VISIBLE);
				textOverCamera.setVisibility(View.GONE);
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
		}
		
		Runtime.getRuntime().gc();
		
		textViewHeading.setText("Video Of The Damage");
		
		//*************Set the text varibles*********************//
		
		frontinfo.setText("Use this section to record a 10 second video that shows the damage. Slowly move the camera around to show as much of the damage as possible.");
		textOverCamera.setText("Tap Here To Record  The Video");

		help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Help opens on top without finishing this activity.
				Intent i = new Intent(VideoDamage.this, Help.class);
				startActivity(i);
			}
		});
		
    	back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Routed through onBackPressed so this button and the system Back key take the
				// same path.
				onBackPressed();
			}
		});

    	next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checked at click time rather than at setup, so a video saved after setup still
				// lets Next go on.
				File imgFile  = new  File(Const.getFilePath(VideoDamage.this), fileName);
				
				if(imgFile.exists()){
					Intent i = new Intent(VideoDamage.this, AdditionalPhotos.class);
					startActivity(i);
					// Slide-left pair for moving forward; onBackPressed uses the slide-right pair
					// for moving back.
					overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
				}else{
					Toast.makeText(getApplicationContext(),"Please take the Video before proceeding further",Toast.LENGTH_SHORT).show();
				}
			}
		});
    	
    	//******************Record the damage video*******************
    	
		camera_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(VideoDamage.this, Record.class);
				// The return lands in onActivityResult under CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE.
				startActivityForResult(i , CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
			}
		});
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same setup as onConfigurationChanged apart from the font asset path.
        setContentView(R.layout.videodamage);
        System.runFinalization();
		System.gc();
		
		//*****************Vista Sans Regular*********************//
		
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "font/vista_sans_reg.ttf");
		
		help = (Button)findViewById(R.id.activity_assignmentdetails_btn_help);
		back = (Button)findViewById(R.id.activity_camerareminder_btn_back);
		next = (Button)findViewById(R.id.activity_camerareminder_btn_next);
		play_btn = (ImageView)findViewById(R.id.activity_btn_play);

		camera_Btn = (ImageView)findViewById(R.id.activity_cameraclick_btn_back);
		frontinfo = (TextView)findViewById(R.id.frontinfo);
		textViewHeading = (TextView)findViewById(R.id.textViewHeading);

		gps = new GPSTracker(this);
		
		textOverCamera = (TextView)findViewById(R.id.video_textovercamera1);

		imgname = (TextView)findViewById(R.id.imagename);

		imgname.setTypeface(myTypeface);
		frontinfo.setTypeface(myTypeface);
		textViewHeading.setTypeface(myTypeface);
		textOverCamera.setTypeface(myTypeface);
		
		//*****************Hide the Play button********************//
		
		play_btn.setVisibility(View.GONE);
		textOverCamera.setVisibility(View.VISIBLE);
		
		//****************If the video exists then show its thumbnail******************//
		
		File imgFile  = new  File(Const.getFilePath(this), fileName);
		
		// On a first visit with no saved file, the play icon stays hidden and the tap hint stays
		// shown.
		if(imgFile.exists()){
			Bitmap thumb = ThumbnailUtils.createVideoThumbnail(imgFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
		    try{
		    	camera_Btn.setImageBitmap(thumb);
				camera_Btn.setAdjustViewBounds(true);
				play_btn.setVisibility(View.VISIBLE);
				textOverCamera.setVisibility(View.GONE);
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
		}
		
		Runtime.getRuntime().gc();
		
		textViewHeading.setText("Video Of The Damage");
		
		//*************Set the text varibles*********************//
		
		frontinfo.setText("Use this section to record a 10 second video that shows the damage. Slowly move the camera around to show as much of the damage as possible.");
		textOverCamera.setText("Tap Here To Record  The Video");

		help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(VideoDamage.this, Help.class);
				startActivity(i);
			}
		});
		
    	back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

    	next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				File imgFile  = new  File(Const.getFilePath(VideoDamage.this), fileName);
				
				if(imgFile.exists()){
					Intent i = new Intent(VideoDamage.this, AdditionalPhotos.class);
					startActivity(i);
					overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
				}else{
					Toast.makeText(getApplicationContext(),"Please take the Video before proceeding further",Toast.LENGTH_SHORT).show();
				}
			}
		});
    	
    	//******************Record the damage video*******************
    	
		camera_Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(VideoDamage.this, Record.class);
				startActivityForResult(i , CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
			}
		});
    }

    @Override
    protected void onActivityResult(int requestCode ,int resultCode ,Intent data){
    	
    	// resultCode is not read. The thumbnail is refreshed whenever the file exists, so
    	// cancelling Record with an earlier video on disk shows that earlier video. With no file,
    	// the views keep what they showed before.
    	if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE){
    		
    		File imgFile  = new  File(Const.getFilePath(VideoDamage.this), fileName);
    		if(imgFile.exists()){
    			Bitmap thumb = ThumbnailUtils.createVideoThumbnail(imgFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
  		      
    			try{
    				camera_Btn.setImageBitmap(thumb);
    				camera_Btn.setAdjustViewBounds(true);
    				textOverCamera.setVisibility(View.GONE);
    				play_btn.setVisibility(View.VISIBLE);
    			}catch(Exception e){
    				e.printStackTrace();
    			}
    		}
    	}
    }

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity by default. VehicleDamages is then started as
		// a new screen with the slide-right pair, instead of Back only returning to the previous
		// screen.
		super.onBackPressed();
		Intent i = new Intent(VideoDamage.this, VehicleDamages.class);
		startActivity(i);
		overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out);
	}
}

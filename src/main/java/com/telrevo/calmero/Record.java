package com.telrevo.calmero;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Records a clip of at most 10 seconds to the external storage root, then moves it into
 * Const.getFilePath(this) under the same name. Every exit path sets result code 200.
 */
public class Record extends Activity implements SurfaceHolder.Callback,MediaRecorder.OnInfoListener{
    Camera camera;
    SurfaceHolder surfaceHolder; 
    boolean recording; 
    int mCount;
    CountDownTimer timer;
    Button myButton;
    MediaRecorder mediaRecorder;
    boolean rec = false;
    String fileName="DamageVideo.mp4";
    TextView msg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     recording = false;
     // The recorder is configured here, before any surface exists. The preview surface and
     // prepare() are added in surfaceCreated.
     mediaRecorder = new MediaRecorder();
     initMediaRecorder();
        setContentView(R.layout.record_view);
        SurfaceView myVideoView = (SurfaceView)findViewById(R.id.videoview);
        surfaceHolder=myVideoView.getHolder();
     surfaceHolder.addCallback(this);
     surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        myButton = (Button)findViewById(R.id.mybutton);
        msg = (TextView)findViewById(R.id.txttimer);
        myButton.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View arg0) {
       
      // Hiding and disabling the button blocks a second tap while starting. After a start, the
      // one-second timer shows it again; a failure shows it at once.
      myButton.setVisibility(View.GONE);
      myButton.setClickable(false);
      try{ 
       if(recording){ 
  
      //If currently recording, stop
      recording = false; 
      myButton.setClickable(true);
            myButton.setVisibility(View.VISIBLE);
      Intent intent = new Intent();
  // finish() only schedules teardown, so stop, release and the move below still run. The move
  // comes after release so it gets a finished file.
  setResult(200,intent);
  finish();
  overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out);
  mediaRecorder.stop();
      mediaRecorder.release();
      moveFile();
       }else{
      //Release Camera before MediaRecorder start!
      recording=true;
      camera.stopPreview();
      camera.release();
          timer.start();
      mediaRecorder.start();
      // Counter text is (12000 - millisUntilFinished) / 1000. With about 11000 ms left it shows
      // 1/10, and with about 2000 ms left it shows 10/10.
      new CountDownTimer(11000, 1000) {
            @Override
        public void onTick(long millisUntilFinished) {
          msg.setText(""+(12000-millisUntilFinished)/1000+"/10");
        }

        @Override
        public void onFinish() {
        }
      }.start();
      myButton.setText("STOP");
       }
      }catch(Exception e){e.printStackTrace();recording=false;myButton.setVisibility(View.VISIBLE);myButton.setClickable(true);}
     }});
        
        // Created after the listener is set, but it is only started from a click, so it exists by
        // then.
        timer = new CountDownTimer(1000, 1000) {
        	@Override
          public void onTick(long millisUntilFinished) {
          }

          @Override
          public void onFinish() {
				myButton.setVisibility(View.VISIBLE);
				myButton.setClickable(true);
          }
        };
    }
        

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Prepares the recorder on this surface first, then opens the camera for preview only. Any
     * failure leaves the screen without a preview, with no message.
     */
    public void surfaceCreated(SurfaceHolder holder) {
     try{
         prepareMediaRecorder();
        camera=Camera.open();
        try {
         camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
         e.printStackTrace();
        }
        camera.startPreview();
        }catch(Exception e){}
    }

    /**
     * Frees the preview camera and the prepared recorder while the screen is away, leaving the
     * recorder configured; surfaceCreated prepares and opens them again. While recording, or once
     * an exit path has finished the activity, they are left to that path.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
     if(!recording && !isFinishing()){
      if(camera!=null) camera.release();
      mediaRecorder.reset();
      initMediaRecorder();
     }
    }

    private void initMediaRecorder(){
    	
     mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
     mediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
     CamcorderProfile camcorderProfile_HQ = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);

     mediaRecorder.setProfile(camcorderProfile_HQ);
     File dir = Environment.getExternalStorageDirectory();
     mediaRecorder.setOutputFile(dir.getAbsolutePath()+"/"+fileName);

     // Reaching this limit triggers onInfo with MAX_DURATION_REACHED, which ends recording the
     // same way as the stop button.
     mediaRecorder.setMaxDuration(10000); // Set max duration 10 sec.
     mediaRecorder.setOnInfoListener(this);

    }

    private void prepareMediaRecorder(){
     mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
    
     try {
      mediaRecorder.prepare();
     } catch (IllegalStateException e) {
      e.printStackTrace();
     } catch (IOException e) {
      e.printStackTrace();
     }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
    
     if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
    	 recording = false; 
    	 mediaRecorder.stop();
    	 Intent intent = new Intent();
   	     setResult(200,intent);
   	     finish();
   	     overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out);
         mediaRecorder.release();
          moveFile();
     }
    }
    @Override
    public void onBackPressed() {
     
     // The super call finishes the activity with the result set so far, so 200 is set first; the
     // cleanup below still runs.
     Intent intent = new Intent();
     setResult(200,intent);
     super.onBackPressed();
     try
     {
      // When not recording, any leftover file at the temporary path is deleted and the prepared
      // recorder and preview camera released. When recording, the partial clip is kept and moved.
      if (!recording) {
    	  File dir = Environment.getExternalStorageDirectory();
          File imgFile = new File(dir.getAbsolutePath(), fileName);
          if(imgFile.exists())
          {
        	   imgFile.delete();
          }
           mediaRecorder.release();
           camera.stopPreview();
           camera.release();
          }else{
           mediaRecorder.stop();
           mediaRecorder.release();
           moveFile();
          }
      recording = false;
      finish();
      overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out);
     }
     catch (Exception e) {}
    }
    public void moveFile()
    {
    	File temp = Environment.getExternalStorageDirectory();
        File from = new File(temp.getAbsolutePath(), fileName);
        File dir = Const.getFilePath(this);
		File to = new File(dir.getAbsolutePath(),fileName);
		from.renameTo(to);
    }
    @Override 
    public void onResume() { 
        super.onResume();
    }
}

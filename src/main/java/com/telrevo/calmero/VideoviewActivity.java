/*
 * Screen that streams one fixed web address into a VideoView, starts playback at once and closes
 * itself through onCompletion.
 */
package com.telrevo.calmero;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

public class VideoviewActivity extends Activity implements MediaPlayer.OnCompletionListener{
	VideoView videoHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoview);

		videoHolder = (VideoView) findViewById(R.id.vv);

		videoHolder.setVideoURI(Uri.parse("https://www.youtube.com/watch?v=m0bKWWIQvso"));
		videoHolder.setOnCompletionListener(this);
		videoHolder.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		// Finishing on completion returns to whatever started this screen.
		finish();
	}
}

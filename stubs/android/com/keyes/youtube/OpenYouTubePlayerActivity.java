/*
 * Stand-in for the YouTube player Activity of an outside library that no registry serves: it
 * plays nothing, shows the id of the video it was handed (the "ytv://<id>" data Uri) and closes
 * on Back.
 */
package com.keyes.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class OpenYouTubePlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView videoId = new TextView(this);
		videoId.setGravity(Gravity.CENTER);
		videoId.setTextSize(20);
		videoId.setText("Video " + getIntent().getData().getSchemeSpecificPart().replaceFirst("^//", ""));
		setContentView(videoId);
	}
}

/*
 * Stand-in for OpenCV's Android BaseLoaderCallback (org.opencv.android): the screens override
 * onManagerConnected; any status but SUCCESS is logged as a failed load.
 */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

	public BaseLoaderCallback(Context context) {
	}

	public void onManagerConnected(int status) {
		if (status != SUCCESS) {
			Log.e("OpenCVLoader", "OpenCV library failed to load, status " + status);
		}
	}
}

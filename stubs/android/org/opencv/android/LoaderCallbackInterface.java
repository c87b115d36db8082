/*
 * Stand-in for OpenCV's Android loader callback (org.opencv.android): only the status the app
 * checks.
 */
package org.opencv.android;

public interface LoaderCallbackInterface {

	int SUCCESS = 0;

	void onManagerConnected(int status);
}

/*
 * Stand-in for OpenCV's Android loader (org.opencv.android), which no registry serves for the
 * JVM: it loads the native library that org.openpnp:opencv ships for this machine (Linux x86_64
 * or ARMv8), once for the class loader that holds the OpenCV classes.
 */
package org.opencv.android;

import nu.pattern.OpenCV;

public class OpenCVLoader {

	private static boolean loaded;

	public static synchronized boolean initDebug() {
		if (!loaded) {
			OpenCV.loadLocally();
			loaded = true;
		}
		return loaded;
	}
}

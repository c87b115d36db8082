/*
 * Stand-in for OpenCV's Android Utils (org.opencv.android): copies the real pixels between an
 * Android Bitmap and an OpenCV Mat through Bitmap.getPixels and setPixels.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

	/**
	 * Fills mat with the bitmap as 8-bit RGBA (CV_8UC4), one row per bitmap row.
	 */
	public static void bitmapToMat(Bitmap bmp, Mat mat) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] rgba = new byte[pixels.length * 4];
		for (int i = 0; i < pixels.length; i++) {
			rgba[4 * i] = (byte) (pixels[i] >> 16);
			rgba[4 * i + 1] = (byte) (pixels[i] >> 8);
			rgba[4 * i + 2] = (byte) pixels[i];
			rgba[4 * i + 3] = (byte) (pixels[i] >>> 24);
		}
		mat.create(height, width, CvType.CV_8UC4);
		mat.put(0, 0, rgba);
	}

	/**
	 * Writes an 8-bit grey Mat (CV_8UC1) into the bitmap as opaque grey pixels.
	 */
	public static void matToBitmap(Mat mat, Bitmap bmp) {
		if (mat.type() != CvType.CV_8UC1) {
			throw new IllegalArgumentException("Only 8-bit grey Mats are supported, not " + CvType.typeToString(mat.type()));
		}
		int width = mat.cols();
		int height = mat.rows();
		byte[] grey = new byte[width * height];
		mat.get(0, 0, grey);
		int[] pixels = new int[grey.length];
		for (int i = 0; i < grey.length; i++) {
			int v = grey[i] & 0xFF;
			pixels[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
		}
		bmp.setPixels(pixels, 0, width, 0, 0, width, height);
	}
}

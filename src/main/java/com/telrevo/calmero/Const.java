package com.telrevo.calmero;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.calmero.preference.PreferenceConnector;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * Class that contains all constants for the app
 */
@SuppressWarnings("deprecation")
public class Const {

	/*
	 * Global parameters for the API and Amazon S3
	 */
	public static final String Signature = "https://api.inspection.example/api/v1/";
	/**
	 * Unlike Signature, this field is not final and can be reassigned at runtime.
	 */
	public static String GlobalUrl = "https://api.inspection.example/api/v1/";
	public static final String AmazonUrl = "http://s3.amazonaws.com/";

	/*
	 * Numerical value for the photo capture
	 */
	public static final int SampleSize = 4;
	public static final int CompressionRatio = 100;

	public static final int CompressionRatio_mark = 80;
	public static final int maxImagesLimit = 10;
	/**
	 * This is shared, mutable state for the whole process, not a constant.
	 */
	public static int indexPhoto = 0;
	public static final int latlonglimit = 7;
	public static final int totalTryOnAmazon = 3;

	/*
	 * Latitude and longitude constants
	 */
	public static final int textWidth = 490;
	public static final int textHeight = 45;
	public static final int latWidth = 365;
	public static final int latHeight = 115;
	public static final int textSize = 38;

	/*
	 * Text shown on views
	 */

	public static final String textOverCamera1 = "Tap Here To Take The Photo";
	public static final String portraitonlyTxt = "You can't take a picture holding the camera that way.  Retake the picture holding the smartphone sideways with the button to the right";
	public static final String compulsoryImageTxt = "Please take the picture before proceeding further";
	public static final String compulsoryVideoTxt = "Please take the Video before proceeding further";
	public static final String compulsoryImageTxtMulti = "Please take all the picture before proceeding further";
	public static final String photoNotSavedTxt = "The photo could not be saved. Please retake it.";

	/**
	 * Bitmap object for store to Avoid Oom Exception
	 */
	public static SoftReference<Bitmap> photo = null;

	/*
	 * Getting the file path based on claim number
	 */
	public static File getFilePath(Context con) {
		// The leading dot makes the folder hidden. No separator is added before the claim id, so
		// "123" yields a sibling folder "/.Express Vehicle Inspection123". An empty claim id
		// yields the base folder itself.
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath()
				+ "/.Express Vehicle Inspection"
				+ PreferenceConnector.readString(con, "CLAIMID", ""));

		return dir;
	}

	// Static display object
	static DisplayMetrics metrics;

	/*
	 * Returns the rotation in degrees stored in the EXIF orientation of a
	 * captured image
	 */
	public static int getCameraPhotoOrientation(Context context, Uri imageUri,
			String imagePath) {
		// This stays 0 for normal, flipped or transposed orientations, and when the file cannot be
		// read.
		int rotate = 0;
		try {
			context.getContentResolver().notifyChange(imageUri, null);
			ExifInterface exif = new ExifInterface(imagePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
			break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
			break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
			break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotate;
	}
	
}

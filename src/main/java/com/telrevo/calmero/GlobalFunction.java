/*
 * Static file helpers: DeleteFiles clears the inspection folder on a background AsyncTask and
 * returns at once, while DeleteFile removes one path on the calling thread if it exists.
 */
package com.telrevo.calmero;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

public class GlobalFunction {

	public static void DeleteFiles(final Context context) {

		AsyncTask<Void, Void, Void> waitForCompletion = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {

				File sdCard = Environment.getExternalStorageDirectory();
				File fl = new File(sdCard.getAbsolutePath() + "/.Express Vehicle Inspection");

				if (fl.isDirectory()) {
					// Deletes only direct children; File.delete fails on a non-empty subdirectory,
					// and the claim folders from Const.getFilePath sit beside this one, not
					// inside.
					for (File file : fl.listFiles()) {
						file.delete();
					}
					return null;
				} else
					return null;

			}

			@Override
			protected void onPostExecute(Void result) {
			}

		};
		waitForCompletion.execute();


	}

	public static void DeleteFile(String filename) {

		File imgFile = new File(filename);
		if(imgFile.exists())
		{
			imgFile.delete();
		}
		
	}
}

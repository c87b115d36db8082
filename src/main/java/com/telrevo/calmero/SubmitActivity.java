/*
 * Sends a finished inspection. On opening, the screen replaces the claim's database record with
 * one built from the saved preferences. When a network is connected, Submit starts a background
 * task that PUTs each file of the claim folder to the service request's Files address and then
 * posts VIN, odometer and comments to the request itself. Every answer must be JSON carrying
 * RecordID, and the first one that is not ends the task with false. On success the claim's records
 * are deleted and Confirmation opens. The field pd holds the progress dialog between onPreExecute
 * and onPostExecute.
 */
package com.telrevo.calmero;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmero.database.ClaimHelper;
import com.calmero.database.DatabaseHandler;
import com.calmero.preference.PreferenceConnector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step: uploads every file of the claim folder and the typed entries, then opens
 * Confirmation. A failed upload keeps the queue row and the files so it can be tried again.
 */
public class SubmitActivity extends Activity implements View.OnClickListener {
	Button back, help, submit;
	TextView txtHeading, txtSubtype;
	Typeface myTypeface;
	DatabaseHandler db;
	ProgressDialog pd;
	String mText = "Tap Submit to send your photos and information.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit);
		// This runs before any upload can start, so db is set by the time onPostExecute uses it.
		AddClaimNumberToDatabase();
		initwidget();
	}

	private void initwidget() {
		back = (Button) findViewById(R.id.activity_camerareminder_btn_back);
		help = (Button) findViewById(R.id.activity_assignmentdetails_btn_help);
		submit = (Button) findViewById(R.id.submit);
		txtHeading = (TextView) findViewById(R.id.textViewHeading);
		txtSubtype = (TextView) findViewById(R.id.frontinfo);
		back.setOnClickListener(this);
		help.setOnClickListener(this);
		submit.setOnClickListener(this);

		myTypeface = Typeface.createFromAsset(getAssets(), "fonts/VistaSansOT-Reg.otf");
		txtHeading.setTypeface(myTypeface);
		txtSubtype.setTypeface(myTypeface);
		txtHeading.setText("Submit");
		txtSubtype.setText(mText);
	}

	@Override
	public void onBackPressed() {
		// super finishes this screen; DamageDescription is then started explicitly, with the
		// right-slide animation.
		super.onBackPressed();
		Intent i = new Intent(this, DamageDescription.class);
		startActivity(i);
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	public void onClick(View v) {
		if (back.equals(v)) {
			onBackPressed();
		} else if (help.equals(v)) {
			Intent i = new Intent(this, Help.class);
			startActivity(i);
		} else if (submit.equals(v)) {
			// When offline, the user only sees a toast and no task starts.
			if (isInternetAvailable())
				UploadInspection();
			else
				Util.showToast(this, "Internet service not available");
		}
	}

	private void UploadInspection() {
		AsyncTask<Void, Void, Boolean> waitForCompletion = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is indeterminate and cannot be cancelled, so it stays up until
				// onPostExecute dismisses it.
				pd = ProgressDialog.show(SubmitActivity.this, "", "Uploading", true, false);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// CLAIM_ID holds the record id from the lookup, not the claim number; with record
				// id 5001 the address is GlobalUrl followed by ServiceRequests/5001.
				String url = Const.GlobalUrl + "ServiceRequests/"
						+ PreferenceConnector.readString(SubmitActivity.this, "CLAIM_ID", "");
				// listFiles gives null when the folder is missing or is not a directory, and then
				// the task goes straight to posting the entries.
				File[] files = Const.getFilePath(SubmitActivity.this).listFiles();
				if (files != null) {
					for (File file : files) {
						// damage1.jpg goes to ServiceRequests/5001/Files/damage1.jpg. The first
						// PUT whose answer lacks RecordID returns false, and the remaining files
						// are not tried.
						if (!hasRecordId(putFile(url + "/Files/" + file.getName(), file)))
							return false;
					}
				}
				// Entries never saved are sent as empty strings.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("VinEntry",
						PreferenceConnector.readString(SubmitActivity.this, "VIN_ENTRY", "")));
				nameValuePairs.add(new BasicNameValuePair("Odometer",
						PreferenceConnector.readString(SubmitActivity.this, "ODOMETER", "")));
				nameValuePairs.add(new BasicNameValuePair("Comments",
						PreferenceConnector.readString(SubmitActivity.this, "COMMENT", "")));
				// The request address itself receives the entries, and its answer alone now
				// decides the result.
				return hasRecordId(Claimnumber.postData(SubmitActivity.this, nameValuePairs, url));
			}

			@Override
			protected void onPostExecute(Boolean uploaded) {
				if (pd.isShowing())
					pd.dismiss();
				if (uploaded) {
					// CLAIMID holds the claim number, the same key AddClaimNumberToDatabase wrote
					// the record under.
					db.DeleteRecords(PreferenceConnector.readString(getApplicationContext(), "CLAIMID", ""));
					Intent i = new Intent(SubmitActivity.this, Confirmation.class);
					startActivity(i);
					overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
				} else {
					Util.showAlertDialog(SubmitActivity.this, "Error",
							"The upload did not complete. Please check your connection and tap Submit to try again.");
				}
			}
		};
		waitForCompletion.execute();
	}

	/**
	 * Sends the file as the body of an HTTP PUT and returns the trimmed response, or "" on
	 * failure.
	 */
	private static String putFile(String url, File file) {
		// The "" that is returned on an IOException or an empty body makes hasRecordId false.
		String responseStr = "";
		try {
			HttpPut httpPut = new HttpPut(url);
			httpPut.addHeader("x-os-application-token", "YOUR_APPLICATION_TOKEN");
			// The body is the raw bytes of the file, labelled application/octet-stream.
			httpPut.setEntity(new FileEntity(file, ContentType.DEFAULT_BINARY));
			// Each file gets a new client; its connections are shut down once the answer has been
			// read.
			HttpClient httpclient = Claimnumber.getNewHttpClient();
			HttpResponse response = httpclient.execute(httpPut);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				responseStr = EntityUtils.toString(resEntity).trim();
			}
			httpclient.getConnectionManager().shutdown();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return responseStr;
	}

	/**
	 * An answer counts as accepted when it parses as JSON carrying RecordID, as in
	 * Claimnumber.CheckClaimNumber.
	 */
	private static boolean hasRecordId(String response) {
		try {
			// {"RecordID":5001} counts as accepted and {"Error":"x"} does not; "" or an HTML page
			// throws JSONException and gives false.
			return new JSONObject(response).has("RecordID");
		} catch (JSONException e) {
			return false;
		}
	}

	public boolean isInternetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline; otherwise the network must be both connected and
		// available.
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()
				&& cm.getActiveNetworkInfo().isAvailable();
	}

	private void AddClaimNumberToDatabase() {
		db = new DatabaseHandler(this);
		// Deleting first means that opening this screen again replaces the claim's record instead
		// of adding a second one.
		db.DeleteRecords(PreferenceConnector.readString(getApplicationContext(), "CLAIMID", ""));
		ClaimHelper claim = new ClaimHelper();
		claim.setClaimNumber(PreferenceConnector.readString(getApplicationContext(), "CLAIMID", ""));
		claim.setRecordid(PreferenceConnector.readString(getApplicationContext(), "RECORDID", ""));
		claim.setVehicleVinEntry(PreferenceConnector.readString(getApplicationContext(), "VIN_ENTRY", ""));
		claim.setVehicleOdometerEntry(PreferenceConnector.readString(getApplicationContext(), "CUSTOMERLASTNAME", ""));
		claim.setComments(PreferenceConnector.readString(getApplicationContext(), "COMMENT", ""));
		claim.setScreenDetails("Submit");
		claim.setStringClassName("Submit");
		db.AddClaimNumber(claim);
	}
}

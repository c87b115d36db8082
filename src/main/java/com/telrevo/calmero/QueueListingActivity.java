/*
 * Shows the inspection claims queued in the local database and lets the user resume or delete
 * them. A row's right button copies that claim's stored values into preferences, and
 * CheckClaimNumber then builds a service-request query from those preferences and sends it with
 * GetData on a background task. If the answer has a RecordID, the server values go into
 * preferences and Profile's static fields, and onMoveToLastview starts the screen the claim was
 * saved on. The static fields position and ClaimID carry the chosen row from the click to that
 * later callback. The row's wrong button and the remove-all button delete one record or all of
 * them after a confirming dialog, then reload arraylistClaim from the database.
 */
package com.telrevo.calmero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calmero.database.ClaimHelper;
import com.calmero.database.DatabaseHandler;
import com.calmero.preference.PreferenceConnector;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so onClick serves both the back and remove-all buttons; the
 * row buttons get their own listeners in the adapter.
 */
public class QueueListingActivity extends Activity implements OnClickListener
{
	/**
	 * Layout variable
	 */
	Button btnBack, btnNext, btnRemoveAll;
	TextView textviewSubTitle, textviewTitle;
	ListView listviewQueueItem;
	/**
	 * Other variable
	 */
	SettingsAdapter claimAdapter;
	DatabaseHandler db;
	/**
	 * Backing list for the adapter; every refresh clears it and refills it from db.getAllClaims(),
	 * and the adapter is set again afterwards so the ListView redraws from it.
	 */
	ArrayList<ClaimHelper> arraylistClaim = new ArrayList<ClaimHelper>();
	/**
	 * Replaced by ProgressDialog.show in CheckClaimNumber's onPreExecute, so the dialog dismissed
	 * in onPostExecute is the one shown for that request, not the one created in initwidget.
	 */
	ProgressDialog pd;
	final Context mcontext = this;
	/**
	 * Static, so it is shared by all instances; set by a row's right button and read by
	 * onMoveToLastview to pick the screen to resume.
	 */
	static int position;
	/**
	 * Claim number of the chosen row, saved by SetClaimDetails and written back to the CLAIMID
	 * preference and CLAIM_NUMBER after a successful lookup.
	 */
	static String ClaimID;
	Typeface myTypeface;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quelist);
		// Must follow setContentView, since initwidget looks up views in that layout.
		initwidget();
	}

	/**
	 * Initialise All controllers && variables
	 * */
	private void initwidget()
	{
		myTypeface = Typeface.createFromAsset(getAssets(), "fonts/VistaSansOT-Reg.otf");
		claimAdapter = new SettingsAdapter(this);
		db = new DatabaseHandler(this);
		pd = new ProgressDialog(this);
		btnBack = (Button) findViewById(R.id.activity_quelist_btn_back);
		textviewSubTitle = (TextView) findViewById(R.id.activity_queulist_subtitle);
		textviewSubTitle.setTypeface(myTypeface);
		textviewTitle = (TextView) findViewById(R.id.activity_queue_textview_title);
		textviewTitle.setTypeface(myTypeface);
		listviewQueueItem = (ListView) findViewById(R.id.activity_quelist_listview_queitem);
		// Both calls are needed to remove the row separators so rows sit flush.
		listviewQueueItem.setDivider(null);
		listviewQueueItem.setDividerHeight(0);
		btnRemoveAll = (Button) findViewById(R.id.activity_queue_btn_removeall);
		btnBack.setOnClickListener(this);
		btnRemoveAll.setOnClickListener(this);
		// Cleared first so that repeated loads never duplicate claims.
		arraylistClaim.clear();
		arraylistClaim.addAll(db.getAllClaims());
		// With no claims the adapter is never set, so the list stays blank behind the error
		// dialog.
		if (arraylistClaim.isEmpty())
		{
			Util.showAlertDialog(QueueListingActivity.this, "Error", "There are no claim in queue.");
		} else
		{
			listviewQueueItem.setAdapter(claimAdapter);
		}
	}

	/**
	 * Button onClick method
	 */

	@Override
	public void onClick(View v)
	{
		// Compares against the two registered buttons; any other view is ignored.
		if (btnBack.equals(v))
		{
			onBackPressed();
		} else if (btnRemoveAll.equals(v))
		{
			// Checks the in-memory list rather than the database, so it reflects the most recent
			// reload.
			if (!arraylistClaim.isEmpty())
			{
				ShowAlertForRemoveAllClaim();
			} else
			{
				Util.showAlertDialog(QueueListingActivity.this, "Express Inspection", "There are no item for delete");
			}
		}
	}

	/**
	 * Registers port 80 for http and 443 for https in a thread-safe connection manager, with
	 * HTTP/1.1 and a UTF-8 content charset; if any step throws, it returns a plain
	 * DefaultHttpClient with default settings instead.
	 */
	public static HttpClient getNewHttpClient()
	{
		try
		{
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e)
		{
			return new DefaultHttpClient();
		}
	}

	/**
	 * Blocks until the response arrives, so it is called from doInBackground. Returns the trimmed
	 * body, or an empty string when there is no entity or a protocol or I/O error occurs; callers
	 * treat an empty string as failure.
	 */
	public static String GetData(Context context, String url)
	{
		String responseStr = "";

		try
		{
			HttpClient httpclient = getNewHttpClient();
			HttpGet httpGet = new HttpGet(url);
			httpGet.addHeader("x-os-application-token", "YOUR_APPLICATION_TOKEN");
			HttpResponse response = httpclient.execute(httpGet);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null)
			{
				responseStr = EntityUtils.toString(resEntity).trim();
			}
			// Each call builds its own client, so shutting down its manager here releases that
			// client's connections.
			httpclient.getConnectionManager().shutdown();
			Log.e("Response-->", responseStr);
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return responseStr;
	}

	/**
	 * Sends the pairs as a form-encoded PUT body with the same header and return rules as GetData;
	 * a failure to encode the pairs is an IOException and also yields an empty string.
	 */
	public static String postData(Context context, List<NameValuePair> nameValuePairs, String url)
	{
		String responseStr = "";
		HttpClient httpclient = getNewHttpClient();
		HttpPut httpPut = new HttpPut(url);
		httpPut.addHeader("x-os-application-token", "YOUR_APPLICATION_TOKEN");
		Log.e("reqURL", "" + url);
		Log.e("nameValuePairs", "" + nameValuePairs);
		try
		{
			httpPut.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httpPut);
			HttpEntity resEntity = response.getEntity();

			if (resEntity != null)
			{

				responseStr = EntityUtils.toString(resEntity).trim();

			}
			httpclient.getConnectionManager().shutdown();
			Log.e("Response-->", responseStr);
		} catch (ClientProtocolException e)
		{

			e.printStackTrace();

		} catch (IOException e)
		{

			e.printStackTrace();

		}
		return responseStr;
	}

	/**
	 * List adapter for the queued claims
	 * 
	 * */
	public class SettingsAdapter extends BaseAdapter
	{
		Context mContext;

		public SettingsAdapter(Context c)
		{
			super();
			this.mContext = c;
		}

		// getCount() returns the number of items in your data set
		@Override
		public int getCount()
		{
			// Reads the outer list directly, so after arraylistClaim is reloaded the adapter is
			// set again, as the delete paths do, for the rows to change.
			return arraylistClaim.size();
		}

		@Override
		public Object getItem(int pos)
		{
			// Returns the position itself, not the claim. Callers read the claim through
			// arraylistClaim.
			return pos;
		}

		@Override
		public long getItemId(final int pos)
		{
			// The row position doubles as the id, so ids follow list order and change when the
			// list is reloaded.
			return pos;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent)
		{
			// Reuses a recycled row when one is given; otherwise inflates a new one.
			if (convertView == null)
			{
				// inflate the layout
				convertView = View.inflate(mContext, R.layout.row_layoutclaim, null);
			}

			// A fresh holder is filled on every call, so child views are looked up again even for
			// recycled rows.
			ViewHolder holder = new ViewHolder();
			convertView.setBackgroundColor(Color.WHITE);
			holder.btnRight = (Button) convertView.findViewById(R.id.row_layoutclaim_btn_right);
			holder.btnWrong = (Button) convertView.findViewById(R.id.row_layoutclaim_btn_wrong);
			holder.textviewClaim = (TextView) convertView.findViewById(R.id.row_layoutclaim_text);
			holder.textviewClaim.setTypeface(myTypeface);
			holder.textviewClaim.setText(arraylistClaim.get(pos).getClaimNumber());
			Log.i("Customer Name::", "" + arraylistClaim.get(pos).getVehicleOdometerEntry());

			// pos is captured per row, so each listener acts on the index the row was drawn with
			// in arraylistClaim.
			holder.btnRight.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					SetClaimDetails(pos);
					// position is set after SetClaimDetails returns yet still in time:
					// onMoveToLastview reads it only in onPostExecute, which runs on the main
					// thread after this click handler finishes.
					position = pos;
				}

			});
			holder.btnWrong.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Opens a confirmation dialog; the deletion happens only on its Yes button.
					ShowAlertDialogForPendingClaims(pos);
				}
			});

			return convertView;

		}

		class ViewHolder
		{
			public Button btnRight, btnWrong;
			TextView textviewClaim;
		}

	}

	/**
	 * Show alert dialog for double option that is No&Yes
	 * */
	private void ShowAlertForRemoveAllClaim()
	{
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("Calmero Inspection");
		builder1.setMessage("This will delete these inspections.  Are you sure you want to continue?"
				+ "" + "  No | Yes");
		builder1.setCancelable(true);
		builder1.setIcon(R.drawable.ic_launcher);
		// The button labelled No sits in the positive slot and only dismisses; the Yes button in
		// the negative slot does the deletion.
		builder1.setPositiveButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		});
		builder1.setNegativeButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
				// Deletes every record, reloads whatever the database still holds, and sets the
				// adapter again so the ListView redraws.
				db.DeleteAllRecord();
				arraylistClaim.clear();
				arraylistClaim.addAll(db.getAllClaims());
				listviewQueueItem.setAdapter(claimAdapter);
			}
		});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	/**
	 * Show alert dialog asking to delete a single claim
	 * */

	private void ShowAlertDialogForPendingClaims(final int pos)
	{
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("This will delete this inspection. Are you sure you want to continue?");
		builder1.setCancelable(true);
		builder1.setIcon(R.drawable.ic_launcher);
		builder1.setTitle("Calmero Inspection");
		// As in the remove-all dialog, No only dismisses and Yes in the negative slot deletes.
		builder1.setPositiveButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		});
		builder1.setNegativeButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
				// pos is the index the row was drawn with; DoDeleteClaimNumber resolves it against
				// a fresh read of the database.
				DoDeleteClaimNumber(pos);
			}
		});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	/**
	 * This method checks the Internet connection and gets the profile details
	 * for the currently selected claim number
	 * */
	private void CheckClaimNumber()
	{
		// The task is built before the connectivity check but executed only when a network is
		// connected; otherwise a toast is shown and no progress dialog appears.
		AsyncTask<Void, Void, JSONObject> waitForCompletion = new AsyncTask<Void, Void, JSONObject>()
		{

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				// Show progress dialog popup
				pd = ProgressDialog.show(QueueListingActivity.this, "", "Validating", true, false);
			}

			// fetch the service request for the stored claim number and last name
			@Override
			protected JSONObject doInBackground(Void... voids)
			{
				JSONObject jObj = null;
				// Both values come from the preferences SetClaimDetails has just written, so the
				// query carries the chosen row's claim number and the value it stored under
				// CUSTOMERLASTNAME.
				String claim = PreferenceConnector.readString(QueueListingActivity.this, "CLAIMID", "");
				String lastname = PreferenceConnector.readString(QueueListingActivity.this, "CUSTOMERLASTNAME",
						"");
				try
				{
					// Every value goes through URLEncoder, so spaces and symbols survive; for
					// example, "Self Inspection" becomes "Self+Inspection".
					String url = Const.GlobalUrl + "ServiceRequests?claimnbr=" + URLEncoder.encode(claim, "utf-8")
							+ "&lastname=" + URLEncoder.encode(lastname, "utf-8")
							+ "&productType=" + URLEncoder.encode("Self Inspection", "utf-8")
							+ "&selfInspectionType=" + URLEncoder.encode("Express Vehicle Inspection", "utf-8");
					String Response = GetData(QueueListingActivity.this, url);
					try
					{
						// An empty or non-JSON response throws JSONException here and leaves jObj
						// null, which onPostExecute treats as an unrecognised claim.
						jObj = new JSONObject(Response);
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				} catch (Exception ex)
				{
					ex.printStackTrace();
				}
				return jObj;
			}

			// after executing the code in the thread
			@Override
			protected void onPostExecute(final JSONObject finalResult)
			{
				try
				{
					// The dismissal is guarded so that a dialog that is already gone does not stop
					// the result handling.
					if (pd.isShowing())
					{
						pd.dismiss();
					}
				} catch (Exception ex)
				{

				}
				// RecordID is the only key checked, so other fields may still be missing below.
				if ((finalResult != null) && (finalResult.has("RecordID")))
				{
					// startActivity only queues the next screen, whose onCreate runs on the main
					// thread after this callback returns, so the Profile fields and preferences
					// set below are in place before it starts.
					onMoveToLastview();// Move to last screen captured by user
					// optString gives "" for a missing key, so every Profile field takes this
					// answer's value; Profile, started without a "json" extra, shows these.
					try
					{
						Profile.obj = finalResult;
						Profile.firstname = finalResult.optString("CustomerFirstName");
						Profile.lastname = finalResult.optString("CustomerLastName");
						Profile.mobileno = finalResult.optString("CustomerMobilePhone");
						Profile.emailno = finalResult.optString("CustomerEmail");
						Profile.pYear = finalResult.optString("PropertyYear");
						Profile.pModel = finalResult.optString("PropertyModel");
						Profile.pMake = finalResult.optString("PropertyMake");
					} catch (Exception e)
					{
					}
					// Puts on this editor are only staged until the commit at the end of this
					// branch.
					final SharedPreferences socialhandle = getApplicationContext()
							.getSharedPreferences("EXPRESS INSPECTION", MODE_PRIVATE);
					final SharedPreferences.Editor editorSocial = socialhandle.edit();
					try
					{
						// After Successful authentication
						editorSocial.putString("CLAIM_ID", finalResult.getString("RecordID"));
						// getString throws when CustomerLastName is absent, which skips the rest
						// of this block but leaves the CLAIM_ID put above it staged.
						editorSocial.putString("CLAIM_LAST_NAME", finalResult.getString("CustomerLastName"));
						editorSocial.putString("LAST_NAME", finalResult.getString("CustomerLastName"));
						PreferenceConnector.writeString(getApplicationContext(), "CUSTOMERLASTNAME",
								finalResult.getString("CustomerLastName"));
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					// A later put of CLAIM_NUMBER overrides this one before commit, so the value
					// stored is ClaimID.
					editorSocial.putString("CLAIM_NUMBER",
							PreferenceConnector.readString(QueueListingActivity.this, "CLAIMID", ""));
					QueueListingActivity.this.overridePendingTransition(R.anim.trans_left_in,
							R.anim.trans_left_out);
					try
					{
						// RecordID was checked with has above, so getString does not throw for it
						// here; this also replaces the RECORDID preference that SetClaimDetails
						// took from the local record.
						editorSocial.putString("CLAIM_ID", finalResult.getString("RecordID"));
						PreferenceConnector.writeString(getApplicationContext(), "RECORDID",
								finalResult.getString("RecordID"));
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					PreferenceConnector.writeString(getApplicationContext(), "CLAIMID", ClaimID);
					editorSocial.putString("CLAIM_NUMBER", ClaimID);
					// commit writes synchronously; none of the puts above take effect before this
					// line.
					editorSocial.commit();
				} else
				{
					// Reached for an empty, unparsable or RecordID-less response, and when the
					// task returned null after an exception.
					Util.showAlertDialog(
							QueueListingActivity.this,
							"Error",
							"This does not appear to be a claim number we recognize. Please check the number and try again. Call 555-555-0100 if you need assistance.");
				}
			}
		};
		if (isInternetAvailable())
		{
			waitForCompletion.execute();
		} else
		{
			Util.showToast(QueueListingActivity.this, "Internet service not available");
		}
	}

	/**
	 * Check if internet is available or not
	 */
	private boolean isInternetAvailable()
	{
		// getActiveNetworkInfo returns null when no network is active, so the null test must come
		// first in the chain.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// test for connection
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()
				&& cm.getActiveNetworkInfo().isAvailable())
		{
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * We have checked 3 of the conditions first is internet service available
	 * Second is the claim number valid for current customer third get profile
	 * Data success Move to only screen where user is captured with image/video
	 * */
	private void onMoveToLastview()
	{
		// Resumes at the screen whose name was stored with the claim; a name matching none of the
		// branches starts nothing and leaves the user on this list.
		if (arraylistClaim.get(position).getStringClassName().equals("Reminder"))
		{
			Intent i = new Intent(QueueListingActivity.this, Reminder.class);
			startActivity(i);
		} else if (arraylistClaim.get(position).getStringClassName().equals("Profile"))
		{
			Intent i = new Intent(QueueListingActivity.this, Profile.class);
			startActivity(i);
		} else if (arraylistClaim.get(position).getStringClassName().equals("VehicleMainActivity"))
		{
			Intent i = new Intent(QueueListingActivity.this, VehicleMainActivity.class);
			startActivity(i);
			if (arraylistClaim.get(position).getScreenDetails().equals("Front"))
			{
				// For the vehicle photo screen, the saved step label picks Const.indexPhoto, for
				// example "Right rear corner" gives 2 and "Door jamb VIN" gives 8; an unmatched
				// label keeps the previous index. It is set after startActivity but before the new
				// screen's onCreate runs.
				Const.indexPhoto = 0;
			} else if (arraylistClaim.get(position).getScreenDetails().equals("Right front corner"))
			{
				Const.indexPhoto = 1;
			} else if (arraylistClaim.get(position).getScreenDetails().equals("Right rear corner"))
			{
				Const.indexPhoto = 2;
			} else if (arraylistClaim.get(position).getScreenDetails().equals("Rear"))
			{
				Const.indexPhoto = 3;
			} else if (arraylistClaim.get(position).getScreenDetails().equals("Left rear corner"))
			{
				Const.indexPhoto = 4;
			} else if (arraylistClaim.get(position).getScreenDetails().equals("Left front corner"))
			{
				Const.indexPhoto = 5;
			} else if (arraylistClaim.get(position).getScreenDetails().equals("Model"))
			{
				Const.indexPhoto = 6;
			} else if (arraylistClaim.get(position).getScreenDetails().equals("VIN number"))
			{
				Const.indexPhoto = 7;
			} else if (arraylistClaim.get(position).getScreenDetails().equals("Door jamb VIN"))
			{
				Const.indexPhoto = 8;
			}
		} else if (arraylistClaim.get(position).getStringClassName().equals("VehicleVINEntry"))
		{
			Intent i = new Intent(QueueListingActivity.this, VehicleVINEntry.class);
			startActivity(i);
		} else if (arraylistClaim.get(position).getStringClassName().equals("VehicleOdometer"))
		{
			Intent i = new Intent(QueueListingActivity.this, VehicleOdometer.class);
			startActivity(i);
		} else if (arraylistClaim.get(position).getStringClassName().equals("VehicleOdometerEntry"))
		{
			Intent i = new Intent(QueueListingActivity.this, VehicleOdometerEntry.class);
			startActivity(i);
		} else if (arraylistClaim.get(position).getStringClassName().equals("VehicleDamages"))
		{
			Intent i = new Intent(QueueListingActivity.this, VehicleDamages.class);
			startActivity(i);
		} else if (arraylistClaim.get(position).getStringClassName().equals("VideoDamage"))
		{
			Intent i = new Intent(QueueListingActivity.this, VideoDamage.class);
			startActivity(i);
		} else if (arraylistClaim.get(position).getStringClassName().equals("AdditionalPhotos"))
		{
			Intent i = new Intent(QueueListingActivity.this, AdditionalPhotos.class);
			startActivity(i);
		} else if (arraylistClaim.get(position).getStringClassName().equals("DamageDescription"))
		{
			Intent i = new Intent(QueueListingActivity.this, DamageDescription.class);
			startActivity(i);
		} else if (arraylistClaim.get(position).getStringClassName().equals("Submit"))
		{
			Intent i = new Intent(QueueListingActivity.this, SubmitActivity.class);
			startActivity(i);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back always opens Claimnumber and finishes this screen instead of returning through the
		// task stack; the transition is overridden after finish to slide right.
		Intent i = new Intent(QueueListingActivity.this, Claimnumber.class);
		startActivity(i);
		finish();
		QueueListingActivity.this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	/**
	 * This function set the selected claim details to shared preferences
	 * 
	 * @param pos
	 */
	private void SetClaimDetails(int pos)
	{
		// Copies the row's stored values into preferences for the resumed screens and for the
		// lookup in CheckClaimNumber.
		PreferenceConnector.writeString(getApplicationContext(), "CLAIMID", arraylistClaim.get(pos)
				.getClaimNumber());
		PreferenceConnector.writeString(getApplicationContext(), "RECORDID", arraylistClaim.get(pos)
				.getRecordid());
		PreferenceConnector.writeString(getApplicationContext(), "VIN_ENTRY", arraylistClaim.get(pos)
				.getVehicleVinEntry());
		// The value stored under CUSTOMERLASTNAME, and under LAST_NAME below, comes from
		// getVehicleOdometerEntry; CheckClaimNumber sends it as the lastname query parameter.
		PreferenceConnector.writeString(getApplicationContext(), "CUSTOMERLASTNAME", arraylistClaim
				.get(pos).getVehicleOdometerEntry());
		PreferenceConnector.writeString(getApplicationContext(), "COMMENT",
				arraylistClaim.get(pos).getComments());
		Log.i("Screen Details Name :", arraylistClaim.get(pos).getScreenDetails());
		final SharedPreferences socialhandle = getApplicationContext().getSharedPreferences(
				"EXPRESS INSPECTION", MODE_PRIVATE);
		final SharedPreferences.Editor editorSocial = socialhandle.edit();
		editorSocial.putString("ODOMETER", arraylistClaim.get(pos).getVehicleOdometerEntry());

		editorSocial.putString("DAMAGE_DESCRIPTION", arraylistClaim.get(pos).getComments());
		editorSocial.putString("VIN_ENTRY", arraylistClaim.get(pos).getVehicleVinEntry());
		editorSocial.putString("LAST_NAME", arraylistClaim.get(pos).getVehicleOdometerEntry());
		// commit is synchronous, so these values are stored before the lookup starts.
		editorSocial.commit();
		// Kept so onPostExecute can write the claim number back after the server answers.
		ClaimID = arraylistClaim.get(pos).getClaimNumber();
		// Starts the network check; the screen changes only if the server recognises the claim.
		CheckClaimNumber();
	}

	/**
	 * Delete Selected claim number for current position for the button click
	 * "Yes"
	 * 
	 * @param pos
	 */
	private void DoDeleteClaimNumber(int pos)
	{
		try
		{
			// The list is reloaded before deleting, so pos indexes the database's current list of
			// claims.
			arraylistClaim.clear();
			arraylistClaim.addAll(db.getAllClaims());
			// An empty database shows the error dialog and deletes nothing.
			if (arraylistClaim.isEmpty())
			{
				Util.showAlertDialog(QueueListingActivity.this, "Error", "There are no claim in queue.");
			} else
			{
				// Deletes by the claim number at pos, then reloads and sets the adapter again so
				// the ListView shows the remaining rows.
				db.DeleteRecords(arraylistClaim.get(pos).getClaimNumber());
				arraylistClaim.clear();
				arraylistClaim.addAll(db.getAllClaims());
				listviewQueueItem.setAdapter(claimAdapter);
			}

		} catch (Exception e)
		{

		}
	}

}

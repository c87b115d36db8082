/*
 * Claim lookup screen: Submit checks that the claim number and last name are non-empty, hides the
 * keyboard and, when a network is up, runs a background GET to Const.GlobalUrl plus
 * ServiceRequests. A JSON reply holding RecordID is passed to Profile through static fields and an
 * intent extra, and the claim details go into the "EXPRESS INSPECTION" preferences; any other
 * outcome shows an error dialog. Each widget setup reads saved claims from DatabaseHandler and, if
 * any exist, offers to continue them in QueueListingActivity. Leaving either field writes its
 * trimmed text to preferences. GetData and postData build a fresh HTTP client on every call.
 */
package com.telrevo.calmero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmero.database.ClaimHelper;
import com.calmero.database.DatabaseHandler;
import com.calmero.preference.PreferenceConnector;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

@SuppressWarnings("UnusedAssignment")
public class Claimnumber extends Activity implements View.OnClickListener {
	/**
	 * Both fields are read by the submit checks, by the background lookup, by the focus listeners
	 * and by onConfigurationChanged; initwidget replaces them with the views of the current
	 * layout.
	 */
	EditText editclaim, editLastName;
	Button btn_submit ,help;
	
	RelativeLayout relativelayoutHeader;
	Typeface myTypeface;
	/*Values of Maintext*/
	String mTexttop,mTextmid , mTextbottom  , StringClaimText , mTextbottom1 , mTextbottom2;
	
	TextView maintext , midtext , bottomtext , txt_Heading;
	
	/**
	 * Created in initwidget only while null, replaced by ProgressDialog.show when a lookup starts,
	 * and dismissed when the lookup's result arrives.
	 */
	ProgressDialog pd;
	
	DatabaseHandler db;
	/**
	 * Refilled from the database on every initwidget call; a non-empty list is what triggers the
	 * pending-claims dialog.
	 */
	ArrayList<ClaimHelper> arraylistClaim = new ArrayList<ClaimHelper>();
	/**
	 * Builds a client that speaks HTTP/1.1 with a UTF-8 content charset, plain sockets on port 80
	 * for http and the default SSL factory on 443 for https, pooled by a thread-safe connection
	 * manager. If any of these steps throws, the catch returns a DefaultHttpClient with default
	 * settings instead.
	 */
	public static HttpClient getNewHttpClient() {
	    try {
	        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
	        // The default SSL factory is configured with the browser-compatible hostname check
	        // before it is registered for https below.
	        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

	        HttpParams params = new BasicHttpParams();
	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, "UTF-8");

	        SchemeRegistry registry = new SchemeRegistry();
	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        registry.register(new Scheme("https", sf, 443));

	        // This manager owns the client's connections; GetData and postData shut it down after
	        // reading each response.
	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

	        return new DefaultHttpClient(ccm, params);
	    } catch (Exception e) {
	        return new DefaultHttpClient();
	    }
	}

	/**
	 * Sends a GET with the application-token header and returns the response body trimmed, or an
	 * empty string when the response has no entity or a ClientProtocolException or IOException
	 * occurs. Callers must run it off the main thread, as CheckClaimNumber does from
	 * doInBackground.
	 */
	public static String GetData(Context mContext,String url) {
		HttpClient httpclient;
		String responseStr = "";
		HttpResponse response;
		try {
			httpclient = getNewHttpClient();
			HttpGet httpGet = new HttpGet(url);
			httpGet.addHeader("x-os-application-token", "YOUR_APPLICATION_TOKEN");
			response = httpclient.execute(httpGet);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				// Trimming drops surrounding whitespace, so a body of "  {...}\n" reaches the JSON
				// parser as "{...}".
				responseStr = EntityUtils.toString(resEntity).trim();
			}
			httpclient.getConnectionManager().shutdown();
			Log.e("Response-->", responseStr);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return responseStr;
	}
	
	/**
	 * PUT counterpart of GetData: the pairs are sent as a form-encoded body, with the same header,
	 * the same empty-string result on failure and the same trimmed body on success.
	 */
	public static String postData(Context mContext, List<NameValuePair> nameValuePairs, String ReqUrl) {
		String responseStr = "";
		HttpClient  httpclient = getNewHttpClient();
		HttpPut httpPut = new HttpPut(ReqUrl);
		HttpResponse response;
		httpPut.addHeader("x-os-application-token", "YOUR_APPLICATION_TOKEN");
		Log.e("reqURL",""+ReqUrl);
		Log.e("nameValuePairs",""+nameValuePairs);
		// Execute HTTP PUT request
		try {
			// If the default charset is unsupported, this constructor throws
			// UnsupportedEncodingException, which is an IOException and is caught below, leaving
			// the result empty.
			httpPut.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			response = httpclient.execute(httpPut);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				responseStr = EntityUtils.toString(resEntity).trim();
			}
			httpclient.getConnectionManager().shutdown();
			Log.e("Response-->", responseStr);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return responseStr;

	}
	
	/**
	 * Wraps the lookup in an AsyncTask: the progress dialog is shown on the UI thread, the request
	 * and the JSON parse run in the background, and navigation or the error dialog follows back on
	 * the UI thread. The task starts only when isInternetAvailable passes.
	 */
	private void CheckClaimNumber() {
		AsyncTask<Void, Void, JSONObject> waitForCompletion = new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The arguments make the dialog indeterminate and non-cancelable, so the user
				// cannot dismiss it while the request runs.
				pd = ProgressDialog.show(Claimnumber.this, "", "Validating",true, false);
			}

			@Override
			protected JSONObject doInBackground(Void... params) {
				// Stays null when encoding or parsing fails, which sends onPostExecute to the
				// error dialog.
				JSONObject jObj = null;
				String Response = "";

				String claim = editclaim.getText().toString().trim();
				String lastname = editLastName.getText().toString().trim();
				// The trimmed last name is stored before the request is made, so it is saved
				// whether or not the lookup succeeds.
				PreferenceConnector.writeString(getApplicationContext(), "CUSTOMERLASTNAME", lastname);
				try {
					 // URLEncoder turns spaces into "+" and reserved characters into percent
					 // escapes: claim "AB 12" and last name "O'Neil" give
					 // claimnbr=AB+12&lastname=O%27Neil&productType=Self+Inspection&selfInspectionType=Express+Vehicle+Inspection.
					 String url = Const.GlobalUrl + "ServiceRequests?claimnbr=" + URLEncoder.encode(claim, "utf-8")
							  + "&lastname=" + URLEncoder.encode(lastname, "utf-8") +"&productType=" + URLEncoder.encode("Self Inspection", "utf-8")+"&selfInspectionType=" + URLEncoder.encode("Express Vehicle Inspection", "utf-8");

					 Response = GetData(Claimnumber.this,url);
					  try {
						  // An empty response, as GetData returns on failure, throws JSONException
						  // here and leaves jObj null.
						  jObj = new JSONObject(Response);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				return jObj;
			}

			@Override
			protected void onPostExecute(JSONObject finalResult) {
				// pd is the dialog shown in onPreExecute; onConfigurationChanged keeps it in
				// place, so this still dismisses the dialog that was shown.
				if (pd.isShowing())
					pd.dismiss();

				// A reply counts as a match only if it parsed and carries a RecordID key; a JSON
				// object without that key takes the error branch just like a network failure.
				if ((finalResult != null)&&(finalResult.has("RecordID"))) {

						Intent i = new Intent(Claimnumber.this, Profile.class);
						// Profile receives the reply twice: as a live object through its static
						// field and as a JSON string in the intent extra.
						Profile.obj = finalResult;
						i.putExtra("json", finalResult.toString());
						startActivity(i);
					// getString throws on a missing key, and the empty catch swallows it. Fields
					// assigned before that key keep the new values, later fields keep whatever
					// they held before, and DeleteFiles is skipped.
					try{
						Profile.firstname = finalResult.getString("CustomerFirstName");
						Profile.lastname = finalResult.getString("CustomerLastName");
						Profile.mobileno = finalResult.getString("CustomerMobilePhone");
						Profile.emailno = finalResult.getString("CustomerEmail");
						Profile.pYear = finalResult.getString("PropertyYear");
						Profile.pModel = finalResult.getString("PropertyModel");
						Profile.pMake = finalResult.getString("PropertyMake");
						/* delete previously stored image files */
						GlobalFunction.DeleteFiles(Claimnumber.this);

					}catch(Exception ex){

					}
						// Sets the slide animation for the Profile activity started above.
						overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
						// Saves the server's RecordID as CLAIM_ID along with the claim number and
						// last name as currently typed, and blanks ODOMETER, DAMAGE_DESCRIPTION
						// and VIN_ENTRY so that entries from an earlier claim do not carry over.
						SharedPreferences socialhandle = getApplicationContext().getSharedPreferences("EXPRESS INSPECTION", MODE_PRIVATE);
						SharedPreferences.Editor editorSocial = socialhandle.edit();
						try{

						editorSocial.putString("CLAIM_ID", finalResult.getString("RecordID"));
						}catch(JSONException je){
							je.printStackTrace();
						}
						editorSocial.putString("CLAIM_NUMBER", editclaim.getText().toString().trim());
						editorSocial.putString("CLAIM_LAST_NAME", editLastName.getText().toString().trim());

						editorSocial.putString("ODOMETER", "");
						editorSocial.putString("DAMAGE_DESCRIPTION", "");
						editorSocial.putString("VIN_ENTRY", "");

						// commit writes synchronously on the UI thread; its boolean result is not
						// checked.
						editorSocial.commit();

				} else {
					// The same message covers an unknown claim, an unparsable reply and a failed
					// request, because all of them reach this branch.
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Claimnumber.this);
					alertDialog.setTitle("Error");
					alertDialog.setMessage("This does not appear to be a claim number we recognize. Please check the number and try again. Call 855-555-0199 if you need assistance.");
					alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				}
			}
		};
		// When no network is available, no progress dialog appears and only the toast is shown.
		if (isInternetAvailable())
			waitForCompletion.execute();
		else
			Toast.makeText(getApplicationContext(),"No internet service available", Toast.LENGTH_LONG).show();
	}

	/**
	 * Hides the soft keyboard using the window token of the focused view; with no focused view
	 * there is no token, so it returns without doing anything.
	 */
	private void HideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// check if no view has focus:
		View v = this.getCurrentFocus();
		if (v == null)
			return;

		inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public boolean isInternetAvailable() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // Requires an active network that reports itself both connected and available; with no
	    // active network the first check short-circuits to false.
	    return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected() && cm.getActiveNetworkInfo().isAvailable();
	}


	/**
	 * After the default back handling, this opens the home screen and then ends the whole process
	 * with System.exit(0), so any static state such as Profile's fields is lost.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		Intent i = new Intent();
		 i.setAction(Intent.ACTION_MAIN);
		 i.addCategory(Intent.CATEGORY_HOME);
		 startActivity(i);
		System.exit(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_claimnumber);

		
		initwidget();
		

	}
	
	/**
	 * Runs instead of recreation when the activity handles the change itself. The layout is
	 * inflated again and initwidget rebinds every view, so the typed text is captured first and
	 * restored afterwards. initwidget also reloads the saved claims and can show the
	 * pending-claims dialog again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// What was typed goes into the new fields.
		String claim = editclaim.getText().toString(), lastName = editLastName.getText().toString();
		setContentView(R.layout.activity_claimnumber);
		initwidget();
		editclaim.setText(claim);
		editLastName.setText(lastName);
	}
	
	/**
	 * Removes database records keyed by the stored CLAIMID and inserts a fresh ClaimHelper built
	 * from preference values; a missing preference yields an empty string.
	 */
	private void AddClaimNumberToDatabase() {
		db = new DatabaseHandler(this);
		
		
		// Delete existing records for this claim before adding it again
		db.DeleteRecords(PreferenceConnector.readString(getApplicationContext(),	"CLAIMID", ""));
		
		ClaimHelper claim = new ClaimHelper();
		claim.setClaimNumber(PreferenceConnector.readString(getApplicationContext(),	"CLAIMID", ""));
		claim.setRecordid(PreferenceConnector.readString(getApplicationContext(),	"RECORDID", ""));
		claim.setVehicleVinEntry(PreferenceConnector.readString(getApplicationContext(),	"VIN_ENTRY", ""));
		claim.setVehicleOdometerEntry(PreferenceConnector.readString(getApplicationContext(),	"CUSTOMERLASTNAME", ""));
		claim.setComments(PreferenceConnector.readString(getApplicationContext(),	"COMMENT", ""));
		claim.setScreenDetails("Claimnumber");
		claim.setStringClassName("Claimnumber");
		 db.AddClaimNumber(claim);
	}
	
	/**
	 * "Start New" only closes the dialog, leaving the user on this screen. "Continue" closes it
	 * and opens the queue listing. Because the dialog is cancelable, back or an outside tap acts
	 * like "Start New".
	 */
	private void ShowAlertDialogForPendingClaims() {
		
		 final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		             builder1.setMessage("It looks like you have an inspection that was not submitted. Would you like to continue and inspection you already started or start a new one?");
		             builder1.setCancelable(true);
		             
		             builder1.setTitle("Brixel Inspection");
		             builder1.setIcon(R.drawable.ic_launcher);
		             
		             
		             builder1.setPositiveButton("Start New", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                    	
		                        dialog.dismiss();
		                    }
		                });	                
		                builder1.setNegativeButton("Continue",new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                    	
		                        dialog.dismiss();
		                        onStartQueuedButtonPressed();
		                        
		                    }
		                });
		                AlertDialog alert11 = builder1.create();
		                alert11.show();
		    

		
	}
	
	
	/**
	 * Must run after setContentView, because every findViewById below looks up views in the
	 * current layout. It is called from both onCreate and onConfigurationChanged.
	 */
	private void initwidget() {
		
		
		
		/* Create the Database / Open the Database  */
		   
		db = new DatabaseHandler(this);
		   // Clearing before addAll keeps repeated calls, such as after a configuration change,
		   // from duplicating claims in the list.
		   arraylistClaim.clear();
		   arraylistClaim.addAll(db.getAllClaims());	
		   if(!arraylistClaim.isEmpty())
			   ShowAlertDialogForPendingClaims();
		
		
		/*Text View initialized*/
		maintext = (TextView) findViewById(R.id.maintext);
		midtext = (TextView) findViewById(R.id.midtext);
		bottomtext = (TextView) findViewById(R.id.bottomtext);
		
		// Both buttons use the activity as their listener, and onClick tells them apart by
		// identity.
		help = (Button) findViewById(R.id.activity_assignmentdetails_btn_help);
		help.setOnClickListener(this);
		txt_Heading = (TextView) findViewById(R.id.textViewHeading);
		
		editclaim = (EditText) findViewById(R.id.editClaim);
		editLastName = (EditText) findViewById(R.id.editLastName);
		
		relativelayoutHeader = (RelativeLayout) findViewById(R.id.activity_claimnumber_layout_mainlayout);
		
		editclaim.setHintTextColor(Color.GRAY);
		editclaim.setHint("Enter your claim number");
		editLastName.setHintTextColor(Color.GRAY);
		editLastName.setHint("Enter your last name");

		
		/*Set the font of vista sans reg font*/
		myTypeface = Typeface.createFromAsset(getAssets(),"fonts/VistaSansOT-Reg.otf");
		

		/*set the values and font for main text;*/
		
	
		txt_Heading.setText("Brixel Photo Inspection");

		
		maintext.setTypeface(myTypeface);
		midtext.setTypeface(myTypeface);
		bottomtext.setTypeface(myTypeface);
		txt_Heading.setTypeface(myTypeface);


		editclaim.setTypeface(myTypeface);
		editLastName.setTypeface(myTypeface);

		

		btn_submit = (Button) findViewById(R.id.activity_claimnumber_btn_submit);
		btn_submit.setOnClickListener(this);
		// Kept on a configuration change, so a lookup in progress still dismisses the dialog it
		// showed.
		if (pd == null)
			pd = new ProgressDialog(this);



		/******** Set the value of TextView ***********/

		mTexttop ="This app allows you to photograph damage to your vehicle in support of your claim. It will take about 5-10 minutes to complete.";
		mTextmid = "You should have received a claim number from Brixel when you reported your claim or when you received the text to download this app. If you don’t have a claim number, please contact Brixel at 800.555.0100 so you can use this app to complete your inspection.";
		mTextbottom = "For questions about this app, please call Fabrikam support at 855.555.0199.";
		// The clickable range 192 to 204 covers exactly the 12-character phone number in mTextmid,
		// since 192 + 12 = 204. Any edit to the text before or within the number needs new
		// offsets.
		final Spannable sbmid = new SpannableString(mTextmid);
		sbmid.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {

				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android allows only with the CALL_PHONE permission.
				final Intent callIntent  = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:800.555.0100"));
				startActivity(callIntent);
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
			    super.updateDrawState(ds);
			    ds.setUnderlineText(false);
			    // Draws the link in opaque orange (255, 197, 76, 0) with no underline and normal
			    // weight, overriding the default link style.
			    ds.setARGB(255, 197, 76,0);
			    ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.NORMAL));

			}
		},192, 204, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		midtext.setText(sbmid);
		// Without LinkMovementMethod, taps on the text would never reach the ClickableSpan.
		midtext.setMovementMethod(LinkMovementMethod.getInstance());
		final Spannable sbbottom = new SpannableString(mTextbottom);
		sbbottom.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {

				final Intent callIntent  = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:855.555.0199"));
				startActivity(callIntent);
				
				}
			@Override
			public void updateDrawState(TextPaint ds) {
			    super.updateDrawState(ds);
			    ds.setUnderlineText(false);
			    ds.setARGB(255, 197, 76,0);
			    ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.NORMAL));
			}
		},62,74,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		bottomtext.setText(sbbottom);
		bottomtext.setMovementMethod(LinkMovementMethod.getInstance());
		editclaim.setHintTextColor(Color.GRAY);
		editclaim.setHint("Enter your claim number");
		editLastName.setHintTextColor(Color.GRAY);
		editLastName.setHint("Enter your last name");

		/*Set the font of vista sans reg font*/
		myTypeface = Typeface.createFromAsset(getAssets(), "fonts/vista_sans_reg.ttf");

		/*set the values and font for main text;*/
		maintext.setTypeface(myTypeface);
		midtext.setTypeface(myTypeface);
		bottomtext.setTypeface(myTypeface);
		txt_Heading.setTypeface(myTypeface);


		editclaim.setTypeface(myTypeface);
		editLastName.setTypeface(myTypeface);

		// Each time the claim field loses focus, its trimmed text is saved both as
		// CLAIM_NUMBER_DISPLAY and as the PreferenceConnector CLAIMID that
		// AddClaimNumberToDatabase reads.
		editclaim.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// This is for onFocusChange ,It will call the method and if user
			// left the Edit view it will replace old value with new one
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// hasFocus true== editText focued
					SharedPreferences socialhandle = getApplicationContext().getSharedPreferences("EXPRESS INSPECTION", MODE_PRIVATE);
					SharedPreferences.Editor editorSocial = socialhandle.edit();
					editorSocial.putString("CLAIM_NUMBER_DISPLAY", editclaim.getText().toString().trim());
					editorSocial.commit();
					PreferenceConnector.writeString(Claimnumber.this,"CLAIMID", editclaim.getText().toString().trim());
				}
			}
		});

		// Same pattern for the last name: CLAIM_LAST_NAME_DISPLAY plus CUSTOMERLASTNAME are
		// written when the field loses focus.
		editLastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// This is for onFocusChange ,It will call the method and if user
			// left the Edit view it will replace old value with new one
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// hasFocus true== editText focued
					SharedPreferences socialhandle = getApplicationContext().getSharedPreferences("EXPRESS INSPECTION", MODE_PRIVATE);
					SharedPreferences.Editor editorSocial = socialhandle.edit();
					editorSocial.putString("CLAIM_LAST_NAME_DISPLAY", editLastName.getText().toString().trim());
					editorSocial.commit();
					PreferenceConnector.writeString(Claimnumber.this,"CUSTOMERLASTNAME", editLastName.getText().toString().trim());
				}
			}
		});

		getApplicationContext().getSharedPreferences("EXPRESS INSPECTION", MODE_PRIVATE);

		maintext.setText(mTexttop);
		
	}

	/**
	 * Dispatches by view identity; clicks from any other view are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (help.equals(v)) {
			onHelpButtonPressed();}
		else {
			if (btn_submit.equals(v)) {

			onSubmitButtonPressed();
			}
		}
	}

	private void onHelpButtonPressed() {
		Intent i = new Intent(Claimnumber.this, Help.class);
		startActivity(i);
	}

	/**
	 * The claim number is checked before the last name, and whitespace-only input counts as empty
	 * because of trim. CheckClaimNumber only queues the task, so the two preference writes below
	 * run right away, even when the network check shows the toast instead.
	 */
	private void onSubmitButtonPressed() {
		if (editclaim.getText().toString().trim().equals("")) {
			Util.showAlertDialog(this, "Error", "Please enter claim number.");
		} else if (editLastName.getText().toString().trim().equals("")) {
			Util.showAlertDialog(this, "Error", "Please enter last name.");
		} else {
			HideKeyboard();
			CheckClaimNumber();
			
			PreferenceConnector.writeString(Claimnumber.this, "CUSTOMERLASTNAME", editLastName.getText().toString());
			PreferenceConnector.writeString(Claimnumber.this, "CLAIMID", editclaim.getText().toString().trim());
		}
	}
	
	/**
	 * Opens the list of saved claims with the same slide animation used after a successful lookup.
	 */
	private void onStartQueuedButtonPressed() {
    	Intent i = new Intent(this,QueueListingActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }

}

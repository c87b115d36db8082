/*
 * Drives the smaller screens one at a time on a phone set up by Device.phone, with a claim saved
 * in the preferences, and checks the texts they show, the screens they start and whether they
 * finish. Taps go through Device.click, which idles the main looper so posted work runs before the
 * checks. Device.started takes the next started intent off the queue, so one screen's starts are
 * read in order. Phone-number links are checked by callLink, which finds the text's single
 * ClickableSpan, compares the text it covers and taps it; call then expects an ACTION_CALL intent.
 */
package com.telrevo.calmero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test: points Const.GlobalUrl at the API server, runs AsyncTask work on
		// the calling thread, brings the network up and simulates a GPS fix.
		Device.phone();
		// Writes CLAIMID, CUSTOMERLASTNAME and CLAIM_ID, so a screen that reads them finds claim
		// CLM1001 of Doe with record id 5001.
		Device.claim("CLM1001", "Doe", "5001");
	}

	/** The call the screen places, or fails if it started something else. */
	private static Uri call(Activity screen) {
		// getNextStartedActivity removes the intent it returns; if nothing was started this is
		// null and the next line fails with a NullPointerException, not an assertion.
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getData();
	}

	@Test
	public void confirmationShowsTheMessageAndStartsANewInspection() {
		Confirmation screen = Device.start(Confirmation.class);
		assertTrue(Device.text(screen, R.id.txtconfirmationmessage).startsWith("Your photos were uploaded successfully."));

		Device.click(screen, R.id.start_new_inspection);

		// Device.started drops the leading dot of the short class name, so "Claimnumber" is the
		// class of this package.
		assertEquals("Claimnumber", Device.started(screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void helpPanelCallsSupportOrCancels() {
		Help panel = Device.start(Help.class);
		assertTrue(Device.text(panel, R.id.devicecontact).endsWith(" 555.010.0100"));

		Device.click(panel, R.id.devicecontact);
		assertEquals(Uri.parse("tel:555.010.0100"), call(panel));
		// Placing the call leaves the panel open; only Cancel finishes it.
		assertFalse(panel.isFinishing());

		Device.click(panel, R.id.cancel);
		assertTrue(panel.isFinishing());
	}

	@Test
	public void helpScreenShowsThePageOfTheScreenItCameFrom() {
		// The "from" extra names the screen whose help page is shown.
		HelpScreen page = Device.start(HelpScreen.class,
				new Intent(Device.app(), HelpScreen.class).putExtra("from", "VehicleOdometer"));

		assertEquals("Vehicle - Odometer - Help", Device.text(page, R.id.helptext));
		// The last HTML loaded into the WebView, with its data and mime type.
		ShadowWebView.LoadDataWithBaseURL html = shadowOf((WebView) page.findViewById(R.id.webView1))
				.getLastLoadDataWithBaseURL();
		assertTrue(html.data.contains("An odometer is an instrument that indicates distance traveled by a vehicle."));
		assertTrue(html.data.contains("href='tel:555-010-0100'"));
		assertEquals("text/html", html.mimeType);

		Device.click(page, R.id.activity_camerareminder_btn_back);
		assertTrue(page.isFinishing());
	}

	@Test
	public void reminderLeadsToThePhotosOrBackToProfile() {
		Reminder screen = Device.start(Reminder.class);

		Device.click(screen, R.id.activity_camerareminder_btn_next);
		assertEquals("VehicleMainActivity", Device.started(screen));

		// The same screen started two screens; started reads them in the order the clicks made
		// them.
		Device.click(screen, R.id.activity_camerareminder_btn_back);
		assertEquals("Profile", Device.started(screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void landingScreenShowsTheIntroAndBeginsTheInspection() {
		MainActivity screen = Device.start(MainActivity.class);
		assertTrue(Device.text(screen, R.id.maintext).contains("guides you step-by-step through the process of performing a photo inspection"));
		assertTrue(Device.text(screen, R.id.secondText).contains("support team at 555.010.0100"));

		Device.click(screen, R.id.begininspection);

		assertEquals("GettingStarted", Device.started(screen));
	}

	@Test
	public void videoScreenPlaysTheVideoAndClosesWhenItEnds() {
		VideoviewActivity screen = Device.start(VideoviewActivity.class);
		ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.vv));

		assertEquals("https://www.youtube.com/watch?v=m0bKWWIQvso", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertFalse(screen.isFinishing());

		// Calling the completion listener directly plays the part of the clip ending; the screen
		// finishes only then.
		video.getOnCompletionListener().onCompletion(null);

		assertTrue(screen.isFinishing());
	}

	@Test
	public void phoneNumbersInTextsPlaceTheCall() {
		Claimnumber claimnumber = Device.start(Claimnumber.class);
		callLink(claimnumber, R.id.midtext, "800.555.0100");
		callLink(claimnumber, R.id.bottomtext, "855.555.0199");

		// Fetches the lookup JSON from the API server at Const.GlobalUrl and hands it to Profile
		// in the "json" extra.
		String json = Claimnumber.GetData(Device.app(), Const.GlobalUrl
				+ "ServiceRequests?claimnbr=CLM1001&lastname=Doe&productType=x&selfInspectionType=y");
		Profile profile = Device.start(Profile.class, new Intent(Device.app(), Profile.class).putExtra("json", json));
		callLink(profile, R.id.finaltext, "555.010.0100");

		callLink(Device.start(Confirmation.class), R.id.txtconfirmationmessage, "555.010.0199");
	}

	/**
	 * The text's one link covers exactly the number it shows, and a tap calls that number.
	 */
	private static void callLink(Activity screen, int id, String number) {
		TextView view = screen.findViewById(id);
		Spanned text = (Spanned) view.getText();
		// Every ClickableSpan in the whole text; exactly one is allowed.
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		// The span must start and end exactly on the number, e.g. "800.555.0100" in midtext, not
		// on the words around it.
		assertEquals(number, text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

		// Tapping the link runs its action with the view it sits in.
		links[0].onClick(view);

		assertEquals(Uri.parse("tel:" + number), call(screen));
	}
}

/*
 * Robolectric tests that launch the MyCandyPlanet activity and check its start-up: orientation and
 * splash chosen by screen size, the start page, the banner, and AppRater's prompt across launches.
 * Each launch() call adds one to AppRater's stored launch count, so the prompt tests depend on
 * that count starting at zero in each test. ScreenSizeTest reuses launch() and webView().
 */
package com.ValmeDex.MyCandyPlanet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCandyPlanetTest {

	public static MyCandyPlanet launch() {
		// setup() takes the activity through create, start and resume, so the web view, banner and
		// rate prompt all exist before the test reads them.
		return Robolectric.buildActivity(MyCandyPlanet.class).setup().get();
	}

	/** Cordova gives the activity's web view the id 100. */
	public static CordovaWebView webView(MyCandyPlanet activity) {
		return (CordovaWebView) activity.findViewById(100);
	}

	/** Presses a button of the rate prompt and lets the main looper deliver the click. */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchPicksOrientationAndSplashByDiagonalLoadsStartPageAndAddsBanner() {
		MyCandyPlanet phone = launch();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, phone.getRequestedOrientation());
		assertEquals(R.drawable.screen, phone.getIntent().getIntExtra("splashscreen", 0));
		CordovaWebView webView = webView(phone);
		assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
		ViewGroup root = (ViewGroup) webView.getParent();
		// The banner must be the last child of the web view's parent, so it was added after the
		// web view.
		assertTrue(root.getChildAt(root.getChildCount() - 1) instanceof AdView);

		// The first launch used Robolectric's default phone-sized screen; 1280x800 dp gives a
		// larger diagonal, so the next launch picks landscape and the landscape splash.
		RuntimeEnvironment.setQualifiers("w1280dp-h800dp-mdpi");
		MyCandyPlanet tablet = launch();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, tablet.getRequestedOrientation());
		assertEquals(R.drawable.screen_land, tablet.getIntent().getIntExtra("splashscreen", 0));
	}

	@Test
	public void ratePromptComesAtTheSetLaunchAndRateOpensTheStorePage() {
		// Starting at 1 and stopping below the limit gives launches 1 and 2 when the limit is 3,
		// so no dialog may appear yet.
		for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
			launch();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		MyCandyPlanet activity = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.ValmeDex.MyCandyPlanet", store.getDataString());
	}

	@Test
	public void laterAsksAgainAndNoThanksStopsThePrompt() {
		for (int i = 1; i <= AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
			launch();
		}
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// "Later" only closes the dialog, so the fourth launch builds a new dialog, which
		// assertNotSame checks.
		press(first, DialogInterface.BUTTON_NEUTRAL);
		launch();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, second);
		press(second, DialogInterface.BUTTON_NEGATIVE);
		launch();
		// After "No, thanks" sets the flag, the next launch builds no dialog, so the latest one is
		// still the second.
		assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
	}
}

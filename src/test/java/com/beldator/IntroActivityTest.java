/*
 * Robolectric tests of IntroActivity's start-up path. With no network, the splash waits about 2 s,
 * resets BizCom defaults, creates a first notebook and opens either the ad screen or Sketchbook,
 * depending on the showAd preference. With a network, it fetches a version text from versionPath,
 * served here by WebStandIn. It shows an update alert only for a newer version, and the alert's
 * buttons lead to the store or on to the ad screen.
 */
package com.beldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.beldator.common.BizCom;
import com.beldator.stubs.WebStandIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	@Test
	public void offlineStartWaitsThenResetsDefaultsCreatesNotebookAndOpensAdScreen() {
		offline();
		// Cleared first, so the asserts prove the splash sets these values itself.
		BizCom.gTransColor = 0;
		BizCom.gPackage = null;
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		// At 1900 ms nothing has started yet; the next 200 ms crosses the 2 s mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(intro).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Color.rgb(0xff, 0xfe, 0xfe), BizCom.gTransColor);
		// The first book of the current folder is the notebook the splash has just created.
		assertEquals("Untitle", BizCom.gPackage.GetCurrentFolder().books.get(0).title);
		assertEquals(Advertisement.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void offlineStartWithAdTurnedOffOpensSketchbook() {
		offline();
		// With showAd false in the "ad" preferences, the splash skips Advertisement.
		RuntimeEnvironment.getApplication().getSharedPreferences("ad", Context.MODE_PRIVATE).edit().putBoolean("showAd", false).commit();
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(Sketchbook.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerServerVersionShowsUpdateAlertWhoseButtonsGoToStoreOrOn() throws Exception {
		WebStandIn web = new WebStandIn();
		try {
			// The tests expect 1.0.1 to count as newer and 1.0.0 not to.
			web.version = "1.0.1";
			IntroActivity intro = startOnline(web);
			AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertTrue(alert.isShowing());
			// The positive button opens the store link and finishes the splash.
			alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent store = shadowOf(intro).getNextStartedActivity();
			assertEquals("samsungapps://ProductDetail/com.beldator", store.getData().toString());
			assertTrue(intro.isFinishing());

			// A second splash: its negative button skips the store and goes on to the ad screen.
			intro = startOnline(web);
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Advertisement.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

			web.version = "1.0.0";
			// The count of shown dialogs must not change, because getLatestDialog would still
			// return the earlier alert.
			int shown = ShadowDialog.getShownDialogs().size();
			intro = startOnline(web);
			assertEquals(shown, ShadowDialog.getShownDialogs().size());
			assertEquals(Advertisement.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		} finally {
			web.stop();
		}
	}

	@Test
	public void shortOrUnreachableVersionAnswerGoesOn() throws Exception {
		WebStandIn web = new WebStandIn();
		try {
			// A version with only two parts does not raise an alert, and the splash goes on.
			web.version = "1.0";
			assertEquals(Advertisement.class.getName(), shadowOf(startOnline(web)).getNextStartedActivity().getComponent().getClassName());
		} finally {
			web.stop();
		}
		// Once the server is stopped it cannot be reached, and the splash still goes on to the ad
		// screen.
		assertEquals(Advertisement.class.getName(), shadowOf(startOnline(web)).getNextStartedActivity().getComponent().getClassName());
	}

	/** Starts the splash online against the stand-in and runs it until it has acted on the version. */
	private static IntroActivity startOnline(WebStandIn web) throws InterruptedException {
		ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class);
		// versionPath is set before setup, so onCreate already uses the server's URL.
		controller.get().versionPath = web.url("/version.html");
		IntroActivity intro = controller.setup().get();
		// Every answer posts its step 2 s ahead; a task the last splash left about 1 s ahead must not end the wait.
		for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + 1500; i++) {
			Thread.sleep(20);
		}
		// Then 2.1 s of looper time runs the step scheduled 2 s ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		return intro;
	}

	/**
	 * Makes ConnectivityManager report no active network, which the splash treats as being
	 * offline.
	 */
	static void offline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}
}

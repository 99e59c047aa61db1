/*
 * Drives the app from its launcher intent through three screens in one Robolectric test and
 * records each one. launch builds the intro activity and points its version lookup at the
 * WebStandIn URL before setup. It then polls the main looper until the intro starts its next
 * activity. That intent, and the one the ad screen's exit button starts, are each built into a
 * live activity. show prints each screen's class name and writes its decor view as a PNG numbered
 * by step.
 */
package com.beldator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.beldator.stubs.WebStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in its host (README: mvn test -Dtest=LaunchApp): the launcher activity with the
 * version file served by the web stand-in, then splash -> ad screen -> exit button -> Sketchbook.
 * At each screen it prints the activity that shows and saves its picture under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		WebStandIn web = new WebStandIn();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.beldator");
		ActivityController<IntroActivity> splash = Robolectric.buildActivity(IntroActivity.class, launcher);
		IntroActivity intro = splash.get();
		// Must be set between building and setup, so that the activity's creation reads this path.
		intro.versionPath = web.url("/version.html");
		splash.setup();
		show(intro, 1);
		Intent next = null;
		// Waits at most 100 rounds. Each round sleeps 50 ms of real time so work on other threads
		// can finish, then advances the looper clock by 100 ms so delayed posts run.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(intro).getNextStartedActivity();
		}
		Activity ad = Robolectric.buildActivity(Advertisement.class, next).setup().get();
		show(ad, 2);
		ad.findViewById(R.id.btn_ad_exit).performClick();
		show(Robolectric.buildActivity(Sketchbook.class, shadowOf(ad).getNextStartedActivity()).setup().get(), 3);
		web.stop();
	}

	private static void show(Activity activity, int step) throws Exception {
		System.out.println("showing: " + activity.getClass().getSimpleName());
		View view = activity.getWindow().getDecorView();
		// Both sizes are kept at least 1 because Bitmap.createBitmap rejects a zero width or
		// height, which a decor view that was never laid out reports.
		Bitmap picture = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Names such as 2-Advertisement.png keep the saved files in screen order.
		try (FileOutputStream out = new FileOutputStream(new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

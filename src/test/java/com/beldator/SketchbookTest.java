/*
 * Checks that Sketchbook reads the autoLock option on start and keeps the screen on when it is
 * false, and that its static wasScreenOn flag follows screen on and off broadcasts.
 */
package com.beldator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SketchbookTest {

	@Test
	public void startKeepsScreenOnPerAutoLockAndFollowsScreenBroadcasts() {
		// Written with commit before the activity starts, so the startup read sees false.
		RuntimeEnvironment.getApplication().getSharedPreferences("options", 0).edit().putBoolean("autoLock", false).commit();
		Sketchbook sketchbook = SketchbookPenTest.startSketchbook();
		assertFalse(Sketchbook.autoLock);
		int flags = sketchbook.getWindow().getAttributes().flags;
		assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		sketchbook.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Broadcasts are delivered through the main looper, so the flag changes only after idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Sketchbook.wasScreenOn);
		sketchbook.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Sketchbook.wasScreenOn);
	}
}

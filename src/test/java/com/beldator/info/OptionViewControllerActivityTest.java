/*
 * Drives the settings screen, OptionViewControllerActivity, reached the way the engine reaches it:
 * Pen.openSetting() on a running Sketchbook. It checks that the four checkboxes show the stored
 * options and that toggling them saves the options and updates Sketchbook and the window flags. It
 * also checks the version text and homepage link, paging and exit in both tutorials, and the four
 * flags that closing records in the engine.calls property.
 */
package com.beldator.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.beldator.R;
import com.beldator.Sketchbook;
import com.beldator.lib.Pen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OptionViewControllerActivityTest {
	Sketchbook book;

	/** Stores the four options, then opens settings as the engine does: Pen.openSetting() on a started Sketchbook. */
	ActivityController<OptionViewControllerActivity> open(boolean hover, boolean lock, boolean cali, boolean penCali) {
		// The options are committed before Sketchbook starts, so both activities read these
		// values.
		RuntimeEnvironment.getApplication().getSharedPreferences("options", Context.MODE_PRIVATE).edit()
				.putBoolean("hoveringMode", hover).putBoolean("autoLock", lock)
				.putBoolean("caliAlwaysCaliBox", cali).putBoolean("caliAlwaysPenConnectBox", penCali).commit();
		book = Robolectric.buildActivity(Sketchbook.class).setup().get();
		Pen.openSetting();
		// Runs pending main-thread work so that the start requested by Pen.openSetting() is
		// recorded before getNextStartedActivity reads it.
		shadowOf(Looper.getMainLooper()).idle();
		// The settings screen is built from the intent Sketchbook actually started, so any extras
		// it carries reach the screen.
		return Robolectric.buildActivity(OptionViewControllerActivity.class, shadowOf(book).getNextStartedActivity()).setup();
	}

	static boolean keepsScreenOn(android.app.Activity a) {
		return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void optionBoxesShowStoredValuesSaveAndPassOn() {
		OptionViewControllerActivity a = open(false, true, false, true).get();
		CheckBox hover = a.findViewById(R.id.hoveringFlagSwitch), lock = a.findViewById(R.id.autoLockSwitch),
				cali = a.findViewById(R.id.alwayasShowCalibrationSwitch), penCali = a.findViewById(R.id.alwayasPenConnectShowCalibrationSwitch);
		assertArrayEquals(new boolean[] { false, true, false, true },
				new boolean[] { hover.isChecked(), lock.isChecked(), cali.isChecked(), penCali.isChecked() });
		// With autoLock stored as true, the settings window does not keep the screen on.
		assertFalse(keepsScreenOn(a));
		// Each click flips its box, so the stored values go from (false, true, false, true) to
		// (true, false, true, false).
		hover.performClick();
		lock.performClick();
		cali.performClick();
		penCali.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Sketchbook learns the changes: the hover and calibration getters report a change, and
		// the pen-connect calibration getter follows its box to false.
		assertTrue(book.getHoveringChanged() && book.getAlwayasShowCalibrationChanged() && !book.getAlwayasPenConnectShowCalibration());
		assertFalse(Sketchbook.autoLock);
		// Turning autoLock off clears Sketchbook.autoLock and sets keep-screen-on on both the
		// settings window and Sketchbook's window.
		assertTrue(keepsScreenOn(a) && keepsScreenOn(book));
		android.content.SharedPreferences p = a.getSharedPreferences("options", 0);
		// Each getBoolean default is the opposite of the expected value, so a missing key fails
		// the check.
		assertArrayEquals(new boolean[] { true, false, true, false }, new boolean[] { p.getBoolean("hoveringMode", false),
				p.getBoolean("autoLock", true), p.getBoolean("caliAlwaysCaliBox", false), p.getBoolean("caliAlwaysPenConnectBox", true) });
	}

	@Test
	public void versionAndHomepage() {
		OptionViewControllerActivity a = open(true, true, true, true).get();
		assertEquals("1.0.0", ((TextView) a.findViewById(R.id.infoVersion)).getText().toString());
		a.findViewById(R.id.infoHomepage).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The homepage row starts an ACTION_VIEW intent whose data uses the http scheme.
		assertEquals("http", web.getData().getScheme());
	}

	static void fling(View v, float dx) {
		// Sends a down, two moves and an up, 10 ms apart on y 100, stepping x in thirds of dx. A
		// negative dx pages the flipper forward and a positive one pages it back.
		float[] xs = { 100, 100 + dx / 3, 100 + dx * 2 / 3, 100 + dx };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], xs[i], 100, 0));
	}

	/** Opens the tutorial from its settings row and checks its pages, paging and exit. */
	static void tutorial(OptionViewControllerActivity a, int row, int pages, int firstPage) {
		a.findViewById(row).performClick();
		// The row starts InfoViewControllerActivity for a result, and that recorded intent is used
		// to build the tutorial.
		InfoViewControllerActivity info = Robolectric.buildActivity(InfoViewControllerActivity.class,
				shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
		ViewFlipper flipper = info.findViewById(R.id.flipper);
		assertEquals(pages, flipper.getChildCount());
		// The first page's ImageView must be created from the expected drawable resource.
		assertEquals(firstPage, shadowOf(((ImageView) flipper.getChildAt(0)).getDrawable()).getCreatedFromResId());
		fling(flipper, -90);
		fling(flipper, -90);
		// Two forward flings from page 0 reach page 2, and one back fling returns to page 1.
		assertEquals(2, flipper.getDisplayedChild());
		fling(flipper, 90);
		assertEquals(1, flipper.getDisplayedChild());
		info.findViewById(R.id.infoExit).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void tutorialsPageAndExit() {
		OptionViewControllerActivity a = open(true, true, true, true).get();
		// The app tutorial has four pages and the pen tutorial three.
		tutorial(a, R.id.howToUseTheApp, 4, R.drawable.p08_01_en);
		tutorial(a, R.id.howToUseThePen, 3, R.drawable.pen_tutorial_01_en);
	}

	@Test
	public void closeSendsFourFlags() {
		ActivityController<OptionViewControllerActivity> c = open(true, false, false, true);
		// Clears earlier calls so that the property holds only what closing adds.
		System.clearProperty("engine.calls");
		c.get().findViewById(R.id.btn_setting_close).performClick();
		assertTrue(c.get().isFinishing());
		// The whole teardown runs before the check, so calls made in any of those steps are
		// included.
		c.pause().stop().destroy();
		// The flags come as 1 or 0 in the order hover, autoLock, calibration and pen-connect
		// calibration, matching open(true, false, false, true).
		assertEquals("closeSetting 1 0 0 1", System.getProperty("engine.calls").trim());
	}
}

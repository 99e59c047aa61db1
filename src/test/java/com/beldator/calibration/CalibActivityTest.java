/*
 * Exercises the calibration screen the engine opens for a connected pen. open attaches a pen,
 * starts Sketchbook and lets Pen.manualCalibration start CalibActivity for a result, then builds
 * the screen from that intent. tap feeds pen coordinates through the screen's handler, and choose
 * presses a button in the popup that appears after three taps. Results are checked in Sketchbook's
 * static rawLeft fields, the options preferences, the coordinate mapping in Define.mPNFUsbLib and
 * the result intent.
 */
package com.beldator.calibration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.beldator.R;
import com.beldator.Sketchbook;
import com.beldator.SketchbookPenTest;
import com.beldator.common.BizCom;
import com.beldator.common.Define;
import com.beldator.lib.Pen;
import com.nortenix.usb.lib.PenDataClass;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CalibActivityTest {
	Sketchbook sb;
	/**
	 * Kept so a test can destroy the screen and run what happens on destruction.
	 */
	ActivityController<CalibActivity> screen;

	/** A pen is connected and the engine asks for calibration. */
	CalibActivity open() {
		SketchbookPenTest.attachPen(true);
		sb = SketchbookPenTest.startSketchbook();
		Pen.manualCalibration();
		idle();
		screen = Robolectric.buildActivity(CalibActivity.class, shadowOf(sb).getNextStartedActivityForResult().intent).setup();
		return screen.get();
	}

	static void idle() {
		// Advances a full second of clock, so delayed posts run as well as ones due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void tap(CalibActivity c, int x, int y) {
		// x and y travel as the message arguments; idle lets the handler act before the next tap.
		c.mCoordiHandler.obtainMessage(300, x, y, new PenDataClass()).sendToTarget();
		idle();
	}

	static void choose(int which) {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.button)).getChildAt(which).performClick();
		idle();
	}

	SharedPreferences options() {
		return sb.getSharedPreferences("options", 0);
	}

	static boolean shows(CalibActivity c, Drawable d, int res) {
		// Compares pixels, because the drawables are different instances.
		return ((BitmapDrawable) d).getBitmap().sameAs(((BitmapDrawable) c.getDrawable(res)).getBitmap());
	}

	@Test
	public void threeTapsThenSaveStoresCornersAndPenMapsByThem() {
		CalibActivity c = open();
		tap(c, 5000, 1000);
		tap(c, 4000, 5000);
		tap(c, 1000, 4000);
		choose(0);
		// Corner 0 is derived: (5000 + 1000 - 4000, 1000 + 4000 - 5000).
		float[] want = {2000, 0, 5000, 1000, 4000, 5000, 1000, 4000};
		for (int i = 0; i < 8; i++) {
			// For i = 5 this builds rawLeft2y: the corner is i / 2, with x for even i and y for
			// odd i.
			String key = "rawLeft" + i / 2 + (i % 2 == 0 ? "x" : "y");
			// The static field and the saved preference must both hold the corner.
			assertEquals(key, want[i], (float) ReflectionHelpers.getStaticField(Sketchbook.class, key), 0);
			assertEquals(key, want[i], options().getFloat(key, -1), 0);
		}
		// After saving, raw corner 0 maps to the display's top-left and raw corner 1 to the right
		// end of the top edge.
		PointF topLeft = Define.mPNFUsbLib.GetCoordinatePostionXY4Cal(2000, 0), topRight = Define.mPNFUsbLib.GetCoordinatePostionXY4Cal(5000, 1000);
		assertEquals(0, topLeft.x, 0.01);
		assertEquals(0, topLeft.y, 0.01);
		assertEquals(BizCom.iDisGetWidth, topRight.x, 0.01);
		assertEquals(0, topRight.y, 0.01);
		assertTrue(c.isFinishing());
	}

	@Test
	public void retryStartsOverAndCancelChangesNothing() {
		CalibActivity c = open();
		PointF before = Define.mPNFUsbLib.GetCoordinatePostionXY4Cal(5000, 1000);
		tap(c, 5000, 1000);
		tap(c, 4000, 5000);
		tap(c, 1000, 4000);
		choose(1);
		Dialog first = ShadowDialog.getLatestDialog();
		tap(c, 5000, 1000);
		tap(c, 4000, 5000);
		// Two taps after retry raise no new popup; the third tap does.
		assertSame(first, ShadowDialog.getLatestDialog());
		tap(c, 1000, 4000);
		assertNotSame(first, ShadowDialog.getLatestDialog());
		choose(2);
		assertTrue(c.isFinishing());
		// After cancel the static corner stays at 3400, not the 2000 the taps would give.
		assertEquals(3400, Sketchbook.rawLeft0x, 0);
		// Nothing was saved in this test, so the key is still absent.
		assertFalse(options().contains("rawLeft0x"));
		assertEquals(before, Define.mPNFUsbLib.GetCoordinatePostionXY4Cal(5000, 1000));
	}

	@Test
	public void deviceButtonsSwitchSideImagesStoredOrientationAndRestartCapture() {
		CalibActivity c = open();
		ImageView bg = c.findViewById(R.id.caliBgImgView), side = c.findViewById(R.id.caliPositionBgImgView);
		tap(c, 5000, 1000);
		// Switching side mid-capture drops the tap made before it: two more taps show no popup and
		// the third does.
		c.findViewById(R.id.caliRightDeviceBtn).performClick();
		assertFalse(CalibActivity.leftDevice);
		assertFalse(options().getBoolean("isLeft", true));
		assertTrue(shows(c, bg.getBackground(), R.drawable.p04_cali_cali_right));
		assertTrue(shows(c, side.getDrawable(), R.drawable.p04_cali_right_bt));
		tap(c, 1000, 1000);
		tap(c, 1000, 5000);
		// getLatestDialog is null here because no popup has been shown in this test yet.
		assertNull(ShadowDialog.getLatestDialog());
		tap(c, 5000, 5000);
		assertNotNull(ShadowDialog.getLatestDialog());

		c.findViewById(R.id.caliLeftDeviceBtn).performClick();
		assertTrue(CalibActivity.leftDevice);
		assertTrue(options().getBoolean("isLeft", false));
		assertTrue(shows(c, bg.getBackground(), R.drawable.p04_cali_cali_left));
		assertTrue(shows(c, side.getDrawable(), R.drawable.p04_cali_left_bt));
	}

	@Test
	public void optionBoxesAreSavedAsToggled() {
		CalibActivity c = open();
		CheckBox penBox = c.findViewById(R.id.caliAlwaysPenConnectBox), caliBox = c.findViewById(R.id.caliAlwaysCaliBox);
		// Both boxes start checked, and each click saves the box's new state.
		assertTrue(penBox.isChecked() && caliBox.isChecked());
		penBox.performClick();
		assertFalse(options().getBoolean("caliAlwaysPenConnectBox", true));
		caliBox.performClick();
		assertFalse(options().getBoolean("caliAlwaysCaliBox", true));
		penBox.performClick();
		assertTrue(options().getBoolean("caliAlwaysPenConnectBox", false));
	}

	@Test
	public void exitAndBackReturnOriginalSideAndEngineGetsResult() {
		CalibActivity c = open();
		c.findViewById(R.id.caliRightDeviceBtn).performClick();
		c.findViewById(R.id.caliAlwaysCaliBox).performClick();
		System.clearProperty("engine.calls");
		c.findViewById(R.id.exitBtn).performClick();
		assertTrue(c.isFinishing());
		// The result carries left true even though the right side was chosen just before exit.
		assertTrue(shadowOf(c).getResultIntent().getBooleanExtra("left", false));
		// The engine call is made on destruction, so it appears only after destroy.
		screen.destroy();
		assertEquals("manualCalibrationResult 0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0 1\n", System.getProperty("engine.calls"));

		// Back behaves like exit: choosing left just before it still gives a result with left
		// false.
		c = open();
		c.findViewById(R.id.caliLeftDeviceBtn).performClick();
		c.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(c.isFinishing());
		assertFalse(shadowOf(c).getResultIntent().getBooleanExtra("left", true));
	}

	@Test
	public void notConnectedShowsToastAndNoScreen() {
		// No attachPen here, so the engine's request finds no pen.
		Sketchbook sb = SketchbookPenTest.startSketchbook();
		Pen.setCalibration();
		idle();
		assertEquals(sb.getString(R.string.calibrationConnect), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(sb).getNextStartedActivity());
	}
}

/*
 * Robolectric tests of ColorPickerActivity's palette, brightness bar, colour slots and result.
 * Each test opens the picker the way the app does, by starting Sketchbook and calling
 * Pen.openColorPicker, then drives it with synthetic touches, drags and clicks. The test reads
 * engine calls back from the engine.calls system property after clearing it. Saved colours go to
 * the ColorsData preferences, so a picker opened later in the same test sees them.
 */
package com.beldator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.beldator.lib.Pen;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerActivityTest {
	/**
	 * DARK40 is ORANGE's channels (230, 126, 34), each lowered by 100 and floored at 0. The tests
	 * expect brightness 40 to produce it and brightness 100 to produce black.
	 */
	static final int ORANGE = 0xFFE67E22, DARK40 = Color.rgb(130, 26, 0);

	/** Opens the picker as the engine does: Pen.openColorPicker() on a started Sketchbook. */
	ColorPickerActivity open() {
		Sketchbook book = Robolectric.buildActivity(Sketchbook.class).setup().get();
		Pen.openColorPicker();
		// Runs 200 ms of simulated main-looper time, so the tasks the picker posts get to run.
		idle();
		// Building the picker from the recorded intent gives it whatever extras the call put
		// there.
		ColorPickerActivity a = Robolectric.buildActivity(ColorPickerActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
		idle();
		return a;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	static boolean touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0, and x, y are in the view's own
		// coordinates.
		return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static int color(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	static void click(ColorPickerActivity a, String word) {
		ArrayList<View> found = new ArrayList<>();
		// Takes the first view whose text contains word, ignoring case; if none matches, get(0)
		// throws.
		a.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Picks the palette's centre at brightness 40. */
	static void pickDark(ColorPickerActivity a) {
		// (32, 32) is the palette pixel that the first test expects to be ORANGE.
		touch(a.imgView_ColorPicker, MotionEvent.ACTION_UP, 32, 32);
		a.seekbar_brightness.setProgress(40);
	}

	/** Drags the preview so the dragged square's top-left lands at dx, dy from slot's top-left. */
	static void drop(ColorPickerActivity a, View slot, float dx) {
		RectF r = a.getRectFromView((android.widget.ImageButton) slot);
		// A press on the preview starts the drag, and idle lets anything the press posted run
		// before the finger moves.
		touch(a.changeColorView, MotionEvent.ACTION_DOWN, 100, 100);
		idle();
		// Moved and then lifted at the same point, so the drag both travels to and ends over the
		// slot.
		touch(a.changeColorView, MotionEvent.ACTION_MOVE, r.left + dx + 30, r.top + 90);
		touch(a.changeColorView, MotionEvent.ACTION_UP, r.left + dx + 30, r.top + 90);
	}

	@Test
	public void paletteTapTakesPixelAndGradientButNotTransparentOneDragResetsBrightnessAndReachesEngine() {
		ColorPickerActivity a = open();
		// A lift alone picks the colour, and it also sets the start colour of the brightness bar's
		// gradient.
		touch(a.imgView_ColorPicker, MotionEvent.ACTION_UP, 32, 32);
		assertEquals(ORANGE, color(a.changeColorView));
		assertEquals(ORANGE, ((GradientDrawable) a.seekbar_brightness.getProgressDrawable()).getColors()[0]);
		// (0, 0) is a transparent corner, so that pick is ignored and m_colorValue stays ORANGE.
		touch(a.imgView_ColorPicker, MotionEvent.ACTION_UP, 0, 0);
		assertEquals(ORANGE, a.m_colorValue);

		ColorPickerActivity b = open();
		b.seekbar_brightness.setProgress(40);
		// A drag across the palette picks the colour too and resets brightness to 0, so the
		// preview shows ORANGE undarkened.
		touch(b.imgView_ColorPicker, MotionEvent.ACTION_MOVE, 32, 32);
		assertEquals(0, b.seekbar_brightness.getProgress());
		assertEquals(ORANGE, color(b.changeColorView));
		// Lifted on the palette's transparent corner: the dragged colour stays and is what the engine gets.
		touch(b.imgView_ColorPicker, MotionEvent.ACTION_UP, 0, 0);
		System.clearProperty("engine.calls");
		click(b, "OK");
		// The engine receives the RGB channels as three decimals: ORANGE is 230, 126, 34.
		assertEquals("colorPickerResult 230.000 126.000 34.000", System.getProperty("engine.calls").trim());

		// A faint pixel (alpha below 0x10) at the palette's edge keeps its channels when dropped into a slot.
		ColorPickerActivity c = open();
		// A 1x1 bitmap makes (0, 0) land on that one faint pixel.
		c.imgView_ColorPicker.setImageBitmap(android.graphics.Bitmap.createBitmap(new int[] { 0x08E67E22 }, 1, 1, android.graphics.Bitmap.Config.ARGB_8888));
		idle();
		touch(c.imgView_ColorPicker, MotionEvent.ACTION_UP, 0, 0);
		drop(c, c.save3ColorBtn, 0);
		// The slot shows m_colorValue made fully opaque.
		assertEquals(c.m_colorValue | 0xFF000000, color(c.save3ColorBtn));
	}

	@Test
	public void brightnessDarkensTowardBlack() {
		ColorPickerActivity a = open();
		pickDark(a);
		assertEquals(DARK40, color(a.changeColorView));
		a.seekbar_brightness.setProgress(100);
		assertEquals(Color.BLACK, color(a.changeColorView));
	}

	@Test
	public void dragSavesIntoOneSlotOnly() {
		ColorPickerActivity a = open();
		pickDark(a);
		// 22 px to the right is too far off, so neither slot 3 nor slot 4 is selected and
		// customColorList[2] stays -1.
		drop(a, a.save3ColorBtn, 22);
		assertFalse(a.save3ColorBtn.isSelected() || a.save4ColorBtn.isSelected());
		assertEquals(-1, a.customColorList[2]);
		// An exact drop fills slot 3 (index 2) only; index 3, for slot 4, stays -1.
		drop(a, a.save3ColorBtn, 0);
		assertTrue(a.save3ColorBtn.isSelected());
		assertEquals(DARK40, color(a.save3ColorBtn));
		assertEquals(-1, a.customColorList[3]);
	}

	@Test
	public void slotsShowOwnBrightnessAndTapBringsColourBack() {
		// Written before the picker opens: slot 5 holds ORANGE at brightness 40, and the current
		// brightness is 100.
		RuntimeEnvironment.getApplication().getSharedPreferences("ColorsData", Context.MODE_PRIVATE).edit()
				.putInt("color5", ORANGE).putInt("progress5", 40).putInt("progress", 100).commit();
		ColorPickerActivity a = open();
		assertEquals(DARK40, color(a.save5ColorBtn));
		// With nothing stored for slot 1, tapping it sets m_colorValue to black.
		a.save1ColorBtn.performClick();
		assertEquals(Color.BLACK, a.m_colorValue);
		// Tapping slot 5 restores both its base colour and its own brightness of 40, replacing the
		// stored 100.
		a.save5ColorBtn.performClick();
		assertEquals(40, a.seekbar_brightness.getProgress());
		assertEquals(DARK40, color(a.changeColorView));
		assertEquals(ORANGE, a.m_colorValue);
	}

	@Test
	public void completeSavesAndTellsEngineCancelDoesNot() {
		ColorPickerActivity a = open();
		pickDark(a);
		drop(a, a.save5ColorBtn, 0);
		drop(a, a.save3ColorBtn, 0);
		System.clearProperty("engine.calls");
		// OK finishes the picker and passes DARK40's channels to the engine.
		click(a, "OK");
		assertTrue(a.isFinishing());
		assertEquals("colorPickerResult 130.000 26.000 0.000", System.getProperty("engine.calls").trim());
		// A fresh picker reads back what OK saved: both slots, the current colour and brightness
		// 40.
		ColorPickerActivity b = open();
		assertEquals(DARK40, color(b.save3ColorBtn));
		assertEquals(DARK40, color(b.save5ColorBtn));
		assertEquals(DARK40, color(b.curColorView));
		assertEquals(40, b.seekbar_brightness.getProgress());
		b.seekbar_brightness.setProgress(100);
		drop(b, b.save4ColorBtn, 0);
		System.clearProperty("engine.calls");
		// Cancel finishes without calling the engine or saving anything, so the next picker still
		// shows DARK40 and not the black chosen here.
		click(b, "Cancel");
		assertTrue(b.isFinishing());
		assertNull(System.getProperty("engine.calls"));
		assertEquals(DARK40, color(open().curColorView));
	}
}

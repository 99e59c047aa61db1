/*
 * Tests CropImageActivity on generated pictures. open writes a picture, sets the context and
 * display size, and builds the crop screen for it. drag, complete and capture then act on the
 * screen and read back the saved Capture.png. The tests cover moving and resizing the rectangular
 * selection, free-shape cutting, fit and fill display, unreadable input, the quit prompt and the
 * fit question asked for skins. popupButton, idle and display are public because LoadPhotoTest
 * uses them too.
 */
package com.beldator.crop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.beldator.R;
import com.beldator.Sketchbook;
import com.beldator.common.BizCom;
import com.beldator.common.Define;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

	@Test
	public void rectangleCropKeepsTheSelectedPixels() throws Exception {
		CropImageActivity a = open(300, 400, false);
		int[] at = new int[2];
		a.findViewById(R.id.crop_rect_8Btn).getLocationOnScreen(at);
		// The selection's starting rectangle for a 300x400 picture on this display.
		assertEquals(new RectF(80, 117, 240, 353), a.rectViewRect);
		// Dragging the corner handle by (20, 30) moves only the right and bottom edges: 240 to 260
		// and 353 to 383.
		drag(a, at[0] + 5, at[1] + 5, 20, 30);
		assertEquals(new RectF(80, 117, 260, 383), a.rectViewRect);
		// Dragging inside the selection by (-40, -50) moves it whole, giving 40, 67, 220, 333.
		drag(a, 150, 200, -40, -50);
		assertEquals(new RectF(40, 67, 220, 333), a.rectViewRect);
		// The expected cut is the shown picture at the selection: 220 - 40 = 180 wide and 333 - 67
		// = 266 high.
		Bitmap expected = Bitmap.createBitmap(shot(a), 40, 67, 180, 266);
		Intent result = complete(a);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "LolSketch/Capture/Capture.png").getPath(), result.getStringExtra("ImagePath"));
		assertFalse(result.getBooleanExtra("isFull", true));
		assertTrue(capture(result).sameAs(expected));
		// The saved file is announced to the media scanner with its own Uri.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(new File(result.getStringExtra("ImagePath"))), scan.getData());
	}

	@Test
	public void freeShapeCropClearsOutside() throws Exception {
		CropImageActivity a = open(300, 400, false);
		// The second sub-menu button switches to free-shape selection.
		a.findViewById(R.id.cropSubMenu2Btn).performClick();
		idle();
		// Taken before the drag, so the drawn path is not in it.
		Bitmap screen = shot(a);
		// The moves trace the outline of the box from 100 to 200 across and 100 to 300 down. The
		// cut is therefore 100 by 200, and screen point (150,200) lands at (50,100).
		drag(a, 100, 100, 50, 0, 100, 0, 100, 100, 100, 200, 50, 200, 0, 200, 0, 100);
		Bitmap cut = capture(complete(a));
		assertEquals(100, cut.getWidth());
		assertEquals(200, cut.getHeight());
		assertEquals(screen.getPixel(150, 200), cut.getPixel(50, 100));
		assertEquals(screen.getPixel(102, 102), cut.getPixel(2, 2));
		// A pixel two in from the cut's bottom-right corner is expected to be transparent.
		assertEquals(0, Color.alpha(cut.getPixel(98, 198)));
	}

	@Test
	public void wholeImageAndFitFillToggle() throws Exception {
		CropImageActivity a = open(800, 600, false);
		Bitmap fit = shown(a);
		// An 800x600 picture fitted to a 320-wide display keeps its 4:3 shape at 320x240.
		assertEquals(320, fit.getWidth());
		assertEquals(240, fit.getHeight());
		a.findViewById(R.id.cropSubMenu1Btn).performClick();
		// Fill scales to the display height of 470 instead, so the width is 800 * 470 / 600,
		// truncated to 626.
		assertEquals(626, shown(a).getWidth());
		assertEquals(470, shown(a).getHeight());
		a.findViewById(R.id.cropSubMenu1Btn).performClick();
		assertTrue(shown(a).sameAs(fit));
		a.findViewById(R.id.cropSubMenu3Btn).performClick();
		// The whole-image button saves exactly the fitted picture.
		assertTrue(capture(complete(a)).sameAs(fit));

		// A selection moved onto the bar below the fitted image holds none of it.
		a = open(800, 600, false);
		int[] at = new int[2];
		a.findViewById(R.id.crop_rect_8Btn).getLocationOnScreen(at);
		// The corner drag shrinks the selection by 150 in height so it can then be moved 240 down
		// past the image.
		drag(a, at[0] + 5, at[1] + 5, 0, -150);
		drag(a, 150, 150, 0, 240);
		assertTrue(a.rectViewRect.top >= a.cropImgRect.bottom);
		Bitmap blank = capture(complete(a));
		// The saved file still has the selection's size, with transparent pixels where no picture
		// lies.
		assertEquals(a.rectViewRect.width(), blank.getWidth(), 0);
		assertEquals(0, Color.alpha(blank.getPixel(5, 5)));
	}

	@Test
	public void unreadablePictureClosesTheCropUnanswered() throws Exception {
		display();
		File text = new File(Environment.getExternalStorageDirectory(), "note.txt");
		// An empty file cannot be decoded as a picture.
		new FileOutputStream(text).close();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class).putExtra("uri", Uri.fromFile(text));
		CropImageActivity a = Robolectric.buildActivity(CropImageActivity.class, i).setup().get();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	@Test
	public void backAsksBeforeQuitting() throws Exception {
		CropImageActivity a = open(300, 400, false);
		a.onBackPressed();
		// Button 1 declines and the screen stays; button 0 confirms and it finishes with no result
		// data.
		popupButton(1);
		assertFalse(a.isFinishing());
		a.onBackPressed();
		popupButton(0);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertNull(shadowOf(a).getResultIntent());
	}

	@Test
	public void forSkinAsksHowToFit() throws Exception {
		CropImageActivity a = open(300, 400, true);
		a.findViewById(R.id.cropCompleteBtn).performClick();
		popupButton(2);
		// Button 2 of the fit question only closes the question.
		assertFalse(a.isFinishing());
		// Button 0 saves with isFull false, and button 1 saves with isFull true.
		assertFalse(complete(a, 0).getBooleanExtra("isFull", true));
		assertTrue(complete(open(300, 400, true), 1).getBooleanExtra("isFull", false));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void popupButton(int i) {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.button)).getChildAt(i).performClick();
		idle();
	}

	/** Touches down at x,y, moves by each following dx,dy pair from there, and lifts. */
	static void drag(Activity a, float x, float y, float... moves) {
		// All events share one timestamp; only the action and position matter here.
		long t = android.os.SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 0; i < moves.length; i += 2) {
			// Each move is relative to the starting point, not to the previous move, and the idle
			// lets each redraw run.
			a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + moves[i], y + moves[i + 1], 0));
			idle();
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	static Bitmap shown(CropImageActivity a) {
		return ((BitmapDrawable) a.imgBGView.getDrawable()).getBitmap();
	}

	/** The picture as the screen shows it, without the selection drawn over it. */
	static Bitmap shot(CropImageActivity a) {
		// Sized to the whole display so the selection's coordinates index it directly.
		Bitmap b = Bitmap.createBitmap(BizCom.iDisGetWidth, BizCom.iDisGetHeight, Bitmap.Config.ARGB_8888);
		a.imgBGView.draw(new Canvas(b));
		return b;
	}

	static Intent complete(CropImageActivity a) {
		a.findViewById(R.id.cropSubMenu4Btn).performClick();
		return shadowOf(a).getResultIntent();
	}

	static Intent complete(CropImageActivity a, int popup) {
		a.findViewById(R.id.cropCompleteBtn).performClick();
		popupButton(popup);
		assertTrue(a.isFinishing());
		return shadowOf(a).getResultIntent();
	}

	static Bitmap capture(Intent result) {
		return BitmapFactory.decodeFile(result.getStringExtra("ImagePath"));
	}

	/** Writes a picture with a different colour at every pixel, as another app would. */
	public static Uri picture(int w, int h) throws Exception {
		int[] px = new int[w * h];
		for (int i = 0; i < px.length; i++)
			px[i] = Color.rgb(i % w % 256, i / w % 256, (i % w / 256 * 2 + i / w / 256) * 60);
		Bitmap b = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
		File f = new File(Environment.getExternalStorageDirectory(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(f);
	}

	/** What the splash screen sets before any crop: the app context and the display size. */
	public static void display() {
		Define.setContext(RuntimeEnvironment.getApplication());
		Point size = new Point();
		((WindowManager) RuntimeEnvironment.getApplication().getSystemService("window")).getDefaultDisplay().getSize(size);
		BizCom.iDisGetWidth = size.x;
		BizCom.iDisGetHeight = size.y;
	}

	static CropImageActivity open(int w, int h, boolean forSkin) throws Exception {
		display();
		Sketchbook.FROM_CAMERA_ALBUM = 100;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class).putExtra("uri", picture(w, h)).putExtra("forSkin", forSkin);
		CropImageActivity a = Robolectric.buildActivity(CropImageActivity.class, i).setup().get();
		// Idles so work the screen posts during setup is done before the test touches it.
		idle();
		return a;
	}
}

/*
 * Checks that a picture from the album or the camera reaches the engine only after passing through
 * CropImageActivity. Pen.loadPhoto opens a popup whose buttons start the album or camera intent,
 * and choose taps one and returns that intent. gray or photo then writes the file the other app
 * would, and answer feeds the result back so that the activity starts the crop screen. The crop's
 * own result is handed back by hand. The engine calls recorded in the engine.calls system property
 * show whether the photo path was passed on.
 */
package com.beldator;

import static com.beldator.crop.CropImageActivityTest.display;
import static com.beldator.crop.CropImageActivityTest.idle;
import static com.beldator.crop.CropImageActivityTest.popupButton;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.beldator.crop.CropImageActivity;
import com.beldator.lib.Pen;
import com.beldator.stubs.MediaStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadPhotoTest {

	/**
	 * Every pixel is this opaque gray, so the centre pixel of whatever the crop shows can be
	 * compared exactly.
	 */
	static final int GRAY = 0xFF777777;

	@Test
	public void albumAndCameraPicturesGoThroughTheCropToTheEngine() throws Exception {
		display();
		MediaStandIn.install();
		Sketchbook s = Robolectric.buildActivity(Sketchbook.class).setup().get();
		// Cleared before each flow so the property holds only the calls that flow makes.
		System.clearProperty("engine.calls");
		Pen.loadPhoto();
		idle();
		Intent album = choose(s, 1);
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		assertEquals("image/*", album.getType());
		File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
		gray(new FileOutputStream(picked), Bitmap.CompressFormat.PNG);
		CropImageActivity crop = answer(s, album, new Intent().setData(Uri.fromFile(picked)));
		crop.findViewById(R.id.cropCompleteBtn).performClick();
		shadowOf(s).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// The crop saves its result here, so this is the path the engine must get.
		String path = new File(Environment.getExternalStorageDirectory(), "LolSketch/Capture/Capture.png").getPath();
		assertEquals("passPhotoPath " + path + "\n", System.getProperty("engine.calls"));

		System.clearProperty("engine.calls");
		Pen.loadPhoto();
		idle();
		Intent camera = choose(s, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		photo(s, camera);
		crop = answer(s, camera, null);
		// Backing out asks first, and button 0 confirms quitting. That sends no picture, so the
		// engine gets no call.
		crop.onBackPressed();
		popupButton(0);
		shadowOf(s).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		assertNull(System.getProperty("engine.calls"));
	}

	@Test
	public void cropTestScreenRecreatedDuringCameraCropsThePhotoAndSurvivesACancelledCrop() throws Exception {
		display();
		MediaStandIn.install();
		ActivityController<CropTest> controller = Robolectric.buildActivity(CropTest.class).setup();
		// Opens the same three-button popup, here with camera at index 0.
		controller.get().MessageBox(null, null, new String[] { "camera", "album", "cancel" }, 0);
		Intent camera = choose(controller.get(), 0);
		// Recreating after the camera was started checks that the new instance can still take the
		// photo and start the crop from it.
		CropTest t = controller.recreate().get();
		photo(t, camera);
		CropImageActivity crop = answer(t, camera, null);
		// A cancelled crop with no data must be taken without error; the test passes by reaching
		// its end.
		shadowOf(t).receiveResult(crop.getIntent(), Activity.RESULT_CANCELED, null);
	}

	/**
	 * popupButton taps and idles, so any activity the tap starts is already recorded.
	 */
	static Intent choose(Activity a, int button) {
		popupButton(button);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Writes a gray picture as the album or camera app would. */
	static void gray(OutputStream out, Bitmap.CompressFormat format) throws Exception {
		int[] px = new int[200 * 300];
		java.util.Arrays.fill(px, GRAY);
		Bitmap.createBitmap(px, 200, 300, Bitmap.Config.ARGB_8888).compress(format, 100, out);
		// Closed here, so callers need not close the stream they pass in.
		out.close();
	}

	/** The camera app: takes the photo into the output it was given. */
	static void photo(Activity a, Intent camera) throws Exception {
		// Writes to the Uri that the camera intent carries as EXTRA_OUTPUT, in JPEG.
		gray(a.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), Bitmap.CompressFormat.JPEG);
	}

	/** Hands the other app's answer back and opens the crop screen started for it, checking it shows the picture. */
	static CropImageActivity answer(Activity a, Intent request, Intent data) {
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
		// The crop is built from whatever the activity started after taking the result.
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.cropImageBGView)).getDrawable()).getBitmap();
		assertEquals(GRAY, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		return crop;
	}
}

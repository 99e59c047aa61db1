/*
 * Checks that PNFUsbLib, once setDevicePosition has four raw device corners and the matching
 * screen corners, maps each raw corner onto its screen corner. It also checks that a point inside
 * the corners lands where Android's four-point perspective Matrix puts it.
 */
package com.nortenix.usb.lib;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PNFUsbLibTest {

	@Test
	public void mapsRawCornersOntoScreenCornersByPerspective() {
		float[] raw = {3400, 300, 5700, 2100, 2800, 5600, 300, 3500}, screen = {0, 0, 1280, 0, 1280, 800, 0, 800};
		PointF[] r = new PointF[4], s = new PointF[4];
		for (int i = 0; i < 4; i++) {
			r[i] = new PointF(raw[2 * i], raw[2 * i + 1]);
			s[i] = new PointF(screen[2 * i], screen[2 * i + 1]);
		}
		PNFUsbLib lib = new PNFUsbLib(null, RuntimeEnvironment.getApplication());
		lib.setDevicePosition(r, s);
		for (int i = 0; i < 4; i++) {
			PointF p = lib.GetCoordinatePostionXY4Cal((int) r[i].x, (int) r[i].y);
			assertEquals(s[i].x, p.x, 0.01);
			assertEquals(s[i].y, p.y, 0.01);
		}
		Matrix m = new Matrix();
		// With four point pairs, setPolyToPoly builds the full perspective mapping, which serves
		// as the reference for the inner point (2500, 3000). That point is not a corner, so the
		// check allows 0.05 instead of 0.01.
		m.setPolyToPoly(raw, 0, screen, 0, 4);
		float[] inside = {2500, 3000};
		m.mapPoints(inside);
		PointF p = lib.GetCoordinatePostionXY4Cal(2500, 3000);
		assertEquals(inside[0], p.x, 0.05);
		assertEquals(inside[1], p.y, 0.05);
	}
}

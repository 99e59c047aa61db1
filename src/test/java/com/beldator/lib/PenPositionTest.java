/*
 * Checks that Pen.changeDevicePosition and Pen.changeCaliScale change how Define.mPNFUsbLib maps
 * raw pen coordinates to screen points. assertMaps passes Sketchbook's stored raw corner values
 * through GetCoordinatePostionXY4Cal and compares the result with the expected point, within 0.01.
 * In the expected points, w and h are the display size taken from BizCom.
 */
package com.beldator.lib;

import static org.junit.Assert.*;

import android.graphics.PointF;

import com.beldator.Sketchbook;
import com.beldator.SketchbookPenTest;
import com.beldator.calibration.CalibActivity;
import com.beldator.common.BizCom;
import com.beldator.common.Define;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PenPositionTest {

	static void assertMaps(float rawX, float rawY, float x, float y) {
		PointF p = Define.mPNFUsbLib.GetCoordinatePostionXY4Cal((int) rawX, (int) rawY);
		assertEquals(x, p.x, 0.01);
		assertEquals(y, p.y, 0.01);
	}

	@Test
	public void engineChangesDevicePositionAndCalibrationScale() {
		Sketchbook sb = SketchbookPenTest.startSketchbook();
		int w = BizCom.iDisGetWidth, h = BizCom.iDisGetHeight;
		// Position 0 clears CalibActivity.leftDevice and saves isLeft as false. Position 1 sets
		// both.
		Pen.changeDevicePosition(0);
		assertFalse(CalibActivity.leftDevice);
		assertFalse(sb.getSharedPreferences("options", 0).getBoolean("isLeft", true));
		// The right-hand corners start at the screen's top right.
		assertMaps(Sketchbook.rawRight0x, Sketchbook.rawRight0y, w, 0);
		assertMaps(Sketchbook.rawRight1x, Sketchbook.rawRight1y, 0, 0);

		// changeCaliScale(10, 20, 0.5f) is expected to map the third right corner to x 10 and y 20
		// plus half of h.
		Pen.changeCaliScale(10, 20, 0.5f);
		assertMaps(Sketchbook.rawRight2x, Sketchbook.rawRight2y, 10, 20 + h * 0.5f);

		Pen.changeDevicePosition(1);
		assertTrue(CalibActivity.leftDevice);
		assertTrue(sb.getSharedPreferences("options", 0).getBoolean("isLeft", false));
		// The offset and scale stay after switching sides. The first left corner maps to (10,20)
		// and the third to 10 plus w/2 and 20 plus h/2.
		assertMaps(Sketchbook.rawLeft0x, Sketchbook.rawLeft0y, 10, 20);
		assertMaps(Sketchbook.rawLeft2x, Sketchbook.rawLeft2y, 10 + w * 0.5f, 20 + h * 0.5f);
	}
}

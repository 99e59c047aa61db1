/*
 * Checks PNFFigure geometry. It covers MakeFigure's rectangles and corner points for several mode
 * and sub-mode pairs, edit-handle placement and hit codes, moving, resizing and rotating through
 * handle codes, and hit tests on the active region. It also draws a pen stroke through PNFDrawings
 * onto a bitmap and then through RedoView. Figures are built by shape, which fixes the start and
 * end points and the work area and then calls MakeFigure and SetEditPoints in that order.
 */
package com.beldator.dataModel;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.beldator.common.BizCom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PNFFigureTest {

	private static PNFFigure shape(int mode, int subMode, float sx, float sy, float ex, float ey) {
		PNFFigure fg = new PNFFigure();
		fg.m_nMode = mode;
		fg.m_nSubMode = subMode;
		fg.m_ptStart = new PointF(sx, sy);
		fg.m_ptEnd = new PointF(ex, ey);
		// The original and current work areas are both 800 by 1200, so coordinates are used as
		// given. The rotation test later changes only m_WorkAreaCur.
		fg.m_WorkAreaOrg = new PointF(800, 1200);
		fg.m_WorkAreaCur = new PointF(800, 1200);
		fg.MakeFigure();
		fg.SetEditPoints();
		return fg;
	}

	private static void assertPoint(float x, float y, PointF pt) {
		assertEquals(x, pt.x, 0.01f);
		assertEquals(y, pt.y, 0.01f);
	}

	@Test
	public void makeFigurePerMode() {
		PNFFigure line = shape(4, 33, 10, 10, 110, 60);
		assertEquals(new RectF(10, 10, 110, 60), line.m_Rect);
		assertPoint(110, 60, line.m_ptArr[1]);
		// Sub-mode 30 squares the shape on its shorter side. From (10,10) to (60,-20) the sides
		// are 50 and 30, so the width shrinks to 30 and the upward direction is kept. m_Rect is
		// left unsorted as (10,10,40,-20).
		PNFFigure square = shape(6, 30, 10, 10, 60, -20);
		assertEquals(new RectF(10, 10, 40, -20), square.m_Rect);
		assertPoint(40, -20, square.m_ptArr[2]);
		// Sub-mode 32 puts the first point at the top middle: halfway between x 10 and 40 is 25.
		assertPoint(25, 10, shape(6, 32, 10, 10, 40, 50).m_ptArr[0]);
		// Sub-mode 26 builds an equilateral triangle on the width of 100. Its height is 100 times
		// sin 60°, or 86.6, so the base corner sits at y 86.6 and the apex at the middle, (50, 0).
		PNFFigure equilateral = shape(7, 26, 0, 0, 100, 120);
		assertPoint(0, 86.6f, equilateral.m_ptArr[0]);
		assertPoint(50, 0, equilateral.m_ptArr[2]);
		assertPoint(100, 0, shape(7, 27, 0, 0, 100, 100).m_ptArr[2]);
		// Sub-mode 37 squares the 30 by 80 box down to its shorter side, 30. Sub-mode 38 keeps the
		// full box.
		assertEquals(new RectF(0, 0, 30, 30), shape(5, 37, 0, 0, 30, 80).m_Rect);
		assertEquals(new RectF(0, 0, 30, 80), shape(5, 38, 0, 0, 30, 80).m_Rect);
		// A pen figure's rect comes only from its stroke points, not from the start and end at the
		// origin: (30,70) and (10,90) span x 10 to 30 and y 70 to 90.
		PNFFigure pen = shape(1, 1, 0, 0, 0, 0);
		pen.AddStrokePoint(new PointF(30, 70), 1);
		pen.AddStrokePoint(new PointF(10, 90), 1);
		pen.MakeFigure();
		assertEquals(new RectF(10, 70, 30, 90), pen.m_Rect);
	}

	@Test
	public void moveAndResizeThroughEditHandles() {
		// Handles sit 4 units outside the rect's corners, from (96,96) to (204,154). Hitting
		// handle 7 returns code 55.
		PNFFigure fg = shape(6, 31, 100, 100, 200, 150);
		assertPoint(96, 96, fg.m_ptEdit[0]);
		assertPoint(204, 154, fg.m_ptEdit[7]);
		assertEquals(55, fg.IsInsideEditPoint(fg.m_ptEdit[7]));
		// Dragging with code 55 from (204,154) to (230,170) shifts the end by (26,16). The rect
		// grows to (100,100,226,166) while the start stays put.
		fg.MoveFigure(55, new PointF(230, 170), new PointF(204, 154));
		fg.MakeFigure();
		assertEquals(new RectF(100, 100, 226, 166), fg.m_Rect);
		// Code 60 moves the whole figure by the delta, 10 in x. The -70 vertical drag with code 51
		// then leaves the rect's y values unchanged.
		fg.MoveFigure(60, new PointF(10, 0), new PointF(0, 0));
		fg.MoveFigure(51, new PointF(0, -70), new PointF(0, 0));
		fg.MakeFigure();
		assertEquals(new RectF(110, 100, 236, 166), fg.m_Rect);

		// Drawn from bottom right to top left, the figure still answers 55 at (204,154), next to
		// its start, and that drag moves m_ptStart. Edit point 8 sits at y 184, 34 below the rect,
		// and answers 59, the code RotateFigure takes below.
		PNFFigure up = shape(6, 31, 200, 150, 100, 100);
		assertEquals(55, up.IsInsideEditPoint(new PointF(204, 154)));
		assertEquals(184, up.m_ptEdit[8].y, 0);
		assertEquals(59, up.IsInsideEditPoint(up.m_ptEdit[8]));
		up.MoveFigure(55, new PointF(10, 10), new PointF(0, 0));
		assertPoint(210, 160, up.m_ptStart);

		PNFFigure arrow = shape(4, 34, 0, 0, 100, 50);
		arrow.m_nThick = 5;
		arrow.SetEditPoints();
		// Calling SetEditPoints twice on a thick arrow does not change m_Rect.
		arrow.SetEditPoints();
		assertEquals(new RectF(0, 0, 100, 50), arrow.m_Rect);
	}

	@Test
	public void rotationAndHitTests() {
		PNFFigure bar = shape(6, 31, 0, 0, 100, 20);
		assertTrue(bar.IsInsideActiveRegion(new PointF(90, 10)));
		assertFalse(bar.IsInsideActiveRegion(new PointF(50, 40)));
		assertTrue(bar.IsIntersectActiveRegion(new RectF(90, 10, 120, 30)));
		assertFalse(bar.IsIntersectActiveRegion(new RectF(120, 10, 150, 30)));
		// Code 59 drags around the bar's centre (50,10), from (80,10) to (50,40). That is a
		// quarter turn of π/2, after which the bar stands upright: (50,40) is inside and (90,10)
		// is not.
		bar.RotateFigure(59, new PointF(50, 40), new PointF(80, 10), new PointF(50, 10));
		assertEquals(Math.PI / 2, bar.m_dFigAngle, 1e-4);
		assertTrue(bar.IsInsideActiveRegion(new PointF(50, 40)));
		assertFalse(bar.IsInsideActiveRegion(new PointF(90, 10)));
		// The handle answering 53 turns with the bar to (50,64), 4 units past the rotated end at y
		// 60.
		assertEquals(53, bar.IsInsideEditPoint(new PointF(50, 64)));
		// Halving m_WorkAreaCur to 400 by 600 halves where hits land: (50,40) becomes (25,20) and
		// the handle moves from (50,64) to (25,32).
		bar.m_WorkAreaCur = new PointF(400, 600);
		assertTrue(bar.IsInsideActiveRegion(new PointF(25, 20)));
		assertEquals(53, bar.IsInsideEditPoint(new PointF(25, 32)));
		assertTrue(bar.IsIntersectActiveRegion(new RectF(45, 0, 46, 1)));

		PNFFigure line = shape(4, 33, 0, 0, 100, 100);
		// For a line from (0,0) to (100,100), a point 5 units above it at x 50 hits and a point 20
		// units above it misses.
		assertTrue(line.IsInsideActiveRegion(new PointF(50, 55)));
		assertFalse(line.IsInsideActiveRegion(new PointF(50, 70)));
		PNFFigure triangle = shape(7, 27, 0, 0, 100, 100);
		assertTrue(triangle.IsInsideActiveRegion(new PointF(90, 50)));
		assertFalse(triangle.IsInsideActiveRegion(new PointF(10, 50)));
	}

	@Test
	public void drawsPageOntoCanvas() {
		// Fixes the shared gLineThickArr[1] at 6 before drawing, because the array is global and
		// other code may change it.
		BizCom.gLineThickArr[1] = 6;
		PNFFigure pen = shape(1, 1, 0, 0, 0, 0);
		pen.SetProperty(1, Color.RED);
		// Points at x 10, 50 and 90 on y 20 give a horizontal red stroke through (50,20) that does
		// not reach row 40.
		for (int x = 10; x <= 90; x += 40) pen.AddStrokePoint(new PointF(x, 20), 50);
		pen.MakeFigure();
		PNFDrawings page = new PNFDrawings();
		page.AddItem(pen);
		Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.WHITE);
		page.DrawScreenShot(new Canvas(bmp), null, null, new PointF(0, 0));
		assertEquals(Color.RED, bmp.getPixel(50, 20));
		assertEquals(Color.WHITE, bmp.getPixel(50, 40));
		// The offset (0,50) draws the same page 50 pixels lower, at row 70. The stroke points are
		// not changed and still hold y 20.
		page.DrawScreenShot(new Canvas(bmp), null, null, new PointF(0, 50));
		assertEquals(Color.RED, bmp.getPixel(50, 70));
		assertEquals(20, pen.m_Stroke.get(1).pt.y, 0);

		// RedoView keeps the bitmap it is given and paints it when drawn, so the red at (50,70)
		// shows on a fresh canvas.
		RedoView redo = new RedoView(RuntimeEnvironment.getApplication());
		redo.drawBitmap(bmp);
		Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		redo.draw(new Canvas(shown));
		assertEquals(Color.RED, shown.getPixel(50, 70));
	}
}

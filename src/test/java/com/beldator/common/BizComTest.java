/*
 * Tests BizCom's loading of saved notebooks and its Bezier helper. w, n, file, png and figure
 * build the object-stream files BizCom reads, in the exact order it reads their fields. These are
 * the package index, one book file and one worksheet file under the app files directory.
 * restoresSavedNotebookOrStartsNewOne first checks the empty start, then writes those files and
 * checks what LoadInitData rebuilds. The package file is deleted afterwards so saved state does
 * not leak into other tests.
 */
package com.beldator.common;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;

import com.beldator.dataModel.PNFFigure;
import com.beldator.dataModel.PNFWorkSheet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BizComTest {

	/** Writes each value as BizCom reads it: int, long, float, boolean, UTF, byte[] (length first). */
	static void w(ObjectOutputStream o, Object... vs) throws Exception {
		for (Object v : vs) {
			// Nested Object[] values are flattened recursively, so helpers can return groups of
			// fields. Any other type must be byte[], written with its length first; anything else
			// fails with a cast error.
			if (v instanceof Integer) o.writeInt((Integer) v);
			else if (v instanceof Long) o.writeLong((Long) v);
			else if (v instanceof Float) o.writeFloat((Float) v);
			else if (v instanceof Boolean) o.writeBoolean((Boolean) v);
			else if (v instanceof String) o.writeUTF((String) v);
			else if (v instanceof Object[]) w(o, (Object[]) v);
			else { o.writeInt(((byte[]) v).length); o.write((byte[]) v); }
		}
	}

	static Object[] n(int count, Object v) {
		Object[] a = new Object[count];
		java.util.Arrays.fill(a, v);
		return a;
	}

	/**
	 * Paths are relative to Define.getFilesPathDir. Parent folders are created because book and
	 * worksheet files sit in per-id subfolders.
	 */
	static ObjectOutputStream file(String path) throws Exception {
		File f = new File(Define.getFilesPathDir(), path);
		f.getParentFile().mkdirs();
		return new ObjectOutputStream(new FileOutputStream(f));
	}

	/** A noisy PNG, larger than one 1024-byte block of an object stream. */
	static byte[] png(int size) {
		int[] px = new int[size * size];
		// A fixed seed gives the same picture and bytes on every run.
		Random r = new Random(1);
		for (int i = 0; i < px.length; i++) px[i] = 0xFF000000 | r.nextInt();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(px, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** One figure record: stroke points, then the fixed fields up to imageExist. */
	static Object[] figure(int mode, byte[] image, float... xy) {
		// Every point takes three floats: x, y and a fixed 50.
		Object[] pts = new Object[xy.length / 2 * 3];
		for (int i = 0; i < xy.length / 2; i++) {
			pts[i * 3] = xy[i * 2];
			pts[i * 3 + 1] = xy[i * 2 + 1];
			pts[i * 3 + 2] = 50f;
		}
		// The last field, imageExist, is true only for an image longer than one byte, so new
		// byte[1] gives a figure with no picture.
		return new Object[] {xy.length / 2, pts, Color.RED, mode, mode, n(12, 10f), 10f, 10f, 40f, 40f,
				1, 1, 1f, false, false, n(4, 800f), image, n(18, 0f), 0f, 12, Color.GREEN, "font", "text", image.length > 1};
	}

	@Test
	public void restoresSavedNotebookOrStartsNewOne() throws Exception {
		File pkg = new File(Define.getFilesPathDir(), "LolSketch/PNFPackage.dat");
		pkg.delete();
		// With no package file, LoadInitData returns false and builds a fresh package. The
		// expected 48 is 1280 minus 1232, the two heights passed in.
		assertFalse(BizCom.LoadInitData(new Point(800, 1280), new Point(800, 1232)));
		assertEquals(48, BizCom.statusBarHeight);
		assertEquals(1, BizCom.gPackage.Cnt());
		assertEquals("Untitle", BizCom.gPackage.GetCurrentFolder().GetCurrentBookTitle());
		assertEquals(BizCom.gBoard.bookId, BizCom.gPackage.GetCurrentFolder().GetCurrentBookId());

		// Ids from GetUniqNumber name the book and worksheet folders, so the file paths below must
		// use the same values.
		long book = BaseCom.GetUniqNumber(), sheet = BaseCom.GetUniqNumber();
		try (ObjectOutputStream o = file("LolSketch/PNFPackage.dat")) {
			w(o, 2, 0, "First", "d", 0, 1L, 2, 5L, "A", 0, "d", book, "B", 1, "d", "Second", "d", 1, 2L, 1);
		}
		try (ObjectOutputStream o = file("PNF/PNFBook_" + book + "/PNFBook_" + book + ".dat")) {
			w(o, 2, book, 7L, "d1", "t1", 3L, false, book, sheet, "d2", "t2", 4L, true,
					1, 2L, book, 3, 1f, "B", 5L, false, true);
		}
		byte[] image = png(32);
		try (ObjectOutputStream o = file("PNF/PNFBook_" + book + "/WorkSheet" + sheet + "/WorkSheet" + sheet + ".dat")) {
			// Four figures are written, but the assertions expect only two in FigBuf: the
			// two-point stroke and the mode 18 figure with its 32-pixel image. The 40-pixel PNG
			// becomes the drawing image named paper.
			w(o, 1, 4, figure(1, new byte[1], 10f, 10f, 40f, 40f), figure(1, new byte[1], 5f, 5f), figure(3, new byte[1]),
					figure(18, image), "paper", png(40), n(4, 0f),
					"hi", "f", 20f, Color.BLUE, true, n(4, 1f), "d2", 0, 0, sheet, book, "s", "thumb", "p", "pdf",
					"tf", "tt", 1, 2, true, true, 1, "tag", "bg", "sd", "td", 4L, true);
		}
		try {
			assertTrue(BizCom.LoadInitData(new Point(800, 1280), new Point(800, 1232)));
			assertEquals("Second", BizCom.gPackage.GetCurrentFolder().folderName);
			assertEquals("B", BizCom.gPackage.GetCurrentFolder().GetCurrentBookTitle());
			// The book file lists two sheets.
			assertEquals(2, BizCom.gBoard.Cnt());
			assertEquals("B", BizCom.gBoard.bookName);
			PNFWorkSheet ws = BizCom.gBoard.GetCurrentWorkSheet();
			assertEquals(sheet, ws.workSheetId);
			assertEquals("paper", ws.GetCurrentDrawings().imageName);
			assertEquals(40, ws.GetCurrentDrawings().cgImg.getWidth());
			assertEquals("tag", ws.tagStrArray.get(0));
			assertEquals(4L, ws.revision);
			// A freshly loaded sheet is not marked as changed.
			assertFalse(ws.isChanged);
			assertEquals(2, ws.GetCurrentDrawings().FigBuf.size());
			PNFFigure pen = ws.GetCurrentDrawings().FigBuf.get(0);
			assertEquals(2, pen.m_Stroke.size());
			assertEquals(12, pen.m_Font_Size);
			assertEquals(Color.GREEN, pen.m_Font_Color);
			PNFFigure picture = ws.GetCurrentDrawings().FigBuf.get(1);
			assertEquals(18, picture.m_nMode);
			assertEquals(32, picture.m_Image.getWidth());
		} finally {
			pkg.delete();
		}
	}

	@Test
	public void bezierControlPoints() {
		PointF c1 = new PointF(), c2 = new PointF();
		// The same values are passed for x and y, so each control point has equal coordinates.
		// These are 11 and 19, each 1 inside the middle points 10 and 20.
		new BizCom().BizGetBezierPoints(0, 10, 20, 50, 0, 10, 20, 50, c1, c2);
		assertEquals(11, c1.x, 1e-4f);
		assertEquals(11, c1.y, 1e-4f);
		assertEquals(19, c2.x, 1e-4f);
		assertEquals(19, c2.y, 1e-4f);
	}
}

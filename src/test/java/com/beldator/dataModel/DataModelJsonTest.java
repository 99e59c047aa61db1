/*
 * Round-trips the data model through DataModelJson in two ways: a page's figures go through
 * FigBuForJson and parseResponsePNFDrawingsForFigBuf, and a whole book goes through gBookForJson
 * and parseResponseBook. Both directions work on the shared BizCom.gBoard. Each test therefore
 * builds a board, serializes it, and then replaces BizCom.gBoard with a fresh board before
 * parsing. Any value read back must then come from the JSON text, not from the old objects.
 */
package com.beldator.dataModel;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.beldator.common.BizCom;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataModelJsonTest {

	@Test
	public void figuresGoToJsonAndBack() {
		// FigBuForJson takes no argument and serializes the current drawings of BizCom.gBoard, so
		// the board is set before the figures are added to it.
		BizCom.gBoard = new PNFBoard();
		PNFFigure pen = new PNFFigure();
		pen.m_nMode = 1;
		pen.m_Color = 0xFF123456;
		pen.AddStrokePoint(new PointF(10.5f, 20f), 30f);
		pen.AddStrokePoint(new PointF(40f, 60f), 31f);
		PNFFigure picture = new PNFFigure();
		picture.m_nMode = 18;
		picture.m_Image = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
		BizCom.gBoard.GetCurrentDrawings().FigBuf.addAll(Arrays.asList(pen, picture));
		String json = new DataModelJson().FigBuForJson().toString();

		BizCom.gBoard = new PNFBoard();
		// Parsing fills the current drawings of the new board and returns that same object, which
		// assertSame confirms.
		PNFDrawings dw = new DataModelJson().parseResponsePNFDrawingsForFigBuf(json);
		assertSame(BizCom.gBoard.GetCurrentDrawings(), dw);
		assertEquals(2, dw.FigBuf.size());
		PNFFigure back = dw.FigBuf.get(0);
		assertEquals(0xFF123456, back.m_Color);
		assertEquals(10.5f, back.m_Stroke.get(0).pt.x, 0);
		assertEquals(31f, back.m_Stroke.get(1).press, 0);
		// The pen figure had no bitmap, so its image comes back null. The second figure keeps its
		// 7 by 5 bitmap, checked through its width.
		assertNull(back.m_Image);
		assertEquals(7, dw.FigBuf.get(1).m_Image.getWidth());
	}

	@Test
	public void bookGoesToJsonAndBack() {
		BizCom.gPackage = new PNFPackage();
		BizCom.gBoard = new PNFBoard();
		// The book is registered in the package's current folder under the board's bookId before
		// the board is serialized.
		BizCom.gPackage.GetCurrentFolder().Add(BizCom.gBoard.bookId, "Book", 0, "d");
		BizCom.gBoard.bookName = "Book";
		BizCom.gBoard.revision = 3;
		PNFWorkSheet ws = new PNFWorkSheet();
		ws.SetText("hello", 14f, "serif", 0xFF808080, new RectF(10, 20, 110, 70), true);
		ws.tagStrArray.addAll(Arrays.asList("a", "b"));
		ws.GetCurrentDrawings().imageName = "grid";
		ws.GetCurrentDrawings().m_workAreaCur.set(5, 6, 805, 1206);
		BizCom.gBoard.Add(ws);
		String json = new DataModelJson().gBookForJson(0).toString();

		BizCom.gBoard = new PNFBoard();
		new DataModelJson().parseResponseBook(json);
		assertEquals("Book", BizCom.gBoard.bookName);
		assertEquals(3, BizCom.gBoard.revision);
		// The serialized board held its initial worksheet plus ws. Parsing restores both sheets,
		// with the offset at index 1, where Add left ws.
		assertEquals(2, BizCom.gBoard.Cnt());
		assertEquals(1, BizCom.gBoard.OffSet);
		// The first sheet had no tags, so its list comes back empty and does not pick up ws's "a"
		// and "b".
		assertTrue(BizCom.gBoard.workSheets.get(0).tagStrArray.isEmpty());
		PNFWorkSheet back = BizCom.gBoard.GetCurrentWorkSheet();
		assertEquals(ws.workSheetId, back.workSheetId);
		assertEquals("hello", back.szText);
		assertEquals(0xFF808080, back.textColor);
		assertEquals(new RectF(10, 20, 110, 70), back.rectText);
		assertEquals(Arrays.asList("a", "b"), back.tagStrArray);
		assertEquals("grid", back.GetCurrentDrawings().imageName);
		assertEquals(new RectF(5, 6, 805, 1206), back.GetCurrentDrawings().m_workAreaCur);
	}
}

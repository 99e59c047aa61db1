/*
 * Checks the files a PNFWorkSheet writes. DeleteRedoBufWithImage trims the page history and writes
 * a thumbnail to thumbnailPath. The record file is created, reported and deleted. CreatePDFBGFile
 * writes a background PNG under the worksheet's own folder.
 */
package com.beldator.dataModel;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beldator.common.BaseCom;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PNFWorkSheetTest {

	@Test
	public void pageFiles() {
		PNFWorkSheet ws = new PNFWorkSheet();
		ws.bookId = 77;
		ws.Add(new ArrayList<PNFFigure>(), "kept");
		ws.Add(new ArrayList<PNFFigure>(), "redo");
		ws.SetOffSet(1);
		Bitmap page = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
		// With the offset on the first of two pages, the later page is dropped and "kept" stays
		// current.
		ws.DeleteRedoBufWithImage(page);
		assertEquals(1, ws.Cnt());
		assertEquals("kept", ws.GetCurrentDrawings().imageName);
		Bitmap thumb = BitmapFactory.decodeFile(ws.thumbnailPath);
		// The thumbnail is 200 by 320 times BaseCom.currentScale(), not a fraction of the 400 by
		// 800 page.
		assertEquals((int) (200 * BaseCom.currentScale()), thumb.getWidth());
		assertEquals((int) (320 * BaseCom.currentScale()), thumb.getHeight());

		assertFalse(ws.isRecordFile());
		// CreateRecordFile returns the same path that getRecordFile reports, and isRecordFile
		// follows whether that file exists.
		String sound = ws.CreateRecordFile();
		assertEquals(ws.getRecordFile().getPath(), sound);
		assertTrue(new File(sound).exists() && ws.isRecordFile());
		ws.deleteRecordFile();
		assertFalse(new File(sound).exists() || ws.isRecordFile());

		ws.CreatePDFBGFile(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
		assertTrue(ws.pdfBGPath.endsWith("WorkSheet" + ws.workSheetId + "/PDF/PDFbg.png"));
		// The PNG keeps the bitmap's size; a height of 40 shows the decoded file is the 30 by 40
		// bitmap.
		assertEquals(40, BitmapFactory.decodeFile(ws.pdfBGPath).getHeight());
	}
}

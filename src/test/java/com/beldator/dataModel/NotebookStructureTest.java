/*
 * Exercises the in-memory notebook hierarchy: a PNFWorkSheet's page history, a PNFBoard's list of
 * worksheets, a PNFFolder's list of books and a PNFPackage's list of folders. Each test moves the
 * offset with SetOffSet or MoveOffSet and then calls Add, Insert, Delete or Duplicate. It checks
 * how the count, the offset and the current item change, including offsets past the end and
 * deleting down to the last item.
 */
package com.beldator.dataModel;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotebookStructureTest {

	/**
	 * Tells history entries apart by the imageName of the worksheet's current drawings.
	 */
	private static String current(PNFWorkSheet ws) {
		return ws.GetCurrentDrawings().imageName;
	}

	@Test
	public void pageHistoryKeepsFiveAndDropsRedo() {
		PNFWorkSheet ws = new PNFWorkSheet();
		// From a fresh worksheet, five Adds give Cnt 5 with p1 at index 0 and the offset on the
		// newest entry. A previous page therefore exists but no next one.
		for (int i = 1; i <= 5; i++) ws.Add(new ArrayList<PNFFigure>(), "p" + i);
		assertEquals(5, ws.Cnt());
		assertEquals("p1", ws.RedoBuf.get(0).imageName);
		assertTrue(ws.IsPrev());
		assertFalse(ws.IsNext());

		ws.SetOffSet(1);
		assertTrue(ws.IsNext());
		// With the offset on index 1 (p2), Add drops p3 to p5 and appends p6: p1, p2 and p6 make
		// Cnt 3.
		ws.Add(new ArrayList<PNFFigure>(), "p6");
		assertEquals(3, ws.Cnt());
		assertEquals("p6", current(ws));
		ws.SetOffSet(0);
		// From offset 0 the same rule keeps only p1 and appends p7, so Cnt is 2.
		ws.Add(new ArrayList<PNFFigure>(), "p7");
		assertEquals(2, ws.Cnt());
		// An offset of 9, past the end, lands on the last entry, p7.
		ws.SetOffSet(9);
		assertEquals("p7", current(ws));
		// Delete removes the current entry and makes the one before it, p1, current; p1 is at the
		// start, so IsPrev is false.
		ws.Delete();
		assertEquals("p1", current(ws));
		assertFalse(ws.IsPrev());
	}

	@Test
	public void pagesInsertAndDelete() {
		PNFBoard board = new PNFBoard();
		PNFWorkSheet first = board.GetCurrentWorkSheet(), second = new PNFWorkSheet(), third = new PNFWorkSheet(), inserted = new PNFWorkSheet();
		// A new board already holds one worksheet, first. Add appends a sheet, makes it current
		// and stamps the board's bookId on it.
		board.Add(second);
		board.Add(third);
		assertEquals(board.bookId, third.bookId);
		board.SetOffSet(0);
		// With the offset on index 0, Insert places inserted at index 1 and makes it current. The
		// list becomes first, inserted, second, third.
		board.Insert(inserted);
		assertEquals(1, board.OffSet);
		assertSame(second, board.workSheets.get(2));
		assertTrue(board.IsPrev() && board.IsNext());

		// Delete(1) removes inserted, and second, which has shifted down to index 1, becomes
		// current.
		board.Delete(1);
		assertSame(second, board.GetCurrentWorkSheet());
		// Delete(2) removes third, which sits after the current sheet, so second stays current.
		board.Delete(2);
		assertSame(second, board.GetCurrentWorkSheet());
		board.Delete(0);
		// Deleting first and then the current sheet, second, leaves Cnt 1. The remaining sheet is
		// neither of them, so emptying the board leaves a new sheet in place.
		board.Delete();
		assertEquals(1, board.Cnt());
		assertNotSame(first, board.GetCurrentWorkSheet());
		assertNotSame(second, board.GetCurrentWorkSheet());

		PNFWorkSheet foreign = new PNFWorkSheet();
		// Insert(0, foreign) restamps a sheet made elsewhere with this board's bookId.
		// Duplicate(0) does the same for the copy it places at index 1.
		board.Insert(0, foreign);
		assertEquals(board.bookId, foreign.bookId);
		board.Duplicate(0);
		assertEquals(board.bookId, board.workSheets.get(1).bookId);
		board.GetCurrentWorkSheet().Add(new ArrayList<PNFFigure>(), "p");
		board.DeleteRedobuf();
		assertEquals(1, board.GetCurrentWorkSheet().Cnt());
	}

	@Test
	public void booksAndFolders() {
		PNFFolder folder = new PNFFolder();
		// Add makes the added book current, so after three Adds the current book id is 3.
		folder.Add(1, "A", 0, "d");
		folder.Add(2, "B", 0, "d");
		folder.Add(3, "C", 0, "d");
		assertEquals(3, folder.GetCurrentBookId());
		// Deleting index 0 shifts the list but keeps book 3 current, now at index 1. That is why
		// the rename at index 1 shows up through GetCurrentBookTitle and GetCurrentBookInfo.
		folder.Delete(0);
		assertEquals(3, folder.GetCurrentBookId());
		folder.SetBookNameWithIdx(1, "Z", 4);
		assertEquals("Z", folder.GetCurrentBookTitle());
		assertEquals(4, folder.GetCurrentBookInfo().bcover);

		PNFPackage pkg = new PNFPackage();
		// A new package already holds one folder, so adding folder gives Cnt 2 with the offset at
		// 1.
		pkg.Add(folder);
		assertEquals(2, pkg.Cnt());
		assertEquals(1, pkg.OffSet);
		folder.Add(4, "D", 0, "d");
		// The package's current folder still has 2 books after folder gains a third, so the
		// package does not hold folder itself. Looking up folder's id returns the package's own
		// folder object.
		assertEquals(2, pkg.GetCurrentFolder().Cnt());
		assertSame(pkg.GetCurrentFolder(), pkg.GetFolderWithFolderId(folder.folderId));
		// MoveOffSet(5) goes past the two folders and stays on the last index, 1.
		pkg.MoveOffSet(5);
		assertEquals(1, pkg.OffSet);
		// Deleting the package's initial folder at index 0 leaves the folder carrying folder's id
		// current.
		pkg.Delete(0);
		assertEquals(folder.folderId, pkg.GetCurrentFolder().folderId);

		folder.Insert(5, "E", 0, "d", 0);
		// Deleting the book just inserted at index 0 leaves the book at index 0, id 2, current.
		folder.Delete(0);
		assertEquals(2, folder.GetCurrentBookId());
		PNFFolder other = new PNFFolder();
		pkg.Add(other);
		pkg.MoveOffSet(0);
		// With the offset moved to 0, deleting the current folder makes the next one, other,
		// current.
		pkg.Delete(0);
		assertEquals(other.folderId, pkg.GetCurrentFolder().folderId);
	}
}

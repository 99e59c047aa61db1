/*
 * Keeps a book's pages as an ordered list of worksheets, with OffSet as the cursor to the current
 * one, plus the book's id, revision and flags. Most operations act on the sheet at OffSet. The
 * methods that change the list adjust OffSet so it keeps pointing at a sheet: Add makes the
 * appended sheet current, Insert makes the sheet placed after the cursor current, and Delete
 * clamps the cursor. When Delete removes the last sheet, it appends a fresh one so at least one
 * remains. Each sheet added through these methods is stamped with the board's bookId, and
 * changeBookId rewrites that id on every sheet.
 */
package com.beldator.dataModel;

import android.graphics.Bitmap;

import com.beldator.common.BaseCom;

import java.util.ArrayList;

public class PNFBoard
{
    private final String TAG = "PNFBoard";

    public String bookName;
    public long bookId;
    public long folderId;
    public int bookCoverIdx;
    public long revision;
    public boolean modified;
    public boolean sync;

    private final boolean YES = true;
    private final boolean NO = false;
    public ArrayList<PNFWorkSheet> workSheets = new ArrayList<PNFWorkSheet>();
    /**
     * Index into workSheets of the current sheet; GetCurrentWorkSheet, the public paste-counter
     * methods and Delete() all read it, so it must stay below Cnt().
     */
    public int OffSet;
    public float m_dZoomRate;

    /**
     * Each sheet carries its own bookId, so changing the board's id must also rewrite it on every
     * sheet to keep them matched.
     */
    public void changeBookId(long bId)
    {
        this.bookId = bId;
        for (PNFWorkSheet ws : this.workSheets) {
            ws.bookId = bId;
        }
    }

    /**
     * Starts with one empty sheet at OffSet 0, a fresh id from BaseCom.GetUniqNumber, folder 0 and
     * revision -1, with modified and sync set.
     */
    public PNFBoard()
    {
        this.revision = -1;
        this.modified = YES;
        this.sync = YES;
        PNFWorkSheet newWorkSheet = new PNFWorkSheet();
        this.bookId = BaseCom.GetUniqNumber();
        this.folderId = 0;
        this.Add(newWorkSheet);
        bookName = "";
    }

    /**
     * Shifts the cursor by a relative amount; for example, OffSet 2 and theOffSet -1 gives 1.
     * Unlike SetOffSet, it does not compare the result with Cnt().
     */
    public void MoveOffSet(int theOffSet)
    {
        this.OffSet += theOffSet;
    }

    public void ResetPasteCnt()
    {
        // Clears the counter on every sheet, while the public AddPasteCnt and GetPastCnt touch
        // only the sheet at OffSet.
        for (PNFWorkSheet work : this.workSheets)
        {
            work.PasteCnt = 0;
        }
    }

    public void AddPasteCnt()
    {
        this.AddPasteCnt(this.OffSet);
    }

    void AddPasteCnt(int idx)
    {
        PNFWorkSheet wk = this.workSheets.get(idx);
        wk.PasteCnt ++;
    }

    public int GetPastCnt()
    {
        return this.GetPastCnt(this.OffSet);
    }

    int GetPastCnt(int idx)
    {
        PNFWorkSheet wk = this.workSheets.get(idx);
        return wk.PasteCnt;
    }

    public boolean IsPrev()
    {
        return (this.OffSet > 0) ? YES : NO;
    }

    public boolean IsNext()
    {
        // Example: with three sheets and OffSet 2, 2 < 2 is false, so there is no next sheet.
        return (this.OffSet < this.Cnt() - 1) ? YES : NO;
    }
    public void SetOffSet(int theOffSet)
    {
        // A value at or past Cnt() is ignored and the cursor stays where it was.
        if(theOffSet < this.Cnt())
        {
            this.OffSet = theOffSet;
        }
    }

    public int GetWorkSeetCount()
    {
        return workSheets.size();
    }

    public int Cnt()
    {
        return workSheets.size();
    }

    public void Insert(PNFWorkSheet theWorkSheet)
    {
        theWorkSheet.bookId = this.bookId;
        // Places the sheet right after the current one and moves the cursor onto it; for example,
        // OffSet 1 in three sheets puts it at index 2 and OffSet becomes 2.
        this.workSheets.add(this.OffSet + 1, theWorkSheet);
        this.OffSet ++;
    }

    // 새 WorkSheet를 맨 뒤에 추가
    void Add()
    {
        Add(new PNFWorkSheet());
    }

    public void Add(PNFWorkSheet theWorkSheet)
    {
        theWorkSheet.bookId = this.bookId;
        this.workSheets.add(theWorkSheet);
        this.OffSet = this.workSheets.size() - 1;
    }

    void DeleteRedobuf(int idx)
    {
        // Keeps only the current drawings in the history of the sheet at idx; an index past the end
        // is ignored.
        if (idx < Cnt()) {
            this.workSheets.get(idx).DeleteRedoBuf();
        }
    }

    void DeleteRedobuf()
    {
        this.DeleteRedobuf(this.OffSet);
    }

    // 전체 페이지 제거
    void DeleteAllPage() {
        // Deleting runs from the last index down. Once the final sheet goes, Delete() appends a
        // fresh one, so the board ends with one new empty sheet.
        int tCnt = Cnt();

        for(int i = tCnt-1; i >= 0; i--) {
            Delete(i);
        }
    }

    // idx에 해당하는 위치의 페이지를 삭제
    public void Delete(int idx)
    {
        // 설정된 Offset 위치가 존재하는지 체크
        if(idx < Cnt()){
            // The cursor is moved to idx first because Delete() removes whichever sheet OffSet
            // points at.
            this.OffSet = idx;
            this.Delete();
        }
    }

    public PNFDrawings GetCurrentDrawings()
    {
        return this.GetCurrentWorkSheet().GetCurrentDrawings();
    }

    public PNFWorkSheet GetCurrentWorkSheet()
    {
        return this.workSheets.get(this.OffSet);
    }
    public void Delete()
    {
        // Example: with three sheets and OffSet 2, removal leaves two sheets and OffSet is clamped
        // to 1. Removing the only sheet gives Cnt() 0 and OffSet -1, which triggers the append
        // below.
        this.workSheets.remove(this.OffSet);
        if ( this.OffSet >= this.Cnt() )
        {
            this.OffSet = this.Cnt() - 1;
        }

        if ( this.OffSet == -1  )
        {
            // Add() appends a new sheet and sets OffSet back to 0, so the board is never left
            // without a sheet here.
            this.Add();
        }
    }
    void Insert(int targetIdx, PNFWorkSheet theWorkSheet)
    {

        int tCnt = this.Cnt();
        // targetIdx equal to Cnt() is ignored, so this cannot append. OffSet moves with the
        // current sheet when the new one lands at or before it.
        if (targetIdx < tCnt) {
            theWorkSheet.bookId = this.bookId;
            this.workSheets.add(targetIdx,theWorkSheet);
            if (targetIdx <= this.OffSet) this.OffSet ++;
        }
    }
    void Duplicate(int srcIdx)
    {
        // Only the source's current drawings are copied, through the PNFDrawings constructor that
        // copies each figure; the new sheet holds that single drawings entry.
        PNFWorkSheet srcWk = this.workSheets.get(srcIdx);
        PNFDrawings dw = srcWk.GetCurrentDrawings();
        PNFDrawings newDw = new PNFDrawings(dw.FigBuf,dw.imageName);
        PNFWorkSheet newWk = new PNFWorkSheet();
        newWk.Add(newDw);
        newWk.bookId = this.bookId;
        // The copy of the source's current drawings is placed directly after the source. OffSet
        // moves with the current sheet when the copy lands before it.
        this.workSheets.add(srcIdx + 1, newWk);
        if (srcIdx < this.OffSet) this.OffSet ++;
    }
    void Swap(int srcIdx, int targetIdx)
    {
    }
    Bitmap MakeScreenShot(int idx, int cWidth, int cHeight, float mdiRate)
    {
        return null;
    }

    Bitmap MakeScreenShot(int cWidth, int cHeight, float mdiRate)
    {
        return null;
    }

}

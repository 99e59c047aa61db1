/*
 * Tracks the books in one folder as a list of BooksDic entries, with OffSet marking the current
 * book. Add and Insert move the cursor onto the new entry, and the Delete methods pull it back or
 * reset it. The getters read the entry at the cursor or at a given index, so they throw on an
 * empty list. Renaming replaces an entry with a new BooksDic that keeps the old bookId and
 * creation date.
 */
package com.beldator.dataModel;

import com.beldator.common.BaseCom;

import java.util.ArrayList;

public class PNFFolder implements Cloneable
{
    private final String TAG = "PNFFolder";

    public ArrayList<BooksDic> books;

    public String folderName;
    public String createDate;
    public long folderId;
    public int OffSet;

    public PNFFolder(PNFFolder copy)
    {
        // The books list is new but holds the same BooksDic objects as the source.
        this.books = new ArrayList<BooksDic>(copy.books);
        this.folderName = copy.folderName;
        this.createDate = copy.createDate;
        this.OffSet = copy.OffSet;
        this.folderId = copy.folderId;
    }
    public PNFFolder()
    {
        this.books = new ArrayList<BooksDic>();
        // A new folder gets a unique id from BaseCom.GetUniqNumber, the current time as its
        // creation date, and the name "Untitle".
        this.folderId = BaseCom.GetUniqNumber();
        this.createDate = BaseCom.GetCurrentTime();
        this.folderName = "Untitle";
        this.OffSet = 0;
    }
    public void setFolderName(String name)
    {
        this.folderName = name;
    }

    public String GetCurrentBookTitle()
    {
        BooksDic nd = this.books.get(this.OffSet);
        return nd.title;
    }

    String GetCurrentBookCreateDate()
    {
        BooksDic nd = this.books.get(this.OffSet);
        return nd.cDate;
    }

    public long GetCurrentBookId()
    {
        BooksDic nd = this.books.get(this.OffSet);
        return nd.bookId;
    }

    public long GetBookIdWithIdx(int Idx)
    {
        BooksDic nd = this.books.get(Idx);
        return nd.bookId;
    }

    public int Cnt()
    {
        return this.books.size();
    }

    public void Add(long bookId, String title, int bcover, String cDate)
    {
        this.books.add(new BooksDic(bookId,title, bcover, cDate));
        // Appending makes the new book current.
        this.OffSet = this.books.size() - 1;
    }

    public void DeleteAll()
    {
        this.books.clear();
        this.OffSet = 0;
    }

    public void Delete(int Idx)
    {
        // Example: with OffSet 3, deleting index 1 gives OffSet 2, while deleting index 4 leaves
        // it at 3.
        this.books.remove(Idx);
        // Removing at or before the cursor moves it back one. Deleting index 0 while OffSet is 0
        // keeps 0, so the next book becomes current.
        if (Idx <= this.OffSet && this.OffSet > 0) {
            this.OffSet--;
        }
    }

    void DeleteWithBookId(long bookId)
    {
        // Only the first entry with a matching id is removed, and the loop breaks right after
        // remove so it does not continue over the changed list. The cursor returns to 0 whether or
        // not a match was found.
        for (BooksDic nd : this.books)
        {
            if (bookId == nd.bookId) {
                this.books.remove(nd);
                break;
            }
        }
        this.OffSet = 0;
    }

    void Insert(long bookId, String title, int bcover, String cDate, int Idx)
    {
        BooksDic nd = new BooksDic(bookId, title, bcover, cDate);
        // Inserting makes the new entry current; an index outside 0..Cnt() makes ArrayList.add
        // throw.
        this.books.add(Idx, nd);
        this.OffSet = Idx;
    }

    public BooksDic GetCurrentBookInfo()
    {

        return this.books.get(this.OffSet);
    }

    BooksDic GetBookInfoWithIdx(int Idx)
    {
        return  this.books.get(Idx);
    }

    void SetBookNameWithBookId(long bId, String title, int bcover)
    {
        int Idx = -1;
        BooksDic nd = new BooksDic();
        for (int i = 0; i < this.books.size(); i++)
        {
            nd = this.books.get(i);
            if (bId == nd.bookId)
            {
                Idx = i;
                break;
            }
        }

        // When no entry has bId, Idx stays -1 and nothing changes.
        if (Idx >= 0)
        {
            // A new BooksDic replaces the found one at the same index, keeping its bookId and
            // cDate.
            BooksDic ndd = new BooksDic(nd.bookId, title, bcover, nd.cDate);
            this.books.remove(Idx);
            this.books.add(Idx, ndd);
        }
    }

    public void SetBookNameWithIdx(int Idx, String title, int bcover)
    {
        BooksDic nd = this.books.get(Idx);
        BooksDic ndd = new BooksDic(nd.bookId, title, bcover, nd.cDate);
        this.books.remove(Idx);
        this.books.add(Idx, ndd);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares the same books list, whereas the
        // copy constructor builds a separate list.
        return super.clone();

    }
}

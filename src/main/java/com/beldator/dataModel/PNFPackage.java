/*
 * Holds every folder in a list, with OffSet as the current folder, plus a pasteBoard list of
 * figures. It starts with one default folder whose folderId is 0. Add, Delete and Insert keep
 * OffSet on the intended folder as the list changes.
 */
package com.beldator.dataModel;

import java.util.ArrayList;

public class PNFPackage
{
    private final String TAG = "PNFPackage";
    public ArrayList<PNFFigure> pasteBoard;

    public ArrayList<PNFFolder> folders;
    public int OffSet;

    public PNFPackage()
    {
        pasteBoard = new ArrayList<PNFFigure>();
        this.folders = new ArrayList<PNFFolder>();

        PNFFolder fd = new PNFFolder();


        fd.setFolderName("Untitle");
        fd.folderId = 0;

        // The default folder is stored as a copy built by the PNFFolder copy constructor, just as
        // Add does.
        this.folders.add(new PNFFolder(fd));  // Add Default Folder

        this.OffSet = 0;
    }

    public void MoveOffSet(int theOffSet)
    {
        // An out-of-range index is ignored.
        if(theOffSet <= this.folders.size() - 1  &&  theOffSet >= 0)
            this.OffSet = theOffSet;
    }

    public PNFFolder GetCurrentFolder()
    {
        return this.folders.get(this.OffSet);
    }


    public int Cnt()
    {
        return this.folders.size();
    }

    public void Add(PNFFolder folder)
    {
        this.folders.add(new PNFFolder(folder));
        this.OffSet = this.folders.size() - 1;

    }

    void DeleteAll()
    {
        this.folders.clear();
        this.OffSet = 0;
    }

    public void Delete(int Idx)
    {
        this.folders.remove(Idx);

        // Keeps the cursor on the same folder. Deleting index 0 while OffSet is 0 keeps 0, so the
        // next folder becomes current.
        if (Idx <= this.OffSet && this.OffSet > 0) {
            this.OffSet --;
        }
    }

    void Insert(PNFFolder folder, int Idx)
    {
        this.folders.add(Idx, folder);
        // Unlike Add, this stores the folder object itself, and the current folder stays current;
        // for example, OffSet 2 and Idx 1 gives OffSet 3.
        if (Idx <= this.OffSet) {
            this.OffSet ++;
        }
    }

    public PNFFolder GetFolderWithIdx(int Idx)
    {

        return this.folders.get(Idx);
    }

    public PNFFolder GetFolderWithFolderId(long folderId)
    {
        // Returns the first folder with that id, or null when none matches.
        for (PNFFolder ff : this.folders) {
            if (ff.folderId == folderId)
                return ff;
        }
        return null;
    }
    }

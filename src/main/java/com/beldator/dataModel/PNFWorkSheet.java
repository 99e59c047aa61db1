/*
 * Keeps one worksheet's undo/redo history as a list of PNFDrawings snapshots, along with its text
 * settings and the paths of its thumbnail, recording and PDF background files. Add appends a
 * snapshot after dropping any redo entries past OffSet, and drops the oldest entry once the buffer
 * is full. OffSet marks the shown snapshot: GetCurrentDrawings reads it, SetOffSet moves it, and
 * IsPrev/IsNext test it. isChanged and isChangedForce together decide whether the sheet counts as
 * modified. The file methods build a folder from bookId and workSheetId under
 * Define.getFilesPathDir() and write Thumbnail.png, sound.wav or PDF/PDFbg.png inside it.
 */
package com.beldator.dataModel;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import com.beldator.common.BaseCom;
import com.beldator.common.Define;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * ワークシート情報
 */
public class PNFWorkSheet implements Cloneable {

    /**
     * All Field
     */
    private final String TAG = "PNFWorkSheet";

    /**
     * Index into RedoBuf of the snapshot being shown; entries after it are redo states.
     */
    public int OffSet;
    public int PasteCnt;

    private final boolean YES = true;
    private final boolean NO  = false;

    private final boolean TRUE  = true;
    private final boolean FALSE = false;

    public boolean isFront;
    
    /**
     * History ordered oldest first; the constructor seeds one empty snapshot so GetCurrentDrawings
     * has an entry to return.
     */
    public ArrayList<PNFDrawings> RedoBuf = new ArrayList<PNFDrawings>();
    
    public long bookId;												// ブックＩＤ
    public int textView_color;
    public int textView_size;
    public String szText = "";
    public String ft_Font = "";
    public float ft_Size = 20f;
    public  int textColor = Color.BLACK;
    public RectF rectText = new RectF();
    public String szLastUpdateDate = "";							// 最終更新日
    public String soundPath = "";								// 録音ファイルのパス
    public String thumbnailPath = "";								// サムネイル画像ファイルのパス
    public String thumbnailPreviewPath = "";						// サムネイル(Preview版)画像ファイルのパス
    public String pdfBGPath = "";
    public String textView_font = "";
    public String textView_text = "";
    public boolean       isChanged;
    /**
     * When YES, isChanged stays true even after the history returns to offset 0.
     */
    public boolean       isChangedForce;
    public long workSheetId;
    public ArrayList<String> tagStrArray = new ArrayList<String>();
    public boolean modified = true;
    public String bgData = "";
    public String soundData = "";
    public String thumbnailData = "";
    public long revision = -1;
    private ProgressDialog mProgress;
    
    /**
     * Methods
     */
    @Override
	public Object clone() throws CloneNotSupportedException { 

	    // Shallow copy, so the clone shares RedoBuf, tagStrArray and rectText with the original.
	    return super.clone(); 

    } 
    /**
     * WorkSheet Class Constructor
     */
    public PNFWorkSheet() {
        // This id and bookId form the folder path used by every file method.
        workSheetId = BaseCom.GetUniqNumber();

        // With RedoBuf empty, cnt is 0, so no removal loop runs, the entry lands at index 0 and
        // OffSet becomes 0.
        Add( new PNFDrawings() );

    	soundPath = "";
    	thumbnailPath = "";
    	thumbnailPreviewPath = "";
    	pdfBGPath = "";
        isChanged = YES
        ;
        
        ft_Size=20f;

    	// A new sheet counts as changed even while it sits on its first snapshot.
    	isChangedForce = YES;
        textColor = Color.BLACK;

        szText = "";
        szLastUpdateDate = "";
        soundData = "";
        thumbnailData = "";
        bgData = "";
    }
    /**
     * 前の履歴がある場合
     *
     * @return 前の履歴の有無
     */
    public boolean IsPrev() {
    	boolean rt = NO;
        if ( OffSet > 0 ) {
        	rt = YES;
        }
        return rt;
    }
    /**
     * 次の履歴がある場合
     *
     * @return 次の履歴の有無
     */
    public boolean IsNext() {
    	boolean rt = NO;
        // For example, Cnt() 3 and OffSet 1 gives true, because index 2 can be redone.
        if ( OffSet < Cnt()-1 ) {
        	rt = YES;
        }
        return rt;
    }
    /**
     * OffSet設定
     *
     * @param theOffset
     */
    void SetOffSet(int theOffset) {
        // Offsets at or past Cnt() are ignored and leave the state untouched.
        if ( theOffset < Cnt() ) {
            OffSet = theOffset;
            isChanged = YES;
            // Back at the first snapshot with no forced change, the sheet counts as unchanged
            // again.
            if ( OffSet == 0 && isChangedForce == NO ) {
                isChanged = NO;
            }
        }
    }
    /**
     * 数取得
     *
     * @return
     */
    public int Cnt() {
        return RedoBuf.size();
    }
    /**
     * 音声のファイルパス取得
     *
     * @return
     */
    String GetSoundPath() {
        return soundPath;
    }
    /**
     * 現在表示のDrawings取得
     *
     * @return 現在表示のDrawing
     */
    public PNFDrawings GetCurrentDrawings() {
      Log.i(TAG,"GetCurrentDrawings RedoBuf==>" + RedoBuf);
      Log.i(TAG,"GetCurrentDrawings RedoBuf.size()==>" + RedoBuf.size());
      Log.i(TAG,"GetCurrentDrawings OffSet==>" + OffSet);
        return RedoBuf.get(OffSet);
    }

    /**
     * Pushes the current snapshot's figures and image again as a new newest entry.
     */
    void Add() {
    	 PNFDrawings curDrawing = GetCurrentDrawings();
        Add( curDrawing.FigBuf,curDrawing.imageName );
    }
    /**
     * 作成
     *
     * @param theDrawings 追加Drawings
     */
    public void Add(PNFDrawings theDrawings) {

        int cnt = RedoBuf.size();
        // At capacity: if the newest entry is shown, Delete(0) drops the oldest, which also shifts
        // OffSet and forces isChanged. Otherwise the redo tail after OffSet is removed to make
        // room. For example, cnt 5 and OffSet 2 removes indices 4 and 3, and the new entry lands
        // at 3.
        if ( cnt >= Define.REDO_UNDO_BUF_COUNT ) {
            if ( OffSet == cnt-1 ) {
                Delete( 0 );
            }
            else {
                // Removing from the end keeps the lower indices, including OffSet, valid.
                for( int i=cnt-1; i > OffSet; i-- ) {
                    RedoBuf.remove(i);
                }
            }
        }
        else {
            // After an undo, a new edit discards the redo tail; cnt 4 and OffSet 1 removes indices
            // 3 and 2.
            if ( cnt-1 != OffSet ) {
                for( int i=cnt-1; i > OffSet; i-- ) {
                    RedoBuf.remove(i);
                }
            }
        }
        
        
        SetUpdateDate();
        
        Log.i(TAG,"theDrawings.FigBuf==>" + theDrawings.FigBuf);
    	Log.i(TAG,"theDrawings.imageName==>" + theDrawings.imageName);
        // Stores a new PNFDrawings built from the argument's FigBuf and imageName, not the passed
        // object itself.
        RedoBuf.add( new PNFDrawings(theDrawings.FigBuf,theDrawings.imageName) );
        
        // The added snapshot always becomes the current one.
        OffSet = RedoBuf.size()-1;
        isChanged = YES;
    }
    void Add(ArrayList<PNFFigure> figList,String sImage) {
        Add( new PNFDrawings( figList,sImage ) );
    }
    
    /**
     * 最後を1つ消す
     */
    public void Delete() {
        RedoBuf.remove(OffSet);
        // The newest remaining entry becomes current, not the neighbour of the removed one.
        OffSet = Cnt()-1;
    }
    /**
     * 指定位置を消去
     *
     * @param idx
     */
    void Delete(int idx) {
        if ( idx <= Cnt()-1 ) {
            // Removing the first snapshot loses the baseline, so the sheet can no longer be
            // treated as unchanged.
            if ( idx == 0 ) {
                isChangedForce = YES;
                isChanged     = YES;
            }
            
            RedoBuf.remove(idx);

            // The removed slot is filled by the next entry, so OffSet stays put unless it now
            // points past the end.
            if ( idx == OffSet ) {
                if ( OffSet == RedoBuf.size() ) {
                    OffSet = RedoBuf.size()-1;
                }
            }
            else if ( idx < OffSet ) {
                OffSet--;
                if ( OffSet < 0 ) {
                    OffSet = 0;
                }
            }
        }
    }
    /**
     * サムネイル生成用の処理
     *
     * @param image サムネイル処理される画像
     */
    void saveImage(Bitmap image){
	    // A null image is ignored and nothing is written.
	    if (image != null){
	    	
	    	String Wsdir = Define.getFilesPathDir();
		    // Layout is PNF/PNFBook_<bookId>/WorkSheet<workSheetId>, shared with the sound
		    // methods.
		    File wsfolder =  new File(Wsdir ,"PNF/PNFBook_"+ bookId + "/WorkSheet" + workSheetId);
		    //フォルダ作成
		    if (wsfolder.exists()== false){
		    	wsfolder.mkdirs();
		    }
		    
    		try {
    			File Wsfile = new File(wsfolder ,"Thumbnail.png");
    			if (Wsfile.exists() == false){
    	    		Wsfile.createNewFile();
    			}
    			
    			// try-with-resources closes the stream even if compress throws.
    			try (FileOutputStream fOut = new FileOutputStream(Wsfile)) {
    				image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
    				fOut.flush();
    			}
    			
    			//サムネイルファイルパスのセット
        	    if (Define.IsEmpty(thumbnailPath)){
    				thumbnailPath = Wsfile.getPath();
    			}
    			
        	    // The bitmap is recycled here, so callers must not draw with it afterwards; if
        	    // writing throws, this step is skipped.
        	    image.recycle();
        	    
        		Log.i(TAG,"saveImage thumbnailPath==>" + thumbnailPath);
				// Stamps a date only when the sheet has none yet.
				if(Define.IsEmpty(szLastUpdateDate)){
					SetUpdateDate();
				}
    		}catch (Exception e){
		    	Log.i(TAG,"saveImage Err~~");
    		}
	    }
    }
    /**
     * サムネイルファイルの削除（処理なし）
     */
    public void DeleteThumbnail() {
    }
    /**
     * 画像なしの場合のサムネイル画像作成
     *
     * @param context   コンテキスト
     * @param imageName drawableリソース名
     */
    public void CreateThumbnailFigureNone(Context context,String imageName) {
        // リソースから画像を取得
    	String resName = "@drawable/" + imageName;
    	// Resolves the drawable by name at runtime, so imageName must match a drawable resource
    	// name.
    	int resID = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());

    	Bitmap    image ;
    	image = BitmapFactory.decodeResource(context.getResources(), resID);
    	
		// The base size of 200x320 is multiplied by the scale; for example, scale 1.5 gives
		// 300x480, and the source aspect ratio is not kept.
		int resizeWidth = (int) (200f  * BaseCom.currentScale());
		int resizeHeight = (int)(320f  * BaseCom.currentScale());
		
		Bitmap scaledImage = Bitmap.createScaledBitmap(image, resizeWidth, resizeHeight, true);

    	//画像を設定
	    saveImage(scaledImage);
    }
    /**
     * Note the argument order is height before width; both axes are stretched independently
     * through a Matrix.
     */
    private Bitmap BitmapResizePrc(Bitmap Src,int newHeight,int newWidth){
        int width = Src.getWidth();
        int height = Src.getHeight();
        float    scaleWidth  = (float) newWidth/width;
        float scaleHeight = (float) newHeight/height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth,scaleHeight);
        return Bitmap.createBitmap(Src,0,0,width,height,matrix,true);
    }
    /**
     * サムネイル画像作成（処理なし）
     *
     * @param pageNo 当ページ
     */
    void CreateThumbnail(int pageNo) {
    }
    /**
     * サムネイル画像作成
     */
    void CreateThumbnailWithImage(Bitmap image) {
		// Uses the same scaled thumbnail size as CreateThumbnailFigureNone.
		int resizeWidth = (int)(200f  * BaseCom.currentScale());
		int resizeHeight = (int)(320f  * BaseCom.currentScale());
		
		Bitmap scaledImage = Bitmap.createScaledBitmap(image, resizeWidth, resizeHeight, true);

    	//画像を設定
	    saveImage(scaledImage);
	}
    /**
     * 録音ファイルを作成し、サウンドのパスを設定
     *
     * @return サウンドのファイルパス
     */
    public String CreateRecordFile() {
    	//レコード用ファイルを作成
	    String Wsdir = Define.getFilesPathDir();
	    File wsfolder =  new File(Wsdir ,"PNF/PNFBook_"+ bookId + "/WorkSheet" + workSheetId);
	    //フォルダ作成
	    if (wsfolder.exists()== false){
	    	wsfolder.mkdirs();
	    }
	    
		try {
			// Makes sure an empty sound.wav exists before recording and stores its path; on
			// failure the previous soundPath is returned.
			File Wsfile = new File(wsfolder ,"sound.wav");
			if (Wsfile.exists() == false){
	    		Wsfile.createNewFile();
			}
			soundPath = Wsfile.getPath();
		}catch (Exception e){
	    	Log.i(TAG,"CreateRecordFile Err~~");
		}
    	
		return soundPath;
    }
    public void deleteRecordFile() {
    	// Deletes the fixed sound.wav location, not the file named by soundPath, and leaves
    	// soundPath set.
    	if (soundPath == null || soundPath.isEmpty()) return;
    	//レコード用ファイルを削除
	    String Wsdir = Define.getFilesPathDir();
	    File wsfolder =  new File(Wsdir ,"PNF/PNFBook_"+ bookId + "/WorkSheet" + workSheetId);
	    //フォルダがなければ終了
	    if (wsfolder.exists() == false){
	    	return;
	    }
	    
		try {
				File Wsfile = new File(wsfolder ,"sound.wav");
			if (Wsfile.exists()){
				Wsfile.delete();
			}
		}catch (Exception e){
	    	Log.i(TAG,"deleteRecordFile Err~~");
		}
    }
    public boolean isRecordFile() {
    	boolean result = false;
    	// Reports a recording only when a path was recorded and sound.wav also exists on disk.
    	if (soundPath == null || soundPath.isEmpty()) return result;
    	//レコード用ファイルの有無を確認
	    String Wsdir = Define.getFilesPathDir();
	    File wsfolder =  new File(Wsdir ,"PNF/PNFBook_"+ bookId + "/WorkSheet" + workSheetId);
	    //フォルダがなければ終了
	    if (wsfolder.exists() == false){
	    	return result;
	    }
	    
		try {
				File Wsfile = new File(wsfolder ,"sound.wav");
			if (Wsfile.exists()){
				result = true;
			}
		}catch (Exception e){
	    	Log.i(TAG,"deleteRecordFile Err~~");
		}
    	return result;
    }
    public File getRecordFile() {
    	//レコード用ファイルのパスを取得
	    String Wsdir = Define.getFilesPathDir();
	    // Builds the path without creating the folder or file.
	    File wsfolder =  new File(Wsdir ,"PNF/PNFBook_"+ bookId + "/WorkSheet" + workSheetId);
	    
		return new File(wsfolder ,"sound.wav");
    }
    public void CreatePDFBGFile(Bitmap image) {
	    if (image != null){
	    	
	    	String Wsdir = Define.getFilesPathDir();
		    // The PDF background sits in a PDF subfolder of the worksheet folder.
		    File wsfolder =  new File(Wsdir ,"PNF/PNFBook_"+ bookId + "/WorkSheet" + workSheetId + "/PDF");
		    //フォルダ作成
		    if (wsfolder.exists()== false){
		    	wsfolder.mkdirs();
		    }
		    
    		try {
    			File Wsfile = new File(wsfolder ,"PDFbg.png");
    			if (Wsfile.exists() == false){
    	    		Wsfile.createNewFile();
    			}
    			
    			try (FileOutputStream fOut = new FileOutputStream(Wsfile)) {
    				image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
    				fOut.flush();
    			}
    			
    			//PDF背景ファイルパスのセット
    			pdfBGPath = Wsfile.getPath();
    			
        	    // The caller's bitmap is recycled after a successful write.
        	    image.recycle();
    		}catch (Exception e){
		    	Log.i(TAG,"CreateRecordFile Err~~");
    		}
	    }
    }
    void deletePDFBGFile() {
    	
    }
    public boolean isPDFBGFile() {
    	return false;
    }

    public Uri getSoundFileURL() {
        return Uri.parse(soundPath);
    }
    /**
     * Collapses history to the current snapshot, then saves the given image as the thumbnail.
     */
    public void DeleteRedoBufWithImage(Bitmap image){
    	int k = Cnt();
    	// A single remaining snapshot with no forced change means nothing is left to save.
    	if (k == 1 && isChangedForce == FALSE){
    		isChanged = FALSE;
    	}
	    
	    // Descending removal keeps the current entry at index 0; for example, k 4 and OffSet 2
	    // removes indices 3, 1 and 0.
	    for(int i = k-1;i >=0 ;i--){
	    	if (i != OffSet){
	    		RedoBuf.remove(i);
	    	}
	    }
	    OffSet = 0;
	    CreateThumbnailWithImage(image);
    }
    public void DeleteRedoBuf(){
    	int k = Cnt();
    	// Same collapse as DeleteRedoBufWithImage, without refreshing the thumbnail.
    	if (k == 1 && isChangedForce == FALSE){
    		isChanged = FALSE;
    	}
	    for(int i = k-1;i >=0 ;i--){
	    	if (i != OffSet){
	    		RedoBuf.remove(i);
	    	}
	    }
	    OffSet = 0;
    	   	
    }

    void SetUpdateDate() {
        szLastUpdateDate = null;
        
        szLastUpdateDate = BaseCom.GetCurrentTime();
    	
    }
    public void SetText( String inStr , float inFontSize, String inFont,int inColor,RectF rt, boolean inFront ) {
        // Only text, font, size and rect trigger an update, so a call that changes just the color
        // or isFront keeps the old values.
        if ( ! inStr.equals(szText )
				|| ! inFont.equals(ft_Font)
				|| inFontSize != ft_Size
				|| ! rt.equals(rectText )) {
            szText       = inStr;
            ft_Font      = inFont;
            ft_Size      = inFontSize;
            textColor    = inColor;
            isFront      = inFront;
            // Copies the rect so later changes to the caller's object don't alter the stored one.
            rectText     = new RectF( rt );
        }
    }
}

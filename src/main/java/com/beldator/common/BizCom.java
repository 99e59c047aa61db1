/*
 * Holds the sketch app's shared static state and the routines that load it from disk, together
 * with geometry helpers for rectangles, points, angles, polygons and curves. LoadInitData records
 * screen sizes, reads the package file into gPackage, then calls LoadCurrentBookData to build
 * gBoard and LoadCurrentPageData to fill the current worksheet, so each loader relies on the one
 * before it. Every file is read field by field in a fixed order, so each read sequence must match
 * the order the data was written in. Several rectangle helpers first swap inverted edges so that
 * rectangles dragged in any direction compare correctly.
 */
package com.beldator.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.WindowManager;

import com.beldator.dataModel.BooksDic;
import com.beldator.dataModel.PNFBoard;
import com.beldator.dataModel.PNFDrawings;
import com.beldator.dataModel.PNFFigure;
import com.beldator.dataModel.PNFFolder;
import com.beldator.dataModel.PNFPackage;
import com.beldator.dataModel.PNFStrokePoint;
import com.beldator.dataModel.PNFWorkSheet;
import com.nortenix.usb.lib.PNFUsbLib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;

public class BizCom
	{
		private static final String TAG = "BizCom";
		
		public static boolean g_bLoading = false;
		public static boolean g_bMDI;
		/**
		 * Current package of folders and book entries; LoadInitData always replaces it, and the
		 * book and page loaders read its current folder to find which book to open.
		 */
		public static PNFPackage gPackage = null;
		/**
		 * Current book; LoadCurrentBookData sets it to null and then to a new board, and
		 * LoadCurrentPageData does nothing while it is null.
		 */
		public static PNFBoard gBoard = null;
		public static boolean isDeviceLeft = true;
			
		public static int iDisGetWidth = 0;			// 현재 사용하는 넓이
		public static int iDisGetHeight = 0;		// 현재 사용하는 높이
		public static int statusBarHeight = 0;	// 상단 상테바 높이
		public static int iDisMaxScaleLength = 0; // Pixel 최대 길이
			
		boolean g_bFromActiveLink;
		/**
		 * Used as the return values of BizCheckValidateFigure.
		 */
		final private boolean TRUE = true;	
		final private boolean FALSE = false;
		
		public static float[] gLineThickArr = new float[6];	// 선굵기 입니다
		public static float[] gEraserThickArr = new float[3];	// 지우개 굵기 입니다
		public static int gTransColor;
		public static boolean g_FigFillYn = false; // 채우기 유무 체크
		public static int g_LineShape; // LINE TYPE
		public static float[] g_DASH_DASH = new float[2];
		public static float[] g_DASH_DOT = new float[2];
		public static float[] g_DASH_DASHDOT = new float[4];
		
		public static float g_AlphaVal;	// 알파값
		public static float gHColorAlpha;  // 현재 하이라이터 설정값(투명도)
		
		public static boolean g_ViewPageNoYn = false;	// 갤러리 페이지 번호 표시 유무
		public static boolean isLanguge_KR = false;
		public static PNFUsbLib mPNFUsbLib = null;
		public static boolean isDropboxSync = false;

		/**
		 * Tests overlap of two rectangles whose edges may be inverted, for example (20,20,10,10)
		 * against (5,5,15,15) gives true, because each is first rebuilt with left not above right
		 * and top not above bottom.
		 */
		public static boolean BizIntersect(RectF r1, RectF r2){
			float r1Left = r1.left;
			float r1Top = r1.top;
			float r1Right = r1.right;
			float r1Bottom = r1.bottom;
			float r2Left = r2.left;
			float r2Top = r2.top;
			float r2Right = r2.right;
			float r2Bottom = r2.bottom;
			
			if (r1.left > r1.right){
				r1Left = r1.right;
				r1Right = r1.left;
			}
			if (r1.top > r1.bottom){
				r1Top = r1.bottom;
				r1Bottom = r1.top;
			}
			
			if (r2.left > r2.right){
				r2Left = r2.right;
				r2Right = r2.left;
			}
			if (r2.top > r2.bottom){
				r2Top = r2.bottom;
				r2Bottom = r2.top;
			}
			
			// RectF.intersect overwrites the rectangle it is called on, so working on these copies
			// leaves r1 unchanged for the caller.
			RectF tempR1 = new RectF(r1Left, r1Top, r1Right, r1Bottom);
			RectF tempR2 = new RectF(r2Left, r2Top, r2Right, r2Bottom);
			  
			return tempR1.intersect(tempR2);
			}
		
		/**
		 * Returns true only when the saved package was found and the book and page loaders were
		 * run; on a first start it builds an empty package holding one new board and returns false
		 * with those loaders not called.
		 */
		public static boolean LoadInitData(Point lcdSize, Point viewSize){
			
			iDisGetWidth = lcdSize.x;	// 현재 사용하는 넓이 get
			iDisGetHeight = lcdSize.y;	// 현재 사용하는 높이 get
			iDisMaxScaleLength = lcdSize.x;
			// The status bar height is the screen height less the view height, for example 1920
			// minus 1845 gives 75.
			statusBarHeight = lcdSize.y - viewSize.y;	// 상태바 높이 얻음 


			boolean res = false;		
				String Packagedir = Define.getFilesPathDir(); 
				File Packagefolder = new File (Packagedir, "LolSketch");
		    	File Packagefile = new File (Packagefolder, "PNFPackage.dat"); 
		    	
		    	if (Packagefolder.exists() && Packagefile.exists() ) {
		    		// The package is created before reading, so a read that fails halfway leaves
		    		// the folders read so far in place and only logs the error.
		    		gPackage = new PNFPackage();
					try (FileInputStream fIn = new FileInputStream(Packagefile);
	            	        ObjectInputStream ois = new ObjectInputStream(fIn)) {
	            	        // Layout: folder count, then for each folder its book count, each
	            	        // book's id, title, cover index and date, then the folder's name,
	            	        // date, offset and id, and finally the package offset.
	            	        int gPackagefoldersSize = ois.readInt();
	            	        gPackage.folders.clear();
	            	        for (int i=0; i<gPackagefoldersSize; i++){
	            	        	PNFFolder fd = new PNFFolder(); 
	            	        	int fdbooksSize = ois.readInt();
	            	        	fd.books.clear();
	            	        	for (int j=0; j<fdbooksSize; j++){
	            	        		BooksDic dic = new BooksDic(); 
	            	        		dic.bookId = ois.readLong();
	            	        		dic.title = ois.readUTF();
	            	        		dic.bcover = ois.readInt();
	            	        		dic.cDate = ois.readUTF(); 
	            	        		fd.books.add(dic);
	            	        	}
	            	        	fd.folderName = ois.readUTF();
	            	        	fd.createDate = ois.readUTF();
	            	        	fd.OffSet = ois.readInt();
	            	        	fd.folderId = ois.readLong();
	            	        	gPackage.folders.add(fd);
	            	        }
	            	        gPackage.OffSet = ois.readInt();
	            	 } catch (Exception e) {
	            		 Log.i(TAG, "SaveFoldersData Err~~");
	            	 } 
		 
				// The book must be loaded first, because the page loader reads the worksheet from
				// gBoard.
				LoadCurrentBookData();
				LoadCurrentPageData();
				res = true;		 
		    	} else {
		    		gPackage = new PNFPackage();
		    		PNFFolder fd = gPackage.GetCurrentFolder();
		    		gBoard = new PNFBoard();
		    		// The new book is added to the current folder under the new board's own id, so
		    		// the later loaders find a matching entry.
		    		fd.Add(gBoard.bookId,"Untitle",0,BaseCom.GetCurrentTime());
		    	}
		  return res;
		}

		/**
		 * Fills the current worksheet from its saved file only when the current drawing has no
		 * figures, so a page already held in memory is not read again.
		 */
		public static void LoadCurrentPageData(){
			if (gBoard != null){
				PNFWorkSheet ws = gBoard.GetCurrentWorkSheet();
				PNFDrawings drawing = ws.GetCurrentDrawings();
				if (drawing.FigBuf.size() == 0){
					PNFFolder fd = gPackage.GetCurrentFolder();
					long bookId = fd.GetCurrentBookId();
					
					String Wsdir = Define.getFilesPathDir(); 
					// Path is PNF/PNFBook_<bookId>/WorkSheet<id>/WorkSheet<id>.dat under the app
					// files directory, with the book id taken from the current folder.
					File wsfolder = new File (Wsdir, "PNF/PNFBook_" + bookId + "/WorkSheet"+ws.workSheetId);
					try{ 
							File Wsfile = new File(wsfolder, "WorkSheet" + ws.workSheetId + ".dat"); 
							Log.e("0322", "LoadCurrentPageData Wsfile.exists()::" + Wsfile.exists());
							if (Wsfile.exists()){
								try (FileInputStream fIn = new FileInputStream(Wsfile);
	            	        	ObjectInputStream ois = new ObjectInputStream(fIn)) {
	            	        	// The file holds the whole drawing history: a count of drawings,
	            	        	// each drawing's figures, then the worksheet's own fields.
	            	        	int wsRedoBufSize = ois.readInt();
	            	        	ws.RedoBuf.clear();
	            	        	Log.i("0322", "LoadCurrentPageData wsRedoBufSize==>"+wsRedoBufSize);
	            	        	for (int i=0; i<wsRedoBufSize; i++){
	            	        		PNFDrawings dw = new PNFDrawings();
	            	        		int dwFigBufSize = ois.readInt();
	            	        		dw.FigBuf.clear();
	            	        		Log.i("0322", "LoadCurrentPageData dwFigBufSize==>"+dwFigBufSize);
	            	        		for (int j=0; j<dwFigBufSize; j++){
	            	        			PNFFigure fg = new PNFFigure();
	            	        			int fgm_StrokeSize = ois.readInt();
	            	        			fg.m_Stroke.clear();
	            	        			Log.i("0322", "LoadCurrentPageData fgm_StrokeSize==>"+fgm_StrokeSize);
	            	        			for (int k=0; k<fgm_StrokeSize; k++){
	            	        				PNFStrokePoint sp = new PNFStrokePoint();
	            	        				sp.pt = new PointF(ois.readFloat(),ois.readFloat());
	            	        				sp.press = ois.readFloat();
	            	        				fg.m_Stroke.add(sp);
	            	        			}
	            	        			fg.m_Color = ois.readInt();
	            	        			fg.m_nMode = ois.readInt();
	            	        			fg.m_nSubMode = ois.readInt();
	            	        			fg.m_ptStart = new PointF(ois.readFloat(), ois.readFloat());
	            	        			fg.m_ptEnd = new PointF(ois.readFloat(), ois.readFloat());
	            	        			// Each figure always stores exactly four corner points
	            	        			// and, further on, nine edit points, regardless of its
	            	        			// mode.
	            	        			for (int n=0; n<4; n++){
	            	        				fg.m_ptArr[n] = new PointF(ois.readFloat(), ois.readFloat());
	            	        			}
	            	        			fg.m_Rect.left = ois.readFloat();
	            	        			fg.m_Rect.top = ois.readFloat();
	            	        			fg.m_Rect.right = ois.readFloat();
	            	        			fg.m_Rect.bottom = ois.readFloat();
	            	        			fg.m_nThick = ois.readInt();
	            	        			fg.m_nLineShape = ois.readInt();
	            	        			fg.m_AlphaVal = ois.readFloat();
	            	        			fg.m_bFilled = ois.readBoolean();
	            	        			fg.m_bSelected = ois.readBoolean();
	            	        			fg.m_WorkAreaOrg = new PointF(ois.readFloat(),ois.readFloat());
	            	        			fg.m_WorkAreaCur = new PointF(ois.readFloat(),ois.readFloat());
	            	        			// A stored length of 1 marks a figure with no image: the
	            	        			// single byte is read only to keep the stream aligned and
	            	        			// m_Image is left null.
	            	        			int b1length = ois.readInt();
	            	        			byte[] b1 = new byte[b1length];
	            	        			if (b1length == 1) {
	            	        			    b1[0] = ois.readByte(); 
	            	        			    fg.m_Image = null;
	            	        			} else {
	            	        				for (int n=0; n<b1.length;n++){
	            	        					b1[n] = ois.readByte(); 
	            	        				}
	            	        				fg.m_Image = BizCom.ByteToBitmap(b1);
	            	        			}
	            	        			for (int n=0; n<9; n++){
	            	        				fg.m_ptEdit[n] = new PointF(ois.readFloat(), ois.readFloat());
	            	        			}
	            	        			fg.m_dFigAngle = ois.readFloat();
	            	        			fg.m_Font_Size = ois.readInt();
	            	        			fg.m_Font_Color = ois.readInt();
	            	        			fg.m_Font_Text = ois.readUTF();
	            	        			fg.m_Text = ois.readUTF();
	            	        			fg.imageExist = ois.readBoolean();
	            	        			dw.FigBuf.add(fg);
	            	        		}
	            	        		dw.imageName = ois.readUTF();
	            	        		Log.i(TAG, "LoadCurrentPageData dw.imageName==>"+dw.imageName);
	            	        		
	            	        		// The same length-1 marker is used for the drawing's image; in
	            	        		// that case the byte is consumed and cgImg is not set.
	            	        		int b2length = ois.readInt();
                	        	    byte[] b2 = new byte[b2length];
                	        	    if (b2length == 1) { //dummy data
                	        	    	ois.read(b2);
                	        	    } else {
	            	        			ois.readFully(b2);
	            	        			dw.cgImg = BitmapFactory.decodeByteArray(b2, 0, b2.length);
                	        	    }
                	        	    
	            	        		dw.m_workAreaCur = new RectF(ois.readFloat(),ois.readFloat(),ois.readFloat(),ois.readFloat());
	            	        		ws.RedoBuf.add(dw);
	            	        		// After the loop, drawing refers to the last drawing read, so
	            	        		// the pruning below acts on that one rather than the one
	            	        		// fetched at the start.
	            	        		drawing = dw;
	            	        	}
	            	        	ws.szText = ois.readUTF();
	            	        	ws.ft_Font = ois.readUTF();
	            	        	ws.ft_Size = ois.readFloat();
	            	        	ws.textColor = ois.readInt();
	            	        	ws.isFront = ois.readBoolean();
	            	        	ws.rectText = new RectF(ois.readFloat(),ois.readFloat(),ois.readFloat(),ois.readFloat());
	            	        	ws.szLastUpdateDate = ois.readUTF();
	            	        	ws.OffSet = ois.readInt();
	            	        	ws.PasteCnt = ois.readInt();
	            	        	ws.workSheetId = ois.readLong();
	            	        	ws.bookId = ois.readLong();
	            	        	ws.soundPath = ois.readUTF();
	            	        	ws.thumbnailPath = ois.readUTF(); // thumbNail 의 위치
	            	        	ws.thumbnailPreviewPath = ois.readUTF();
	            	        	ws.pdfBGPath = ois.readUTF();
	            	        	ws.textView_font = ois.readUTF();
	            	        	ws.textView_text = ois.readUTF();
	            	        	ws.textView_size = ois.readInt();
	            	        	ws.textView_color = ois.readInt();
	            	        	ws.isChanged = ois.readBoolean();
	            	        	ws.isChangedForce = ois.readBoolean();
	            	        	int wstagStrArraySize = ois.readInt();
	                	        ws.tagStrArray.clear();
	            	        	for (int n=0; n<wstagStrArraySize; n++){
	            	        		ws.tagStrArray.add(ois.readUTF());
	            	        	}
	            	        	Log.e(TAG, "LoadCurrentPageData ws.thumbnailPath::" + ws.thumbnailPath); 
	            	        	ws.bgData = ois.readUTF();
	            	        	ws.soundData = ois.readUTF();
	            	        	ws.thumbnailData = ois.readUTF();
	            	        	ws.revision = ois.readLong();
	            	        	ws.modified = ois.readBoolean();
	            	        	// The saved change flags are read to keep the stream in step, then
	            	        	// cleared so a freshly loaded page starts unchanged.
	            	        	ws.isChanged = false;
	            	        	ws.isChangedForce = false;
	            		        }
	            		    }
	            		} catch (Exception e) {
							Log.i(TAG, "LoadCurrentPageData bbb Err~~");
				    	}
				    // 이미지(18)가 아닌 점 하나 이하의 도형은 제거
				    for (int i = drawing.FigBuf.size() - 1 ; i >= 0 ; i --) {
				    	PNFFigure figure = drawing.FigBuf.get(i);
				    	if (figure.m_nMode != Define.MODE_IMAGE_MODE && figure.m_Stroke.size() <= 1) {				    		
				    		drawing.FigBuf.remove(figure);	
				    	}				    	
				    }
				}
		    }
		}
		
		/**
		 * Rebuilds gBoard for the current folder's current book from
		 * PNF/PNFBook_<bookId>/PNFBook_<bookId>.dat, or makes an empty board with that id when the
		 * file is absent.
		 */
		public static void LoadCurrentBookData(){
			PNFFolder fd = gPackage.GetCurrentFolder();
			long bookId = fd.GetCurrentBookId();
			String Bookdir = Define.getFilesPathDir(); 
			File Bookfolder = new File (Bookdir, "PNF/PNFBook_" + bookId);
			
			try{ 
				File Bookfile = new File(Bookfolder, "PNFBook_" + bookId + ".dat");
				
				// Cleared first so that a failure before a board is created leaves gBoard null
				// rather than the previous book.
				gBoard = null;
							
				if (Bookfile.exists()){
					
					gBoard = new PNFBoard();
					try (FileInputStream fIn = new FileInputStream(Bookfile);
        	        ObjectInputStream ois = new ObjectInputStream(fIn)) {
        	        
        	        Log.i("0322", "LoadCurrentBookData ois==>"+ois.toString());
        	        // Only a summary of each worksheet is read here: ids, date, thumbnail path,
        	        // revision and modified flag; the drawing content comes from
        	        // LoadCurrentPageData.
        	        int gBoardworkSheetsSize = ois.readInt();
        	        gBoard.workSheets.clear();
        	        Log.i("0322", "LoadCurrentBookData gBoardworkSheetsSize==>"+gBoardworkSheetsSize);
        	        for (int i=0; i<gBoardworkSheetsSize; i++){
        	        	PNFWorkSheet ws = new PNFWorkSheet();
        	        	ws.bookId = ois.readLong();
        	        	ws.workSheetId = ois.readLong();
        	        	ws.szLastUpdateDate = ois.readUTF();
        	        	ws.thumbnailPath = ois.readUTF();
        	        	ws.revision = ois.readLong();
        	        	ws.modified = ois.readBoolean();
        	        	Log.i("0322", "LoadCurrentBookData ws.thumbnailPath==>"+ws.thumbnailPath);
        	        	ws.isChanged = false;
        	        	ws.isChangedForce = false;
        	        	gBoard.workSheets.add(ws);
        	        }
        	        gBoard.OffSet = ois.readInt();
        	        gBoard.folderId = ois.readLong(); 
        	        gBoard.bookId = ois.readLong();
        	        gBoard.bookCoverIdx = ois.readInt();
        	        gBoard.m_dZoomRate = ois.readFloat();
        	        gBoard.bookName = ois.readUTF();
        	        gBoard.revision = ois.readLong();
        	        gBoard.modified = ois.readBoolean();
        	        gBoard.sync = ois.readBoolean();
					}
				} else{
					gBoard = new PNFBoard();
					gBoard.changeBookId(bookId);
				}
        	} catch(Exception e){
				Log.i(TAG, "LoadCurrentBookData Err==>"+e);
			}
		}
		
		/**
		 * Reports whether r2 lies fully inside r1 after both are normalized, so a rectangle
		 * dragged from bottom right to top left still matches.
		 */
		public static boolean BizContains(RectF r1,RectF r2){
			float r1Left = r1.left;
			float r1Top = r1.top;
			float r1Right = r1.right;
			float r1Bottom = r1.bottom;
			float r2Left = r2.left;
			float r2Top = r2.top;
			float r2Right = r2.right;
			float r2Bottom = r2.bottom;
			
			if (r1.left > r1.right){
				r1Left = r1.right;
				r1Right = r1.left;
			}
			if (r1.top > r1.bottom){
				r1Top = r1.bottom;
				r1Bottom = r1.top;
			}
			
			if (r2.left > r2.right){
				r2Left = r2.right;
				r2Right = r2.left;
			}
			if (r2.top > r2.bottom){
				r2Top = r2.bottom;
				r2Bottom = r2.top;
			}
			
			RectF tempR1 = new RectF(r1Left, r1Top, r1Right, r1Bottom);
			RectF tempR2 = new RectF(r2Left, r2Top, r2Right, r2Bottom);
			
			return tempR1.contains(tempR2);
		}

		/**
		 * Point test on the normalized rectangle; RectF.contains treats the right and bottom edges
		 * as outside, so for (0,0,10,10) the point (10,5) gives false.
		 */
		public static boolean BizContains(RectF r1,PointF pt){
			float r1Left = r1.left;
			float r1Top = r1.top;
			float r1Right = r1.right;
			float r1Bottom = r1.bottom;
			
			if (r1.left > r1.right){ 
				r1Left = r1.right;
				r1Right = r1.left;
			}
			if (r1.top > r1.bottom){
				r1Top = r1.bottom;
				r1Bottom = r1.top;
			}
			
			RectF tempR1 = new RectF(r1Left, r1Top, r1Right, r1Bottom);
			
			return tempR1.contains(pt.x , pt.y);
		}
		
		/**
		 * Grows the rectangle outward by delta on each side, even when inverted. Example:
		 * (10,10,20,20) with delta 5 gives (5,5,25,25). A zero width or height is handled as
		 * inverted.
		 */
		public static RectF BizRectInflate(RectF rt,float deltaX, float deltaY){
			
			RectF rectf = new RectF(rt.left, rt.top, rt.right, rt.bottom);
			rectf.left       = rt.left + (rt.width()>0 ? -1 : 1) * deltaX;
			rectf.top        = rt.top + (rt.height()>0 ? -1 : 1) * deltaY;
			// Right and bottom are built from the already moved left and top plus the original
			// signed size, then moved by twice the delta so both sides grow.
			rectf.right     = ((rectf.left + rt.width()) + (rt.width()>0 ? 1 : -1) * deltaX*2);
			rectf.bottom     = ((rectf.top + rt.height()) + (rt.height()>0 ? 1 : -1) * deltaY*2);
			return rectf;
		}
		
		/**
		 * Square of side 2r centered on the point, for example (10,10) with r 3 gives (7,7,13,13).
		 */
		public static RectF BizGetRectFromPtWithR(PointF pt1, float r){
			return new RectF(pt1.x - r,pt1.y - r,(pt1.x - r) + 2 * r, (pt1.y - r) + 2 * r);
		}
		
		/**
		 * Normalized box from two corners in any order, for example (5,8) and (2,3) give
		 * (2,3,5,8).
		 */
		public static RectF BizGetRectFromPt(PointF pt1, PointF pt2){
			return new RectF(Math.min(pt1.x,pt2.x),Math.min(pt2.y,pt1.y),Math.min(pt1.x,pt2.x)+Math.abs(pt1.x - pt2.x),Math.min(pt2.y,pt1.y)+Math.abs(pt1.y - pt2.y));		// Left, Top, Right, Bottom
		}
		
		/**
		 * Bounding box of the first ptCnt points; with ptCnt 0 the result is (0,0,0,0), and for
		 * (1,4),(3,2),(2,6) it is (1,2,3,6).
		 */
		public static RectF BizGetRectFromPts(PointF[] pts, int ptCnt){
			float MinX = 0;
			float MinY = 0;
			float MaxX = 0;
			float MaxY = 0;
			RectF rect = new RectF();
			
			for (int i=0;i<ptCnt;i++){
				if (i == 0) {
					MinX = pts[i].x; 
					MaxX = pts[i].x;
					MinY = pts[i].y; 
					MaxY = pts[i].y;
				} else {
					if (MinX > pts[i].x)
						MinX = pts[i].x;
					if (MaxX < pts[i].x)
						MaxX = pts[i].x;
					if (MinY > pts[i].y)
						MinY = pts[i].y;
					if (MaxY < pts[i].y)
						MaxY = pts[i].y;
					}
				}
			rect.left = MinX;
			rect.top = MinY;
			rect.right = rect.left + MaxX - MinX;
			rect.bottom = rect.top + MaxY - MinY;
			
			return rect;
		}
		
		/**
		 * Converts degrees to radians, for example 180 gives about 3.1416.
		 */
		public static float BizDegreeToRadian(float d){
			return (float)(2.0f * d * Math.PI / 360.0);
		}
		
		float BizRadianToDegree(float d){
			return (float)(360 * d / (2.0 * Math.PI));
		}
		
		/**
		 * Rotates srcPt about centerPt by angle in radians; for (1,0) about (0,0) by pi/2 the
		 * result is about (0,1). An angle of 0 returns the same object, other angles a new one.
		 */
		public static PointF BizRotatePoint(PointF srcPt, PointF centerPt, float angle){
			if (angle != 0){
				PointF tempPt = new PointF();
				PointF retPt = new PointF();
				
				tempPt.x = srcPt.x - centerPt.x;
				tempPt.y = srcPt.y - centerPt.y;
				retPt.x = (float)(tempPt.x * Math.cos(angle) - tempPt.y * Math.sin(angle));
				retPt.y = (float)(tempPt.x * Math.sin(angle) + tempPt.y * Math.cos(angle));
				retPt.x += centerPt.x;
				retPt.y += centerPt.y;
				srcPt = retPt; 
			}
			return srcPt;
		}
		
		/**
		 * Slope dy/dx of the line through both points; a vertical pair returns 0 instead of
		 * dividing by zero, the same value as a horizontal pair.
		 */
		public static float BizGetSlopeBetPt(PointF pt1, PointF pt2){
			float grad;
			
			if (pt2.x == pt1.x) {
				grad = 0;
			} else {
				grad = (pt2.y - pt1.y)/(pt2.x - pt1.x);
			}
				
			return grad;
		}

		/**
		 * The sums are cast to int at each step, so the fractions are dropped: (1.5,0) and (2.5,0)
		 * sum to 3 and average to 1.5 in x.
		 */
		PointF BizAvgPoint(PointF[] ptRegion, int nPoints){
			PointF newPoint = new PointF();
			int sx = 0, sy = 0, k;
			
			for (k = 0 ; k < nPoints ; k ++) {
				sx = (int) (sx + ptRegion[k].x);
				sy = (int) (sy + ptRegion[k].y);
			}
			newPoint.x = sx / nPoints;
			newPoint.y = sy / nPoints;
			
			return(newPoint);
		}
		
		/**
		 * Even-odd crossing test: each polygon edge that spans pt.x and lies at a larger y than pt
		 * at that x flips the result, so an odd count means inside. Fewer than three points or a
		 * null array gives false.
		 */
		public static boolean BizIsRegion(PointF pt, PointF[] ptRegion, int nPoints){
			boolean inside = false;
			int k;
			PointF newPoint = new PointF();
			PointF oldPoint = new PointF();
			PointF pt1 = new PointF();
			PointF pt2 = new PointF();

			if (ptRegion == null || nPoints < 3)
				{
				return(false);
				}
			oldPoint = ptRegion[nPoints - 1];
			for (k = 0 ; k < nPoints ; k ++) {
				newPoint = ptRegion[k];
				if (newPoint.x > oldPoint.x) {
					pt1 = oldPoint;
					pt2 = newPoint;
				}
				else {
					pt1 = newPoint;
					pt2 = oldPoint;
				}
				// The first test is true only when pt.x lies in the half-open x range of the edge,
				// so vertical edges never count and a shared vertex is counted once; the cross
				// product then compares the edge's y at pt.x with pt.y.
				if ( (newPoint.x < pt.x) == (pt.x <= oldPoint.x) && (pt.y-pt1.y)*(pt2.x-pt1.x) < (pt2.y-pt1.y)*(pt.x-pt1.x) )
					inside = !inside;
				oldPoint = newPoint;
				}
			return(inside);
		}
		
		Bitmap BizCreateBitmapContext(int pixelsWide, int pixelsHigh){
			return null;
		}
		
		/**
		 * Maps a pressure of 0 to 255 onto 0.2 to 1.2, for example 128 gives about 0.70; inputs
		 * above 255 go past 1.2.
		 */
		float BizGetPressVal(float press){
			final int MAX_PRESS_VAL = 255;
			final float MIN_PRESS_LEVEL = 0.2f;
			final float MAX_PRESS_LEVEL = 1.2f;
			return MIN_PRESS_LEVEL + (MAX_PRESS_LEVEL - MIN_PRESS_LEVEL) * (press / MAX_PRESS_VAL);
		}
		
		static PointF BizGetVector(PointF pt1, PointF pt2)
		{
			return new PointF(pt2.x - pt1.x, pt2.y - pt1.y);
		}
	
		/**
		 * Angle at ptCenter from pt1 to pt2, in radians, by the law of cosines, signed by the
		 * cross product. For center (0,0), pt1 (1,0), pt2 (0,1) the sides are 1, 1 and about
		 * 1.414, the cosine is 0, the angle pi/2, and the cross product -1 makes it -pi/2. Any two
		 * coincident points give 0.
		 */
		public static float BizGetAnglePoints(PointF pt1, PointF pt2, PointF ptCenter){
			float d3, d1, d2;
			float angle;
			d1 = BizGetLengthPoints(pt2, pt1);
			d2 = BizGetLengthPoints(pt2, ptCenter);
			d3 = BizGetLengthPoints(pt1, ptCenter);
			if (d1 > 0 && d2 > 0 && d3 > 0) {
				angle = ( float)Math.acos((d3 * d3 + d2 * d2 - d1 * d1) / (2 * d3 * d2));
				PointF vCE = BizGetVector(ptCenter, pt2);
				PointF vCS = BizGetVector(ptCenter, pt1);
				float cross = vCE.x * vCS.y - vCE.y *vCS.x; 		// 회전 방향 판정용 외적값
				if (cross < 0) {
					angle *= -1;
				}
			} else {
				angle = 0;
			}
			return angle;
		}
			
		public static float BizGetLengthPoints(PointF pt1, PointF pt2)
		{
		return  (float)Math.sqrt((pt1.x - pt2.x ) * (pt1.x - pt2.x) + (pt1.y - pt2.y) * (pt1.y - pt2.y));
		}
		
		/**
		 * For the drawing modes listed, a figure is valid only when its end differs from its
		 * start; every other mode is always valid.
		 */
		boolean BizCheckValidateFigure(int nMode, PointF ptStart, PointF ptEnd)
		{
			switch (nMode) {
			case Define.MODE_PEN_MODE:
			case Define.MODE_HPEN_MODE:
			case Define.MODE_BPEN_MODE:
			case Define.MODE_LINE_MODE:
			case Define.MODE_CIRCLE_MODE:
			case Define.MODE_RECT_MODE:
			case Define.MODE_TRI_MODE:
			case Define.MODE_NONLINER_MODE:
			case Define.MODE_TEXT_MODE:
			case Define.MODE_ERASER_MODE:
			case Define.MODE_SWF_MODE:
			case Define.MODE_MOVIE_MODE:
				if ((ptEnd.x != ptStart.x) || (ptEnd.y != ptStart.y)) {
					return TRUE;
				} else {	
					return FALSE;
				}
			default:
				return TRUE;
			}
		}
		
		public static void BizMakeTransparentImageWithSrcRectAndFillColor(Canvas ctx, RectF dRect, RectF sRect, int tColor, int fColor, int margin){
			
		}
		
		public static void BizMakeTransparentImageWithSrcRect(Canvas ctx, RectF dRect, RectF sRect, int tColor, int margin){
			
		}
		
		/**
		 * Passes dRect as both the source and destination rectangle, with a margin of 0.
		 */
		void BizMakeTransparentImage(Canvas ctx, RectF dRect, int tColor){
			BizMakeTransparentImageWithSrcRect(ctx, dRect, dRect, tColor, 0);
		}
		
		/**
		 * Zero counts as negative here and returns -1.
		 */
		int BizSign(float val) {
			if (val > 0) { 
				return 1;
			} else {
				return -1;
			}
		}

		public static PointF BizMidPoint(PointF pt, PointF pt2){

			return new PointF((pt.x + pt2.x) / 2, (pt.y + pt2.y) / 2);
		}
		
		PointF BizGetCenterPointFromRect(RectF rt){
			return new PointF(rt.left + rt.width() / 2, rt.top + rt.height() / 2);
		}

		/**
		 * Scales x and y separately about the origin, for example (10,20) with rates 2 and 0.5
		 * gives (20,10).
		 */
		public static PointF BizScaleTraCGPoint(PointF ptSrc, float xRate, float yRate){
			return new PointF(ptSrc.x * xRate, ptSrc.y * yRate);
			}
		
		/**
		 * Counts how many polygon edges the segment pt1 to pt2 crosses, stopping at two; the edge
		 * from the last vertex back to the first closes the polygon. lp is overwritten on each hit
		 * and the result is 0, 1 or 2.
		 */
		public static int BizClipLineByPolygon(PointF pt1, PointF pt2, PointF[] polyGon, int cnt, PointF retPt1, PointF retPt2)
			{
			PointF bt1, bt2;
			PointF lp = new PointF();
			int i, FindCnt = 0; 
			for (i = 0 ; i < cnt; i ++) {
				if (i == cnt - 1) {
					bt1 = polyGon[i];
					bt2 = polyGon[0];
				} else {
					bt1 = polyGon[i];
					bt2 = polyGon[i + 1];
				}
				if (BizCrossLinePoint(bt1, bt2, pt1, pt2, lp)) {
					if (FindCnt == 1) {
						FindCnt ++;
						break;
					}
					FindCnt ++;
					}
				}
			return FindCnt;
			}
			
		/**
		 * Intersects segment pt1 to pt2 with segment bt1 to bt2 using parameters t and s along
		 * each; parallel segments return false. For (0,0)-(2,2) against (0,2)-(2,0), under is -8,
		 * t and s are both 0.5 and lp becomes (1,1).
		 */
		static boolean BizCrossLinePoint(PointF pt1, PointF pt2, PointF bt1, PointF bt2, PointF lp)
			{
			float _t;
			float _s;
			float under = (bt2.y - bt1.y) * (pt2.x - pt1.x) - (bt2.x - bt1.x) * (pt2.y - pt1.y);
			if (under == 0) return false;
			
			_t = (bt2.x - bt1.x) * (pt1.y - bt1.y) - (bt2.y - bt1.y) * (pt1.x - bt1.x);
			_s = (pt2.x - pt1.x) * (pt1.y - bt1.y) - (pt2.y - pt1.y) * (pt1.x - bt1.x);
			final float t = _t / under;
			final float s = _s / under;
			
			if(t < 0.0 || t > 1.0 || s < 0.0 || s > 1.0) return false;
			// Both numerators zero means pt1 and bt1 are the same point, and that meeting at the
			// shared start is not counted as a crossing.
			if(_t == 0 && _s == 0) return false;
			
			lp.x = pt1.x + t * (pt2.x - pt1.x);
			lp.y = pt1.y + t * (pt2.y - pt1.y);
			return true;
			}
				
		/**
		 * Control points of the curve from (x1,y1) to (x2,y2), written into ctrl1 and ctrl2.
		 */
		void BizGetBezierPoints(double x0, double x1, double x2, double x3, double y0, double y1, double y2, double y3, PointF ctrl1, PointF ctrl2){
			// Midpoints of the three segments between the four points.
			double xc1 = (x0+x1)/2.0;
			double yc1 = (y0+y1)/2.0;
			double xc2 = (x1+x2)/2.0;
			double yc2 = (y1+y2)/2.0;
			double xc3 = (x2+x3)/2.0;
			double yc3 = (y2+y3)/2.0;
			
			double len1 = Math.sqrt((x1-x0)*(x1-x0) + (y1-y0)*(y1-y0));
			double len2 = Math.sqrt((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1));
			double len3 = Math.sqrt((x3-x2)*(x3-x2) + (y3-y2)*(y3-y2));
			
			double k1 = 0;
			double k2 = 0;
			
			// Splits the line between neighbouring midpoints in proportion to segment lengths; a
			// zero total length leaves the ratio at 0.
			if (len1 + len2 != 0) {
				k1 = len1 / (len1 + len2);
			}
			
			if (len2 + len3 != 0) {
				k2 = len2 / (len2 + len3);
			}
			
			double xm1 = xc1 + (xc2 - xc1) * k1;
			double ym1 = yc1 + (yc2 - yc1) * k1;
			double xm2 = xc2 + (xc3 - xc2) * k2;
			double ym2 = yc2 + (yc3 - yc2) * k2;
	
			double smooth_value = 0.2;
			// Moves each split point onto its curve endpoint and pulls it toward the middle
			// segment's midpoint by 0.2. For x values 0,1,2,3 on one line, ctrl1.x is 1.1 and
			// ctrl2.x is 1.9.
			ctrl1.x = (float)(xm1 + (xc2 - xm1) * smooth_value + x1 - xm1);
			ctrl1.y = (float)(ym1 + (yc2 - ym1) * smooth_value + y1 - ym1);
			ctrl2.x = (float)(xm2 + (xc2 - xm2) * smooth_value + x2 - xm2);
			ctrl2.y = (float)(ym2 + (yc2 - ym2) * smooth_value + y2 - ym2);
		}
		
		/**
		 * Returns a new rectangle with the same edges, so the caller may change it without
		 * changing the input.
		 */
		public static RectF scaleDownRect(RectF rect) {			
			return new RectF(rect);
		}
		
		// 전체 화면 모드 설정/해제
		public static void removeStatusBar(boolean remove, Activity activity) {
			if (remove) {
				// The mask argument limits the change to the full-screen flag, leaving other
				// window flags as they are.
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		
		/**
		 * Bounding box of a width by height box centered on center, scaled by scale and rotated by
		 * angle in radians. For center (0,0), width 10, height 4 and scale 2 with no rotation, the
		 * result is (-10,-4,10,4).
		 */
		public static RectF AffineRect(PointF center, float width, float height, float scale, float angle) {
			
			float scaleDistanceW = (width * scale - width)/2;
			float scaleDistanceH = (height * scale - height)/2;
			
			PointF[] tempPoint = {new PointF(center.x - width/2 - scaleDistanceW, center.y - height/2 - scaleDistanceH), new PointF(center.x + width/2 + scaleDistanceW, center.y - height/2 - scaleDistanceH), 
								  new PointF(center.x + width/2 + scaleDistanceW, center.y + height/2 + scaleDistanceH), new PointF(center.x - width/2 - scaleDistanceW, center.y + height/2 + scaleDistanceH)};
			
			if (angle != 0){
				for (int i=0;i<4;i++) {
					tempPoint[i] = BizRotatePoint(tempPoint[i], center, angle);
				}
			}
			
			// Large sentinels stand in for the first corner; each bound is cast to int, which
			// drops fractions toward zero, so 3.7 becomes 3 and -3.7 becomes -3.
			int MinX = 999999, MaxX = -999999, MinY = 999999, MaxY = -999999;
			
			for(PointF Pt : tempPoint) {
				if (MinX > Pt.x)
					MinX = (int)Pt.x;
				if (MaxX < Pt.x)
					MaxX = (int)Pt.x;
				if (MinY > Pt.y)
					MinY = (int)Pt.y;
				if (MaxY < Pt.y)
					MaxY = (int)Pt.y;
			}		
			
			return new RectF(MinX, MinY, MaxX, MaxY);	
			
		}
		
		/**
		 * Decodes compressed image bytes such as PNG; BitmapFactory returns null when the bytes
		 * cannot be decoded.
		 */
		static Bitmap ByteToBitmap(byte[] data) { 
		     
		    return BitmapFactory.decodeByteArray(data, 0, data.length);
		} 
		
		static byte[] BitmapToByte(Bitmap bit) { 
		     
		    ByteArrayOutputStream stream = new ByteArrayOutputStream(); 
		    // PNG is lossless, so the bytes decode back to the same pixels through ByteToBitmap.
		    bit.compress(Bitmap.CompressFormat.PNG, 100, stream); 
		    return stream.toByteArray();
		} 
		
		/**
		 * Writes the bitmap as LolSketch/Capture/Capture.png on the external files path, creating
		 * the folders as needed and replacing any earlier capture.
		 */
		public static String createCaptureImage_Png(Bitmap bitmap){
			Log.i("dev 0502","createCaptureImage_Png 000");
			String  sdDir = Define.getFilesSdCardPathDir();
			File srcFolder = new File (sdDir, "LolSketch");
			if (!srcFolder.exists()) srcFolder.mkdirs();
			File capFolder = new File (srcFolder, "Capture");
			if (!capFolder.exists()) capFolder.mkdirs();
			
			File capfile = new File (capFolder, "Capture.png"); 
			if (capfile.exists()) capfile.delete();
			
			try {
				FileOutputStream fOut = new FileOutputStream(capfile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		        fOut.flush();
		        if (fOut != null) fOut.close();
		        
		        
			} catch (Exception e) {
				Log.i(TAG, "CreateCaptureImage_Png Err~~");
	    	}
			// The path is returned in every case, including when compressing or writing threw and
			// was only logged.
			return capfile.toString();
		}
	}

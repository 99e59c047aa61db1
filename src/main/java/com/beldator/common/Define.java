/*
 * Holds app-wide static state and constants: a shared USB library reference, display size, the app
 * context, integer codes for drawing modes and toolbar buttons, preference names and broadcast
 * tags. It also has small helpers for geometry, strings and resources. Every member is static, so
 * values written by one caller are seen by all others. setContext must run before getLangString,
 * which reads the stored context with no null check. The rectangle helpers widen a float rectangle
 * outward when they turn it into integer bounds, and the resource helpers resolve names to ids
 * inside the app's own package.
 */
package com.beldator.common;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import com.nortenix.usb.lib.PNFUsbLib;

import java.io.File;

/**
 * Only static members are declared, so nothing here needs an instance of this class.
 */
public class Define {

    /**
     * Starts null and nothing in this class assigns it, so callers must not use it until some
     * other code has stored an instance.
     */
    public  static PNFUsbLib mPNFUsbLib;

    /**
     * Both display dimensions start at 0 and are never written in this class, so they read as zero
     * until some other code sets them.
     */
    public static int iDisGetWidth = 0;
    public static int iDisGetHeight = 0;

//	pnf preference
	public static final String ColorsSharedPre = "ColorsData";
	public static final String PNFDeviceSharedPre = "PNFDeviceData";
	
//	桌面的显示类型
	public static enum PNFExplorerLevel {
		/**
		 * The levels run folders, books, pages in that order, so ordinal() gives 0, 1 and 2;
		 * inserting or reordering constants changes those ordinals.
		 */
		PNFExplorerLevelFolders,
		PNFExplorerLevelBooks,
		PNFExplorerLevelPages};
	
	/**
	 * Pi divided by 180 as a float, so 90 degrees times this gives about 1.5708 radians.
	 */
	public static final float DEGREES_TO_RADIANS	=	0.017453292f;
	
//	mode 
	public static final int MODE_FLIPPED	=	-1;
	/**
	 * Mode codes run from 1 to 70 with no repeats, plus -1 for flipped. Nothing enforces
	 * uniqueness, so a new mode must take a value not used here.
	 */
	public static final int MODE_PEN_MODE	=	 1;
	public static final int MODE_HPEN_MODE	=	 2;
	public static final int MODE_BPEN_MODE	=	 3;
	public static final int MODE_LINE_MODE	=	 4;
	public static final int MODE_CIRCLE_MODE=	 5;
	public static final int MODE_RECT_MODE	=	 6;
	public static final int MODE_TRI_MODE	=	 7;
	public static final int MODE_NONLINER_MODE = 8;	
	public static final int MODE_TEXT_MODE	=	 9;
	public static final int MODE_VK_MODE	=	 10;
	public static final int MODE_INKRECOG_MODE=	 11;
	public static final int MODE_ERASER_MODE=	 12;
	public static final int MODE_EDIT_MODE	=	13;
	public static final int MODE_MOVE_MODE	=	14;

	public static final int MODE_SAVESEL_MODE=	15;
	public static final int MODE_CURTAIN_MODE=   16;
	public static final int MODE_LENS_MODE	=	 17;
	public static final int MODE_IMAGE_MODE	=	 18;
	public static final int	MODE_COMPASS_MODE=	 19;
	public static final int MODE_FLASH_MODE	=	 20;
	public static final int MODE_SWF_MODE	=	 21;
	public static final int MODE_MOVIE_MODE	=	 22;
	public static final int MODE_OFFICE_MODE =   23;
	public static final int MODE_AUTOPEN_MODE =  24;
	public static final int MODE_MAGNIFY_MODE=	 25;
	//	triangle
	public static final int MODE_TRI_REGULAR=	 26;
	public static final int MODE_TRI_RIGHT_R=	 27;
	public static final int MODE_TRI_RIGHT_L=	 28;
	public static final int MODE_TRI_EQUIL	=	 29;
//	rectangle 
	public static final int MODE_RECT_REGULAR =  30;
	public static final int MODE_RECT_RIGHT	=	 31;
	public static final int MODE_RECT_RHOMBUS=	 32;
//	line
	public static final int MODE_LINE_SEG	=	 33;
	public static final int MODE_LINE_ARROW_L =  34;
	public static final int	MODE_LINE_ARROW_R =  35;
	public static final  int MODE_LINE_ARROW_B = 36;
//	ellipse
	public static final  int MODE_ELPS_ROUND   =37;
	public static final  int MODE_ELPS_ELPS	   =38;
	public static final  int MODE_ELPS_PIE     =39;
	public static final  int MODE_ELPS_ARC     =40;
//	eraser
    public static final int MODE_ERSR_STROKE    = 41;
    public static final int MODE_ERSR_FREE_B    = 42;
    public static final int MODE_ERSR_FREE_M    = 43;
    public static final int MODE_ERSR_FREE_S    = 44;
    public static final int MODE_ERSR_REGION    = 45;
//	non-linear
    public static final int MODE_NONL_CURVE_D   = 46;
    public static final int MODE_NONL_CURVE_U   = 47;
    public static final int MODE_NONL_CURVE_L   = 48;
    public static final int MODE_NONL_CURVE_R   = 49;
    public static final int MODE_NONL_STAR      = 50;
//    edit 
    public static final int MODE_EDT_LN_N       = 51;
    public static final int MODE_EDT_LN_S       = 52;
    public static final int MODE_EDT_LN_E       = 53;
    public static final int MODE_EDT_LN_W       = 54;
    public static final int MODE_EDT_LN_NE      = 55;
    public static final int MODE_EDT_LN_SE      = 56;
    public static final int MODE_EDT_LN_SW      = 57;
    public static final int MODE_EDT_LN_NW      = 58;
    public static final int MODE_EDT_LN_RT      = 59;
    public static final int MODE_EDT_RT_IN      = 60;
    public static final int MODE_EDT_OVER_FIG   = 61;
    public static final int MODE_EDT_OVER_INK   = 62;
    public static final int MODE_EDT_INK_SINGLE = 63;
    public static final int MODE_EDT_INK_MULTI  = 64;
    public static final int MODE_EDT_CONFIG     = 65;

    /**
     * The curtain, magnify and hand-calibration codes continue the mode sequence after the edit
     * group, at 66 to 70.
     */
    public static final int MODE_CURTAIN_WE     = 66;
    public static final int MODE_CURTAIN_NS     = 67;
    public static final int MODE_MAGNIFY_PLUS   = 68;
    public static final int MODE_MAGNIFY_MINUS  = 69;
    public static final int MODE_HAND_CAL_MODE  = 70;
    
    
	
//	button id 
//	pen tool group
    public static final	int	BTNID_PEN			=	100;
    /**
     * Button ids start at 100, above the highest mode code (70), so a button id and a mode code
     * never hold the same number.
     */
    public static final	int BTNID_HPEN			=	101;
    public static final	int BTNID_BPEN			=	102;
    public static final	int BTNID_FIGURE		=	103;
    public static final	int BTNID_ERASER		=	104;
    public static final	int	BTNID_CLEAR			=	105;
    public static final	int	BTNID_TEXT			=	106;
    public static final	int BTNID_VKEYBOARD		=	107;
    public static final	int BTNID_INKRECOG		=	108;
    
    public static final	int BTNID_MPG			=	109;
    
    public static final	int	BTNID_SAVEIMG		=	110;
    public static final	int	BTNID_OPENBGIMG		=	111;
    public static final	int	BTNID_CLEARBG		=	112;
    
//	file tool group 
    public static final	int BTNID_SAVEFILE		=	113;
    public static final	int BTNID_OPENFILE		=	114;
    public static final	int BTNID_PREPAGE		=	115;
    public static final	int BTNID_PREVIEW		=	116;
    public static final int BTNID_NEXTPAGE		=	117;
    public static final int BTNID_ADDPAGE		=	118;
    public static final int BTNID_DELETEPAGE	=	119;
    public static final int BTNID_MOVE			=	120;
    
//	edit tool group 
    public static final int BTNID_UNDO			=	121;
    public static final int BTNID_REDO			=	122;
    public static final int BTNID_EDITGROUP		=	123;
    public static final int BTNID_EDITINK		=	124;
    public static final int BTNID_EDITFIG		=	125;
    
//	etc tool group 
    public static final int BTNID_TOOL			=	126;
    public static final int BTNID_PRINT			=	127;
    public static final int BTNID_SETTING		=	128;
    public static final int BTNID_MOUSE			=	129;
    public static final int BTNID_EXITAPP		=	130;
    
//	graphic tool group 
    public static final int BTNID_LINE			=	131;
    public static final int BTNID_RECT			=	134;
    public static final int BTNID_TRI			=	133;
    public static final int BTNID_ELLIPSE		=	132;
    public static final int BTNID_AUTOPEN		=	135;
    public static final int BTNID_LINESEG		=	136;
    public static final int BTNID_LINEARROWL	=	137;
    public static final int BTNID_LINEARROWR	=	138;
    public static final int BTNID_LINEARROWB	=	139;
    public static final int BTNID_ELPSROUND 	=	140;
    public static final int BTNID_ELPSELPS  	=	141;
    public static final int BTNID_ELPSPIE   	=	142;
    public static final int BTNID_TRIREGULAR 	=	143;
    public static final int BTNID_TRIRECTL		=	144;
    public static final int BTNID_TRIRECTR		=	145;
    public static final int BTNID_TRIEQU        =	146;
    public static final int BTNID_RECTREGULAR	=	147;
    public static final int BTNID_RECTRECT		=	148;
    public static final int BTNID_RECTRHOM 		=	149;
    
    public static final int BTNID_ERASERSTROKE 	=	150;
    public static final int BTNID_ERASERREGION	=	151;
    public static final int BTNID_ERASERFREEB 	=	152;
    public static final int BTNID_ERASERFREEM 	=	153;
    public static final int BTNID_ERASERFREES 	=	154;
    public static final int BTNID_SAVEALL 		=	155;
    public static final int BTNID_SAVEREGION 	=	156;
    public static final int BTNID_CURTAINWE 	=	157;
    public static final int BTNID_CURTAINNS 	=	158;
    public static final int BTNID_LENS 			=	159;
    public static final int BTNID_COMPASS 		=	160;
    public static final int BTNID_FLASH 		=	161;
    public static final int BTNID_COLOR 		=	162;
    public static final int BTNID_THICK 		=	163;
    public static final int BTNID_EXTENT        =   164;
    
    public static final int BTNID_MENUGROUP  	=	165;
    public static final int BTNID_TEXTGROUP  	=	166;
    public static final int BTNID_VIEWBIG		=	167;
    public static final int BTNID_VIEWSMALL	 	=	168;
    public static final int BTNID_CALIBRATION	=	169;
    
    public static final int BTNID_MDI			=	170;
    public static final int	BTNID_SKIN			=	171;
    public static final int BTNID_VIEWGROUP		=	172;
    public static final int BTNID_CLOSEFILE		=	173;
    public static final int BTNID_SAVEASFILE	=	174;
    public static final int BTNID_ENVSETTING	=	175;
    public static final int BTNID_USERDEFINED	=	176;
    
    public static final int BTNID_COLOR1		=	177;
    public static final int BTNID_COLOR2		=	178;
    public static final int BTNID_COLOR3		=	179;
    public static final int BTNID_COLOR4		=	180;
    public static final int BTNID_COLOR5		=	181;
    
    public static final int BTNID_THICK1		=	182;
    public static final int BTNID_THICK2		=	183;
    public static final int BTNID_THICK3		=	184;
    public static final int BTNID_THICK4		=	185;
    public static final int BTNID_THICK5		=	186;
    public static final int BTNID_THICK6		=	187;
    
    public static final int BTNID_MINTMODE      =   188;
    
    public static final int BTNID_FOLDER_UP = 189;
    public static final int BTNID_FOLDER_DOWN = 190;
    public static final int BTNID_FOLD = 191;
    public static final int BTNID_DUMMY = 192;
    public static final int BTNID_SELECT = 193;
    public static final int BTNID_COPY = 194;
    public static final int BTNID_CUT = 195;
    public static final int BTNID_PASTE = 196;
    public static final int BTNID_DELETE = 197;
    public static final int BTNID_SELECTALL = 198;
    public static final int BTNID_VIEWCONTENTS = 199;

//	page / share group
    public static final int BTNID_PAGEGROUP		=	200;
    public static final int BTNID_SENDTOEMAIL	=	201;
    public static final int BTNID_SENDTOTWITTER	=	202;

    /**
     * Eraser thickness indexes 0 to 2 follow the same B, M, S order as MODE_ERSR_FREE_B/M/S (42 to
     * 44).
     */
    public static final int ERASER_THICK_B = 0;
    public static final int ERASER_THICK_M = 1;
    public static final int ERASER_THICK_S = 2;
//	redo
    public static final int REDO_UNDO_BUF_COUNT	 		=	5;
    /**
     * Dash style codes start at 1, not 0, so a zero value matches none of them.
     */
    public static final int DASHSTYPE_SOLID = 1;
    public static final int DASHSTYPE_DASH  = 2;
    public static final int DASHSTYPE_DOT   = 3;
    public static final int DASHSTYPE_DASHDOT = 4;

//    外部扩展存储路径
    public static String getFilesSdCardPathDir() {
        // Returns the absolute path of the primary external storage root, which is the same value
        // getFilesPathDir returns.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    //	camera capture image uri
    public static final Uri mImageCaptureUri= Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
            "LolNote_Camera.png"));
//  保存app context
    public static Context mContext=null;
    /**
     * Stores the reference as given, replacing any earlier one; every later getContext and
     * getLangString call uses this single shared value.
     */
    public static void setContext(Context con){ mContext=con; }
    /**
     * Returns null until setContext has been called.
     */
    public static Context getContext(){ return mContext;}
//  公用路径
    public static String getFilesPathDir(){ return Environment.getExternalStorageDirectory().getAbsolutePath();}
//  BNR_ tag in activity
	public  static final String BNR_GOTOPAGE="BNR_GOTOPAGE";
    /**
     * Each tag's text equals its constant name, so renaming a constant does not change the string
     * that is sent or matched.
     */
    public  static final String BNR_APPLICATION_INIT="BNR_APPLICATION_INIT";
	public  static final String BNR_REFRESH_PREVIEW="BNR_REFRESH_PREVIEW";
	public  static final String BNR_REFRESH_GALLERY_IMAGE="BNR_REFRESH_GALLERY_IMAGE";
	public  static final String BNR_SET_BGIMAGE="BNR_SET_BGIMAGE";
	public  static final String BNR_SET_IMAGE="BNR_SET_IMAGE";
	


	/**
	 * The cast binds before the subtraction, so each edge is first truncated toward zero and then
	 * padded by 10. For example, left 5.7 gives 5 - 10 = -5, right 20.3 gives 20 + 10 = 30, and
	 * left -3.7 gives -3 - 10 = -13.
	 */
	public static Rect RectFtoRect(RectF rect) {
		return new Rect((int)rect.left-10,(int)rect.top-10,(int)rect.right+10,(int)rect.bottom+10);
	}
	/**
	 * The padding is twice the thickness, applied before truncation. A rectangle (10,10,50,50)
	 * with thick 3 becomes (4,4,56,56); with thick 2.5, left 10 becomes 5.0, which truncates to 5.
	 */
	public static Rect RectFtoRect(RectF rect,float thick) {
		return new Rect((int)(rect.left-thick*2),(int)(rect.top-thick*2),(int)(rect.right+thick*2),(int)(rect.bottom+2*thick));
	}
	/**
	 * int to float is exact for the usual range of screen coordinates.
	 */
	public static PointF PointToPointF(Point pt) {
		return new PointF(pt.x,pt.y);
	}
	/**
	 * Each coordinate is truncated toward zero, not rounded, so (2.9, -2.9) becomes (2, -2).
	 */
	public static Point PointFToPoint(PointF pt) {
		return new Point((int)pt.x,(int)pt.y);
	}
	//标准化rect
	public static RectF CGRectStandardize(RectF rect) 
    {
        // Edges are swapped only on the axis whose size is negative, so the result always has left
        // <= right and top <= bottom. For example, (50,10,20,40) has width -30, so it becomes
        // (20,10,50,40), while the height of 30 is left alone. A new RectF is returned and the
        // argument is not changed.
        float sx=  rect.left, sy=  rect.top;
        float ex=  rect.right, ey=  rect.bottom;    
        if (rect.width() < 0) {
            sx=  rect.right;    ex=  rect.left;
        }
        if (rect.height() < 0) {
            sy=  rect.bottom;   ey=  rect.top;
        }
        return new RectF(sx, sy, ex, ey);
    } 
	// 判断字符串是否为空或仅含空白
	public static boolean IsEmpty(String _sStr){
		// Treats null and whitespace-only text as empty. trim removes leading and trailing
		// characters up to U+0020, so "  " returns true and " a " returns false.
		if(_sStr==null)
			return true;
		if(_sStr.trim().length()==0)
			return true;			
		if(_sStr.trim()=="") 
			return true;
		return false;
	}
    public static int ResourcesImgNameToId(Context context,String idName) {
        // The extension is cut at the last dot, and only when the name contains ".png". So
        // "icon.png" becomes "icon" and "a.b.png" becomes "a.b", while "icon.jpg" is looked up
        // unchanged. getIdentifier returns 0 when no drawable has that name.
        String id = idName.contains(".png") ? idName.substring(0,
                idName.lastIndexOf(".")) : idName;
        return context.getResources().getIdentifier(id, "drawable",
                context.getPackageName());
    }
    // String -> id
    public static int ResourcesIdNameToId(Context context,String imgName) {
        // Same package-scoped lookup as above but for view ids. The name is passed as is and gives
        // 0 if no id has that name.
        return context.getResources().getIdentifier(imgName, "id", context.getPackageName());
    }
    // 缩放后的实际显示范围
    public static Rect getGlobalVisibleRect(RelativeLayout layout){
        // The visible part of the layout is written into a fresh Rect in root-view coordinates.
        // The boolean the framework returns is dropped, so callers get only the rectangle.
        Rect r=new Rect();
        layout.getGlobalVisibleRect(r);
        return r;
    }
    /**
     * Works for any View, and a RelativeLayout is a View, so both overloads give the same result
     * for a layout.
     */
    public static Rect getGlobalVisibleRect(View view){
        Rect r=new Rect();
        view.getGlobalVisibleRect(r);
        return r;
    }
    //	转换字符串
	public static String getLangString(int id){
		// Reads the shared context set by setContext, so calling this first throws
		// NullPointerException. An id with no string resource throws Resources.NotFoundException.
		return mContext.getResources().getString(id);
		
	}


}

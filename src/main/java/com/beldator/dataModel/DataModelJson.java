/*
 * Converts the board state held in BizCom.gBoard to and from org.json objects. FigBuForJson writes
 * every figure of the current drawings. gBookForJson writes the book metadata, plus each
 * worksheet's text settings and the work area and image name of its last RedoBuf entry. The parse
 * methods read these back: parseResponseBook replaces gBoard's worksheet list, and
 * parseResponsePNFDrawingsForFigBuf appends figures to the current drawings. Keys are short and
 * must match on both sides, including the swapped rectangle axes. Most JSON errors are logged or
 * printed, and whatever was filled in before the error is kept.
 */
package com.beldator.dataModel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Base64;
import android.util.Log;

import com.beldator.common.BizCom;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataModelJson {
	
	private static final String TAG = "DataModelJson";

	/**
	 * Builds {"FigBuf":[...]} with one object per figure of the current worksheet's current
	 * drawings. A JSONException ends the loop, keeping only the figures already added.
	 */
	public JSONObject FigBuForJson(){
		JSONObject jObject = new JSONObject();
		JSONArray jArray = new JSONArray();
		JSONObject jObjectDrawing = new JSONObject();
		PNFWorkSheet ws = BizCom.gBoard.GetCurrentWorkSheet();
		PNFDrawings dw = ws.GetCurrentDrawings();
		try {
			
				Log.e(TAG,"dw.FigBuf.size()::"+dw.FigBuf.size());
				for (int k = 0; k < dw.FigBuf.size(); k++) {
					
					PNFFigure fg = dw.FigBuf.get(k);
			
					Log.e(TAG, "fg.m_Stroke.size():"+fg.m_Stroke.size());
					JSONArray jArrayStroke2 = new JSONArray();
					// Each stroke point becomes {x, y, ps}. The collected array is attached under
					// "m_Stroke" after all other figure fields.
					for(PNFStrokePoint sp:fg.m_Stroke){
						
						jObjectDrawing = new JSONObject();
						Log.e(TAG, "x:::"+sp.pt.x+", y::"+sp.pt.y+", ps::"+sp.press);
						jObjectDrawing.put("x", sp.pt.x);
						jObjectDrawing.put("y", sp.pt.y);
						jObjectDrawing.put("ps", sp.press);
						jArrayStroke2.put(jObjectDrawing);
						
						
					}		
						
					
					jObjectDrawing = new JSONObject();
					// The colour is written both packed and as 0–255 channels; the parser uses the
					// packed "color" whenever it is present.
					jObjectDrawing.put("color", fg.m_Color);
					float[] argb = toRGB(fg.m_Color);
					
					jObjectDrawing.put("a", argb[0]);
					jObjectDrawing.put("r", argb[1]);
					jObjectDrawing.put("g", argb[2]);
					jObjectDrawing.put("b", argb[3]);
					
					jObjectDrawing.put("m", fg.m_nMode);
					jObjectDrawing.put("sm", fg.m_nSubMode);
					
					jObjectDrawing.put("sx", fg.m_ptStart.x);
					jObjectDrawing.put("sy", fg.m_ptStart.y);
					jObjectDrawing.put("ex", fg.m_ptEnd.x);
					jObjectDrawing.put("ey", fg.m_ptEnd.y);
					// Exactly four m_ptArr points are written, as a0x…a3y, and the parser reads
					// back the same four.
					for (int l = 0; l < 4; l++) {			
						jObjectDrawing.put("a"+l+"x", fg.m_ptArr[l].x);
						jObjectDrawing.put("a"+l+"y", fg.m_ptArr[l].y);
					
					}
					// The rectangle's left, top, right and bottom go under rx, ry, rw and rh, and
					// the parser restores them to the same fields, so the values round-trip
					// unchanged.
					jObjectDrawing.put("rx", fg.m_Rect.left);
					jObjectDrawing.put("ry", fg.m_Rect.top);
					jObjectDrawing.put("rw", fg.m_Rect.right);
					jObjectDrawing.put("rh", fg.m_Rect.bottom);
					
					jObjectDrawing.put("thick", fg.m_nThick);
					jObjectDrawing.put("ls", fg.m_nLineShape);
					jObjectDrawing.put("av", fg.m_AlphaVal);
					jObjectDrawing.put("f", fg.m_bFilled);
					jObjectDrawing.put("s", fg.m_bSelected);
					jObjectDrawing.put("ow", fg.m_WorkAreaOrg.x);
					jObjectDrawing.put("oh", fg.m_WorkAreaOrg.y);
					jObjectDrawing.put("cw", fg.m_WorkAreaCur.x);
					jObjectDrawing.put("ch", fg.m_WorkAreaCur.y);
					
					byte[] b1;
					// A missing image is written as a one-byte array, an image as Base64 PNG text.
					// The parser treats "ll" == 1 as no image, so the two must stay in step.
					if (fg.m_Image == null) {
						b1 = new byte[1];
						jObjectDrawing.put("ll", b1.length);
						jObjectDrawing.put("lb", b1);
					}else {
						ByteArrayOutputStream byteArray1 = new ByteArrayOutputStream();
						// PNG is lossless, so the quality argument of 100 has no effect; "ll"
						// holds the raw byte count before Base64 encoding.
						fg.m_Image.compress(Bitmap.CompressFormat.PNG, 100, byteArray1);
						b1 = byteArray1.toByteArray();
						jObjectDrawing.put("ll", b1.length);
						jObjectDrawing.put("lb", Base64.encodeToString(b1, Base64.NO_WRAP));
					}
					
					// Nine edit handles are written, as e0x…e8y, matching the nine the parser
					// reads.
					for (int l = 0; l < 9; l++) {
						
						jObjectDrawing.put("e"+l+"x", fg.m_ptEdit[l].x);
						jObjectDrawing.put("e"+l+"y", fg.m_ptEdit[l].y);
					}
					
					jObjectDrawing.put("ang", fg.m_dFigAngle);
					jObjectDrawing.put("fs", fg.m_Font_Size);
					jObjectDrawing.put("ft", fg.m_Font_Text);
					jObjectDrawing.put("text", fg.m_Text);
					
					jObjectDrawing.put("imgExist", fg.imageExist);
					
					jObjectDrawing.put("m_Stroke", jArrayStroke2);	
					
					jArray.put(jObjectDrawing);
				}
			
		} catch (JSONException e) {
			Log.e("TTT", "Data json err : " + e.getMessage());
		}

		// The "FigBuf" key is added even after an error, so callers always find an array, which
		// may be partial or empty.
		try {
			jObject.put("FigBuf", jArray);
		} catch (JSONException e) {
			Log.e("TTT", "Data json err : " + e.getMessage());
		}


		return jObject;

	}

	/**
	 * Returns the book object itself, whose "workSheets" array has one entry per worksheet in
	 * gBoard.workSheets.
	 */
	public JSONObject gBookForJson(int idx){
		JSONObject jObject = new JSONObject();
		JSONArray jArray = new JSONArray();
		JSONArray jArrayWorkSheets = new JSONArray();
		JSONObject jObjectBook = new JSONObject();
		JSONObject jObjectWorkSheet = new JSONObject();
		
		try {
			jObjectBook = new JSONObject();
			jObjectBook.put("folderId", BizCom.gBoard.folderId);
			jObjectBook.put("bookId", BizCom.gBoard.bookId);
			jObjectBook.put("bookName", BizCom.gBoard.bookName);
			jObjectBook.put("OffSet", BizCom.gBoard.OffSet);
			jObjectBook.put("bookCoverIdx", BizCom.gBoard.bookCoverIdx);
			jObjectBook.put("revision", BizCom.gBoard.revision);
			
			Log.e(TAG, "BizCom.gBoard.workSheets size::"+BizCom.gBoard.workSheets.size());
			
			for(PNFWorkSheet fs:BizCom.gBoard.workSheets){
				
				
				// Channels are stored as 0–1 fractions: a red of 128 becomes about 0.50196, and
				// the parser restores 0.50196 × 255 = 128.0 to 128.
				float[] textColorARGB = toRGB(fs.textColor);
				jObjectWorkSheet = new JSONObject();
				jObjectWorkSheet.put("fontSize", fs.ft_Size);
				jObjectWorkSheet.put("isFront", fs.isFront);
				jObjectWorkSheet.put("szLastUpdateDate", fs.szLastUpdateDate);
				jObjectWorkSheet.put("fontName", fs.ft_Font);
				// Width and height are written instead of right and bottom; the parser adds them
				// to left and top to rebuild the rectangle.
				jObjectWorkSheet.put("textRectW", fs.rectText.width());
				jObjectWorkSheet.put("OffSet", fs.OffSet);
				
				jObjectWorkSheet.put("tagStrArray", new JSONArray(fs.tagStrArray));
				jObjectWorkSheet.put("textColorAlpha", textColorARGB[0]/255);
				jObjectWorkSheet.put("textColorRed", textColorARGB[1]/255);
				jObjectWorkSheet.put("textColorGreen", textColorARGB[2]/255);
				jObjectWorkSheet.put("textColorBlue", textColorARGB[3]/255);
				jObjectWorkSheet.put("textRectX", fs.rectText.top);
				jObjectWorkSheet.put("textRectH", fs.rectText.height());
				jObjectWorkSheet.put("bookId", fs.bookId);
				jObjectWorkSheet.put("textRectY", fs.rectText.left);
				jObjectWorkSheet.put("szText", fs.szText);
				jObjectWorkSheet.put("workSheetId", fs.workSheetId);
				
				
				JSONObject drawingsObject = new JSONObject();
				// Only the last RedoBuf entry is written, so RedoBuf must not be empty; otherwise
				// get(size()-1) throws an index exception, which the JSONException catch does not
				// handle. As with the text rectangle, top goes under workAreaX and left under
				// workAreaY.
				drawingsObject.put("workAreaW", fs.RedoBuf.get(fs.RedoBuf.size()-1).m_workAreaCur.width());
				drawingsObject.put("imageName", fs.RedoBuf.get(fs.RedoBuf.size()-1).imageName);
				drawingsObject.put("workAreaX", fs.RedoBuf.get(fs.RedoBuf.size()-1).m_workAreaCur.top);
				drawingsObject.put("workAreaY", fs.RedoBuf.get(fs.RedoBuf.size()-1).m_workAreaCur.left);
				drawingsObject.put("workAreaH", fs.RedoBuf.get(fs.RedoBuf.size()-1).m_workAreaCur.height());
				Log.e(TAG,"imageName::"+fs.RedoBuf.get(fs.RedoBuf.size()-1).imageName);
				jObjectWorkSheet.put("PNFDrawings", drawingsObject);
				
				jArrayWorkSheets.put(jObjectWorkSheet);
			}		
			
			jObjectBook.put("workSheets", jArrayWorkSheets);
	
			jArray.put(jObjectBook);
			
		} catch (JSONException e) {
			Log.e("TTT", "Data json err : " + e.getMessage());
		}

		try {
			jObject.put("FigBuf", jArray);
		} catch (JSONException e) {
			Log.e("TTT", "Data json err : " + e.getMessage());
		}


		return jObjectBook;

	}

	/**
	 * Always returns 0. Any exception is swallowed, so gBoard can be left partly updated; for
	 * example, if "workSheets" is missing, the list has already been cleared and stays empty.
	 */
	public int parseResponseBook(String jStr)
	{
		try
		{
			JSONObject jObject = new JSONObject(jStr);

			BizCom.gBoard.OffSet = jObject.getInt("OffSet");

			BizCom.gBoard.folderId = jObject.getLong("folderId");
    		BizCom.gBoard.bookId = jObject.getLong("bookId");
    		BizCom.gBoard.bookCoverIdx = jObject.getInt("bookCoverIdx");
    		BizCom.gBoard.bookName = jObject.getString("bookName");

    		// opt returns null for an absent key, so a response without "revision" keeps the
    		// current value.
    		if(jObject.opt("revision") != null){
    			BizCom.gBoard.revision = jObject.getLong("revision");
    		}

    		// Clearing first makes the parsed worksheets replace the old ones rather than add to
    		// them.
    		BizCom.gBoard.workSheets.clear();

    		JSONArray wsArr = jObject.getJSONArray("workSheets");
    		Log.e(TAG, "wsArr.length()::"+wsArr.length());
	    	for(int i=0; i<wsArr.length(); i++){

	    		JSONObject jws = (JSONObject) wsArr.get(i);
	    		Log.e(TAG, "1111 BizCom.gBoard.workSheets.size::"+BizCom.gBoard.workSheets.size());
	    		BizCom.gBoard.workSheets.add(parseResponseWorkSheet(jws));
	    		Log.e(TAG, "2222 BizCom.gBoard.workSheets.size::"+BizCom.gBoard.workSheets.size());
	    	}

	    	Log.e(TAG, "BizCom.gBoard.workSheets.size::"+BizCom.gBoard.workSheets.size());
		} catch(Exception e){
		}

		return 0;
	}

	/**
	 * Numbers are read with getString and then parseFloat, so both JSON numbers and numeric
	 * strings are accepted. A JSONException stops parsing and returns the worksheet with the
	 * fields set up to that point.
	 */
	public PNFWorkSheet parseResponseWorkSheet(JSONObject jws)
	{
		PNFWorkSheet ws = new PNFWorkSheet();

		try {
			ws.szText = jws.getString("szText");
			
			ws.ft_Size = Float.parseFloat(jws.getString("fontSize"));
			ws.ft_Font = jws.getString("fontName");
			
			// Each 0–1 fraction is scaled back to 0–255 and rounded, reversing the division in
			// gBookForJson.
			ws.textColor = Color.argb((int)Math.round(jws.getDouble("textColorAlpha")*255), (int)Math.round(jws.getDouble("textColorRed")*255), (int)Math.round(jws.getDouble("textColorGreen")*255), (int)Math.round(jws.getDouble("textColorBlue")*255));
			
			ws.isFront = jws.getBoolean("isFront");
			// "textRectY" holds left and "textRectX" top, as gBookForJson writes them.
			float tx = Float.parseFloat(jws.getString("textRectY")), ty = Float.parseFloat(jws.getString("textRectX"));
			// The rectangle is rebuilt as right = left + width and bottom = top + height.
			ws.rectText = new RectF(tx, ty, tx + Float.parseFloat(jws.getString("textRectW")), ty + Float.parseFloat(jws.getString("textRectH")));
			ws.szLastUpdateDate = jws.getString("szLastUpdateDate");
			ws.OffSet = jws.getInt("OffSet");

			ws.workSheetId = jws.getLong("workSheetId");
			ws.bookId = jws.getLong("bookId");
			
			Log.e(TAG, "====================parseResponseWorkSheet 6666666666666666=======workSheetId::" + jws.getLong("workSheetId"));
			Log.e(TAG, "====================parseResponseWorkSheet 6666666666666666=======bookId::" + jws.getLong("bookId"));
			
			toRGB(ws.textColor);
			
			Log.e(TAG, "====================parseResponseWorkSheet 6666666666666666=======ws.textColor::"+ws.textColor);
			
			JSONArray tagStrArray = jws.getJSONArray("tagStrArray");
			for ( int i = 0; i < tagStrArray.length(); i++ )
			{
				// Tags are appended after whatever the new worksheet's list already holds.
				ws.tagStrArray.add(tagStrArray.get(i).toString());
			}

			JSONObject PNFDrawingsObject = jws.getJSONObject("PNFDrawings"); 
			PNFDrawings parseDw = parseResponsePNFDrawings(PNFDrawingsObject);
			
			// set(0, …) needs RedoBuf to already contain an entry; the parsed drawings replace
			// that first entry.
			ws.RedoBuf.set(0, parseDw);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	   	
		
		return ws;
	}
	
	/**
	 * Restores only the work area and image name, and leaves FigBuf empty; figures arrive
	 * separately through parseResponsePNFDrawingsForFigBuf.
	 */
	public PNFDrawings parseResponsePNFDrawings( JSONObject jObject )
	{
		PNFDrawings dw = new PNFDrawings();
		dw.FigBuf.clear();
		try {
			// RectF.set takes left, top, right and bottom, so left comes from workAreaY and top
			// from workAreaX, matching the writer. getInt truncates fractional values, so 10.7
			// becomes 10.
			dw.m_workAreaCur.set(jObject.getInt("workAreaY"), jObject.getInt("workAreaX"),jObject.getInt("workAreaY") + jObject.getInt("workAreaW"),jObject.getInt("workAreaX") + jObject.getInt("workAreaH"));
			dw.imageName = jObject.getString("imageName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return dw;
	}
	
	/**
	 * Appends parsed figures to gBoard's current drawings without clearing them, so parsing the
	 * same string twice duplicates the figures. It returns that shared drawings object.
	 */
	public PNFDrawings parseResponsePNFDrawingsForFigBuf(String jStr)
	{
		JSONObject jObject;
		try {
			jObject = new JSONObject(jStr);
			JSONArray figBufArray = jObject.getJSONArray("FigBuf");
			Log.e(TAG,"figBufArray.length()::"+figBufArray.length());
			for ( int i = 0; i < figBufArray.length(); i++ )
			{
				JSONObject jFigure = (JSONObject) figBufArray.get(i);
				BizCom.gBoard.GetCurrentDrawings().FigBuf.add(parseResponsePNFFigure(jFigure));
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return BizCom.gBoard.GetCurrentDrawings();
		
	}
	
	private PNFFigure parseResponsePNFFigure(JSONObject jObject){
    	PNFFigure fg = new PNFFigure();
    	try {
			JSONArray mStrokeArray = jObject.getJSONArray("m_Stroke");
	    	
			fg.m_Stroke.clear();
	    	for(int mm=0; mm<mStrokeArray.length(); mm++){
	    		PNFStrokePoint sp;

	    		JSONObject mStrokeObject = mStrokeArray.getJSONObject(mm);

	    		sp = new PNFStrokePoint();
	    		
	    		sp.pt.x = Float.parseFloat(mStrokeObject.getString("x"));
	    		sp.pt.y = Float.parseFloat(mStrokeObject.getString("y"));
	    		sp.press = Float.parseFloat(mStrokeObject.getString("ps"));

	    		fg.m_Stroke.add(sp);
	    	}
	    	// The channel fallback is used only for objects that lack the packed "color" key.
	    	if(jObject.opt("color") != null)
			{
		    	fg.m_Color = jObject.getInt("color");
		    	Log.e(TAG, "1111111 fg.m_Color::"+fg.m_Color);
			}else{
				fg.m_Color = Color.argb(jObject.getInt("a")*255, jObject.getInt("r")*255, jObject.getInt("g")*255, jObject.getInt("b")*255);
				Log.e(TAG, "2222222 fg.m_Color::"+fg.m_Color);
			}
	    	fg.m_nMode = jObject.getInt("m");
	    	fg.m_nSubMode = jObject.getInt("sm");

	    	fg.m_ptStart.x = Float.parseFloat(jObject.getString("sx"));
	    	fg.m_ptStart.y = Float.parseFloat(jObject.getString("sy"));
	    	fg.m_ptEnd.x = Float.parseFloat(jObject.getString("ex"));
	    	fg.m_ptEnd.y = Float.parseFloat(jObject.getString("ey"));

	    	for(int pp=0; pp<4; pp++){

	    		Float px = Float.parseFloat(jObject.getString("a"+pp+"x"));
	    		Float py = Float.parseFloat(jObject.getString("a"+pp+"y"));
	    		fg.m_ptArr[pp] = new PointF(px,py);
	    	}
	    	fg.m_Rect.left = Float.parseFloat(jObject.getString("rx"));
	    	fg.m_Rect.top = Float.parseFloat(jObject.getString("ry"));
	    	fg.m_Rect.right = Float.parseFloat(jObject.getString("rw"));
	    	fg.m_Rect.bottom = Float.parseFloat(jObject.getString("rh"));

	    	fg.m_nThick = jObject.getInt("thick");
	    	fg.m_nLineShape = jObject.getInt("ls");
	    	fg.m_AlphaVal = Float.parseFloat(jObject.getString("av"));
	    	fg.m_bFilled = jObject.getBoolean("f");
	    	fg.m_bSelected = jObject.getBoolean("s");
	    	fg.m_WorkAreaOrg = new PointF(Float.parseFloat(jObject.getString("ow")),Float.parseFloat(jObject.getString("oh")));
	    	fg.m_WorkAreaCur = new PointF(Float.parseFloat(jObject.getString("cw")),Float.parseFloat(jObject.getString("ch")));

			// When "ll" is absent, m_Image keeps whatever value the new PNFFigure starts with.
			if( jObject.opt("ll") != null ){

				// a length of 1 marks a figure without an image
				if( jObject.getInt("ll") == 1 ){
					fg.m_Image = null;
					
				}else{
					// Base64 text is decoded, and the first "ll" bytes are read as a bitmap;
					// decodeByteArray returns null if they do not form an image.
					fg.m_Image = BitmapFactory.decodeByteArray(Base64.decode(jObject.getString("lb"), Base64.DEFAULT), 0, jObject.getInt("ll"));
				}
	    	}

	    	for(int ep=0; ep<9; ep++){

	    		Float ex = Float.parseFloat(jObject.getString("e"+ep+"x"));
	    		Float ey = Float.parseFloat(jObject.getString("e"+ep+"y"));
	    		fg.m_ptEdit[ep] = new PointF(ex,ey);
	    	}

	    	fg.m_dFigAngle = Float.parseFloat(jObject.getString("ang"));
	    	fg.m_Font_Size = jObject.getInt("fs");
	    	// "ft" is optional; without it, m_Font_Text keeps its default.
	    	if(jObject.opt("ft") != null){
		    	fg.m_Font_Text = jObject.getString("ft");
			}
	    	fg.m_Text = jObject.getString("text");

	    	fg.imageExist = jObject.getBoolean("imgExist");
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	return fg;
    	
    }
	
	/**
	 * Extracts alpha, red, green and blue as 0–255 floats by shifting and masking; for example,
	 * 0x80FF0000 gives [128, 255, 0, 0]. The mask removes the sign extension of negative colours,
	 * and each channel is also logged.
	 */
	public float[] toRGB(int color)
	{
		float[] argb = {color >> 24 & 0xff,color >> 16 & 0xff,color >>  8 & 0xff,color & 0xff};

		for(int i=0; i<argb.length; i++)
			Log.e(TAG, "toRGB argb["+i+"]:: "+argb[i]);
		
		return argb;
	}

}

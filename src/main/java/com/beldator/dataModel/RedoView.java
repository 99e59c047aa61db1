package com.beldator.dataModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/*
 		Redo表示用のView
 */
public class RedoView extends View {

	private final String TAG = "RedoView";
	Context mContext;
	public Canvas mCanvas;
	Bitmap mBitmap;

	public RedoView( Context con)
    {
        super(con);
		mContext = con;
        // 再描画を要求
		invalidate();
    }
	public RedoView( Context con, AttributeSet attrs)
    {
        super(con,attrs);
        // 親クラスのコンストラクタを明示的に指定　
		mContext = con;
 		// 再描画を要求
		invalidate();
    }
    // 描画
    @Override
    protected void onDraw(Canvas canvas)
    {
    	// Only the first canvas passed to onDraw is kept.
    	if(mCanvas ==null){
        	mCanvas = canvas;
    	}
    	if(mBitmap != null){
    		canvas.drawBitmap(mBitmap, 0, 0, null);
    	}
    }
    /**
	 * Bitmapを描画
	 */
	public void drawBitmap( Bitmap img ){
		// Kept and drawn by onDraw, since a canvas is valid only during onDraw.
		mBitmap = img;
		invalidate();
    }    
}

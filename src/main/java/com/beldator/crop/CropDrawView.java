/*
 * A touch overlay that dims the view with a translucent black layer and lets the user trace a
 * free-hand outline. When the finger lifts, the outline is closed back to its start point and its
 * inside is cleared to transparent, so the traced region shows through. All drawing goes into an
 * off-screen bitmap, and onDraw only copies that bitmap to the screen. Each touch-down, and each
 * call to setViewInit, erases the bitmap and lays the dim layer down again before a new path
 * starts. Move events are smoothed with curves through the midpoints of the last three touch
 * points.
 */
package com.beldator.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.beldator.common.BizCom;

public class CropDrawView extends View {
	private static final String TAG = "CropDrawView";
	Context mContext;

	Bitmap	mBitmap;
	Canvas	mCanvas;
	Path	mPath;
	Paint	mPaint;
	public Paint EraserPaint;

	/**
	 * Zero from touch-down until the first move, so that move seeds the point history instead of
	 * shifting it.
	 */
	int iDrawCnt = 0;

	PointF	currentPoint = new PointF();
	PointF[] previousPoint = new PointF[2];
	PointF startPoint = new PointF();

	public CropDrawView(Context context)
	{
		super(context);
		initMyview(context);
	}

	public CropDrawView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initMyview(context);
	}

	void initMyview(Context context)
	{
		mContext = context;

		for(int i=0;i<previousPoint.length;i++){
			previousPoint[i] = new PointF();
		}

		if ( mBitmap == null )
		{
			// The bitmap is sized once from the BizCom display dimensions and is not tied to the
			// view's own size.
			mBitmap = Bitmap.createBitmap(BizCom.iDisGetWidth, BizCom.iDisGetHeight, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			// An alpha of 100 out of 255 dims what lies underneath by about 39%.
			mCanvas.drawARGB(100,0,0,0);
		}
		mPath = new Path();

		if (mPaint == null )
		{
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setStyle(Paint.Style.STROKE);

			mPaint.setColor(Color.rgb(100, 100, 100));
			mPaint.setStrokeWidth(2);
		}

		if (EraserPaint == null) {
			EraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			EraserPaint.setStyle(Paint.Style.FILL);
			// The CLEAR mode makes any shape drawn with this paint turn its pixels fully
			// transparent.
			EraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}

		invalidate();
	}

	public void setViewInit(){

		mPath.reset();
		// The clear must come first: drawARGB blends over existing pixels, so repeated dimming
		// without it would darken further each time.
		mCanvas.drawPaint(EraserPaint);
		mCanvas.drawARGB(100,0,0,0);
		invalidate();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			iDrawCnt = 0;

			mPath.reset();
			mCanvas.drawPaint(EraserPaint);
			mCanvas.drawARGB(100,0,0,0);

			startPoint = new PointF(x,y);

			previousPoint[0] = new PointF(x, y);
			previousPoint[1] = new PointF(x, y);
			currentPoint	= new PointF(x, y);

			mPath.moveTo(x, y);

			break;

		case MotionEvent.ACTION_MOVE:
			if ( iDrawCnt == 0 )
			{
				// On the first move, both history points end up at the touch-down point, so the
				// first curve starts where the finger went down.
				previousPoint[0] = new PointF(previousPoint[0].x, previousPoint[0].y);
				previousPoint[1] = new PointF(previousPoint[0].x, previousPoint[0].y);

				currentPoint	= new PointF(x, y);

				iDrawCnt++;
			}
			else {
				// The history shifts back one step: the older point takes the previous one, and
				// the previous point takes the last current one.
				previousPoint[1]= new PointF(previousPoint[0].x, previousPoint[0].y);
				previousPoint[0] = new PointF(currentPoint.x, currentPoint.y);
				currentPoint	= new PointF(x, y);
			}

			// smooth the outline through the midpoints of consecutive touch points
			PointF mc = BizCom.BizMidPoint(previousPoint[0], previousPoint[1]);
			PointF mc2 = BizCom.BizMidPoint(currentPoint, previousPoint[0]);
			// Each segment starts at the last segment's end midpoint, bends toward
			// previousPoint[0] and ends midway to the new point; for example, (0,0), (10,0),
			// (10,10) gives a curve from (5,0) to (10,5).
			mPath.cubicTo(mc.x, mc.y,previousPoint[0].x, previousPoint[0].y,  mc2.x, mc2.y);
			mCanvas.drawPath(mPath, mPaint);

			invalidate();
			break;

		case MotionEvent.ACTION_UP:

			// close the outline and clear the enclosed area
			mPath.lineTo(startPoint.x, startPoint.y);
			// EraserPaint fills, so the closed region becomes transparent while the dim layer
			// outside it stays.
			mCanvas.drawPath(mPath, EraserPaint);

			invalidate();
			break;
		}
		// Returning true keeps this view receiving the MOVE and UP events of the gesture.
		return true;
	}

}

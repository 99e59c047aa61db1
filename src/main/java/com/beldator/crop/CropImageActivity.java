/*
 * Lets the user cut part of an image, given by Uri, out as a PNG, using either a rectangle frame
 * or a path held in a CropDrawView, and returns the saved file's path. onCreate decodes the image
 * at half resolution, rescales it and centres it on the display. The image rect, the selection
 * rect and the display rect are all in display pixels, so mapping a selection onto bitmap pixels
 * takes only a subtraction. Touches on eight resize handles and a move area go by view tag to
 * handlers that move or resize the frame from the rect stored when the gesture began, and commit
 * the result on release. Completing, or for skins a follow-up choice in MessageBox, captures the
 * selection, puts ImagePath and isFull into the result, frees the bitmaps and finishes; a
 * confirmed back press finishes with RESULT_CANCELED.
 */
package com.beldator.crop;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.beldator.R;
import com.beldator.Sketchbook;
import com.beldator.common.BizCom;
import com.beldator.common.Define;

import java.io.File;

import lib.ui.widget.PNFPopupCustom;

public class CropImageActivity extends Activity {
    private static final String TAG = "CropImageActivity";
    /**
     * bottomMenuLay is hidden when any drag starts and shown again by onCreate, the menu key or
     * the full-image button.
     */
    FrameLayout mLayout, bottomMenuLay;
    /**
     * mRelativeLay's x/y give the selection frame's top-left on screen and imgRectView's size
     * gives its extent; ACTION_UP reads both back into rectViewRect.
     */
    RelativeLayout mRelativeLay;
    ImageView imgBGView, imgRectView;
    /**
     * The visibility of drawView is how the class tells path mode from rectangle mode.
     */
    CropDrawView drawView;
    /**
     * cropImgRect is where cropBitmap sits on screen and may reach past the edges; rectViewRect is
     * the selection as of the last finished gesture; displayRect is the whole screen, used for
     * clipping; orgImgRect keeps the first cropBitmap's bounds so every rescale starts from the
     * same size.
     */
    RectF cropImgRect, rectViewRect, displayRect, orgImgRect;
    
    /**
     * Passed to MessageBox to choose which button listener the popup gets.
     */
    final int ACTION_SHEET_FINISH_TAG = 0;
    final int ACTION_SHEET_BACKGROUND_TAG = 1;
    
    /**
     * decodedBitmap is the half-resolution decode, kept as the source of every rescale; cropBitmap
     * is the scaled copy that is shown and cropped.
     */
    Bitmap cropBitmap = null, decodedBitmap = null;

    /**
     * Smallest width or height, in pixels, that setImgRectView accepts before clipping.
     */
    int imgRectMinSize = 10;
    /**
     * Display size divided by the first cropBitmap's size, fixed in onCreate; a 1080x1920 display
     * over a 2160x1440 bitmap gives 0.5 and about 1.33.
     */
    float imgScaleX, imgScaleY;
    
    /**
     * mTouchListener picks a handler from each view's tag, so these eight handles need the numeric
     * tags 0 to 7.
     */
    ImageButton[] rectBtns = new ImageButton[8];
    /**
     * btnSelectFullImageClicker resets index 1 to the rectangle-mode icon and the unselected state
     * when it leaves path mode.
     */
    ImageButton[] cropSubMenuBtn = new ImageButton[4];
    
    /**
     * Read from the launching intent; when set, completing first asks how the result should fit
     * the screen and sends isFull to match.
     */
    boolean forSkin = false;
    
    /**
     * Clears the image view before recycling so it cannot draw a recycled bitmap, then drops the
     * views and bitmaps. It must be the last step before finish(), because a handler running
     * afterwards would meet the nulled fields.
     */
    void dealloc() 
    {
        imgBGView.setImageBitmap(null);
        imgBGView = null;
        drawView = null;
        imgRectView = null;
        rectBtns = null;
        cropSubMenuBtn = null;
        if (cropBitmap != null) {
            cropBitmap.recycle();
            cropBitmap = null;
        }
        if (decodedBitmap != null) {
        	decodedBitmap.recycle();
        	decodedBitmap = null;
        }
        
        // Explicitly have the GC run.
        System.gc();
    }

    /**
     * The order matters: views and listeners are bound first, then the bitmap is decoded, and only
     * then are the rects and scales derived from it. changeBgCropImage relies on orgImgRect and
     * imgScaleX/Y already being set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropview);

        mLayout = (FrameLayout) findViewById(R.id.crop_mMainLayout);
        bottomMenuLay = (FrameLayout) findViewById(R.id.crop_BottomMenuLayout);
        imgBGView = (ImageView) findViewById(R.id.cropImageBGView);
        drawView = (CropDrawView) findViewById(R.id.cropDrawView);
        mRelativeLay = (RelativeLayout) findViewById(R.id.crop_RelativeLayout);
        imgRectView = (ImageView) findViewById(R.id.crop_rectImgView);
        imgRectView.setOnTouchListener(mTouchListener);

        // Handles are looked up by resource name, crop_rect_1Btn to crop_rect_8Btn, so the layout
        // must hold all eight ids.
        for (int i = 0; i < rectBtns.length; i++) {
            String imgStr = "crop_rect_" + (i+1) + "Btn";
            rectBtns[i] = (ImageButton) findViewById(Define.ResourcesIdNameToId(getApplicationContext(), imgStr));
            rectBtns[i].setOnTouchListener(mTouchListener);
        }
        // Looked up by name like the handles; no touch listener is attached to them here.
        for (int i = 0; i < cropSubMenuBtn.length; i++) {
            String imgStr = "cropSubMenu" + (i+1) + "Btn";
            cropSubMenuBtn[i] = (ImageButton) findViewById(Define.ResourcesIdNameToId(getApplicationContext(), imgStr));
        }
        Intent intent = getIntent();

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // inSampleSize 2 decodes at half width and half height, a quarter of the pixels; a
        // 4000x3000 photo becomes 2000x1500.
        opt.inSampleSize = 2;
        opt.inDither = true;
        try {
        	if (intent == null) {
        		Log.d("cropTest", "intent == null");
        	} else {
        		Log.d("cropTest", "intent != null");
        	}
        	
            Uri imgUri = intent.getParcelableExtra("uri");
            Log.d("cropTest", "imgUri : " + imgUri);
            
            // getBoolean returns false when forSkin is absent from the extras.
            forSkin = intent.getExtras().getBoolean("forSkin");
            Log.d("cropTest", "forSkin : " + forSkin);
            
            // The descriptor is only needed for the decode and is closed right after it.
            final AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(imgUri, "r");
            decodedBitmap = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), new Rect(0,0,0,0), opt);
            afd.close();
            // The first branch doubles the image back to about its source size, undoing the
            // half-size decode (2000x1500 becomes 4000x3000); the other branch keeps the half-size
            // pixels in a same-size copy.
            if (Sketchbook.FROM_CAMERA_ALBUM == 100) { // 앨범으로 접근
            	Log.d("크랍", "앨범으로 들어옴 *4");
            	cropBitmap = Bitmap.createScaledBitmap(decodedBitmap, decodedBitmap.getWidth() * 2, decodedBitmap.getHeight() * 2, true);
            } else { // 카메라로 접근
            	Log.d("크랍", "카메라로 들어옴 *1");
            	cropBitmap = Bitmap.createScaledBitmap(decodedBitmap, decodedBitmap.getWidth() * 1, decodedBitmap.getHeight() * 1, true);
            }
            
        } catch (Exception | OutOfMemoryError e) {
            Log.i(TAG, "cropBitmapCreate Err~" +e);
            // Nothing to crop: the caller gets RESULT_CANCELED, as after back.
            finish();
            return;
        }
        displayRect= new RectF(0,0, BizCom.iDisGetWidth , BizCom.iDisGetHeight);
        // Centres cropBitmap at its own pixel size. With a 1080x1920 display and a 2160x1440
        // bitmap this gives (-540, 240, 1620, 1680), wider than the screen. The bitmap's half
        // sizes use integer division, so odd sizes shift by under a pixel.
        cropImgRect = new RectF(BizCom.iDisGetWidth/2-cropBitmap.getWidth()/2, 
                BizCom.iDisGetHeight/2-cropBitmap.getHeight()/2, 
                BizCom.iDisGetWidth/2-cropBitmap.getWidth()/2+cropBitmap.getWidth(),
                BizCom.iDisGetHeight/2-cropBitmap.getHeight()/2+cropBitmap.getHeight());
        orgImgRect = new RectF(cropImgRect);
        // Computed once from this first cropBitmap; later rescales replace cropBitmap but keep
        // using these ratios.
        imgScaleX = (float)BizCom.iDisGetWidth / cropBitmap.getWidth();
        imgScaleY = (float)BizCom.iDisGetHeight / cropBitmap.getHeight();

        // 처음에는 무조건 배경 지우기로.
        changeBgCropImage(true);

        // Set whether or not the rescale ran, since cropBitmap then holds either the rescaled copy
        // or the one made above.
        imgBGView.setImageBitmap(cropBitmap);
        // Starts in rectangle mode with the frame over the middle of the screen.
        showRectView();
        bottomMenuLay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    }
    
    /**
     * Back does not leave at once; it asks for confirmation, and only the popup's first button
     * finishes.
     */
    @Override
    public void onBackPressed() 
    {
		MessageBox(Define.getLangString(R.string.CROP_QUIT), null, 
				new String[]{Define.getLangString(R.string.COMMON_OK), Define.getLangString(R.string.COMMON_CANCEL)}, ACTION_SHEET_FINISH_TAG);
    }
    
    /**
     * The menu key only brings back the bottom menu, which drags hide, and consumes the event;
     * other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean success = false;
        
        switch(keyCode)
        {
        case KeyEvent.KEYCODE_MENU:
        {
        	if (bottomMenuLay.getVisibility() == View.GONE) {
        		bottomMenuLay.setVisibility(View.VISIBLE);
            }
        	success = true;
        }
        	break;

        default:
            success = super.onKeyDown(keyCode, event);
        	break;
        }
        
        return success;
    }
    
    /**
     * Unselected means fit mode, changeBgCropImage(true), and selected means fill mode, false. The
     * view is refreshed only when the image was larger than the display and so was rescaled; the
     * selection frame stays where it is.
     */
    public void btnBGImageChangeClicked(View view) {
        // 외곽 배경 자동 or 수동 추출 
        ImageView imgView = (ImageView)view;
        if (imgView.isSelected()) {
            imgView.setImageResource(R.drawable.p12_crop_01);
            imgView.setSelected(false);
            if (changeBgCropImage(true)) {
                imgBGView.setImageBitmap(cropBitmap);
            }
        }
        else {
            imgView.setImageResource(R.drawable.p12_crop_c01);
            imgView.setSelected(true);
            if (changeBgCropImage(false)) {
                imgBGView.setImageBitmap(cropBitmap);
            }
        }
    }
    
    /**
     * Switches between the rectangle frame and path mode; going back to rectangles resets the
     * frame to the middle of the screen through showRectView.
     */
    public void btnCropModeClicked(View view) {
        // 사각형 or 베지어 형식
        ImageView imgView = (ImageView)view;

        if (imgView.isSelected()) {
            imgView.setImageResource(R.drawable.p12_crop_02);
            imgView.setSelected(false);
            showRectView();
        }
        else {
            imgView.setImageResource(R.drawable.p12_crop_c02);
            imgView.setSelected(true);
            showBezierView();
        }
    }
    
    /**
     * Leaves path mode if needed and sets the frame to the whole image, clipped to the screen.
     * rectViewRect is assigned directly, so it holds the clipped rect even when setImgRectView
     * refused it for being under imgRectMinSize.
     */
    public void btnSelectFullImageClicker(View view) {
        // 좌상단 이미지 전체선택버튼 클릭
        if (drawView.getVisibility() == View.VISIBLE) {
            drawView.setVisibility(View.GONE);
            mRelativeLay.setVisibility(View.VISIBLE);
            cropSubMenuBtn[1].setImageResource(R.drawable.p12_crop_02);
            cropSubMenuBtn[1].setSelected(false);
        }
        setImgRectView(cropImgRect);
        RectF intersectRect = new RectF(cropImgRect);
        intersectRect.intersect(displayRect);
        rectViewRect = new RectF(intersectRect);
        bottomMenuLay.setVisibility(View.VISIBLE);
    }
    
    /**
     * Without forSkin, the visible mode picks the capture: path mode uses bezierCapture, otherwise
     * rectCapture. The launching intent is reused as the result, so the caller gets its own extras
     * back along with ImagePath and isFull.
     */
    public void btnCropCompleteClicker(View view) {
        // 우상단 완료버튼 클릭
    	if (forSkin) {
    		// 스킨의 경우는 [화면 비율에 맞추어 자르기], [화면에 꽉 차도록 자르기] 중 하나를 선택하도록 함.
    		MessageBox(Define.getLangString(R.string.SUBMENU_SKIN), null, 
    				new String[]{Define.getLangString(R.string.SUBMENU_SKIN_MAINTAIN_ASPECT_RATIO), Define.getLangString(R.string.SUBMENU_SKIN_FIT_TO_SCREEN), Define.getLangString(R.string.COMMON_CANCEL)}, ACTION_SHEET_BACKGROUND_TAG);
    	} else {
	        Intent intent = getIntent();
	        if (drawView.getVisibility() == View.VISIBLE) {
	            String ImagePath = bezierCapture();
	            intent.putExtra("ImagePath", ImagePath);
	            intent.putExtra("isFull", false);
	            setResult(RESULT_OK, intent);
	        }
	        else {
	            String ImagePath = rectCapture();
	            intent.putExtra("ImagePath", ImagePath);
	            intent.putExtra("isFull", false);
	            setResult(RESULT_OK, intent);
	        }
	        dealloc();
	        finish();
    	}
    }
    
    /**
     * Shows a candidate rect without storing it: mRelativeLay moves to the clipped rect's corner
     * and imgRectView takes its size. rectViewRect changes only on ACTION_UP, so every drag
     * handler works from the rect as it was when the gesture began.
     */
    void setImgRectView(RectF rect) {
        // Checked before clipping. A handle dragged past the opposite edge gives a negative width
        // or height and is refused here, so the frame never turns inside out; a refused move
        // leaves the frame at its last accepted rect.
        if (rect.width() < imgRectMinSize)
            return;
        if (rect.height() < imgRectMinSize)
            return;
        RectF intersectRect = new RectF(rect);
        intersectRect.intersect(displayRect);
        mRelativeLay.setX(intersectRect.left);
        mRelativeLay.setY(intersectRect.top);
        imgRectView.setLayoutParams(new FrameLayout.LayoutParams((int)intersectRect.width(), (int)intersectRect.height()));
    }
    
    /**
     * Raw screen position of the last ACTION_DOWN, shared by all handlers; each ACTION_MOVE
     * measures its offset from here, not from the previous move.
     */
    PointF m_ptMouseDown = new PointF();
    
    /**
     * Sends a touch to a handler by the view's tag, which must be a numeric string; 0 to 7 resize,
     * 8 moves the whole frame.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() 
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            boolean success = false;
            int eventAction = event.getAction();
            int touchCount = event.getPointerCount();
            
            // Events with a second finger down are returned unconsumed and reach no handler, so
            // the frame stops following until only one finger remains.
            if (touchCount > 1)
            {
            	// 두 손가락 이상으로 터치는 제한함.
            	return success;
            }
            
            // Raw coordinates are used because the touched views move during the drag, and
            // coordinates relative to a view would shift with it.
            PointF ptRow = new PointF(event.getRawX(), event.getRawY());
            int tagIdx = Integer.parseInt((String)v.getTag());
            if(tagIdx == 0) {
                // rectView left-top 패턴 제스쳐감지.
                handlePanGestureTopLeft(eventAction, ptRow);
            }
            else if(tagIdx == 1) {
                // rectView top center 패턴 제스쳐감지.
                handlePanGestureTopCenter(eventAction, ptRow);
            }
            else if(tagIdx == 2) {
                // rectView top right 패턴 제스쳐감지.
                handlePanGestureTopRight(eventAction, ptRow);
            }
            else if(tagIdx == 3) {
                // rectView center left 패턴 제스쳐감지.
                handlePanGestureCenterLeft(eventAction, ptRow);
            }
            else if(tagIdx == 4) {
                // rectView center right 패턴 제스쳐감지.
                handlePanGestureCenterRight(eventAction, ptRow);
            }
            else if(tagIdx == 5) {
                // rectView Bottom left 패턴 제스쳐감지.
                handlePanGestureBottomLeft(eventAction, ptRow);
            }
            else if(tagIdx == 6) {
                // rectView bottom center 패턴 제스쳐감지.
                handlePanGestureBottomCenter(eventAction, ptRow);
            }
            else if(tagIdx == 7) {
                // rectView bottom right 패턴 제스쳐감지.
                handlePanGestureBottomRight(eventAction, ptRow);
            }
            else if(tagIdx == 8) {
                // rectView 이동 패턴 제스쳐감지.
                handlePanGestureMove(eventAction, ptRow);
                // Only the move area returns true, which keeps its later MOVE and UP events coming
                // here even if that view is not clickable. The handles are ImageButtons, which are
                // clickable, so their own touch handling claims the gesture after this returns
                // false.
                success = true;
            }

            return success;
        }
    };
    
    /**
     * Shifts the whole frame by the finger's offset, keeping its size, and holds it against a
     * screen edge instead of letting it pass.
     */
    void handlePanGestureMove(int eAction, PointF touchPos) {
        // rectView 이동 패턴 제스쳐감지.
        switch(eAction) {
        case MotionEvent.ACTION_DOWN:
                bottomMenuLay.setVisibility(View.GONE);
                m_ptMouseDown = new PointF(touchPos.x, touchPos.y);
                break;
            case MotionEvent.ACTION_UP:
                // The committed rect is read back from the views, so it holds the clipped result
                // of the last accepted move rather than the raw finger position.
                rectViewRect = new RectF(mRelativeLay.getX(), mRelativeLay.getY(),
                        mRelativeLay.getX()+imgRectView.getWidth(), mRelativeLay.getY()+imgRectView.getHeight());
                break;
            case MotionEvent.ACTION_MOVE:
                {
                    float MoveX = (touchPos.x - m_ptMouseDown.x);
                    float MoveY = (touchPos.y - m_ptMouseDown.y);

                    RectF moveRect = new RectF(rectViewRect.left+MoveX, rectViewRect.top+MoveY, 
                            rectViewRect.right+MoveX, rectViewRect.bottom+MoveY);

                    // Clamping rewrites one side only and lets setImgRectView's clipping finish
                    // the job. A frame at x 100..300 dragged by -150 becomes -50..150; right
                    // becomes the width, 200, and clipping yields 0..200, the same 200-pixel frame
                    // against the left edge. The right and bottom cases set left or top to the
                    // screen size minus the width.
                    if (moveRect.left < 0) {
                        moveRect.right = moveRect.width();
                    }
                    else if (moveRect.right > BizCom.iDisGetWidth) {
                        moveRect.left = BizCom.iDisGetWidth-moveRect.width();
                    }
                    if (moveRect.top < 0) {
                        moveRect.bottom = moveRect.height();
                    }
                    else if (moveRect.bottom > BizCom.iDisGetHeight) {
                        moveRect.top = BizCom.iDisGetHeight-moveRect.height();
                    }
                    setImgRectView(moveRect);
                }
                break;
        }
    }

    /**
     * Moves the left and top edges with the finger while right and bottom keep their start values.
     * There is no clamp: edges dragged off screen are cut back by clipping, and ACTION_UP commits
     * the clipped rect.
     */
    void handlePanGestureTopLeft(int eAction, PointF touchPos) {
        // rectView left-top 패턴 제스쳐감지.
        switch(eAction) {
            case MotionEvent.ACTION_DOWN:
                bottomMenuLay.setVisibility(View.GONE);
                m_ptMouseDown = new PointF(touchPos.x, touchPos.y);
                break;
            case MotionEvent.ACTION_UP:
                rectViewRect = new RectF(mRelativeLay.getX(), mRelativeLay.getY(),
                        mRelativeLay.getX()+imgRectView.getWidth(), mRelativeLay.getY()+imgRectView.getHeight());
                break;
            case MotionEvent.ACTION_MOVE:
                {
                    float MoveX = (touchPos.x - m_ptMouseDown.x);
                    float MoveY = (touchPos.y - m_ptMouseDown.y);

                    RectF moveRect = new RectF(rectViewRect.left+MoveX, rectViewRect.top+MoveY,
                            rectViewRect.right, rectViewRect.bottom);
                    setImgRectView(moveRect);
                }
                break;
        }
    }

    /**
     * Moves only the top edge; horizontal finger movement is ignored.
     */
    void handlePanGestureTopCenter(int eAction, PointF touchPos) {
        // rectView top center 패턴 제스쳐감지.
        switch(eAction) {
            case MotionEvent.ACTION_DOWN:
                bottomMenuLay.setVisibility(View.GONE);
                m_ptMouseDown = new PointF(touchPos.x, touchPos.y);
                break;
            case MotionEvent.ACTION_UP:
                rectViewRect = new RectF(mRelativeLay.getX(), mRelativeLay.getY(),
                        mRelativeLay.getX()+imgRectView.getWidth(), mRelativeLay.getY()+imgRectView.getHeight());
                break;
            case MotionEvent.ACTION_MOVE:
                {
                    float MoveY = (touchPos.y - m_ptMouseDown.y);

                    RectF moveRect = new RectF(rectViewRect.left, rectViewRect.top+MoveY, 
                            rectViewRect.right, rectViewRect.bottom);
                    setImgRectView(moveRect);
                }
                break;
        }
    }

    /**
     * Moves the top and right edges together.
     */
    void handlePanGestureTopRight(int eAction, PointF touchPos) {
        // rectView top right 패턴 제스쳐감지.
        
        switch(eAction) {
            case MotionEvent.ACTION_DOWN:
                bottomMenuLay.setVisibility(View.GONE);
                m_ptMouseDown = new PointF(touchPos.x, touchPos.y);
                break;
            case MotionEvent.ACTION_UP:
                rectViewRect = new RectF(mRelativeLay.getX(), mRelativeLay.getY(),
                        mRelativeLay.getX()+imgRectView.getWidth(), mRelativeLay.getY()+imgRectView.getHeight());
                break;
            case MotionEvent.ACTION_MOVE:
                {
                    float MoveX = (touchPos.x - m_ptMouseDown.x);
                    float MoveY = (touchPos.y - m_ptMouseDown.y);

                    RectF moveRect = new RectF(rectViewRect.left, rectViewRect.top+MoveY, 
                            rectViewRect.right+MoveX, rectViewRect.bottom);
                    setImgRectView(moveRect);
                }
                break;
        }
    }

    /**
     * Moves only the left edge. The offset is cast to int, which truncates toward zero, so -12.7
     * becomes -12.
     */
    void handlePanGestureCenterLeft(int eAction, PointF touchPos) {
        // rectView center left 패턴 제스쳐감지.
        switch(eAction) {
            case MotionEvent.ACTION_DOWN:
                bottomMenuLay.setVisibility(View.GONE);
                m_ptMouseDown = new PointF(touchPos.x, touchPos.y);
                break;
            case MotionEvent.ACTION_UP:
                rectViewRect = new RectF(mRelativeLay.getX(), mRelativeLay.getY(),
                        mRelativeLay.getX()+imgRectView.getWidth(), mRelativeLay.getY()+imgRectView.getHeight());
                break;
            case MotionEvent.ACTION_MOVE:
                {
                    int MoveX = (int)(touchPos.x - m_ptMouseDown.x);

                    RectF moveRect = new RectF(rectViewRect.left+MoveX, rectViewRect.top, 
                            rectViewRect.right, rectViewRect.bottom);
                    setImgRectView(moveRect);
                }
                break;
        }
    }

    /**
     * Moves only the right edge, with the same int truncation of the offset.
     */
    void handlePanGestureCenterRight(int eAction, PointF touchPos) {
        // rectView center right 패턴 제스쳐감지.
        switch(eAction) {
            case MotionEvent.ACTION_DOWN:
                bottomMenuLay.setVisibility(View.GONE);
                m_ptMouseDown = new PointF(touchPos.x, touchPos.y);
                break;
            case MotionEvent.ACTION_UP:
                rectViewRect = new RectF(mRelativeLay.getX(), mRelativeLay.getY(),
                        mRelativeLay.getX()+imgRectView.getWidth(), mRelativeLay.getY()+imgRectView.getHeight());
                break;
            case MotionEvent.ACTION_MOVE:
                {
                    int MoveX = (int)(touchPos.x - m_ptMouseDown.x);

                    RectF moveRect = new RectF(rectViewRect.left, rectViewRect.top,
                            rectViewRect.right+MoveX, rectViewRect.bottom);
                    setImgRectView(moveRect);
                }
                break;
        }
    }

    /**
     * Moves the left and bottom edges together.
     */
    void handlePanGestureBottomLeft(int eAction, PointF touchPos) {
        // rectView Bottom left 패턴 제스쳐감지.
        switch(eAction) {
            case MotionEvent.ACTION_DOWN:
                bottomMenuLay.setVisibility(View.GONE);
                m_ptMouseDown = new PointF(touchPos.x, touchPos.y);
                break;
            case MotionEvent.ACTION_UP:
                rectViewRect = new RectF(mRelativeLay.getX(), mRelativeLay.getY(),
                        mRelativeLay.getX()+imgRectView.getWidth(), mRelativeLay.getY()+imgRectView.getHeight());
                break;
            case MotionEvent.ACTION_MOVE:
                {
                    int MoveX = (int)(touchPos.x - m_ptMouseDown.x);
                    int MoveY = (int)(touchPos.y - m_ptMouseDown.y);

                    RectF moveRect = new RectF(rectViewRect.left+MoveX, rectViewRect.top, 
                            rectViewRect.right, rectViewRect.bottom+MoveY);
                    setImgRectView(moveRect);
                }
                break;
        }
    }

    /**
     * Moves only the bottom edge.
     */
    void handlePanGestureBottomCenter(int eAction, PointF touchPos) {
        // rectView bottom center 패턴 제스쳐감지.
        switch(eAction) {
            case MotionEvent.ACTION_DOWN:
                bottomMenuLay.setVisibility(View.GONE);
                m_ptMouseDown = new PointF(touchPos.x, touchPos.y);
                break;
            case MotionEvent.ACTION_UP:
                rectViewRect = new RectF(mRelativeLay.getX(), mRelativeLay.getY(),
                        mRelativeLay.getX()+imgRectView.getWidth(), mRelativeLay.getY()+imgRectView.getHeight());
                break;
            case MotionEvent.ACTION_MOVE:
                {
                    int MoveY = (int)(touchPos.y - m_ptMouseDown.y);

                    RectF moveRect = new RectF(rectViewRect.left, rectViewRect.top, 
                            rectViewRect.right, rectViewRect.bottom+MoveY);
                    setImgRectView(moveRect);
                }
                break;
        }
    }

    /**
     * Moves the right and bottom edges together.
     */
    void handlePanGestureBottomRight(int eAction, PointF touchPos) {
        // rectView bottom right 패턴 제스쳐감지.
        switch(eAction) {
            case MotionEvent.ACTION_DOWN:
                bottomMenuLay.setVisibility(View.GONE);
                m_ptMouseDown = new PointF(touchPos.x, touchPos.y);
                break;
            case MotionEvent.ACTION_UP:
                rectViewRect = new RectF(mRelativeLay.getX(), mRelativeLay.getY(),
                        mRelativeLay.getX()+imgRectView.getWidth(), mRelativeLay.getY()+imgRectView.getHeight());
                break;
            case MotionEvent.ACTION_MOVE:
                {
                    int MoveX = (int)(touchPos.x - m_ptMouseDown.x);
                    int MoveY = (int)(touchPos.y - m_ptMouseDown.y);

                    RectF moveRect = new RectF(rectViewRect.left, rectViewRect.top, 
                            rectViewRect.right+MoveX, rectViewRect.bottom+MoveY);
                    setImgRectView(moveRect);
                }
                break;
        }
    }

    /**
     * Rescales cropBitmap only when the first decoded image is larger than the display on some
     * axis, and returns false otherwise so the caller leaves the view alone. Sizes come from
     * orgImgRect and the fixed imgScaleX/Y and pixels from decodedBitmap, so toggling
     * back and forth never compounds the scale.
     */
    boolean changeBgCropImage(boolean isCommon) {
        // 외곽 배경 자동 or 수동 추출
        if (isCommon) {
            // 배경제거
            if (imgScaleX < 1.0f || imgScaleY < 1.0f)
            {
                // Fit: scales by the smaller ratio so the whole image lies inside the display.
                // With 1080x1920 over 2160x1440, imgScaleX 0.5 is smaller, giving 1080x720 placed
                // at (0, 600, 1080, 1320).
                if (imgScaleX > imgScaleY)
                    cropBitmap = Bitmap.createScaledBitmap(decodedBitmap, (int)(orgImgRect.width() * imgScaleY), (int)(orgImgRect.height() * imgScaleY), true);
                else
                    cropBitmap = Bitmap.createScaledBitmap(decodedBitmap, (int)(orgImgRect.width() * imgScaleX), (int)(orgImgRect.height() * imgScaleX), true);

                // Centred again as in onCreate, so that the capture methods map screen positions
                // onto the new pixels.
                cropImgRect = new RectF(BizCom.iDisGetWidth/2-cropBitmap.getWidth()/2, 
                        BizCom.iDisGetHeight/2-cropBitmap.getHeight()/2, 
                        BizCom.iDisGetWidth/2-cropBitmap.getWidth()/2+cropBitmap.getWidth(),
                        BizCom.iDisGetHeight/2-cropBitmap.getHeight()/2+cropBitmap.getHeight());

                return true;
            }
        }
        else {
            // 전체사진추출
            if (imgScaleX < 1.0f || imgScaleY < 1.0f)
            {
                // Fill: scales by the larger ratio so the image covers one axis and overflows the
                // other; the same example gives 2880x1920 at (-900, 0, 1980, 1920).
                if (imgScaleX > imgScaleY)
                    cropBitmap = Bitmap.createScaledBitmap(decodedBitmap, (int)(orgImgRect.width() * imgScaleX), (int)(orgImgRect.height() * imgScaleX), true);
                else
                    cropBitmap = Bitmap.createScaledBitmap(decodedBitmap, (int)(orgImgRect.width() * imgScaleY), (int)(orgImgRect.height() * imgScaleY), true);

                cropImgRect = new RectF(BizCom.iDisGetWidth/2-cropBitmap.getWidth()/2, 
                        BizCom.iDisGetHeight/2-cropBitmap.getHeight()/2, 
                        BizCom.iDisGetWidth/2-cropBitmap.getWidth()/2+cropBitmap.getWidth(),
                        BizCom.iDisGetHeight/2-cropBitmap.getHeight()/2+cropBitmap.getHeight());

                return true;
            }
        }

        // False when the first bitmap fitted on both axes; cropBitmap and cropImgRect then stay as
        // onCreate left them, in either mode.
        return false;
    }
    /**
     * Resets the selection to the middle half of the display on each axis, (270, 480, 810, 1440)
     * on 1080x1920. rectViewRect and the views are set together here, without setImgRectView's
     * size check or clipping.
     */
    private void showRectView() {
        drawView.setVisibility(View.GONE);
        mRelativeLay.setVisibility(View.VISIBLE);

        rectViewRect = new RectF(BizCom.iDisGetWidth/4, BizCom.iDisGetHeight/4,
                BizCom.iDisGetWidth-BizCom.iDisGetWidth/4, BizCom.iDisGetHeight-BizCom.iDisGetHeight/4);
        imgRectView.setLayoutParams(new FrameLayout.LayoutParams((int)(rectViewRect.width()), (int)(rectViewRect.height())));
        mRelativeLay.setX((int)rectViewRect.left);
        mRelativeLay.setY((int)rectViewRect.top);
    }
    /**
     * Hides the frame and shows drawView after calling its setViewInit; the completion paths
     * detect this mode from drawView's visibility.
     */
    private void showBezierView() {
        drawView.setVisibility(View.VISIBLE);
        mRelativeLay.setVisibility(View.GONE);
        drawView.setViewInit();
    }
    /**
     * Crops the selection out of cropBitmap by subtracting cropImgRect's origin, which works
     * because cropImgRect places the bitmap pixel for pixel on the display. Image (0, 600, 1080,
     * 1320) and selection (270, 480, 810, 1440) intersect to (270, 600, 810, 1320), so a 540x720
     * piece is taken from bitmap position (270, 0).
     */
    private String rectCapture()
    {
        RectF intersectRect = new RectF(rectViewRect);
        // RectF.intersect leaves the rect unchanged when there is no overlap; a selection that
        // holds none of the image then captures a blank picture of its size.
        boolean onImage = intersectRect.intersect(cropImgRect);
        Bitmap CaptureImg = !onImage ? Bitmap.createBitmap((int)rectViewRect.width(), (int)rectViewRect.height(), Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(cropBitmap, 
                (int)(intersectRect.left-cropImgRect.left), 
                (int)(intersectRect.top-cropImgRect.top),
                (int)intersectRect.width(), (int)intersectRect.height());

        // createCaptureImage_Png's return value is both the path sent back to the caller and the
        // file given to the media scan; the capture is then recycled, since only the file is
        // needed.
        String rtnStr = BizCom.createCaptureImage_Png(CaptureImg);
        refreshSdCard(rtnStr);

        if (CaptureImg != null) {
            CaptureImg.recycle();
        }

        return rtnStr;
    }

    /**
     * Cuts the image to the drawn path. The mask covers the path's bounds clipped to the image, is
     * filled opaque black, and has the path drawn on it with drawView's EraserPaint. Compositing
     * the mask over the photo with DST_OUT keeps each photo pixel in proportion to the mask's
     * transparency, so the photo survives only where drawing the path lowered the mask's alpha.
     */
    private String bezierCapture()
    {
        RectF pathRect = new RectF();
        // The path's coordinates are treated as display coordinates, the same space as
        // cropImgRect.
        drawView.mPath.computeBounds(pathRect, true);

        RectF maskRect = new RectF(pathRect);
        maskRect.intersect(cropImgRect);

        // Create bitmap to store the maskBitmap rect.
        Bitmap maskBitmap = Bitmap.createBitmap((int)maskRect.width(), (int)maskRect.height(), Bitmap.Config.ARGB_8888);
        // Translating by the mask's origin lets the path be drawn in its own display coordinates;
        // bounds starting at (100, 700) put that point at the bitmap's (0, 0).
        Canvas maskCanvas = new Canvas(maskBitmap);
        // Align the draw into canvas.
        maskCanvas.translate(-maskRect.left, -maskRect.top);

        // Draw background color.
        maskCanvas.drawColor(Color.BLACK);

        //!maskBitmap에 패스를 그린다.
        maskCanvas.drawPath(drawView.mPath, drawView.EraserPaint);

        Paint CapturePaint = new Paint();
        CapturePaint.setFilterBitmap(false);
        CapturePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        Bitmap CaptureImg = Bitmap.createBitmap((int)maskRect.width(), (int)maskRect.height(), Bitmap.Config.ARGB_8888);
        Canvas CaptureCanvas = new Canvas(CaptureImg);

        // The photo goes at its offset from the mask origin: with the image at (0, 600) and the
        // mask at (100, 700) it is drawn at (-100, -100), so only the part under the mask lands in
        // the bitmap.
        CaptureCanvas.drawBitmap(cropBitmap, cropImgRect.left - maskRect.left, cropImgRect.top - maskRect.top, null);
        CaptureCanvas.drawBitmap(maskBitmap, 0, 0, CapturePaint); 

        String rtnStr = BizCom.createCaptureImage_Png(CaptureImg);
        refreshSdCard(rtnStr);

        if (maskBitmap != null) {
            maskBitmap.recycle();
        }

        if (CaptureImg != null) {
            CaptureImg.recycle();
        }

        return rtnStr;
    }
    
    private void refreshSdCard(String path) {
        // Asks the media scanner to pick up the new PNG; MEDIA_MOUNTED is the system's own
        // broadcast, which apps may not send.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}
    
    /**
     * alertTag picks which listener handles the buttons, and each button's index is its label's
     * position in btnText.
     */
    void MessageBox(String _titleContent, String _msgContent, String[] btnText, int alertTag) 
    {
        PNFPopupCustom popup = new PNFPopupCustom(CropImageActivity.this, btnText.length, BizCom.iDisGetWidth-200, 0);
        popup.setText(_titleContent, _msgContent);
        popup.setCancelable(false);
        popup.setButtonOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < btnText.length; i++) {
            popup.setButtonText(i, btnText[i]);
        }

        if (alertTag == ACTION_SHEET_FINISH_TAG) {
            popup.setButtonOnClickListener(new PNFPopupCustom.OnClickListener()
            {
                @Override
                public void onClick(PNFPopupCustom popup, int which) 
                {
                    // Index 0 is the COMMON_OK label and leaves with RESULT_CANCELED; index 1,
                    // COMMON_CANCEL, only closes the popup and stays in the editor.
                    switch(which) {
                        case 0:
                            setResult(RESULT_CANCELED, null);
                            finish();
                            break;
                        case 1:
                            break;
                    }
                    popup.dismiss();
                }
            });
        }
        else if (alertTag == ACTION_SHEET_BACKGROUND_TAG) {
            popup.setButtonOnClickListener(new PNFPopupCustom.OnClickListener()
            {
                @Override
                public void onClick(PNFPopupCustom popup, int which) 
                {
                    // Indexes follow the labels built in btnCropCompleteClicker: 0 keeps the
                    // aspect ratio and sends isFull false, 1 fits the screen and sends true, and
                    // 2, cancel, falls to default and only closes the popup.
                    switch(which) {
                    case 0:
                    case 1:
                        Intent intent = getIntent();
                        if (drawView.getVisibility() == View.VISIBLE) {
                            String ImagePath = bezierCapture();
                            intent.putExtra("ImagePath", ImagePath);
                            intent.putExtra("isFull", which != 0);
                            setResult(RESULT_OK, intent);
                        }
                        else {
                            String ImagePath = rectCapture();
                            intent.putExtra("ImagePath", ImagePath);
                            intent.putExtra("isFull", which != 0);
                            setResult(RESULT_OK, intent);
                        }

                        // The bitmaps are freed only after the capture has been written to a file.
                        dealloc();
                        finish();
                        break;
                    default:
                        break;
                    }
                    
                    popup.dismiss();
                }
            });
        }
        popup.show();
    }
}

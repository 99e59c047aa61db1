/*
 * Holds a list of figures (FigBuf), a background image name and an optional bitmap, and renders
 * the figures onto an Android Canvas. The two shorter DrawScreenShot overloads fill in defaults
 * and pass to the six-argument version. That version draws either a supplied figure list or
 * FigBuf, and shifts each figure by an offset when one is given. Eraser figures get an extra pass
 * through BizCom helpers that make the erased area transparent. The thread_ fields record the
 * settings of the latest DrawScreenShot call.
 */
package com.beldator.dataModel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.TextView;

import com.beldator.common.BizCom;
import com.beldator.common.Define;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class PNFDrawings
{
    private final String TAG = "PNFDrawings";
    public ArrayList<PNFFigure> FigBuf;
    public String	 imageName;
    public Bitmap cgImg;

    private final boolean YES = true;
    private final boolean NO = false;
    private final boolean TRUE =true;
    private final boolean FALSE = false;

    public RectF m_workAreaCur = new RectF();

    final int THREAD_COUNT = 6;
    Thread threadCal[] = new Thread[THREAD_COUNT];
    Thread  threadControl = new Thread();
    Array tArr[] = new Array[THREAD_COUNT];
    Bitmap tLayer[] = new Bitmap[THREAD_COUNT];

    /**
     * These four fields are set at the start of each DrawScreenShot: the screen-mode flag, the
     * full display rectangle, whether an explicit figure list was given, and the offset.
     */
    boolean	thread_FigureList;
    RectF thread_targetRect;
    PointF thread_Offset = new PointF();
    boolean thread_ScreenMode;

    /**
     * The new FigBuf is a fresh list holding the same PNFFigure objects as the source, so editing
     * a figure through either instance affects both; the work-area rectangle gets its own RectF.
     */
    public PNFDrawings(PNFDrawings copy)
    {
        this.m_workAreaCur = new RectF(copy.m_workAreaCur);
        this.imageName = copy.imageName;
        this.FigBuf = new ArrayList<PNFFigure>(copy.FigBuf);
        if (copy.cgImg == null)
        {
            this.cgImg = null;
        }
        else
        {
            this.cgImg = Bitmap.createBitmap(copy.cgImg);
        }
    }

    /**
     * Unlike the copy constructor, this one copies each figure with new PNFFigure(fg), so the
     * result shares no figure objects with fList; cgImg starts as null.
     */
    public PNFDrawings(ArrayList<PNFFigure> fList,String bImage)
    {
        this.FigBuf = new ArrayList<PNFFigure>();
        this.imageName = new String();
        this.cgImg = null;

        for(PNFFigure fg : fList)
        {
            this.FigBuf.add(new PNFFigure(fg));
        }
        this.imageName = bImage;
    }

    public PNFDrawings()
    {
        this.FigBuf = new ArrayList<PNFFigure>();
        this.imageName = "no_11";
        this.cgImg = null;
    }

    void AddItem(PNFFigure theFig, String bImage)
    {
        this.AddItem(theFig);
        this.SetImage(bImage);
    }

    public void AddItem(PNFFigure theFig)
    {
        this.FigBuf.add(theFig);
    }

    public void SetImage(String theImage)
    {
        this.imageName = theImage;
    }

    public void ResizeWorkArea(PointF newWorkArea)
    {
        // Every figure receives the same PointF instance, so later changes to newWorkArea's fields
        // show up in all of them.
        for (PNFFigure fg : this.FigBuf)
        {
            fg.m_WorkAreaCur = newWorkArea;
        }
    }

    Bitmap MakeScreenShot(TextView textView)
    {
        return null;
    }

    Bitmap MakeScreenShot(float cWidth, float cHeight, float mdiRate, TextView textView)
    {
        return null;
    }


    // 현재 페이지의 아이템들을 화면으로 그려줌(해상도 최대)
    public void DrawScreenShot(Canvas g, TextView textView, ArrayList<PNFFigure> figureList, PointF offset)
    {
        this.DrawScreenShot(g, FALSE, textView, figureList, offset);
    }

    void DrawScreenShot(Canvas g, boolean bBGDraw, TextView textView, ArrayList<PNFFigure> figureList, PointF offset)
    {
        // 현재 화면으로 그려준다.
        this.DrawScreenShot(g, bBGDraw, TRUE, textView, figureList, offset);
    }

    void DrawScreenShot(Canvas g, boolean bBGDraw, boolean bScreenMode, TextView textView, ArrayList<PNFFigure> figureList,  PointF offset)
	{
        // 아이템 수
        int size = this.FigBuf.size();
        int cWidth = BizCom.iDisGetWidth;
        int cHeight = BizCom.iDisGetHeight;
        // The target rectangle covers the display size held in BizCom, not the canvas size, and it
        // is what the eraser helpers receive.
        RectF targetRect = new RectF(0, 0, cWidth, cHeight);

        // 배경이미지가 없으면 흰색으로 채운다.
        if(bBGDraw)
        {
            // White is drawn only when bBGDraw is set and there is no background image name; when
            // a name is present, the canvas is left as is.
            if (this.imageName == null || this.imageName.isEmpty())
            {
                g.drawColor(Color.WHITE);
            }
        }

        thread_ScreenMode = bScreenMode;
        thread_targetRect = targetRect;
        thread_FigureList = figureList == null ? false : true;
        thread_Offset = offset;
        // This is the fill colour passed to the eraser helper when an explicit figure list is
        // drawn.
        int Transparent = 0xFF01FEFE;

        // A supplied figureList replaces FigBuf as the source of figures for this draw; offset
        // must not be null because its fields are read for every figure.
        for (PNFFigure fg : ((figureList == null) ? this.FigBuf : figureList))
        {
            PNFFigure tempFigure = fg;

            // 이동된 위치로 그려주기 위함
            if(offset.x != 0 || offset.y != 0) {
                // The move is done on a copy so the stored figure keeps its position. It is
                // expressed as dragging the figure's centre: start (10,20) with size 40x60 gives
                // centre (30,50), and offset (5,-5) moves it to (35,45). MakeFigure is then called
                // on the moved copy before drawing.
                tempFigure = new PNFFigure();
                fg.CopyTo(tempFigure);
                PointF pt1 = new PointF(tempFigure.GetWidth()/2.0F+ tempFigure.m_ptStart.x, tempFigure.GetHeight()/2.0F+ tempFigure.m_ptStart.y);
                PointF pt2 = new PointF(pt1.x + offset.x, pt1.y +  offset.y);
                tempFigure.MoveFigure(Define.MODE_EDT_RT_IN, pt2, pt1);
                tempFigure.MakeFigure();

            }

                switch(tempFigure.m_nMode)
                {
                    case Define.MODE_HPEN_MODE:
                        tempFigure.Draw(g, bScreenMode);
                        break;
                    case Define.MODE_ERASER_MODE:	// 지우개일경우....
                                {
                                    // 지우개 Thick만큼 두께를 감안하여 그려준다.
                                                int EraseThick = (int)(BizCom.gEraserThickArr[tempFigure.m_nThick]/2.0);
                                    tempFigure.Draw(g, bScreenMode);

                                    // With an explicit figure list, the erased area is filled with
                                    // the Transparent colour; otherwise the plain transparency
                                    // helper is used. Both work within the figure's m_Rect.
                                    if(figureList != null)
                                        BizCom.BizMakeTransparentImageWithSrcRectAndFillColor(g, targetRect, tempFigure.m_Rect,
                                            BizCom.gTransColor, Transparent, EraseThick);
                                    else
                                        BizCom.BizMakeTransparentImageWithSrcRect(g, targetRect, tempFigure.m_Rect,
                                        BizCom.gTransColor, EraseThick);

                                }
                        break;

                    default:
                        tempFigure.Draw(g, bScreenMode);
                         break;
                }

            }

	}

    void ThreadDraw(ArrayList<PNFFigure > itemList,Bitmap gTemp)
    {
    }


    public void ClearItem()
    {
        // Empties FigBuf only; imageName and cgImg are kept.
        this.FigBuf.clear();
    }

}

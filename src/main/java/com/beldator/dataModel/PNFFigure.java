/*
 * Holds one drawable element of a drawing surface: freehand pen, highlighter and brush strokes,
 * eraser strokes, lines with optional arrowheads, triangle, rectangle and rhombus shapes, text
 * anchors and bitmaps. Callers set its state as public fields. MakeFigure turns the raw input
 * (m_ptStart/m_ptEnd or the m_Stroke points) into the bounding m_Rect and the polygon m_ptArr, and
 * SetEditPoints places nine handles around that box. Hit tests rotate geometry by m_dFigAngle
 * about the center first and then scale it by the m_WorkAreaCur/m_WorkAreaOrg ratio, while drags
 * are scaled the other way in MoveFigure. Drawing needs SetDrawConfig before DrawOnly, because
 * both work on the shared figurePaint and HPenPath.
 */
package com.beldator.dataModel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.beldator.common.BizCom;
import com.beldator.common.Define;

import java.util.ArrayList;

/**
 * Most state is public fields that other code reads and writes directly, so m_Rect, m_ptArr and
 * m_ptEdit are only as current as the last MakeFigure and SetEditPoints calls.
 */
public class PNFFigure {
    final private String TAG = "PNFFigure";

    /**
     * Opaque black in ARGB until setColor, SetProperty or a copy replaces it; SetDrawConfig
     * applies it only in pen, highlighter and brush modes.
     */
    public int m_Color = 0xFF000000;
    public int m_Font_Color;

    /**
     * m_nMode picks the branch in MakeFigure, DrawOnly, SetDrawConfig and the hit tests, and
     * m_nSubMode refines it (triangle kind, arrow side, eraser kind); MoveFigure, however, chooses
     * between stroke and box movement from m_nSubMode alone.
     */
    public int m_nMode;
    public int m_nSubMode;
    public boolean imageExist;

    /**
     * The two corners of the drag in figure coordinates; they need not be ordered, so boxes built
     * from them can have negative width or height, and for strokes SetStrokeMinMaxPt overwrites
     * them with the stroke's bounds.
     */
    public PointF	m_ptStart = new PointF();
    public PointF	m_ptEnd = new PointF();
    /**
     * Polygon vertices derived from m_Rect: triangles fill indices 0 to 2 and leave 3 as it was,
     * four-sided shapes use all four, and in line mode MakeFigure makes 0 and 1 the very m_ptStart
     * and m_ptEnd objects.
     */
    public PointF[]	m_ptArr = new PointF[4];
    /**
     * Left and top come from m_ptStart and right and bottom from m_ptEnd, unsorted, so this box
     * may be inverted; Define.CGRectStandardize is applied only where a hit test needs an ordered
     * box.
     */
    public RectF	m_Rect = new RectF();

    /**
     * Used as an index into BizCom.gLineThickArr or gEraserThickArr when drawing, while
     * GetThickRect uses the number itself in its arithmetic.
     */
    public int m_nThick;
    public int m_nLineShape;
    /**
     * Multiplied by 255 for the highlighter paint, so 0.5 becomes alpha 127 after the int cast.
     */
    public float m_AlphaVal;

    public boolean  m_bFilled;

    /**
     * Work-area size when the figure was made and now; the per-axis ratio cur/org maps figure
     * coordinates to the current view and org/cur maps view drags back, and equal values mean no
     * scaling at all.
     */
    public PointF m_WorkAreaOrg = new PointF();
    public PointF m_WorkAreaCur = new PointF();

    /**
     * Rotation about GetCenterPoint in the units BizRotatePoint takes; DrawOnly passes it through
     * Math.toDegrees before rotating the canvas, and the hit tests apply it before any scaling.
     */
    public float   m_dFigAngle;

    public boolean  m_bSelected;

    /**
     * Input points with pressure in drawing order; pen, brush and eraser drawing join neighbouring
     * points, and the brush averages press values to vary its width.
     */
    public ArrayList<PNFStrokePoint> m_Stroke = new ArrayList<PNFStrokePoint>();
    public Bitmap		m_Image;

    /**
     * Nine handles written by SetEditPoints: 0 to 2 along rectEdit.top, 3 and 4 at mid-height on
     * the left and right, 5 to 7 along the bottom, and 8 the rotate handle beyond the bottom row.
     */
    public PointF[] m_ptEdit = new PointF[9];
    public int m_Font_Size;
    public String m_Font_Text = "";
    public String m_Text = "";

    final int TEXT_SAFE_W = 6;
    final int TEXT_SAFE_H = 8;
    /**
     * Half-size of each handle's hit square and the margin GetEditRect adds around the thick rect.
     */
    final int SELECT_EDIT_R = 4;
    final int SELECT_EDIT_T = 4;
    final int SELECT_ROTATE_POINT = 30;
    /**
     * Smallest gap in figure units that MoveRect lets a dragged edge keep from the opposite edge.
     */
    final int resizeMininum = 5;

    /**
     * Shared mutable paint: SetDrawConfig resets it per mode and the brush branch of
     * DrawLastStroke changes its stroke width for every sub-segment, so whatever ran last decides
     * how the next path looks.
     */
    public Paint figurePaint = new Paint();


    /**
     * Collects highlighter curve segments so the translucent stroke can be drawn as one path;
     * SetDrawConfig clears it and DrawOnly draws it and clears it again.
     */
    public Path HPenPath = new Path();



    /**
     * Fills every array slot with its own PointF, since later code writes .x and .y into them in
     * place, and takes fill, line shape and alpha from the BizCom globals as they stand at
     * construction time.
     */
    public PNFFigure () {
        m_ptArr[0] = new PointF();
        m_ptArr[1] = new PointF();
        m_ptArr[2] = new PointF();
        m_ptArr[3] = new PointF();

        m_ptEdit[0] = new PointF();
        m_ptEdit[1] = new PointF();
        m_ptEdit[2] = new PointF();
        m_ptEdit[3] = new PointF();
        m_ptEdit[4] = new PointF();
        m_ptEdit[5] = new PointF();
        m_ptEdit[6] = new PointF();
        m_ptEdit[7] = new PointF();
        m_ptEdit[8] = new PointF();

        m_bSelected = false;
        m_bFilled = BizCom.g_FigFillYn;
        m_nLineShape = BizCom.g_LineShape;
        m_AlphaVal = BizCom.g_AlphaVal;
        m_Image = null;
    }

    /**
     * Builds the figure from copy's state with new PointF, RectF and Paint objects, then reruns
     * MakeFigure, so m_Rect and m_ptArr are rebuilt from the copied points and stroke for every
     * mode MakeFigure handles. The new stroke list holds the same PNFStrokePoint objects as copy's
     * list. Edit points are copied as they are, not recomputed.
     */
    public PNFFigure(PNFFigure copy) {
        m_Stroke = new ArrayList<PNFStrokePoint>(copy.m_Stroke);

        m_Color = copy.m_Color;

        m_nMode = copy.m_nMode;
        m_nSubMode = copy.m_nSubMode;
        m_ptStart = new PointF(copy.m_ptStart.x,copy.m_ptStart.y);
        m_ptEnd = new PointF(copy.m_ptEnd.x, copy.m_ptEnd.y);

        m_ptArr[0] = new PointF(copy.m_ptArr[0].x, copy.m_ptArr[0].y);
        m_ptArr[1] = new PointF(copy.m_ptArr[1].x,copy.m_ptArr[1].y);
        m_ptArr[2] = new PointF(copy.m_ptArr[2].x,copy.m_ptArr[2].y);
        m_ptArr[3] = new PointF(copy.m_ptArr[3].x,copy.m_ptArr[3].y);
        m_Rect = new RectF(copy.m_Rect);
        m_nThick = copy.m_nThick;
        m_nLineShape = copy.m_nLineShape;
        m_AlphaVal = copy.m_AlphaVal;
        m_bFilled = copy.m_bFilled;

        m_bSelected = copy.m_bSelected;

        m_WorkAreaOrg = new PointF(copy.m_WorkAreaOrg.x, copy.m_WorkAreaOrg.y);
        m_WorkAreaCur = new PointF(copy.m_WorkAreaCur.x, copy.m_WorkAreaCur.y);

        if (copy.m_Image == null) {
            m_Image = null;
        } else {
            m_Image =  Bitmap.createBitmap(copy.m_Image);
        }

        m_ptEdit[0] = new PointF(copy.m_ptEdit[0].x, copy.m_ptEdit[0].y);
        m_ptEdit[1] = new PointF(copy.m_ptEdit[1].x, copy.m_ptEdit[1].y);
        m_ptEdit[2] = new PointF(copy.m_ptEdit[2].x, copy.m_ptEdit[2].y);
        m_ptEdit[3] = new PointF(copy.m_ptEdit[3].x, copy.m_ptEdit[3].y);
        m_ptEdit[4] = new PointF(copy.m_ptEdit[4].x, copy.m_ptEdit[4].y);
        m_ptEdit[5] = new PointF(copy.m_ptEdit[5].x, copy.m_ptEdit[5].y);
        m_ptEdit[6] = new PointF(copy.m_ptEdit[6].x, copy.m_ptEdit[6].y);
        m_ptEdit[7] = new PointF(copy.m_ptEdit[7].x, copy.m_ptEdit[7].y);
        m_ptEdit[8] = new PointF(copy.m_ptEdit[8].x, copy.m_ptEdit[8].y);

        m_dFigAngle = copy.m_dFigAngle;

        m_Font_Size = copy.m_Font_Size;
        m_Font_Color = copy.m_Font_Color;
        m_Font_Text = copy.m_Font_Text;
        m_Text = copy.m_Text;
        figurePaint = new Paint(copy.figurePaint);

        // Runs last because it reads the mode, sub-mode, points and stroke assigned above; in line
        // mode it also points m_ptArr[0] and [1] at the new m_ptStart and m_ptEnd, replacing the
        // vertex copies made earlier.
        MakeFigure();
    }

    public void setColor(int mColor) {
        m_Color = mColor;
    }

    /**
     * Writes this figure's state into an existing tFig. Stroke points are appended through
     * AddStrokePoint, so any points tFig already holds stay in front of them unless the caller
     * cleared its stroke first; each appended point gets a new PointF.
     */
    public void CopyTo(PNFFigure tFig) {
        if (m_Stroke != null) {
            for (PNFStrokePoint sts : m_Stroke) {
                tFig.AddStrokePoint(new PointF(sts.pt.x, sts.pt.y), sts.press);
            }
        }

        tFig.m_Color = m_Color;
        tFig.m_nMode = m_nMode;
        tFig.m_nSubMode = m_nSubMode;
        tFig.m_ptStart = new PointF(m_ptStart.x, m_ptStart.y);
        tFig.m_ptEnd = new PointF(m_ptEnd.x, m_ptEnd.y);
        tFig.m_Rect = new RectF(m_Rect);
        tFig.m_nThick = m_nThick;
        tFig.m_AlphaVal = m_AlphaVal;
        tFig.m_nLineShape = m_nLineShape;
        tFig.m_bFilled = m_bFilled;
        tFig.m_bSelected = m_bSelected;
        tFig.m_WorkAreaOrg = new PointF(m_WorkAreaOrg.x, m_WorkAreaOrg.y);
        tFig.m_WorkAreaCur = new PointF(m_WorkAreaCur.x, m_WorkAreaCur.y);


        if (m_Image == null) {
            tFig.m_Image = null;
        } else {
            tFig.m_Image = Bitmap.createBitmap(m_Image);
        }

        tFig.m_dFigAngle = m_dFigAngle;

        tFig.m_Text = m_Text;
        tFig.m_Font_Size = m_Font_Size;
        tFig.m_Font_Color = m_Font_Color;
        tFig.m_Font_Text = m_Font_Text;
        tFig.imageExist = imageExist;

        // m_Rect is assigned above before this point because SetEditPoints derives the handles
        // from tFig's thick rect; SetPoints puts new PointF objects into all four vertices, so in
        // line mode tFig's vertices are then separate objects from its start and end points.
        tFig.SetPoints(m_ptArr);
        tFig.SetEditPoints();

        // Paint.set copies every attribute into tFig's existing Paint object, which stays the same
        // object.
        tFig.figurePaint.set(figurePaint);
    }

    /**
     * theWidth lands in m_nThick, which the drawing code uses as a thickness-table index rather
     * than a pixel width.
     */
    public void SetProperty(int theWidth, int theColor)
    {
        m_nThick = theWidth;
        m_Color = theColor;
    }

    public void ClearStroke() {
        if (m_Stroke != null) {
            m_Stroke.clear();
        }
    }

    public int GetStrokeCount() {
        return m_Stroke.size();
    }

    /**
     * Creates the list if it is null. pt is stored by reference in sp, and the list receives a
     * PNFStrokePoint built from sp through the PNFStrokePoint(PNFStrokePoint) constructor instead
     * of sp itself.
     */
    public void AddStrokePoint(PointF pt, float press) {
        if(m_Stroke == null) {
            m_Stroke = new ArrayList<>();
        }

        PNFStrokePoint sp = new PNFStrokePoint();
        sp.pt = pt;
        sp.press = press;

        m_Stroke.add(new PNFStrokePoint(sp));
    }

    int GetColor(){
        return m_Color;
    }

    /**
     * Width and height come from the start and end points, not from m_Rect, so they are never
     * negative and ignore the 4-unit minimum that SetRectFromPt applies.
     */
    public float GetWidth(){
        return Math.abs(m_ptStart.x - m_ptEnd.x);
    }

    public float GetHeight(){
        return Math.abs(m_ptStart.y - m_ptEnd.y);
    }

    /**
     * Writes m_ptArr from m_Rect according to m_nSubMode. For rect left 10, top 20, width 100,
     * height 60, the regular triangle gets (10,80), (110,80) and apex (60,20); the rhombus gets
     * the edge midpoints (60,20), (10,50), (60,80), (110,50); any other sub-mode gets the corners
     * from top-left round to bottom-left. Triangle cases leave m_ptArr[3] untouched.
     */
    void SetPolygonFromRect(){
        switch(m_nSubMode){

            case Define.MODE_TRI_REGULAR:
            case Define.MODE_TRI_EQUIL:
                m_ptArr[0].x = m_Rect.left;
                m_ptArr[0].y = m_Rect.top + m_Rect.height();
                m_ptArr[1].x = m_Rect.left + m_Rect.width();
                m_ptArr[1].y = m_Rect.top + m_Rect.height();
                m_ptArr[2].x = m_Rect.left + m_Rect.width()/2;	// 중간 X좌표
                m_ptArr[2].y = m_Rect.top;
                break;

            // The apex sits directly over the base corner at left + width, so the right angle is
            // at that corner.
            case Define.MODE_TRI_RIGHT_R:
                m_ptArr[0].x = m_Rect.left;
                m_ptArr[0].y = m_Rect.top + m_Rect.height();

                m_ptArr[1].x = m_Rect.left + m_Rect.width();
                m_ptArr[1].y = m_Rect.top + m_Rect.height();

                m_ptArr[2].x = m_Rect.left + m_Rect.width();
                m_ptArr[2].y = m_Rect.top;
                break;

            // Mirror of the case above: the apex sits over the base corner at left.
            case Define.MODE_TRI_RIGHT_L:
                m_ptArr[0].x = m_Rect.left;
                m_ptArr[0].y = m_Rect.top + m_Rect.height();
                m_ptArr[1].x = m_Rect.left + m_Rect.width();
                m_ptArr[1].y = m_Rect.top + m_Rect.height();
                m_ptArr[2].x = m_Rect.left;
                m_ptArr[2].y = m_Rect.top;
                break;

            case Define.MODE_RECT_RHOMBUS:
                // 마름모
                m_ptArr[0].x = m_Rect.left + m_Rect.width()/2;
                m_ptArr[0].y = m_Rect.top;
                m_ptArr[1].x = m_Rect.left;
                m_ptArr[1].y = m_Rect.top + m_Rect.height()/2;
                m_ptArr[2].x = m_Rect.left + m_Rect.width()/2;
                m_ptArr[2].y = m_Rect.top + m_Rect.height();
                m_ptArr[3].x = m_Rect.left + m_Rect.width();
                m_ptArr[3].y = m_Rect.top + m_Rect.height()/2;
                break;

            default:
                // 사각형은 사각형 자체가 도형이며
                // 사각형 다각형좌표에서 사각형을 설정해도 사각형 좌표와 일치
                m_ptArr[0].x = m_Rect.left;
                m_ptArr[0].y = m_Rect.top;
                m_ptArr[1].x = m_Rect.left + m_Rect.width();
                m_ptArr[1].y = m_Rect.top;
                m_ptArr[2].x = m_Rect.left + m_Rect.width();
                m_ptArr[2].y = m_Rect.top + m_Rect.height();
                m_ptArr[3].x = m_Rect.left;
                m_ptArr[3].y = m_Rect.top + m_Rect.height();
                break;
        }
    }

    /**
     * Turns the dragged box into a square of side min(|dx|, |dy|) that keeps the drag direction on
     * each axis. Start (0,0), end (-50,30): s is 30, the width is negative so right becomes -30,
     * the height is positive so bottom becomes 30.
     */
    void SetRegularRectFromPt(){
        SetRectFromPt();

        float w =GetWidth();
        float h =GetHeight();

        float s = Math.min(w,h);

        m_Rect.right = m_Rect.width() > 0 ? m_Rect.left + s: m_Rect.left + s * -1;
        m_Rect.bottom = m_Rect.height() > 0 ? m_Rect.top + s: m_Rect.top + s * -1;
    }

    /**
     * Copies start and end into m_Rect without sorting, then widens any side shorter than 4 units
     * to exactly 4 in the drag direction. Start x 10, end x 8: width -2, so right becomes 6; a
     * zero width counts as positive and gives right = left + 4.
     */
    void SetRectFromPt(){
        m_Rect.left	= m_ptStart.x;
        m_Rect.top	= m_ptStart.y;
        m_Rect.right	= m_ptStart.x + (m_ptEnd.x - m_ptStart.x);
        m_Rect.bottom	= m_ptStart.y + (m_ptEnd.y - m_ptStart.y);

        // 사각형을 클릭하는 경우 사각형이 그려지도록 함 (안되는 경우 있음)
        if(Math.abs(m_Rect.width()) < 4){
            m_Rect.right = m_Rect.left + 4  * (m_Rect.width() < 0 ? -1 : 1);
        }
        if(Math.abs(m_Rect.height()) < 4){
            m_Rect.bottom = m_Rect.top + 4  * (m_Rect.height() < 0 ? -1 : 1);
        }
    }

    /**
     * Replaces each stroke point with BizRotatePoint's result for ptCenter and angle; m_dFigAngle,
     * m_ptStart and m_ptEnd are left unchanged.
     */
    public void FixPointByRotate(float angle, PointF ptCenter) {
        for (PNFStrokePoint p : m_Stroke) {
            p.pt =BizCom.BizRotatePoint(p.pt, ptCenter, angle);
        }
    }

    /**
     * Adds the angle that BizGetAnglePoints measures between the two drag points around ptCenter
     * to m_dFigAngle, so successive drag steps accumulate into one total rotation.
     */
    void RotateFigure(int moveMode, PointF ptEnd, PointF ptStart, PointF ptCenter){
        float ag = BizCom.BizGetAnglePoints(ptEnd, ptStart, ptCenter);

        if (ag != 0 ){
            m_dFigAngle = m_dFigAngle + ag;
        }
    }

    /**
     * Turns a drag from ptStart to ptEnd into a delta and applies it. Under a scaled work area
     * both points go through BizScaleTraCGPoint with org/cur, the inverse of the cur/org rate the
     * hit tests use. Freehand and free-eraser sub-modes move or stretch the stroke points; any
     * other sub-mode edits m_ptStart/m_ptEnd, and m_Rect keeps its old value until MakeFigure
     * runs.
     */
    public void MoveFigure(int moveMode,PointF ptEnd,PointF ptStart) {
        float eX, eY;
        PointF tS,tE;

        if (IsTranslated()) {
            // With m_WorkAreaOrg.x 1000 and m_WorkAreaCur.x 500, xRate is 2; eX is then the x
            // distance between the two scaled points.
            float xRate = m_WorkAreaOrg.x / m_WorkAreaCur.x;
            float yRate = m_WorkAreaOrg.y / m_WorkAreaCur.y;

            tE = BizCom.BizScaleTraCGPoint(ptEnd, xRate, yRate);
            tS = BizCom.BizScaleTraCGPoint(ptStart, xRate, yRate);

            eX = tE.x - tS.x;
            eY = tE.y - tS.y;
        } else {
            eX = ptEnd.x - ptStart.x ;
            eY = ptEnd.y - ptStart.y ;
        }
        switch(m_nSubMode) {
            case Define.MODE_PEN_MODE:
            case Define.MODE_HPEN_MODE:
            case Define.MODE_BPEN_MODE:
            case Define.MODE_ERSR_FREE_B:
            case Define.MODE_ERSR_FREE_M:
            case Define.MODE_ERSR_FREE_S:
                MoveStroke(moveMode, eX, eY);
                break;
            default:
                MoveRect(moveMode, eX, eY);
                break;

        }
    }


    /**
     * Stretches or shifts the stroke points in place and leaves m_ptStart and m_ptEnd as they are.
     * Each edge mode rescales one coordinate linearly: points on the fixed edge stay, points on
     * the dragged edge move by the full delta, and points between move in proportion. A zero
     * extent on that axis divides by 1 instead of 0.
     */
    void MoveStroke(int moveMode,float eX,float eY)  {
        switch(moveMode) {
            // Moves the larger-y edge and keeps the smaller-y edge fixed. Start y 100, end y 0, eY
            // 10: a point at y 50 becomes 50 + (0 - 50) * 10 / (0 - 100) = 55, a point at 100
            // becomes 110, and a point at 0 stays where it is.
            case Define.MODE_EDT_LN_N:
                for ( PNFStrokePoint sp : m_Stroke ){
                    float tempVal = (m_ptStart.y > m_ptEnd.y) ? sp.pt.y + ((m_ptEnd.y - sp.pt.y) * eY)
                            / ((m_ptEnd.y - m_ptStart.y) == 0 ? 1 : (m_ptEnd.y - m_ptStart.y))
                            : sp.pt.y + ((m_ptStart.y - sp.pt.y) * eY)
                            / ((m_ptStart.y - m_ptEnd.y) == 0 ? 1 : (m_ptStart.y - m_ptEnd.y));
                    sp.pt = new PointF(sp.pt.x, tempVal);
                }

                break;
            // Mirror of the N case: the smaller-y edge moves by eY and the larger-y edge stays
            // fixed.
            case Define.MODE_EDT_LN_S:
                for ( PNFStrokePoint sp : m_Stroke ){
                    float tempVal = (m_ptStart.y < m_ptEnd.y) ? sp.pt.y + ((m_ptEnd.y - sp.pt.y) * eY)
                            / ((m_ptEnd.y - m_ptStart.y) == 0 ? 1 : (m_ptEnd.y - m_ptStart.y))
                            : sp.pt.y + ((m_ptStart.y - sp.pt.y) * eY)
                            / ((m_ptStart.y - m_ptEnd.y) == 0 ? 1 : (m_ptStart.y - m_ptEnd.y));
                    sp.pt = new PointF(sp.pt.x, tempVal);
                }

                break;
            // Same rule on x: the larger-x edge moves by eX and the smaller-x edge stays; the W
            // case below does the reverse.
            case Define.MODE_EDT_LN_E:
                for ( PNFStrokePoint sp : m_Stroke ){
                    float tempVal = (m_ptStart.x > m_ptEnd.x) ? sp.pt.x + ((m_ptEnd.x - sp.pt.x) * eX)
                            / ((m_ptEnd.x - m_ptStart.x) == 0 ? 1 : (m_ptEnd.x - m_ptStart.x))
                            : sp.pt.x + ((m_ptStart.x - sp.pt.x) * eX)
                            / ((m_ptStart.x - m_ptEnd.x) == 0 ? 1 : (m_ptStart.x - m_ptEnd.x));
                    sp.pt = new PointF(tempVal , sp.pt.y);
                }

                break;
            case Define.MODE_EDT_LN_W:
                for ( PNFStrokePoint sp : m_Stroke ){

                    float tempVal = (m_ptStart.x < m_ptEnd.x) ? sp.pt.x + ((m_ptEnd.x - sp.pt.x) * eX)
                            / ((m_ptEnd.x - m_ptStart.x) == 0 ? 1 : (m_ptEnd.x - m_ptStart.x))
                            : sp.pt.x + ((m_ptStart.x - sp.pt.x) * eX)
                            / ((m_ptStart.x - m_ptEnd.x) == 0 ? 1 : (m_ptStart.x - m_ptEnd.x));
                    sp.pt = new PointF(tempVal , sp.pt.y);
                }

                break;
            // Corner handles apply two edge modes one after the other; MoveStroke never changes
            // m_ptStart or m_ptEnd, so the second call sees the same extents as the first.
            case Define.MODE_EDT_LN_NE:

                MoveStroke(Define.MODE_EDT_LN_E, eX, eY);
                MoveStroke(Define.MODE_EDT_LN_N, eX, eY);
                break;
            case Define.MODE_EDT_LN_SE:
                MoveStroke(Define.MODE_EDT_LN_E, eX, eY);
                MoveStroke(Define.MODE_EDT_LN_S, eX, eY);
                break;
            case Define.MODE_EDT_LN_SW:
                MoveStroke(Define.MODE_EDT_LN_W, eX, eY);
                MoveStroke(Define.MODE_EDT_LN_S, eX, eY);
                break;
            case Define.MODE_EDT_LN_NW:
                MoveStroke(Define.MODE_EDT_LN_W, eX, eY);
                MoveStroke(Define.MODE_EDT_LN_N, eX, eY);
                break;

            // Dragging inside the figure shifts every point by the full delta, assigning a new
            // PointF each time rather than editing the old one.
            case Define.MODE_EDT_RT_IN:
                for ( PNFStrokePoint sp : m_Stroke ){
                    sp.pt = new PointF(sp.pt.x + eX, sp.pt.y + eY );
                }


                break;

            default:
                break;
        }
    }

    /**
     * Moves one or two sides of the start/end box. An edge move is applied only if it leaves the
     * moved coordinate more than resizeMininum (5) past the opposite one, and a refused move is
     * dropped whole, not clamped: start y 0, end y 20, N mode and eY -18 give 2, not above 5, so
     * nothing changes.
     */
    void MoveRect(int moveMode,float eX,float eY){
        switch (moveMode){
            // As in MoveStroke, N moves whichever point has the larger y and S the one with the
            // smaller y; E and W do the same on x.
            case Define.MODE_EDT_LN_N:
                if(m_ptStart.y < m_ptEnd.y){
                    if(m_ptEnd.y + eY > m_ptStart.y + resizeMininum)
                        m_ptEnd.y += eY;
                }
                else{
                    if(m_ptStart.y + eY > m_ptEnd.y + resizeMininum)
                        m_ptStart.y += eY;
                }

                break;
            case Define.MODE_EDT_LN_S:
                if(m_ptStart.y > m_ptEnd.y){
                    if(m_ptEnd.y + eY < m_ptStart.y - resizeMininum)
                        m_ptEnd.y += eY;
                }
                else{
                    if(m_ptStart.y + eY < m_ptEnd.y - resizeMininum)
                        m_ptStart.y += eY;
                }

                break;
            case Define.MODE_EDT_LN_E:
                if(m_ptStart.x > m_ptEnd.x){
                    if(m_ptStart.x + eX > m_ptEnd.x + resizeMininum)
                        m_ptStart.x += eX;
                }
                else{
                    if(m_ptEnd.x + eX > m_ptStart.x + resizeMininum)
                        m_ptEnd.x += eX;
                }

                break;
            case Define.MODE_EDT_LN_W:
                if(m_ptStart.x < m_ptEnd.x){
                    if(m_ptStart.x + eX < m_ptEnd.x - resizeMininum)
                        m_ptStart.x += eX;
                }
                else{
                    if(m_ptEnd.x + eX < m_ptStart.x - resizeMininum)
                        m_ptEnd.x += eX;
                }

                break;
            // Corner modes combine an x-edge move and a y-edge move, each checked against the
            // minimum on its own, so one side may move while the other is refused.
            case Define.MODE_EDT_LN_NE:
                MoveRect(Define.MODE_EDT_LN_E, eX, eY);
                MoveRect(Define.MODE_EDT_LN_N, eX, eY);
                break;
            case Define.MODE_EDT_LN_SE:
                MoveRect(Define.MODE_EDT_LN_E, eX, eY);
                MoveRect(Define.MODE_EDT_LN_S, eX, eY);
                break;
            case Define.MODE_EDT_LN_SW:
                MoveRect(Define.MODE_EDT_LN_W, eX, eY);
                MoveRect(Define.MODE_EDT_LN_S, eX, eY);
                break;
            case Define.MODE_EDT_LN_NW:
                MoveRect(Define.MODE_EDT_LN_W, eX, eY);
                MoveRect(Define.MODE_EDT_LN_N, eX, eY);
                break;

            // Moves both points by the full delta with no size check.
            case Define.MODE_EDT_RT_IN:
                m_ptStart.x += eX;
                m_ptEnd.x += eX;
                m_ptStart.y += eY;
                m_ptEnd.y += eY;
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds m_Rect and m_ptArr from the current input for m_nMode. Pen, brush and eraser first
     * fit m_ptStart/m_ptEnd around the stroke points. Shapes whose sub-mode matches none of the
     * inner cases keep the previous m_Rect and only recompute the polygon from it. Text sets only
     * the rect's left and top.
     */
    public void MakeFigure(){

        switch(m_nMode) {

            // 손글씨
            case Define.MODE_PEN_MODE:
            case Define.MODE_HPEN_MODE:
            case Define.MODE_BPEN_MODE:
                SetStrokeMinMaxPt();
                SetRectFromPt();
                SetPolygonFromRect();
                break;

            case Define.MODE_LINE_MODE:
                SetRectFromPt();
                // These assign the objects themselves, so later in-place edits of m_ptStart and
                // m_ptEnd, such as MoveRect's, appear in m_ptArr[0] and [1] at once.
                m_ptArr[0] = m_ptStart;
                m_ptArr[1] = m_ptEnd;
                break;

            case Define.MODE_CIRCLE_MODE:
                switch(m_nSubMode){
                    case Define.MODE_ELPS_ROUND:
                        SetRegularRectFromPt();
                        break;
                    case Define.MODE_ELPS_ELPS:
                    case Define.MODE_ELPS_PIE:
                    case Define.MODE_ELPS_ARC:
                        SetRectFromPt();
                        break;
                }
                SetPolygonFromRect();
                break;

            case Define.MODE_RECT_MODE:
                switch(m_nSubMode){
                    case Define.MODE_RECT_REGULAR:
                        SetRegularRectFromPt();
                        break;
                    case Define.MODE_RECT_RIGHT:
                    case Define.MODE_RECT_RHOMBUS:
                        SetRectFromPt();
                        break;
                }
                SetPolygonFromRect();
                break;

            case Define.MODE_TRI_MODE:
                // The regular triangle starts from the square of SetRegularRectFromPt, then keeps
                // its width and resets the height: side 100 with a positive height gives bottom =
                // top + 86.6, with a negative height top - 86.6, so it still opens in the drag
                // direction.
                switch(m_nSubMode){
                    // 정삼각
                    case Define.MODE_TRI_REGULAR:
                        // 1. 정사각 형 설정
                        SetRegularRectFromPt();
                        // 2. Height 설정 (변 * 루트3/2)
                        m_Rect.bottom = (float)(m_Rect.top + (Math.abs(m_Rect.width()) * Math.sqrt(3) / 2 * (m_Rect.height() > 0 ? 1 : -1)));
                        break;

                    case Define.MODE_TRI_RIGHT_R:
                    case Define.MODE_TRI_RIGHT_L:
                    case Define.MODE_TRI_EQUIL:
                        SetRectFromPt();
                        break;

                }
                SetPolygonFromRect();
                break;

            case Define.MODE_TEXT_MODE:
                // Only the anchor corner is set; right and bottom keep whatever they held before.
                m_Rect.left = m_ptStart.x;
                m_Rect.top = m_ptStart.y;
                break;

            // 지우개 그릴때
            case Define.MODE_ERASER_MODE:
                SetStrokeMinMaxPt();
                SetRectFromPt();
                SetPolygonFromRect();
                break;
            default:
                SetRectFromPt();
                SetPolygonFromRect();
                break;
        }
    }

    void SetEditPoints(){
        RectF rectEdit = new RectF(GetEditRect());
        SetEditPoints(rectEdit);
    }
    /**
     * Slot 0 gets a new PointF while slots 1 to 8 are written in place, so those must already be
     * non-null, as both constructors ensure. For rect left 0, top 0, width 100, height 40: handles
     * at (0,0), (50,0), (100,0), (0,20), (100,20), (0,40), (50,40), (100,40), and the rotate
     * handle at (50,70).
     */
    void SetEditPoints(RectF rectEdit){
        m_ptEdit[0] = new PointF(rectEdit.left, rectEdit.top);
        m_ptEdit[1].x = (float)(m_ptEdit[0].x + rectEdit.width() / 2.0);
        m_ptEdit[1].y = m_ptEdit[0].y;
        m_ptEdit[2].x = m_ptEdit[0].x + rectEdit.width();
        m_ptEdit[2].y = m_ptEdit[0].y;
        m_ptEdit[3].x = m_ptEdit[0].x;
        m_ptEdit[3].y = (float) (m_ptEdit[0].y + rectEdit.height() / 2.0);
        m_ptEdit[4].x = m_ptEdit[0].x + rectEdit.width();
        m_ptEdit[4].y = (float) (m_ptEdit[0].y + rectEdit.height() / 2.0);
        m_ptEdit[5].x = m_ptEdit[0].x;
        m_ptEdit[5].y = m_ptEdit[0].y + rectEdit.height();
        m_ptEdit[6].x = (float)(m_ptEdit[0].x + rectEdit.width() / 2.0);
        m_ptEdit[6].y = m_ptEdit[0].y + rectEdit.height();
        m_ptEdit[7].x = m_ptEdit[0].x + rectEdit.width();
        m_ptEdit[7].y = m_ptEdit[0].y + rectEdit.height();
        m_ptEdit[8].x = m_ptEdit[0].x + rectEdit.width()/2;

        // The rotate handle sits SELECT_ROTATE_POINT (30) past whichever handle row has the larger
        // y, so it stays outside the figure when the rect is inverted.
        m_ptEdit[8].y = (m_ptEdit[0].y > m_ptEdit[6].y ? m_ptEdit[0].y :m_ptEdit[6].y)  + SELECT_ROTATE_POINT ;
    }

    /**
     * Sets m_ptStart to the minimum and m_ptEnd to the maximum stroke coordinates, each cut to an
     * int toward zero, so a point at (12.7, 3.2) counts as (12, 3). An empty stroke leaves start
     * at (999999, 999999) and end at (0, 0).
     */
    public void SetStrokeMinMaxPt(){
        int MinX = 999999;
        int MaxX = 0;
        int MinY = 999999;
        int MaxY = 0;
        for ( PNFStrokePoint pp : m_Stroke ){
            if (MinX > pp.pt.x) MinX = (int)pp.pt.x;
            if (MaxX < pp.pt.x) MaxX = (int)pp.pt.x;
            if (MinY > pp.pt.y)	MinY = (int)pp.pt.y;
            if (MaxY < pp.pt.y)	MaxY = (int)pp.pt.y;
        }

        m_ptStart.x = MinX;
        m_ptStart.y = MinY;

        m_ptEnd.x = MaxX;
        m_ptEnd.y = MaxY;
    }

    boolean IsRotated(){
        return m_dFigAngle != 0;
    }

    /**
     * Exact float comparison: any change in either work-area dimension, however small, sends
     * callers down the scaled paths.
     */
    boolean IsTranslated(){
        return !(m_WorkAreaCur.x == m_WorkAreaOrg.x && m_WorkAreaCur.y == m_WorkAreaOrg.y);
    }

    /**
     * Tests srcRt against the figure's box. Unscaled, it uses m_Rect ordered by
     * Define.CGRectStandardize; scaled, it rebuilds the box from m_ptStart/m_ptEnd put through
     * BizScaleTraCGPoint with cur/org. Rotation plays no part in this test.
     */
    public boolean IsIntersectActiveRegion(RectF srcRt){
        boolean bRet = false;

        if(!IsTranslated()){
            RectF rt = Define.CGRectStandardize(m_Rect);
            bRet = BizCom.BizIntersect(rt, srcRt);
        }
        else{
            PointF desptStart;
            PointF desptEnd;

            float xRate = m_WorkAreaCur.x / m_WorkAreaOrg.x;
            float yRate = m_WorkAreaCur.y / m_WorkAreaOrg.y;

            desptStart = BizCom.BizScaleTraCGPoint(m_ptStart, xRate, yRate);
            desptEnd = BizCom.BizScaleTraCGPoint(m_ptEnd, xRate, yRate);

            RectF refRt = BizCom.BizGetRectFromPt(desptStart, desptEnd);
            RectF rt = Define.CGRectStandardize(refRt);
            bRet = BizCom.BizIntersect(rt, srcRt);
        }

        return bRet;
    }

    /**
     * Maps the polygon and the start/end points the same way GetTransStrokePoint maps a stroke
     * point, rotating about GetCenterPoint by m_dFigAngle first and then scaling by cur/org, and
     * hands the result to the overload below with pt as given. The rotation comes first because
     * GetCenterPoint is in unscaled figure coordinates.
     */
    public boolean IsInsideActiveRegion(PointF pt){
        if(IsRotated()){
            PointF pts[] = {new PointF(), new PointF(), new PointF(), new PointF()};
            PointF desptStart;
            PointF desptEnd;
            PointF ptCenter;

            ptCenter = GetCenterPoint();

            // 회전값 반영
            for (int i = 0; i < 4; i++) {
                pts[i] = BizCom.BizRotatePoint(m_ptArr[i], ptCenter, m_dFigAngle);
            }
            desptStart = BizCom.BizRotatePoint(m_ptStart, ptCenter, m_dFigAngle);
            desptEnd = BizCom.BizRotatePoint(m_ptEnd, ptCenter, m_dFigAngle);

            // 축소 확대 반영
            if(IsTranslated()){
                float xRate = m_WorkAreaCur.x / m_WorkAreaOrg.x;
                float yRate = m_WorkAreaCur.y / m_WorkAreaOrg.y;

                PointF tpts[] = {new PointF(), new PointF(), new PointF(), new PointF()};
                PointF tdesptStart;
                PointF tdesptEnd;

                for (int i = 0; i < 4; i++) {
                    tpts[i] = BizCom.BizScaleTraCGPoint(pts[i], xRate, yRate);
                }

                tdesptStart = BizCom.BizScaleTraCGPoint(desptStart, xRate, yRate);
                tdesptEnd = BizCom.BizScaleTraCGPoint(desptEnd, xRate, yRate);

                return (IsInsideActiveRegion(pt, tdesptStart, tdesptEnd, tpts));

            }

            return (IsInsideActiveRegion(pt, desptStart, desptEnd, pts));

        } else {
            if(IsTranslated()){
                float xRate = m_WorkAreaCur.x / m_WorkAreaOrg.x;
                float yRate = m_WorkAreaCur.y / m_WorkAreaOrg.y;

                PointF tpts[] = {new PointF(), new PointF(), new PointF(), new PointF()};
                PointF tdesptStart;
                PointF tdesptEnd;

                for (int i = 0; i < 4; i++) {
                    tpts[i] = BizCom.BizScaleTraCGPoint(m_ptArr[i], xRate, yRate);
                }

                tdesptStart = BizCom.BizScaleTraCGPoint(m_ptStart, xRate, yRate);
                tdesptEnd = BizCom.BizScaleTraCGPoint(m_ptEnd, xRate, yRate);

                return (IsInsideActiveRegion(pt, tdesptStart, tdesptEnd, tpts));

            }
            else{
                return IsInsideActiveRegion(pt, m_ptStart, m_ptEnd, m_ptArr);
            }
        }
    }

    /**
     * Lines hit when pt lies inside the start/end bounding box and less than 10 units from the
     * line through both ends, using a x + b y + c = 0. Start (0,0), end (100,100): a 100, b -100,
     * c 0; pt (50,55) gives |5000 - 5500| / 141.4, about 3.5, so it hits. Other modes test the
     * polygon with BizIsRegion, using 3 vertices in triangle mode and 4 otherwise.
     */
    boolean IsInsideActiveRegion(PointF pt,PointF ptStart,PointF ptEnd,PointF ptRegion[]){
        boolean bIsInRegion;

        switch(m_nMode) {

            case Define.MODE_LINE_MODE:
                if (pt.x >= Math.min(ptStart.x, ptEnd.x) && pt.x <= Math.max(ptEnd.x, ptStart.x)
                        && pt.y >= Math.min(ptStart.y,ptEnd.y) && pt.y <= Math.max(ptEnd.y, ptStart.y)) {
                    // 점과 직선 사이 거리
                    float a = ptEnd.y - ptStart.y;
                    float b = ptStart.x - ptEnd.x;
                    float c = ptStart.y * ptEnd.x - ptStart.x * ptEnd.y;

                    float d =  (float)(Math.abs((pt.x * a) + (pt.y * b) + c ) / Math.sqrt(a * a + b * b) );
                    bIsInRegion = (d < 10 ) ? true : false;

                } else {
                    bIsInRegion = false;
                }
                break;
            default:

                bIsInRegion = BizCom.BizIsRegion(pt, ptRegion,  (m_nMode == Define.MODE_TRI_MODE) ? 3 : 4);
                break;
        }

        return bIsInRegion;

    }

    /**
     * Returns the edit mode for the first of the nine handles whose square of half-size
     * SELECT_EDIT_R contains pt, 0 when none does, and 0 in eraser mode. With a positive rect
     * height, the rectEdit.top row maps to SW, S and SE and the bottom row to NW, N and NE,
     * matching MoveRect, where N moves the larger-y edge; a negative height swaps the rows'
     * results.
     */
    int IsInsideEditPoint(PointF pt, PointF[] ptEdits){
        if (m_nMode == Define.MODE_ERASER_MODE)
            return 0;

        RectF rt;
        int editIdx = 0;


        for (editIdx = 0; editIdx < 9; editIdx++) {
            rt = BizCom.BizGetRectFromPtWithR(ptEdits[editIdx], SELECT_EDIT_R);
            if (BizCom.BizContains(rt, pt)) {
                // With a negative width handle 0 is on the right, so the handle is mirrored first.
                if (m_Rect.width() < 0) editIdx = new int[] {2, 1, 0, 4, 3, 7, 6, 5, 8}[editIdx];

                // Worked case: width -80, height 40 and a hit on handle 0; the remap turns it into
                // 2, and the positive height then returns MODE_EDT_LN_SE.
                switch (editIdx) {
                    case 0:
                        return (m_Rect.height() > 0 ? Define.MODE_EDT_LN_SW : Define.MODE_EDT_LN_NW);
                    case 1:
                        return (m_Rect.height() > 0 ? Define.MODE_EDT_LN_S : Define.MODE_EDT_LN_N);
                    case 2:
                        return (m_Rect.height() > 0 ? Define.MODE_EDT_LN_SE : Define.MODE_EDT_LN_NE);
                    case 3:
                        return Define.MODE_EDT_LN_W;
                    case 4:
                        return Define.MODE_EDT_LN_E;
                    case 5:
                        return (m_Rect.height() > 0 ? Define.MODE_EDT_LN_NW : Define.MODE_EDT_LN_SW);
                    case 6:
                        return (m_Rect.height() > 0 ? Define.MODE_EDT_LN_N : Define.MODE_EDT_LN_S);
                    case 7:
                        return (m_Rect.height() > 0 ? Define.MODE_EDT_LN_NE : Define.MODE_EDT_LN_SE);
                    case 8:
                        return Define.MODE_EDT_LN_RT;
                }
                return 0;
            }
        }
        return 0;
    }

    /**
     * Puts the nine handles through the same rotate-then-scale mapping that IsInsideActiveRegion
     * uses for the polygon, then defers to the overload above, whose row and column mirroring
     * still reads m_Rect's unrotated width and height.
     */
    public int  IsInsideEditPoint(PointF pt){
        if(IsRotated()){
            PointF pts[] = new PointF[9];
            PointF ptCenter;

            ptCenter = GetCenterPoint();

            // 회전값 반영
            for (int i = 0; i < 9; i++) {
                pts[i] =  BizCom.BizRotatePoint(m_ptEdit[i], ptCenter, m_dFigAngle);
            }
            if(IsTranslated()){
                float xRate = m_WorkAreaCur.x / m_WorkAreaOrg.x;
                float yRate = m_WorkAreaCur.y / m_WorkAreaOrg.y;

                PointF tpts[] = new PointF[9];

                for (int i = 0; i < 9; i++) {
                    tpts[i] = BizCom.BizScaleTraCGPoint(pts[i], xRate, yRate);
                }
                return IsInsideEditPoint(pt, tpts);

            }

            return IsInsideEditPoint(pt, pts);

        } else {
            if(IsTranslated()){
                float xRate = m_WorkAreaCur.x / m_WorkAreaOrg.x;
                float yRate = m_WorkAreaCur.y / m_WorkAreaOrg.y;

                PointF tpts[] = new PointF[9];

                for (int i = 0; i < 9; i++) {
                    tpts[i] = BizCom.BizScaleTraCGPoint(m_ptEdit[i], xRate, yRate);
                }
                return IsInsideEditPoint(pt, tpts);

            }
            else{
                return IsInsideEditPoint(pt, m_ptEdit);
            }
        }
    }

    void Draw(){};

    void SetContextFigDefault(Canvas ctx){
        switch(m_nLineShape) {
            case Define.DASHSTYPE_DASH:
                float[] dash = new float[2];

                for (int i = 0; i < 2; i++) {
                    dash[i] = BizCom.g_DASH_DASH[i]
                            * BizCom.gLineThickArr[m_nThick]
                            * 0.7f;
                }
                break;
            case Define.DASHSTYPE_DOT:
                float[] dash2 = new float[2];

                for (int i = 0; i < 2; i++) {
                    dash2[i] = BizCom.g_DASH_DOT[i]
                            * BizCom.gLineThickArr[m_nThick]
                            * 0.7f;
                }
                break;
            case Define.DASHSTYPE_DASHDOT:
                float[] dash3 = new float[4];

                for (int i = 0; i < 4; i++) {
                    dash3[i] = BizCom.g_DASH_DASHDOT[i]
                            * BizCom.gLineThickArr[m_nThick]
                            * 0.7f;
                }
                break;
            default:
                break;

        }
    }

    /**
     * Defaults to screen mode.
     */
    void Draw(Canvas ctx) {
        Draw(ctx,true);
    }

    /**
     * SetDrawConfig must come first: it resets figurePaint for this mode and clears HPenPath,
     * which DrawOnly then fills and draws.
     */
    void Draw(Canvas ctx, boolean bScreenMode){
        SetDrawConfig(ctx, bScreenMode);
        DrawOnly(ctx, bScreenMode);
    }

    /**
     * Draws the whole figure onto ctx with the current figurePaint. Circle mode, and rectangle
     * sub-modes other than the rhombus, draw nothing in this method.
     */
    public void DrawOnly(Canvas ctx, boolean bScreenMode) {
        switch(m_nMode) {
            case Define.MODE_PEN_MODE:
            // Each point after the first calls DrawLastStroke with its index, which draws a
            // quadratic curve from the midpoint of the two previous points, through the previous
            // point, to the midpoint of the previous and current points. The last pass adds the
            // straight piece from the final midpoint to the final point, or for the highlighter
            // draws the accumulated HPenPath once. A one-point stroke draws nothing.
            case Define.MODE_HPEN_MODE: {
                PointF ptOld = new PointF(0.0f, 0.0f);
                int cnt = m_Stroke.size();
                int i = 0;

                for (PNFStrokePoint ps : m_Stroke) {
                    Path path = new Path();

                    if (i == 0) {
                        if (m_nMode != Define.MODE_HPEN_MODE) {
                            path.moveTo(ps.pt.x, ps.pt.y);
                        }
                    } else {
                        DrawLastStroke(ctx, false, i);
                    }

                    if (cnt > 1 && i == cnt - 1) {
                        PointF mid = BizCom.BizMidPoint(ps.pt,ptOld);
                        // DrawLastStroke only appends highlighter curves to HPenPath here and adds
                        // none for the last index, so this single drawPath is where the
                        // translucent stroke appears, with overlapping segments painted once.
                        if (m_nMode == Define.MODE_HPEN_MODE) {
                            ctx.drawPath(HPenPath, figurePaint);
                            HPenPath.reset();
                        } else {
                            path.moveTo(mid.x, mid.y);
                            path.lineTo(ps.pt.x, ps.pt.y);
                            ctx.drawPath(path,figurePaint);
                        }
                    }

                    ptOld = ps.pt;
                    i++;
                }
                break;
            }

            // Fewer than two points give a path holding only a move, which draws no line.
            // Otherwise each index goes to DrawLastStroke, which returns at once for index 0 and
            // draws the pressure-weighted segment ending at every later point.
            case Define.MODE_BPEN_MODE: {
                int cnt = m_Stroke.size();
                int i = 0;

                if (cnt < 2) {
                    Path path = new Path();

                    for (PNFStrokePoint ps : m_Stroke) {
                        if (i == 0) {
                            path.moveTo(ps.pt.x, ps.pt.y);
                        } else {
                            path.lineTo(ps.pt.x, ps.pt.y);
                            path.moveTo(ps.pt.x, ps.pt.y);
                        }
                        i++;
                    }
                    ctx.drawPath(path, figurePaint);
                } else {
                    for (PNFStrokePoint point : m_Stroke) {
                        DrawLastStroke(ctx, false, i);
                        i++;
                    }
                }
                break;
            }

            // Draws the shaft, then, unless the sub-mode is a plain segment, barb strokes at the
            // start (ARROW_L), the end (ARROW_R) or both (ARROW_B). The same path object is
            // reused, so every later drawPath redraws the shaft together with the barbs.
            case Define.MODE_LINE_MODE: {
                Path path = new Path();
                path.moveTo(m_ptStart.x, m_ptStart.y);
                path.lineTo(m_ptEnd.x, m_ptEnd.y);
                ctx.drawPath(path, figurePaint);
                if (m_nSubMode != Define.MODE_LINE_SEG) {
                    PointF arrowPt[] = {new PointF(), new PointF(), new PointF()};
                    PointF tPt = new PointF();
                    float dSlopBetPt;

                    // Barb length follows line length through GetArrowLen.
                    float ARROW_LEN = GetArrowLen();

                    switch (m_nSubMode) {
                        case Define.MODE_LINE_ARROW_L:
                            // 시작점 화살표
                            if (m_ptArr[0].x == m_ptArr[1].x) {
                                // A vertical line has no finite slope, so tPt is placed on y
                                // alone, ARROW_LEN toward the other end.
                                tPt.x = m_ptArr[0].x;

                                if (m_ptArr[0].y > m_ptArr[1].y)
                                    tPt.y = m_ptArr[0].y - ARROW_LEN;

                                else
                                    tPt.y = m_ptArr[0].y + ARROW_LEN;

                            } else {
                                // tPt lies ARROW_LEN from the tip along the line toward the other
                                // end; dividing by sqrt(m * m + 1) turns a length along the line
                                // into an x offset. With ARROW_LEN 20 and slope 0.75 the x offset
                                // is 16 and the y offset 12, a distance of 20.
                                dSlopBetPt = BizCom.BizGetSlopeBetPt( m_ptArr[0], m_ptArr[1]);

                                if (m_ptArr[0].x > m_ptArr[1].x)
                                    tPt.x = (float) (m_ptArr[0].x - ARROW_LEN/ Math.sqrt(dSlopBetPt* dSlopBetPt + 1));
                                else
                                    tPt.x = (float) (m_ptArr[0].x + ARROW_LEN / Math.sqrt(dSlopBetPt * dSlopBetPt + 1));

                                tPt.y = (tPt.x - m_ptArr[0].x) * dSlopBetPt + m_ptArr[0].y;
                            }

                            // Rotating tPt by +50 and -50 degrees about the tip gives the two barb
                            // ends; the heads in the two cases below use 30 degrees.
                            arrowPt[0] = BizCom.BizRotatePoint(tPt, m_ptArr[0], BizCom.BizDegreeToRadian(50));
                            arrowPt[2] = BizCom.BizRotatePoint(tPt, m_ptArr[0], BizCom.BizDegreeToRadian(-50));
                            arrowPt[1] = m_ptArr[0];

                            path.moveTo(arrowPt[1].x, arrowPt[1].y);
                            path.lineTo(arrowPt[0].x, arrowPt[0].y);

                            path.moveTo(arrowPt[1].x, arrowPt[1].y);
                            path.lineTo(arrowPt[2].x, arrowPt[2].y);
                            ctx.drawPath(path, figurePaint);

                            break;

                        // Same construction anchored at m_ptArr[1], with the offset signs reversed
                        // so that tPt again lies toward the other end.
                        case Define.MODE_LINE_ARROW_R:
                            // 끝점 화살표
                            if (m_ptArr[0].x == m_ptArr[1].x) {
                                tPt.x = m_ptArr[1].x;

                                if (m_ptArr[0].y > m_ptArr[1].y)
                                    tPt.y = m_ptArr[1].y + ARROW_LEN;

                                else
                                    tPt.y = m_ptArr[1].y - ARROW_LEN;
                            } else {
                                dSlopBetPt = BizCom.BizGetSlopeBetPt(m_ptArr[0], m_ptArr[1]);

                                if (m_ptArr[0].x > m_ptArr[1].x)
                                    tPt.x = (float) (m_ptArr[1].x + ARROW_LEN / Math.sqrt(dSlopBetPt * dSlopBetPt + 1));

                                else
                                    tPt.x = (float) (m_ptArr[1].x - ARROW_LEN / Math.sqrt(dSlopBetPt * dSlopBetPt + 1));

                                tPt.y = (tPt.x - m_ptArr[1].x) * dSlopBetPt + m_ptArr[1].y;
                            }

                            arrowPt[0] = BizCom.BizRotatePoint(tPt, m_ptArr[1], BizCom.BizDegreeToRadian(30));
                            arrowPt[2] = BizCom.BizRotatePoint(tPt, m_ptArr[1], BizCom.BizDegreeToRadian(-30));
                            arrowPt[1] = m_ptArr[1];
                            path.moveTo(arrowPt[1].x, arrowPt[1].y);
                            path.lineTo(arrowPt[0].x, arrowPt[0].y);

                            path.moveTo(arrowPt[1].x, arrowPt[1].y);
                            path.lineTo(arrowPt[2].x, arrowPt[2].y);
                            ctx.drawPath(path, figurePaint);
                            break;

                        // Builds both heads as in the two cases above, with 30-degree barbs at
                        // each end.
                        case Define.MODE_LINE_ARROW_B:
                            // 양쪽 화살표
                            if (m_ptArr[0].x == m_ptArr[1].x) {
                                tPt.x = m_ptArr[0].x;

                                if (m_ptArr[0].y > m_ptArr[1].y)
                                    tPt.y = m_ptArr[0].y - ARROW_LEN;

                                else
                                    tPt.y = m_ptArr[0].y + ARROW_LEN;
                            } else {
                                dSlopBetPt = BizCom.BizGetSlopeBetPt(m_ptArr[0], m_ptArr[1]);

                                if (m_ptArr[0].x > m_ptArr[1].x)
                                    tPt.x = (float) (m_ptArr[0].x - ARROW_LEN / Math.sqrt(dSlopBetPt * dSlopBetPt + 1));

                                else
                                    tPt.x = (float) (m_ptArr[0].x + ARROW_LEN / Math.sqrt(dSlopBetPt * dSlopBetPt + 1));

                                tPt.y = (tPt.x - m_ptArr[0].x) * dSlopBetPt + m_ptArr[0].y;
                            }

                            arrowPt[0] = BizCom.BizRotatePoint(tPt, m_ptArr[0], BizCom.BizDegreeToRadian(30));
                            arrowPt[2] = BizCom.BizRotatePoint(tPt, m_ptArr[0], BizCom.BizDegreeToRadian(-30));
                            arrowPt[1] = m_ptArr[0];
                            path.moveTo(arrowPt[1].x, arrowPt[1].y);
                            path.lineTo(arrowPt[0].x, arrowPt[0].y);
                            path.moveTo(arrowPt[1].x, arrowPt[1].y);
                            path.lineTo(arrowPt[2].x, arrowPt[2].y);
                            ctx.drawPath(path, figurePaint);

                            if (m_ptArr[0].x == m_ptArr[1].x) {
                                tPt.x = m_ptArr[1].x;

                                if (m_ptArr[0].y > m_ptArr[1].y)
                                    tPt.y = m_ptArr[1].y + ARROW_LEN;

                                else
                                    tPt.y = m_ptArr[1].y - ARROW_LEN;
                            } else {
                                dSlopBetPt = BizCom.BizGetSlopeBetPt( m_ptArr[0], m_ptArr[1]);

                                if (m_ptArr[0].x > m_ptArr[1].x)
                                    tPt.x = (float) (m_ptArr[1].x + ARROW_LEN / Math.sqrt(dSlopBetPt * dSlopBetPt + 1));
                                else
                                    tPt.x = (float) (m_ptArr[1].x - ARROW_LEN / Math.sqrt(dSlopBetPt * dSlopBetPt + 1));

                                tPt.y = (tPt.x - m_ptArr[1].x) * dSlopBetPt
                                        + m_ptArr[1].y;
                            }

                            arrowPt[0] = BizCom.BizRotatePoint(tPt, m_ptArr[1], BizCom.BizDegreeToRadian(30));
                            arrowPt[2] = BizCom.BizRotatePoint(tPt, m_ptArr[1], BizCom.BizDegreeToRadian(-30));
                            arrowPt[1] = m_ptArr[1];
                            path.moveTo(arrowPt[1].x, arrowPt[1].y);
                            path.lineTo(arrowPt[0].x, arrowPt[0].y);
                            path.moveTo(arrowPt[1].x, arrowPt[1].y);
                            path.lineTo(arrowPt[2].x, arrowPt[2].y);
                            ctx.drawPath(path, figurePaint);
                            break;

                        default:
                            break;
                    }
                }

                break;
            }

            case Define.MODE_CIRCLE_MODE:
                break;

            case Define.MODE_RECT_MODE:
                switch(m_nSubMode) {
                    // Outline through the four edge midpoints that SetPolygonFromRect placed,
                    // closed by a line back to vertex 0.
                    case Define.MODE_RECT_RHOMBUS: {
                        // 마름모
                        Path path = new Path();
                        path.moveTo(m_ptArr[0].x, m_ptArr[0].y);
                        path.lineTo(m_ptArr[1].x, m_ptArr[1].y);
                        path.lineTo(m_ptArr[2].x, m_ptArr[2].y);
                        path.lineTo(m_ptArr[3].x, m_ptArr[3].y);
                        path.lineTo(m_ptArr[0].x, m_ptArr[0].y);
                        ctx.drawPath(path, figurePaint);
                        break;
                    }
                    default:
                        break;
                }
                break;

            case Define.MODE_ERASER_MODE:
                switch (m_nSubMode) {
                    case Define.MODE_ERSR_STROKE:
                    case Define.MODE_ERSR_FREE_B:
                    case Define.MODE_ERSR_FREE_M:
                    case Define.MODE_ERSR_FREE_S: {
                        // Each point starts a new subpath after its line, so the eraser trail is a
                        // chain of separate segments joined only by the round caps set in
                        // SetDrawConfig.
                        Path path = new Path();

                        int i = 0;
                        for (PNFStrokePoint ps : m_Stroke) {
                            if (i == 0) {
                                path.moveTo(ps.pt.x, ps.pt.y);
                            } else {
                                path.lineTo(ps.pt.x, ps.pt.y);
                                path.moveTo(ps.pt.x, ps.pt.y);
                            }
                            i++;
                        }

                        ctx.drawPath(path, figurePaint);
                        break;
                    }
                    default:
                        break;
                }

                break;

            // Rotates the canvas by the angle in degrees about m_Rect's center, draws the bitmap
            // centered on that point at its own pixel size, and restores the canvas so later
            // drawing is unrotated. The half sizes use integer division, so a 101-pixel-wide image
            // is offset by 50.
            case Define.MODE_IMAGE_MODE:
                if (m_Image != null) {
                    ctx.save();
                    ctx.rotate((float) Math.toDegrees(m_dFigAngle), m_Rect.centerX(), m_Rect.centerY());
                    ctx.drawBitmap(m_Image,m_Rect.centerX() - m_Image.getWidth()/2 ,
                            m_Rect.centerY() - m_Image.getHeight()/2,null);
                    ctx.restore();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Maps dist, which the brush code passes as an average press value, linearly onto a factor
     * from minT to maxT, clamped below dist 2 and above dist 50, then multiplies by nThick. dist
     * 26, midway, gives about 1.97, so a base thickness of 4 yields about 7.9.
     */
    float GetBrushThick(float dist, float nThick){
        float nPentouch = 2047;
        float nBrushFactor = 160;

        float temp = 0.0011166945f;
        // maxT works out to 0.0011166945 * 1791 + 1.5, about 3.5, and minT below to 40 *
        // 0.005769231 + 0.2, about 0.43.
        float maxT = temp * nPentouch + 1.5f - 256 * temp;
        temp = 0.005769231f;
        float minT = (296 - nBrushFactor) * temp + 0.2f - 96 * temp;

        float minD = 2;
        float maxD = 50;
        float ret;

        if (dist < minD){
            ret = minT;
        } else if (dist > maxD){
            ret = maxT;
        } else {
            // r is the slope of the line through (minD, minT) and (maxD, maxT), so ret equals minT
            // at dist 2 and maxT at dist 50.
            float r = (maxT - minT) / (maxD - minD);
            ret = r * dist + minT - r * minD;
        }

        return nThick * ret;
    }


    /**
     * Draws one segment of the stroke and returns its bounds from Path.computeBounds, which cover
     * the path geometry but not the stroke width. -1 picks the segment from the current stroke
     * length, while DrawOnly passes explicit indices when replaying. The eraser branch always
     * draws the newest piece, and other modes return an empty rect.
     */
    RectF DrawLastStroke(Canvas ctx, boolean bScreenMode, int nLastIdx){
        RectF rect = new RectF();
        float TSave = 0, T = 0;

        switch(m_nMode) {
            case Define.MODE_PEN_MODE:
            case Define.MODE_HPEN_MODE: {
                int c;
                // c counts the points up to and including the segment's end: index i gives c = i +
                // 1, while -1 gives c = size - 1, the same segment index size - 2 would draw. With
                // -1 the stroke needs at least two points, since c = 0 falls into the last branch
                // below and asks for index -3.
                if (nLastIdx == -1) {
                    c = m_Stroke.size() - 1;
                }
                else {
                    c = nLastIdx + 1;
                }

                PointF previousPoint1, previousPoint2, currentPoint;
                // c 1 collapses all three points onto the first and c 2 repeats the first point;
                // from c 3 the last three points up to index c - 1 are used. mid1 and mid2 are
                // midpoints of consecutive pairs, so neighbouring curves meet at those midpoints
                // and the joins stay smooth.
                if (c == 1) {
                    PNFStrokePoint ps = m_Stroke.get(0);
                    previousPoint1 = ps.pt;
                    previousPoint2 = previousPoint1;
                    currentPoint = previousPoint2;
                } else if (c == 2) {
                    PNFStrokePoint ps = m_Stroke.get(0);
                    previousPoint2 = ps.pt;
                    previousPoint1 = ps.pt;
                    ps = m_Stroke.get(1);
                    currentPoint = ps.pt;
                } else {
                    PNFStrokePoint ps = m_Stroke.get(c-3);
                    previousPoint2 = ps.pt;
                    ps = m_Stroke.get(c - 2);
                    previousPoint1 = ps.pt;
                    ps = m_Stroke.get(c - 1);
                    currentPoint = ps.pt;
                }

                PointF mid1 = BizCom.BizMidPoint(previousPoint1, previousPoint2);
                PointF mid2 = BizCom.BizMidPoint(currentPoint, previousPoint1);

                Path path = new Path();

                path.moveTo(mid1.x, mid1.y);
                path.quadTo(previousPoint1.x, previousPoint1.y, mid2.x, mid2.y);

                // 형광펜일 경우 마지막 Path 합성
                if (m_nMode == Define.MODE_HPEN_MODE) {
                    // With -1 the segment is appended and the whole accumulated HPenPath is drawn;
                    // with an index below the last it is only appended for DrawOnly to draw later;
                    // the last index adds nothing.
                    if (nLastIdx != m_Stroke.size()-1) {
                        if (nLastIdx == -1) {
                            HPenPath.addPath(new Path(path));
                            ctx.drawPath(HPenPath, figurePaint);
                        } else {
                            HPenPath.addPath(new Path(path));
                        }
                    }

                } else {
                    ctx.drawPath(path, figurePaint);
                }

                // 해당 라인 Rect를 가지고 온다.
                path.computeBounds(rect,true);
                break;
            }

            case Define.MODE_BPEN_MODE: {
                // 초기 Index가 없을때 (처음이거나, 마지막)
                if (nLastIdx == -1 ) {
                    nLastIdx = m_Stroke.size()-1;
                }

                // Draws the piece from point nLastIdx - 1 to nLastIdx with a width that ramps from
                // TSave to T, both from GetBrushThick over averaged press values; index 0 has no
                // previous point, so it returns the empty rect.
                if (nLastIdx == 0) {
                    return rect;
                }

                float nbrush;
                float nbrush2 = 0;

                // For indices 1 and 2, T averages press over points 0..nLastIdx and TSave over
                // 0..nLastIdx-1, except at index 1, where TSave equals T. For index 2 with press
                // 10, 20, 30, TSave uses 15 and T uses 20.
                if(nLastIdx < 3) {
                    if (nLastIdx != 1) {
                        nbrush2 = 0;
                        float nCnt = 0;

                        for (int i = 0; i <= nLastIdx-1; i++) {
                            PNFStrokePoint sts = m_Stroke.get(i);
                            nbrush2 = nbrush2 + sts.press;
                            nCnt = nCnt + 1;
                        }
                        nbrush = nbrush2 / nCnt;

                        TSave = GetBrushThick(nbrush, BizCom.gLineThickArr[m_nThick]);
                    }

                    // 선폭계산
                    nbrush2 = 0;
                    float nCnt = 0;

                    for (int i = 0; i <= nLastIdx; i++) {
                        PNFStrokePoint sts = m_Stroke.get(i);
                        nbrush2 = nbrush2 + sts.press;
                        nCnt = nCnt + 1;
                    }

                    nbrush = nbrush2/nCnt;
                    T = GetBrushThick(nbrush, BizCom.gLineThickArr[m_nThick]);
                    if (nLastIdx == 1) {
                        TSave = T;
                    }
                } else {

                    // 선폭계산 S
                    nbrush2 = 0;
                    // From index 3, TSave averages up to four press values ending at nLastIdx - 1
                    // and T up to four ending at nLastIdx, a sliding window one point behind. At
                    // index 5, TSave covers 1..4 and T covers 2..5; at index 3, the i != -1 guard
                    // stops TSave's loop at 0, so it covers 0..2.
                    float nCnt = 0;

                    for (int i = nLastIdx-1; i >= nLastIdx-1-3 && i != -1; i--) {
                        PNFStrokePoint sts = m_Stroke.get(i);
                        nbrush2 = nbrush2 + sts.press;
                        nCnt = nCnt + 1;
                    }
                    nbrush = nbrush2/nCnt;

                    TSave = GetBrushThick(nbrush, BizCom.gLineThickArr[m_nThick]);

                    // 선폭계산 E
                    nbrush2 = 0;
                    nCnt = 0;
                    for (int i = nLastIdx; i >= nLastIdx-3 && i != -1; i--) {
                        PNFStrokePoint sts = m_Stroke.get(i);
                        nbrush2 = nbrush2 + sts.press;
                        nCnt = nCnt + 1;
                    }
                    nbrush = nbrush2/nCnt;

                    T = GetBrushThick(nbrush, BizCom.gLineThickArr[m_nThick]);
                }
                PNFStrokePoint sts = m_Stroke.get(nLastIdx);
                PointF currentPoint = sts.pt;
                sts = m_Stroke.get(nLastIdx - 1);
                PointF previoutPoint1 = sts.pt;
                float deltaX = 0;
                float deltaY = 0;
                // nbrush still holds T's average press here, not a width: above 20 the segment is
                // split into 20 pieces, above 10 into 8, otherwise it is drawn whole.
                int cPoint;

                // 선폭이 두꺼울수록 구간을 잘게 나눠 그림
                if (nbrush > 20){
                    cPoint = 20;
                } else if (nbrush > 10){
                    cPoint = 8;
                } else if (nbrush > 2){
                    cPoint = 1;
                } else {
                    cPoint = 1;
                }

                float SX, SY, EX, EY;

                deltaX = (currentPoint.x - previoutPoint1.x)/cPoint;
                deltaY = (currentPoint.y - previoutPoint1.y)/cPoint;
                // Piece i of cPoint ends at fraction i / cPoint along the segment and is drawn
                // with width TSave + i * deltaT: TSave 2, T 4 and 8 pieces give widths 2.25, 2.5
                // and so on up to 4. figurePaint keeps the last width afterwards.
                float deltaT = (T - TSave)/cPoint;
                float r;
                Path path = new Path();

                for (int i = 1; i <= cPoint; i++) {
                    r = TSave + i * deltaT;

                    SX = previoutPoint1.x + (i - 1) * deltaX;
                    SY = previoutPoint1.y + (i - 1) * deltaY;
                    EX = previoutPoint1.x + i * deltaX;
                    EY = previoutPoint1.y + i * deltaY;

                    Path tempPath = new Path();

                    figurePaint.setStrokeWidth(r);
                    tempPath.moveTo(SX,SY);
                    tempPath.lineTo(EX,EY);
                    ctx.drawPath(tempPath,figurePaint);
                    path.addPath(tempPath);
                    tempPath.reset();
                }

                path.computeBounds(rect,true);
                break;
            }

            case Define.MODE_ERASER_MODE:
                switch(m_nSubMode) {
                    case Define.MODE_ERSR_STROKE:
                    case Define.MODE_ERSR_FREE_B:
                    case Define.MODE_ERSR_FREE_M:
                    case Define.MODE_ERSR_FREE_S: {
                        // Draws only the newest piece, from the second-to-last to the last point,
                        // whatever nLastIdx says; a single point becomes a zero-length line that
                        // the round cap shows as a dot, and an empty stroke draws nothing and
                        // returns the empty rect.
                        int c = m_Stroke.size();
                        Path path = new Path();

                        if (c == 1) {
                            PNFStrokePoint ps = m_Stroke.get(m_Stroke.size()-1);
                            path.moveTo(ps.pt.x, ps.pt.y);
                            path.lineTo(ps.pt.x, ps.pt.y);
                        }
                        else if (c > 1) {
                            PNFStrokePoint psOld = m_Stroke.get(c-2);
                            PNFStrokePoint ps = m_Stroke.get(m_Stroke.size()-1);
                            path.moveTo(psOld.pt.x, psOld.pt.y);
                            path.lineTo(ps.pt.x, ps.pt.y);
                        } else {
                            break;
                        }
                        ctx.drawPath(path, figurePaint);
                        path.computeBounds(rect, true);
                        break;
                    }
                }
                break;
            }

        return rect;
    }

    public RectF DrawLastStroke(Canvas ctx, boolean bScreenMode) {
        return DrawLastStroke(ctx, bScreenMode, -1);
    }

    /**
     * Resets and configures figurePaint only for stroke modes; other modes keep whatever paint
     * state they had. Pen widths are the table entry divided by cur/org, so when the current work
     * area is half the original (ratio 0.5) the width doubles. The stroke eraser uses fixed opaque
     * green, and the free and region erasers use BizCom.gTransColor with eraser-table widths that
     * ignore the ratio.
     */
    public void SetDrawConfig(Canvas ctx, boolean bScreenMode) {
        float ratioX = m_WorkAreaCur.x / m_WorkAreaOrg.x;

        switch (m_nMode) {
            case Define.MODE_PEN_MODE:
            case Define.MODE_HPEN_MODE:
            case Define.MODE_BPEN_MODE:
                figurePaint.reset();
                figurePaint.setStyle(Paint.Style.STROKE);
                figurePaint.setStrokeJoin(Paint.Join.ROUND);
                figurePaint.setStrokeCap(Paint.Cap.ROUND);
                figurePaint.setColor(m_Color);
                figurePaint.setAntiAlias(true);
                if (m_nMode == Define.MODE_HPEN_MODE) {
                    // Set after setColor, because Paint.setColor also replaces the alpha with the
                    // color's own; clearing HPenPath here starts a fresh highlighter path for each
                    // draw.
                    figurePaint.setAlpha((int)(m_AlphaVal * 255));
                    HPenPath.reset();
                }

                figurePaint.setStrokeWidth(BizCom.gLineThickArr[m_nThick] * (1 / ratioX));
                break;
            case Define.MODE_ERASER_MODE:
                switch (m_nSubMode) {
                    case Define.MODE_ERSR_STROKE:
                        figurePaint.reset();
                        figurePaint.setStyle(Paint.Style.STROKE);
                        figurePaint.setStrokeJoin(Paint.Join.ROUND);
                        figurePaint.setStrokeCap(Paint.Cap.ROUND);
                        figurePaint.setColor(0xFF00FF00);
                        figurePaint.setAntiAlias(true);
                        figurePaint.setStrokeWidth(BizCom.gLineThickArr[m_nThick] * (1 / ratioX));
                        break;
                    case Define.MODE_ERSR_FREE_B:
                    case Define.MODE_ERSR_FREE_M:
                    case Define.MODE_ERSR_FREE_S:
                    case Define.MODE_ERSR_REGION:
                        figurePaint.reset();
                        figurePaint.setStyle(Paint.Style.STROKE);
                        figurePaint.setStrokeJoin(Paint.Join.ROUND);
                        figurePaint.setStrokeCap(Paint.Cap.ROUND);
                        figurePaint.setColor(BizCom.gTransColor);
                        figurePaint.setAntiAlias(true);
                        figurePaint.setStrokeWidth(BizCom.gEraserThickArr[m_nThick]);
                        break;
                }
                break;
        }
    }

    RectF GetTextRect(Canvas ctx, String  theString, String attributes, PointF thePoint){
        return new RectF(0,0,100,100);
    }

    // m_Rect 자체를 반환하며 폭/높이가 0이면 1로 보정
    RectF GetNetRect(){
        // Because rect is m_Rect itself, the widening to 1 stays in the figure after this returns,
        // for GetThickRect and GetEditRect callers as well.
        RectF rect = m_Rect;

        if (rect.width() == 0)  rect.right = rect.left + 1;

        if (rect.height() == 0)	rect.bottom = rect.top + 1;

        return rect;
    }

    /**
     * Grows the net rect so a line's stroke thickness fits inside it; only line mode changes it,
     * and every other mode gets the net rect as it is.
     */
    RectF GetThickRect(){
        // A copy, so the field assignments below leave the figure's rectangle as it is.
        RectF rect = new RectF(GetNetRect());
        float fx = 0;
        float fy = 0;

        if(m_nMode == Define.MODE_LINE_MODE){
            switch(m_nSubMode){
                case Define.MODE_LINE_SEG:
                    // The half-thickness is split across the axes by the line's direction: a 30 by
                    // 40 box has diagonal 50, so thickness 10 gives fx = 5 * 40 / 50 = 4 and fy =
                    // 5 * 30 / 50 = 3 for BizRectInflate.
                    float cross = (float) Math.sqrt(rect.width() * rect.width() + rect.height() * rect.height());
                    fx = m_nThick / 2.0f * (rect.height() / cross);
                    fy = m_nThick / 2.0f * (rect.width() / cross);
                    rect = BizCom.BizRectInflate(rect, fx, fy);
                    break;

                case Define.MODE_LINE_ARROW_L:
                    cross = (float)Math.sqrt(rect.width() * rect.width() + rect.height() * rect.height());

                    // theta is the line's angle within its box and alpha the angle with sine
                    // 1/sqrt(5) and cosine 2/sqrt(5); h and h2 are 2 * sqrt(5) * thickness times
                    // sin(alpha - theta) and sin(alpha + theta), and w is the same factor times
                    // cos(alpha - theta), each compared below with the box's height or width.
                    float cosTheta = rect.width() / cross;
                    float sinTheta = rect.height() / cross;
                    float sinAlpha = (float) (1 / Math.sqrt(5));
                    float cosAlpha = (float) (2 / Math.sqrt(5));

                    fx = m_nThick / 2 * (rect.height() / cross);
                    fy = m_nThick / 2 * (rect.width() / cross);

                    float h = (float) (2 * Math.sqrt(5) * m_nThick * (sinAlpha * cosTheta - cosAlpha * sinTheta));
                    float h2 = (float) (2 * Math.sqrt(5) * m_nThick * (sinAlpha * cosTheta + cosAlpha * sinTheta));
                    float w = (float) (2 * Math.sqrt(5) * m_nThick * (cosAlpha * cosTheta + sinAlpha * sinTheta));

                    // The four branches split on the direction from m_ptArr[0] to m_ptArr[1]. A
                    // line such as rect.bottom = rect.top + rect.height() + ext reads the top as
                    // already moved, so after top -= ext it amounts to bottom += ext and the box
                    // grows by ext at both ends. The width becomes w when w is larger, otherwise
                    // the right side grows by fx.
                    if (m_ptArr[0].x < m_ptArr[1].x) {
                        if (m_ptArr[0].y > m_ptArr[1].y) {
                            if (h2 > rect.height() + fy) {
                                float ext = h2 - rect.height();
                                rect.top = rect.top - ext;
                                rect.bottom = rect.top + rect.height() + ext;
                            } else {
                                rect.top = rect.top - fy;
                                rect.bottom = rect.top + rect.height() + fy;
                            }

                            // height extension
                            if (h > 0) rect.bottom = rect.top + rect.height() + h;

                            // width extension
                            if (w > rect.width()) rect.right = rect.left + w;
                            else rect.right = rect.left + rect.width() + fx;

                        } else {
                            if (h2 > rect.height() + fy) {
                                float ext = h2 - rect.height();
                                rect.bottom = rect.top + rect.height() + ext;
                            } else {
                                rect.bottom = rect.top + rect.height() + fy;
                            }

                            // height extension
                            if (h > 0) {
                                rect.top = rect.top - h;
                                rect.bottom = rect.top + rect.height() + h;
                            }

                            // width extension
                            if (w > rect.width()) rect.right = rect.left + w;
                            else rect.right = rect.left + rect.width() + fx;
                        }
                    } else {
                        if (m_ptArr[1].y > m_ptArr[0].y) {
                            if (h2 > rect.height() + fy){
                                float ext = h2 - rect.height();
                                rect.top = rect.top - ext;
                                rect.bottom = rect.top + rect.height() + ext;
                            } else {
                                rect.top = rect.top - fy;
                                rect.bottom = rect.top + rect.height() + fy;
                            }

                            // height extension
                            if (h > 0) rect.bottom = rect.top + rect.height() + h;

                            // width extension
                            if (w > rect.width()) rect.right = rect.left + w;
                            else rect.right = rect.left + rect.width() + fx;

                        } else {
                            if (h2 > rect.height() + fy) {
                                float ext = h2 - rect.height();
                                rect.bottom = rect.top + rect.height() + ext;
                            } else {
                                rect.bottom = rect.top + rect.height() + fy;
                            }

                            // height extension
                            if (h > 0) {
                                rect.top = rect.top - h;
                                rect.bottom = rect.top + rect.height() + h;
                            }

                            // width extension
                            if (w > rect.width()) rect.right = rect.left + w;
                            else rect.right = rect.left + rect.width() + fx;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        return rect;
    }



    /**
     * The thick rect grown by SELECT_EDIT_R on each axis through BizRectInflate; SetEditPoints
     * places the handles on this box.
     */
    RectF GetEditRect(){
        return BizCom.BizRectInflate(GetThickRect(), SELECT_EDIT_R, SELECT_EDIT_R);
    }

    float GetArrowLen(){
        float d = BizCom.BizGetLengthPoints(m_ptStart, m_ptEnd);
        return  (d < 100 ? 0.2f * d : (d < 300 ? 0.12f * d : (d < 500 ? 0.07f * d : 0.05f * d)));
    }

    /**
     * Copies the first four entries into new PointF objects, so thePoints needs at least four
     * elements and later changes to it do not reach this figure.
     */
    void SetPoints(PointF thePoints[]){
        for (int i = 0; i < 4; i++) {
            m_ptArr[i]=new PointF(thePoints[i].x,thePoints[i].y);
        }
    }

    /**
     * Scales the center by cur/org when the work area differs and applies no rotation; none is
     * needed, because GetCenterPoint is the pivot the rotation turns about and so stays fixed
     * under it.
     */
    public PointF GetCenterPointWithRotate(){
        PointF cPt;

        if (IsTranslated()) {
            cPt =BizCom.BizScaleTraCGPoint(GetCenterPoint(),
                    m_WorkAreaCur.x / m_WorkAreaOrg.x,
                    m_WorkAreaCur.y / m_WorkAreaOrg.y);
        } else {
            cPt = GetCenterPoint();
        }

        return cPt;
    }

    /**
     * m_Rect.width() and height() may be negative, so this lands on the rect's center whichever
     * way it was dragged; it starts from m_ptStart, which equals m_Rect.left and top after
     * SetRectFromPt or SetRegularRectFromPt.
     */
    PointF GetCenterPoint(){
        return new PointF(m_ptStart.x + m_Rect.width()/2, m_ptStart.y + m_Rect.height()/2);
    }

    /**
     * Inserts sp itself at Idx, unlike AddStrokePoint, which stores a PNFStrokePoint built from
     * it; Idx must lie between 0 and the list size or ArrayList.add throws.
     */
    public void InsertStrokePoint(int Idx, PointF pt, float press){
        if(m_Stroke == null) {
            m_Stroke = new ArrayList<>();
        }

        PNFStrokePoint sp = new PNFStrokePoint();
        sp.pt = pt;
        sp.press = press;

        m_Stroke.add(Idx, sp);
    }

    /**
     * Keeps only the first Idx points by removing at Idx once for every trailing element: size 10
     * and Idx 6 remove four times and keep indices 0 to 5. An Idx at or past the size removes
     * nothing.
     */
    public void SplitOverIdx(int Idx) {
        int cnt = m_Stroke.size();
        for (int i = Idx; i <= cnt - 1; i++) {	// 지우려는 Index도 제거
            m_Stroke.remove(Idx);
        }
    }

    /**
     * Drops the first Idx + 1 points, always removing at 0: Idx 2 removes the original indices 0,
     * 1 and 2. Idx must be below the size, since every pass needs an element to remove.
     */
    public void SplitUnderIdx(int Idx) {
        for (int i = 0; i <= Idx; i++) {
            m_Stroke.remove(0);
        }
    }

    /**
     * Maps stroke point idx from figure to view coordinates: it rotates about GetCenterPoint by
     * m_dFigAngle when that is nonzero, then scales by cur/org when the work area changed. With
     * neither, the stored PointF itself is returned, not a copy.
     */
    public PointF GetTransStrokePoint(int idx){
        PNFStrokePoint ps = m_Stroke.get(idx);
        PointF pt = ps.pt;

        // 회전 T1
        if (m_dFigAngle == 0) {
            // 변환 T2
            if (!(m_WorkAreaCur.x == m_WorkAreaOrg.x && m_WorkAreaOrg.y == m_WorkAreaCur.y)) {
                pt = BizCom.BizScaleTraCGPoint(pt, m_WorkAreaCur.x
                        / m_WorkAreaOrg.x, m_WorkAreaCur.y / m_WorkAreaOrg.y);
            }
        } else {
            pt = BizCom.BizRotatePoint(pt, GetCenterPoint(), m_dFigAngle);

            // 변환 T2
            if (!(m_WorkAreaCur.x == m_WorkAreaOrg.x && m_WorkAreaCur.y == m_WorkAreaOrg.y)) {
                pt = BizCom.BizScaleTraCGPoint(pt, m_WorkAreaCur.x
                        / m_WorkAreaOrg.x, m_WorkAreaCur.y / m_WorkAreaOrg.y);
            }
        }

        return pt;
    }

    /**
     * Maps a view point back: it rotates by -m_dFigAngle about GetCenterPoint, then scales by
     * org/cur. With zero angle and an unchanged work area, srcPt itself comes back.
     */
    public PointF GetReverseTransPoint(PointF srcPt){
        PointF pt = srcPt;

        if (m_dFigAngle == 0) {
            if (m_WorkAreaCur.x == m_WorkAreaOrg.x
                    && m_WorkAreaCur.y == m_WorkAreaOrg.y)
                return pt;
            else {
                return BizCom.BizScaleTraCGPoint(srcPt, m_WorkAreaOrg.x
                        / m_WorkAreaCur.x, m_WorkAreaOrg.y / m_WorkAreaCur.y);
            }
        } else {
            pt = BizCom.BizRotatePoint(srcPt, GetCenterPoint(), -m_dFigAngle);

            // 변환 T2
            if (m_WorkAreaCur.x == m_WorkAreaOrg.x
                    && m_WorkAreaCur.y == m_WorkAreaOrg.y)
                return pt;
            else {
                return BizCom.BizScaleTraCGPoint(pt, m_WorkAreaOrg.x
                        / m_WorkAreaCur.x, m_WorkAreaOrg.y / m_WorkAreaCur.y);
            }
        }
    }

    /**
     * Replaces this figure's stroke with srcFg's points fromIdx through ToIdx inclusive, after
     * copying the drawing attributes. ToIdx is clamped to the last source index, while fromIdx is
     * used as given, and a fromIdx past ToIdx copies nothing. m_ptStart, m_ptEnd and m_Rect keep
     * their old values until MakeFigure runs.
     */
    public void CopyStroke(PNFFigure srcFg ,int fromIdx, int ToIdx){
        m_nMode = srcFg.m_nMode;
        m_nSubMode = srcFg.m_nSubMode;
        m_nLineShape = srcFg.m_nLineShape;
        m_nThick = srcFg.m_nThick;
        m_Color = srcFg.m_Color;
        m_AlphaVal = srcFg.m_AlphaVal;
        m_bFilled = srcFg.m_bFilled;
        m_dFigAngle = srcFg.m_dFigAngle;
        // Plain assignments: this figure and srcFg now share the same two work-area PointF
        // objects, so an in-place change to either figure's work area shows in both.
        m_WorkAreaCur = srcFg.m_WorkAreaCur;
        m_WorkAreaOrg = srcFg.m_WorkAreaOrg;

        if(m_Stroke != null){
            m_Stroke.clear();
        }
        else {
            m_Stroke = new ArrayList<>();
        }

        if(ToIdx > srcFg.m_Stroke.size()-1){
            ToIdx = srcFg.m_Stroke.size()-1;
        }
        for (int i = fromIdx; i <= ToIdx; i++) {
            PNFStrokePoint srcSp = srcFg.m_Stroke.get(i);
            PNFStrokePoint tarSp = new PNFStrokePoint();

            tarSp.pt = srcSp.pt;
            tarSp.press = srcSp.press;
            m_Stroke.add(new PNFStrokePoint(tarSp));
        }
    }

    /**
     * Returns the live vertex object, not a copy; in line mode, after MakeFigure, indices 0 and 1
     * are m_ptStart and m_ptEnd themselves.
     */
    public PointF GetPtArr(int idx) {
        return m_ptArr[idx];
    }
}

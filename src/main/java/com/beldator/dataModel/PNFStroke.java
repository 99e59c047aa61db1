/*
 * Stores one stroke as an ordered list of points with pressure values, plus a sub-mode that
 * selects how Draw walks the points. Points are appended by AddItem, and FixPointByRotate turns
 * every point about a centre.
 */
package com.beldator.dataModel;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.beldator.common.BizCom;
import com.beldator.common.Define;

import java.util.ArrayList;

public class PNFStroke
{
	/**
	 * Chooses the branch in Draw; a value other than the three handled modes makes Draw do
	 * nothing.
	 */
	int m_nSubMode;
	// 스트로크 아이템 리스트.
	ArrayList<PNFStrokePoint> m_ItemList;


	public PNFStroke() 
	{
		m_ItemList = new ArrayList<PNFStrokePoint>();
	}

/////////////////////////////////////////////////////////////////////////
//AddItem	: point 추가
//////////////////////////////////////////////////////////////////
	void AddItem(PointF pt, int prs)	
	{
        PNFStrokePoint item = new PNFStrokePoint();
		// The PointF is stored as given, not copied, so later changes to pt by the caller affect
		// this point; the int pressure widens to float.
		item.pt      = pt;
		item.press   = prs;
		this.m_ItemList.add(item);
	}
	
/////////////////////////////////////////////////////////////////////////
//AddItem	: point 추가
//////////////////////////////////////////////////////////////////
	void AddItem(PNFStrokePoint item)	
	{
		// Stores a copy, so the caller's point object is not shared.
		this.m_ItemList.add(new PNFStrokePoint(item));
	}
	
    void Draw(Canvas ctx, int width, int color, float alpha, int press)
    {
        PointF ptC = new PointF();
        PointF ptBefore = new PointF();
        int i = 0;
        switch (m_nSubMode)
        {
            case Define.MODE_PEN_MODE:
                i = 0;
                for(PNFStrokePoint p:m_ItemList)
                {
                    if (i == 0)
                    {
                        ptBefore = p.pt;
                        continue;
                    }
                    ptC = p.pt;
                }
                break;

            case Define.MODE_ERASER_MODE:	// Eraser일 경우.
                // In this branch and the BPEN one, the loop ends with ptBefore on the first point
                // and ptC on the last; with one point ptC stays at (0,0).
                i = 0;
               	for(PNFStrokePoint p:m_ItemList)
                {
                    if (i == 0)
                    {
                        ptBefore = p.pt;
                    }
                    else
                    {
                        ptC = p.pt;
                    }
                    i++;
                }
                
                break;

            case Define.MODE_BPEN_MODE:
                i = 0;

                for(PNFStrokePoint p:m_ItemList)
                {
                    if (i == 0) ptBefore = p.pt;
                    else				ptC = p.pt;
                    i++;
                }
                break;
        }




	}


	 void SetMinMaxPt(PointF ptMin, PointF ptMax)	
	 {	
		
	 }
	 
	 void Zoom(float zRate)	
	 {
		
	 }

	 
	 void Move(	int moveMode,  int eX,   int eY, PointF ptStart,
				PointF ptEnd,      int resizeMinumun) 
	 {
		
	}


    void FixPointByRotate(float angle, PointF ptCenter)
    {
       for(PNFStrokePoint p:m_ItemList)
       {
           // Each point gets the PointF returned by BizCom.BizRotatePoint, rotated by angle around
           // ptCenter; the press values are kept.
           p.pt = BizCom.BizRotatePoint(p.pt, ptCenter, angle);
       }
    }

}

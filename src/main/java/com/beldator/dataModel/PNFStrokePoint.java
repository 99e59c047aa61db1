/*
 * Holds one stroke point: a position and its pressure.
 */
package com.beldator.dataModel;

import android.graphics.PointF;

public class PNFStrokePoint 
{
	public PointF pt = new PointF();   // 포인트
	public float press;

    public PNFStrokePoint(PNFStrokePoint copy)
    {
        // Coordinates go into this point's own PointF, so copies never share a position object.
        this.pt.x = copy.pt.x;
        this.pt.y = copy.pt.y;
        this.press = copy.press;
    }

    public PNFStrokePoint()
    {
        this.pt = new PointF();
        this.press = 0.0f;
    }
};

/*
 * Draws a scanner viewfinder over the layout's children: a solid L-shaped bracket at each of the
 * four corners and a dashed outline along all four edges. Both are painted in one color, which
 * defaults to the scanner color and can be changed with setFrameColor.
 */
package com.zbar.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zxy.studentapp.common.constants.GlobalConstants;

public class CamareFrame extends RelativeLayout {
    /**
     * Each corner bracket is two filled bars, frameWidth long and frameHeight thick. With these
     * defaults, each bar is 50 by 10.
     */
    private int frameWidth = 50;
    private int frameHeight = 10;
    private int lineHeight = 5;
    private Paint rectPain;
    private Paint linePaint;

    public CamareFrame(Context context) {
        super(context);
        init(context);
    }

    public CamareFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CamareFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so both paints exist before the first draw.
     */
    private void init(Context context) {
        rectPain=new Paint();
        rectPain.setAntiAlias(true);
        rectPain.setStrokeWidth(5);
        rectPain.setStyle(Paint.Style.FILL);
        rectPain.setColor(GlobalConstants.DEFAULT_SCANNER_COLOR);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(GlobalConstants.DEFAULT_SCANNER_COLOR);
        linePaint.setStrokeWidth(3);
        // The edge lines are drawn as dashes 5 long with gaps 5 long.
        linePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view switches to a software layer so that the dash path effect on the lines is
        // rendered.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Top-left corner: a horizontal bar spanning 0–50 by 0–10 and a vertical bar spanning 0–10
        // by 0–50, overlapping in the 10×10 corner square.
        canvas.drawRect(new RectF(0,0,frameWidth,frameHeight),rectPain);
        canvas.drawRect(new RectF(0,0,frameHeight,frameWidth),rectPain);

        // Top-right corner, measured back from the right edge. With a width of 300, the horizontal
        // bar spans x 250–300 and the vertical bar spans x 290–300.
        canvas.drawRect(new RectF(getMeasuredWidth()-frameWidth,0,getMeasuredWidth(),frameHeight),rectPain);
        canvas.drawRect(new RectF(getMeasuredWidth()-frameHeight,0,getMeasuredWidth(),frameWidth),rectPain);

        // Bottom-left corner, mirrored upward from the bottom edge.
        canvas.drawRect(new RectF(0,getMeasuredHeight()-frameWidth,frameHeight,getMeasuredHeight()),rectPain);
        canvas.drawRect(new RectF(0,getMeasuredHeight()-frameHeight,frameWidth,getMeasuredHeight()),rectPain);

        // Bottom-right corner, mirrored from both the right and bottom edges.
        canvas.drawRect(new RectF(getMeasuredWidth()-frameWidth,getMeasuredHeight()-frameHeight,getMeasuredWidth(),getMeasuredHeight()),rectPain);
        canvas.drawRect(new RectF(getMeasuredWidth()-frameHeight,getMeasuredHeight()-frameWidth,getMeasuredWidth(),getMeasuredHeight()),rectPain);
        // The dashed lines run exactly along the view's borders. Half of the 3-pixel stroke
        // therefore falls outside the visible area.
        canvas.drawLine(0, 0, getMeasuredWidth(), 0, linePaint);
        canvas.drawLine(0, getMeasuredHeight(), getMeasuredWidth(), getMeasuredHeight(), linePaint);
        canvas.drawLine(0, 0, 0, getMeasuredHeight(), linePaint);
        canvas.drawLine(getMeasuredWidth(), 0, getMeasuredWidth(), getMeasuredHeight(), linePaint);

    }

    /**
     * Both paints take the new color, and invalidate() schedules a redraw so the change becomes
     * visible.
     */
    public void setFrameColor(int color) {
        rectPain.setColor(color);
        linePaint.setColor(color);
        invalidate();
    }
}

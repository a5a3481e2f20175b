// Stand-in for MPAndroidChart v3 (jitpack only, not served): only the members the app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the x axis line, a grid line per axis entry and the entries' labels. */
public class XAxisRenderer {

    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected ViewPortHandler mViewPortHandler;
    protected final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setColor(0xFFBBBBBB);
        mLabelPaint.setTextSize(Utils.convertDpToPixel(10));
        mLabelPaint.setColor(0xFF666666);
    }

    private float[] entryPixels() {
        float[] positions = new float[mXAxis.mEntryCount * 2];
        for (int i = 0; i < mXAxis.mEntryCount; i++) positions[i * 2] = mXAxis.mEntries[i];
        mTrans.pointValuesToPixel(positions);
        return positions;
    }

    public void renderAxisLine(Canvas c) {
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisPaint);
    }

    public void renderGridLines(Canvas c) {
        float[] positions = entryPixels();
        Path path = new Path();
        for (int i = 0; i < positions.length; i += 2) drawGridLine(c, positions[i], positions[i + 1], path);
    }

    protected void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {
        gridLinePath.reset();
        gridLinePath.moveTo(x, mViewPortHandler.contentBottom());
        gridLinePath.lineTo(x, mViewPortHandler.contentTop());
        c.drawPath(gridLinePath, mAxisPaint);
    }

    /** Labels go below the content for a bottom axis, above it for a top one. */
    public void renderAxisLabels(Canvas c) {
        float pos = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop() - mLabelPaint.getTextSize() * 1.5f;
        drawLabels(c, pos, new MPPointF(0.5f, 0f));
    }

    /** pos: the top of the label row; anchor: which point of the text sits on the value (0.5 = centred). */
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float[] positions = entryPixels();
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            String label = Utils.formatValue(mXAxis.mEntries[i]);
            c.drawText(label, positions[i * 2] - mLabelPaint.measureText(label) * anchor.x, pos + mLabelPaint.getTextSize(), mLabelPaint);
        }
    }
}

// Stand-in for MPAndroidChart v3 (jitpack only, not served): only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/** Draws each data set as a line (straight or smoothed), optionally filled below, over its axes. It does not drag or zoom. */
public class LineChart extends Chart<LineData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    /** Both y axes share the one value range, so they share one transformer. */
    private final Transformer mTransformer = new Transformer(mViewPortHandler);
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mTransformer);
    private boolean mDrawBorders;
    private float mYMin, mYMax;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return mTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    /**
     * Drag, scale and pinch setters ignore their argument in this stub, while in the library these
     * gestures are on by default and these calls switch them.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Sets the value range and the x axis entries (each whole x, or six steps over a wide range). */
    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            mXAxis.mEntryCount = 0;
            return;
        }
        float xMin = mData.getXMin(), xMax = mData.getXMax();
        // The y range is always stretched to include 0, and a range with no height gets a height
        // of 1, so values 20 to 50 give 0 to 50; by default the library fits the axis to the
        // data's own minimum.
        mYMin = Math.min(0, mData.getYMin());
        mYMax = mData.getYMax() > mYMin ? mData.getYMax() : mYMin + 1;
        mTransformer.setValueRange(xMin, Math.max(xMax - xMin, 1), mYMin, mYMax - mYMin);
        boolean wide = xMax - xMin > 12;
        int count = wide ? 6 : (int) (Math.floor(xMax) - Math.ceil(xMin)) + 1;
        float[] entries = new float[count];
        for (int i = 0; i < count; i++) entries[i] = wide ? xMin + (xMax - xMin) * i / 5 : (float) Math.ceil(xMin) + i;
        mXAxis.mEntries = entries;
        mXAxis.mCenteredEntries = entries;
        mXAxis.mEntryCount = count;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        float labelSpace = Utils.convertDpToPixel(16), axisSpace = Utils.convertDpToPixel(30);
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mViewPortHandler.setContent(content.left + (mAxisLeft.isEnabled() ? axisSpace : 0), content.top + (bottom ? 0 : labelSpace),
                content.right - (mAxisRight.isEnabled() ? axisSpace : 0), content.bottom - (bottom ? labelSpace : 0));
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        mXAxisRenderer.renderGridLines(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        for (int i = 0; i < mData.getDataSetCount(); i++) drawDataSet(canvas, mData.getDataSetByIndex(i));
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1);
            mPaint.setColor(0xFFBBBBBB);
            canvas.drawRect(content, mPaint);
        }
    }

    /** Five values from the bottom to the top of the range, with grid lines if on. */
    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(0xFFBBBBBB);
        float x = left ? content.left : content.right;
        canvas.drawLine(x, content.top, x, content.bottom, mPaint);
        // Exactly five labels are drawn at even quarters of the range, so 0 to 50 gives 0, 12.5,
        // 25, 37.5 and 50, where the library picks rounded label values instead.
        for (int k = 0; k <= 4; k++) {
            float value = mYMin + (mYMax - mYMin) * k / 4;
            float[] pt = {0, value};
            mTransformer.pointValuesToPixel(pt);
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(content.left, pt[1], content.right, pt[1], mPaint);
            String text = Utils.formatValue(value);
            float gap = Utils.convertDpToPixel(3);
            canvas.drawText(text, left ? x - gap - mTextPaint.measureText(text) : x + gap, pt[1], mTextPaint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int n = set.getEntryCount();
        if (n == 0) return;
        float[] pts = new float[n * 2];
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            pts[i * 2] = e.getX();
            pts[i * 2 + 1] = e.getY();
        }
        mTransformer.pointValuesToPixel(pts);
        Path line = new Path();
        line.moveTo(pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) {
            if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (pts[i - 2] + pts[i]) / 2;
                line.cubicTo(midX, pts[i - 1], midX, pts[i + 1], pts[i], pts[i + 1]);
            } else {
                line.lineTo(pts[i], pts[i + 1]);
            }
        }
        RectF content = mViewPortHandler.getContentRect();
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(pts[pts.length - 2], content.bottom);
            fill.lineTo(pts[0], content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
        canvas.drawPath(line, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < pts.length; i += 2) {
            if (set.isDrawCirclesEnabled()) canvas.drawCircle(pts[i], pts[i + 1], Utils.convertDpToPixel(4), mPaint);
            if (set.isDrawValuesEnabled()) {
                String text = Utils.formatValue(set.getEntryForIndex(i / 2).getY());
                canvas.drawText(text, pts[i] - mTextPaint.measureText(text) / 2, pts[i + 1] - Utils.convertDpToPixel(5), mTextPaint);
            }
        }
    }
}

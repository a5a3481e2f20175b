// Stand-in for MPAndroidChart v3 (jitpack only, not served): only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws the slices clockwise from the top, with a hole in the middle. A tap selects a slice (it moves
 * out, its marker shows and the listener hears of it); a tap on it again or off the ring clears it.
 */
public class PieChart extends Chart<PieData> {

    private float mHoleRadius = 50f, mTransparentCircleRadius = 55f;
    private boolean mDrawEntryLabels = true;
    private MarkerView mMarkerView;
    private OnChartValueSelectedListener mListener;
    private int mSelected = -1;
    private float mCenterX, mCenterY, mRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No centre text is ever set, so there is none to draw. */
    public void setDrawCenterText(boolean enabled) {
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /** A half-transparent ring around the hole, in percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    /** The chart is never turned by touch. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    /** New data starts with nothing selected. */
    @Override
    public void notifyDataSetChanged() {
        mSelected = -1;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float shift = Utils.convertDpToPixel(set.getSelectionShift());
        mCenterX = content.centerX();
        mCenterY = content.centerY();
        mRadius = Math.min(content.width(), content.height()) / 2 - shift;
        if (sum <= 0 || mRadius <= 0) return;
        float angle = 270, markerAngle = 0;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / sum * 360;
            double mid = Math.toRadians(angle + sweep / 2);
            float out = i == mSelected ? shift : 0;
            float dx = (float) Math.cos(mid) * out, dy = (float) Math.sin(mid) * out;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(mCenterX - mRadius + dx, mCenterY - mRadius + dy, mCenterX + mRadius + dx, mCenterY + mRadius + dy),
                    angle, sweep, true, mPaint);
            if (i == mSelected) markerAngle = (float) mid;
            angle += sweep;
        }
        // Slice space is painted as white lines over the slices instead of being cut out as
        // see-through gaps as in the library, so it matches only on a white background.
        if (set.getSliceSpace() > 0 && set.getEntryCount() > 1) {
            // white spokes on the slice borders
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getSliceSpace()));
            angle = 270;
            for (int i = 0; i < set.getEntryCount(); i++) {
                double a = Math.toRadians(angle);
                canvas.drawLine(mCenterX, mCenterY, mCenterX + (float) Math.cos(a) * (mRadius + shift),
                        mCenterY + (float) Math.sin(a) * (mRadius + shift), mPaint);
                angle += set.getEntryForIndex(i).getY() / sum * 360;
            }
        }
        mPaint.setColor(0x64FFFFFF);
        canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadius / 100, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mCenterX, mCenterY, mRadius * mHoleRadius / 100, mPaint);
        drawTexts(canvas, set, sum);
        if (mSelected >= 0 && mMarkerView != null) {
            PieEntry e = set.getEntryForIndex(mSelected);
            mMarkerView.refreshContent(e, new Highlight(mSelected, e.getY(), 0));
            mMarkerView.draw(canvas, mCenterX + (float) Math.cos(markerAngle) * mRadius, mCenterY + (float) Math.sin(markerAngle) * mRadius);
        }
    }

    /** Each slice's name and/or value, midway across its ring. */
    private void drawTexts(Canvas canvas, PieDataSet set, float sum) {
        if (!mDrawEntryLabels && !set.isDrawValuesEnabled()) return;
        float angle = 270, r = mRadius * (1 + mHoleRadius / 100) / 2;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getY() / sum * 360;
            double mid = Math.toRadians(angle + sweep / 2);
            String text = (mDrawEntryLabels ? e.getLabel() + " " : "") + (set.isDrawValuesEnabled() ? Utils.formatValue(e.getY()) : "");
            canvas.drawText(text.trim(), mCenterX + (float) Math.cos(mid) * r - mTextPaint.measureText(text.trim()) / 2,
                    mCenterY + (float) Math.sin(mid) * r, mTextPaint);
            angle += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) select(indexAt(event.getX(), event.getY()));
        return true;
    }

    /** The slice under the point, or -1 off the ring. */
    private int indexAt(float x, float y) {
        float dx = x - mCenterX, dy = y - mCenterY;
        double dist = Math.hypot(dx, dy);
        float sum = mData.getYValueSum();
        if (dist > mRadius || dist < mRadius * mHoleRadius / 100 || sum <= 0) return -1;
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) - 270 + 720) % 360;
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            angle -= set.getEntryForIndex(i).getY() / sum * 360;
            if (angle < 0) return i;
        }
        return -1;
    }

    private void select(int index) {
        if (index < 0 || index == mSelected) {
            mSelected = -1;
            if (mListener != null) mListener.onNothingSelected();
        } else {
            mSelected = index;
            PieEntry e = mData.getDataSet().getEntryForIndex(index);
            if (mListener != null) mListener.onValueSelected(e, new Highlight(index, e.getY(), 0));
        }
        invalidate();
    }
}

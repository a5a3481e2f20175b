// Stand-in for MPAndroidChart v3 (jitpack only, not served): only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A view that holds chart data D and draws it inside its offsets. */
public abstract class Chart<D> extends View {

    protected D mData;
    protected boolean mTouchEnabled = true;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The legend is only handed out for its settings, and no chart in these stubs draws it,
     * whereas the library draws the legend by default.
     */
    private final Legend mLegend = new Legend();
    private String mDescription = "", mNoDataText = "";
    private final float[] mExtraOffsets = new float[4];

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(Utils.convertDpToPixel(10));
        mTextPaint.setColor(0xFF666666);
    }

    public void setData(D data) {
        mData = data;
        notifyDataSetChanged();
        invalidate();
    }

    public D getData() {
        return mData;
    }

    public void clear() {
        setData(null);
    }

    /** Rereads the data after it changed. */
    public void notifyDataSetChanged() {
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /** Shown while there is no data. */
    public void setNoDataTextDescription(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** Extra room around the content, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            canvas.drawText(mNoDataText, (getWidth() - mTextPaint.measureText(mNoDataText)) / 2, getHeight() / 2f, mTextPaint);
            return;
        }
        float pad = Utils.convertDpToPixel(5);
        mViewPortHandler.setContent(getPaddingLeft() + pad + Utils.convertDpToPixel(mExtraOffsets[0]),
                getPaddingTop() + pad + Utils.convertDpToPixel(mExtraOffsets[1]),
                getWidth() - getPaddingRight() - pad - Utils.convertDpToPixel(mExtraOffsets[2]),
                getHeight() - getPaddingBottom() - pad - Utils.convertDpToPixel(mExtraOffsets[3]));
        drawChart(canvas);
        canvas.drawText(mDescription, getWidth() - getPaddingRight() - pad - mTextPaint.measureText(mDescription),
                getHeight() - getPaddingBottom() - pad, mTextPaint);
    }

    /** Draws the data inside the view port's content area. */
    protected abstract void drawChart(Canvas canvas);
}

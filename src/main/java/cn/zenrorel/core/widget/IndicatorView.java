/*
 * Draws a centred row of dots, one per adapter page of the attached ViewPager, and redraws when
 * the pager reports a newly selected page through the listener that setViewPager registers. The
 * size comes from the page count at measure time, while each draw reads the count again.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot highlighted. It follows
 * the pager once setViewPager is called; with a single page it shows nothing.
 */
public class IndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private ViewPager mViewPager;
    private int mCurrent;

    private final ViewPager.OnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrent = position;
            invalidate();
        }
    };

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 6 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Detaches from the previous pager first so only one pager moves the dots.
            mViewPager.removeOnPageChangeListener(mListener);
        }
        mViewPager = viewPager;
        // viewPager must be non-null, since the listener is added to it directly.
        mViewPager.addOnPageChangeListener(mListener);
        mCurrent = viewPager.getCurrentItem();
        // requestLayout because the measured width depends on the page count.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // No pager or no adapter counts as zero pages, so measuring gives only padding and one
        // dot's height.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Each dot is two radii wide with one gap between neighbours: 4 pages at density 2 give
        // 4*12 + 3*12 = 84 px plus padding.
        int width = (int) (count * 2 * mRadius + Math.max(count - 1, 0) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count <= 1) return;
        float total = count * 2 * mRadius + (count - 1) * mGap;
        // Centres the row: x starts at the first dot's centre, half the leftover width plus one
        // radius.
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The current page's dot is opaque white, the others white at 102/255 alpha.
            mPaint.setColor(i == mCurrent ? Color.WHITE : Color.argb(102, 255, 255, 255));
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}

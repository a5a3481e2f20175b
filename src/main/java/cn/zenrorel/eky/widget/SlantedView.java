/*
 * Fills a right triangle across the view's bounds with a solid colour. The mode picks the corner
 * that holds the right angle: top-left, top-right, bottom-left or bottom-right. The path is
 * rebuilt from the current size on every draw, so it follows resizes. setColor changes the paint
 * and redraws; until it is called, the paint keeps Paint's default colour.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zenrorel.eky.R;

public class SlantedView extends View {

    /**
     * Each mode names the corner where the right angle sits; for example, MODE_RIGHT_BOTTOM draws
     * (0,h), (w,h), (w,0).
     */
    public static final int MODE_LEFT = 0;
    public static final int MODE_RIGHT = 1;
    public static final int MODE_LEFT_BOTTOM = 2;
    public static final int MODE_RIGHT_BOTTOM = 3;

    private Paint mPaint;
    private Path mPath;
    private int mMode = MODE_LEFT;

    /**
     * When the view is built from code, the mode stays MODE_LEFT, because no setter for it exists.
     */
    public SlantedView(Context context) {
        super(context);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);

        mPath = new Path();
    }

    public SlantedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);

        mPath = new Path();

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SlantedView);
        // Only an explicit attribute overrides the MODE_LEFT default.
        if (a.hasValue(0))
            mMode = a.getInt(0, MODE_LEFT);
        a.recycle();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int w = getWidth();
        final int h = getHeight();

        mPath.reset();
        // A mode outside 0 to 3 leaves the path empty after reset, so nothing is drawn.
        switch (mMode) {
            case MODE_LEFT:
                mPath.moveTo(w, 0);
                mPath.lineTo(0, 0);
                mPath.lineTo(0, h);
                mPath.close();
                break;
            case MODE_RIGHT:
                mPath.moveTo(w, h);
                mPath.lineTo(w, 0);
                mPath.lineTo(0, 0);
                mPath.close();
                break;
            case MODE_LEFT_BOTTOM:
                // After reset the path starts at (0, 0), so this triangle spans (0, 0), (0, h) and
                // (w, h).
                mPath.lineTo(0, h);
                mPath.lineTo(w, h);
                mPath.close();
                break;
            case MODE_RIGHT_BOTTOM:
                mPath.moveTo(0, h);
                mPath.lineTo(w, h);
                mPath.lineTo(w, 0);
                mPath.close();
                break;
        }

        canvas.drawPath(mPath, mPaint);
    }
}

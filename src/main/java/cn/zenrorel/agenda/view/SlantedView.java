/*
 * Fills a right triangle over the view's bounds in the paint colour, with the corner chosen by the
 * slantedMode XML attribute. MODE_LEFT covers the top-left half, MODE_RIGHT the top-right,
 * MODE_LEFT_BOTTOM the bottom-left and MODE_RIGHT_BOTTOM the bottom-right. The path is rebuilt
 * from the current width and height on every draw, and setColor triggers a redraw.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zenrorel.agenda.R;

/**
 * @Description 倾斜View
 * @ObjectName SlantedView
 */
public class SlantedView extends View {

    public static final int MODE_LEFT = 0;
    public static final int MODE_RIGHT = 1;
    public static final int MODE_LEFT_BOTTOM = 2;
    public static final int MODE_RIGHT_BOTTOM = 3;

    private Paint mPaint;
    private Path mPath;
    /**
     * Defaults to MODE_LEFT; a value other than the four constants falls to the default branch and
     * draws an empty path.
     */
    private int mMode = 0;

    public SlantedView(Context context) {
        super(context);
    }

    /**
     * Creates the fill paint and the reusable path, then reads slantedMode only when the attribute
     * is present.
     */
    public SlantedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPath = new Path();
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SlantedView);
        if (ta.hasValue(R.styleable.SlantedView_slantedMode)) {
            mMode = ta.getInt(R.styleable.SlantedView_slantedMode, MODE_LEFT);
        }
        // The TypedArray is recycled once the mode is read, as the framework requires.
        ta.recycle();
    }

    /**
     * 设置倾斜部分的颜色
     *
     * @param color
     */
    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Reset clears the previous contour, so a resize draws only the new triangle.
        mPath.reset();
        switch (mMode) {
            case MODE_LEFT:
                mPath.moveTo(width, 0);
                mPath.lineTo(0, 0);
                mPath.lineTo(0, height);
                mPath.close();
                break;
            case MODE_RIGHT:
                mPath.moveTo(width, height);
                mPath.lineTo(width, 0);
                mPath.lineTo(0, 0);
                mPath.close();
                break;
            case MODE_LEFT_BOTTOM:
                // With no moveTo after reset, the contour starts at (0, 0), so this triangle runs
                // (0,0), (0,h), (w,h).
                mPath.lineTo(0, height);
                mPath.lineTo(width, height);
                mPath.close();
                break;
            case MODE_RIGHT_BOTTOM:
                mPath.moveTo(0, height);
                mPath.lineTo(width, height);
                mPath.lineTo(width, 0);
                mPath.close();
                break;
            default:
                break;
        }

        canvas.drawPath(mPath, mPaint);
    }
}

package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical bar drawn from the bottom up to a percentage of the view's height; a selected bar is
 * opaque, the others half transparent. The empty state draws a thin outline instead.
 */
public class VariableHeightView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPercent;
    private boolean mEmpty;

    public VariableHeightView(Context context) {
        this(context, null);
    }

    public VariableHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void setPercentHeight(int percent) {
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public int getPercentHeight() {
        return mPercent;
    }

    public void showEmpty(boolean empty) {
        mEmpty = empty;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        mPaint.setAlpha(isSelected() ? 255 : 128);
        if (mEmpty) {
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(w / 4f, h / 2f, w * 3 / 4f, h, mPaint);
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w / 4f, h - h * mPercent / 100f, w * 3 / 4f, h, mPaint);
    }
}

/*
 * Paints a bar from the left edge over mPercent percent of the width and the full height.
 * setPercentWidth stores the value and redraws.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar drawn from the left to a percentage of the view's width; a negative percent
 * draws nothing.
 */
public class VariableWidthView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPercent;

    public VariableWidthView(Context context) {
        this(context, null);
    }

    public VariableWidthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#4a90e2"));
    }

    public void setPercentWidth(int percent) {
        // Only the top is capped: 150 becomes 100, while -5 is kept as it is and onDraw then draws
        // nothing.
        mPercent = Math.min(100, percent);
        invalidate();
    }

    public int getPercentWidth() {
        return mPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPercent > 0) {
            // Float division, so 37 percent of a 200 px width gives a 74.0 px bar.
            canvas.drawRect(0, 0, getWidth() * mPercent / 100f, getHeight(), mPaint);
        }
    }
}

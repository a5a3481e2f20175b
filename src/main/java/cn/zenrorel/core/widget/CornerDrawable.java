/*
 * Draws a filled, anti-aliased right triangle in the bottom-right corner of its bounds; the paint
 * and path are created once, and the path is rebuilt on every draw.
 */
package cn.zenrorel.core.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CornerDrawable extends Drawable {

    private Paint mPaint;
    private Path mPath;

    public CornerDrawable() {
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#00a6c9"));
        mPaint.setAntiAlias(true);

        mPath = new Path();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();

        // Leg length in pixels, not scaled for density. For bounds 0,0,100,100 the path runs from
        // (100,100) to (85,100) to (100,85), then closes.
        float deltaWidth = 15;

        // 在右下角画一个三角形
        mPath.reset();
        mPath.moveTo(bounds.right, bounds.bottom);
        mPath.rLineTo(-deltaWidth, 0f);
        mPath.rLineTo(deltaWidth, -deltaWidth);
        mPath.close();

        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    /**
     * Only the corner triangle is painted, so the rest of the bounds stays see-through.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

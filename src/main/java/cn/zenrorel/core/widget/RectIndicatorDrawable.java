/*
 * Fills its bounds with a color picked from a ColorStateList by the current state, and can paint a
 * bar of a set size centered against one edge on top of it. Bounds reach mBoundsF through
 * onBoundsChange, and draw rebuilds the bar rectangle from getBounds on each pass via
 * ensureValidRect. State changes recolor both paints from their color lists, and isStateful
 * reports whether either list varies so the host forwards states. Nothing is drawn until non-empty
 * bounds have been set, and the bar appears only after setIndicator has run.
 */
package cn.zenrorel.core.widget;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 矩形背景，可在一侧绘制指示条，支持颜色状态选择
 */
public class RectIndicatorDrawable extends Drawable
{
    /**
     * Background paint, whose color follows mBackground; it is the only paint that setAlpha and
     * setColorFilter touch.
     */
    private final Paint mPaint;
    /**
     * Requested bar size in pixels, kept exactly as given to setIndicator.
     */
    private int mIndicatorWidth;
    private int mIndicatorHeight;
    /**
     * Null until setIndicator runs; while null, no bar is positioned or drawn.
     */
    private Paint mIndicatorPaint;
    private IndicatorGravity mIndicatorGravity;
    /**
     * Created lazily on the first draw after the bar is set, then reused.
     */
    private RectF mBoundsIndicator;
    private ColorStateList mIndicatorColor;
    private ColorStateList mBackground;

    public RectIndicatorDrawable(int color)
    {
        this(ColorStateList.valueOf(color));
    }

    public RectIndicatorDrawable(ColorStateList colorStateList)
    {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        setBackground(colorStateList);
        // Stays empty until onBoundsChange, so draw paints nothing before bounds are set.
        mBoundsF = new RectF();
    }

    /**
     * A null list becomes transparent, and the paint takes the color for the current state, or the
     * list's default when no state matches.
     */
    private void setBackground(ColorStateList colorStateList)
    {
        if (colorStateList == null)
        {
            colorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        mBackground = colorStateList;
        final int currentColor = mBackground.getColorForState(getState(), mBackground.getDefaultColor());
        mPaint.setColor(currentColor);
    }
    private final RectF mBoundsF;

    @Override
    public void draw(@NonNull Canvas canvas)
    {
        // Also positions the bar; returns false when the stored bounds are empty, skipping both
        // rectangles.
        if (!ensureValidRect())
        {
            return;
        }

        canvas.drawRect(mBoundsF, mPaint);
        if (null != mIndicatorPaint && null != mBoundsIndicator)
        {
            canvas.drawRect(mBoundsIndicator, mIndicatorPaint);
        }
    }

    private boolean ensureValidRect()
    {
        Rect bounds = getBounds();
        if (null != mIndicatorPaint)
        {
            if (null == mBoundsIndicator)
            {
                mBoundsIndicator = new RectF();
            }
            // The clamped values are kept in locals, so the fields keep the requested size if the
            // bounds later grow.
            final int indicatorWidth = Math.min(mIndicatorWidth, bounds.width());
            final int indicatorHeight = Math.min(mIndicatorHeight, bounds.height());

            // Example for TOP with bounds (0,0,100,40) and a 30x4 bar: left = 0 + 70*0.5 = 35,
            // right = 100 - 35 = 65, top 0, bottom 4. A bar 200 wide is clamped to 100 and spans
            // the full width.
            switch (mIndicatorGravity)
            {
                case TOP:
                {
                    mBoundsIndicator.set(bounds.left + (bounds.width() - indicatorWidth) * 0.5f,
                                         bounds.top,
                                         bounds.right - (bounds.width() - indicatorWidth) * 0.5f,
                                         bounds.top + indicatorHeight);
                }
                break;
                case BOTTOM:
                {
                    mBoundsIndicator.set(bounds.left + (bounds.width() - indicatorWidth) * 0.5f,
                                         bounds.bottom - indicatorHeight,
                                         bounds.right - (bounds.width() - indicatorWidth) * 0.5f,
                                         bounds.bottom);
                }
                break;
                case LEFT:
                {
                    mBoundsIndicator.set(bounds.left,
                                         bounds.top + (bounds.height() - indicatorHeight) * 0.5f,
                                         bounds.left + indicatorWidth,
                                         bounds.bottom - (bounds.height() - indicatorHeight) * 0.5f);

                }
                break;
                case RIGHT:
                {
                    mBoundsIndicator.set(bounds.right - indicatorWidth,
                                         bounds.top + (bounds.height() - indicatorHeight) * 0.5f,
                                         bounds.right,
                                         bounds.bottom - (bounds.height() - indicatorHeight) * 0.5f);
                }
                break;
            }
        }

        // Checks the stored bounds rather than getBounds, so the result depends on onBoundsChange
        // having run.
        return !mBoundsF.isEmpty();
    }

    /**
     * A null argument falls back to the drawable's current bounds.
     */
    private void updateBounds(Rect bounds)
    {
        if (bounds == null)
        {
            bounds = getBounds();
        }
        mBoundsF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    protected void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void setAlpha(int alpha)
    {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity()
    {
        // Always reports translucent whatever the colors are, so hosts never assume the area is
        // covered opaquely.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Accepts null, which makes the background transparent, then redraws.
     */
    public void setColor(@Nullable ColorStateList colorStateList)
    {
        setBackground(colorStateList);
        invalidateSelf();
    }

    /**
     * Uses BOTTOM gravity with a single fixed color.
     */
    public void setIndicator(int width, int height, int color)
    {
        setIndicator(width, height, ColorStateList.valueOf(color), IndicatorGravity.BOTTOM);
    }

    public void setIndicator(int width, int height, int color, IndicatorGravity gravity)
    {
        setIndicator(width, height, ColorStateList.valueOf(color), gravity);
    }

    /**
     * The color list must be non-null. Each call replaces the paint. It starts with the color for
     * the current state.
     */
    public void setIndicator(int width, int height, ColorStateList color, IndicatorGravity gravity)
    {
        mIndicatorWidth = width;
        mIndicatorHeight = height;
        mIndicatorColor = color;
        mIndicatorGravity = gravity;
        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorPaint.setColor(color.getColorForState(getState(), color.getDefaultColor()));
        invalidateSelf();
    }

    /**
     * Both paints are recolored from their lists for the new state; the result is true only when a
     * color actually changed, telling the caller a redraw is needed.
     */
    @Override
    protected boolean onStateChange(int[] state)
    {
        boolean invalidate = false;

        final int newColor = mBackground.getColorForState(state, mBackground.getDefaultColor());
        if (newColor != mPaint.getColor())
        {
            mPaint.setColor(newColor);
            invalidate = true;
        }

        // mIndicatorColor is set together with the paint in setIndicator, so both stay null until
        // it runs.
        if (null != mIndicatorPaint && null != mIndicatorColor)
        {
            final int newIndicatorColor = mIndicatorColor.getColorForState(state,
                                                                           mIndicatorColor.getDefaultColor());
            if (mIndicatorPaint.getColor() != newIndicatorColor)
            {
                mIndicatorPaint.setColor(newIndicatorColor);
                invalidate = true;
            }
        }

        return invalidate;
    }

    /**
     * True if either color list varies by state, so the host view passes state changes on to this
     * drawable.
     */
    @Override public boolean isStateful()
    {
        return (mBackground != null && mBackground.isStateful())
                || (mIndicatorColor != null && mIndicatorColor.isStateful())
                || super.isStateful();
    }

    /**
     * Edge the bar is drawn against; TOP and BOTTOM center it horizontally, LEFT and RIGHT
     * vertically.
     */
    public enum IndicatorGravity
    {
        TOP, BOTTOM, LEFT, RIGHT
    }
}

/*
 * Paints its bounds as a filled rectangle, rounded when a radius is set, with an optional stroke
 * drawn over the fill. Fill and stroke colours come from ColorStateLists; the colour for the
 * current state is picked when each is set, and onStateChange picks again when the state changes.
 * Each draw recomputes the drawing rect from getBounds(), inset by half the stroke width, so the
 * stroke's outer edge lands on the bounds.
 */
package cn.zenrorel.core.widget;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundRectDrawable extends Drawable {
    /**
     * A radius of -1, the default from the constructors without a radius, means half the drawing
     * rect's height; 0 gives square corners.
     */
    private float mRadius;
    private final Paint mPaint;
    private final RectF mBoundsF;
    private ColorStateList mBackground;

    private Paint mStrokePaint;

    private ColorStateList mStrokeColors;

    public RoundRectDrawable(int backgroundColor) {
        this(ColorStateList.valueOf(backgroundColor), -1);
    }

    public RoundRectDrawable(int backgroundColor, float radius) {
        this(ColorStateList.valueOf(backgroundColor), radius);
    }

    public RoundRectDrawable(ColorStateList color) {
        this(color, -1f);
    }

    public RoundRectDrawable(ColorStateList color, float radius) {
        mRadius = radius;
        mPaint = new Paint(5);
        setBackground(color);
        mBoundsF = new RectF();
    }

    private void setBackground(ColorStateList colorStateList) {
        if (colorStateList == null) {
            // A null list becomes a transparent one, so mBackground is never null after this.
            colorStateList = ColorStateList.valueOf(0);
        }
        mBackground = colorStateList;
        mPaint.setColor(mBackground.getColorForState(getState(), mBackground.getDefaultColor()));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (!ensureValidRect())
            return;
        boolean strokeVisible = mStrokePaint != null && mStrokePaint.getStrokeWidth() > 0f;

        // Bounds of 200 by 100 with a 4 px stroke give a 196 by 96 drawing rect, so a -1 radius
        // becomes 48 and a radius of 80 is capped at 48.
        if (mRadius != 0) {
            // -1 means half of the height; the radius never exceeds half of the height
            float radius = Math.min(mRadius == -1f ? mBoundsF.height() * 0.5f : mRadius, mBoundsF.height() * 0.5f);
            canvas.drawRoundRect(mBoundsF, radius, radius, mPaint);
            if (strokeVisible)
                canvas.drawRoundRect(mBoundsF, radius, radius, mStrokePaint);
        } else {
            // In the square branch a fully transparent fill is skipped; the rounded branch always
            // draws the fill.
            if (mPaint.getColor() != 0)
                canvas.drawRect(mBoundsF, mPaint);
            if (strokeVisible)
                canvas.drawRect(mBoundsF, mStrokePaint);
        }
    }

    // first re-sizing by bounds, then apply padding according to stroke width
    private boolean ensureValidRect() {
        Rect bounds = getBounds();
        float padding = mStrokePaint != null ? mStrokePaint.getStrokeWidth() * 0.5f : 0f;
        // A stroke is centred on the path edge, so a half-width inset keeps it inside the bounds.
        mBoundsF.set(bounds.left + padding, bounds.top + padding, bounds.right - padding, bounds.bottom - padding);
        return !mBoundsF.isEmpty();
    }

    private void updateBounds(Rect bounds) {
        if (bounds == null)
            bounds = getBounds();
        // This sets the rect without the stroke inset; draw replaces it with the inset rect
        // through ensureValidRect.
        mBoundsF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    void setRadius(float radius) {
        if (radius == mRadius) {
            return;
        }
        mRadius = radius;
        updateBounds(null);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter affect only the fill paint, not the stroke.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public float getRadius() {
        return mRadius;
    }

    public void setColor(@Nullable ColorStateList color) {
        setBackground(color);
        invalidateSelf();
    }

    public void setStroke(int strokeWidth, ColorStateList strokeColor) {
        mStrokeColors = strokeColor;
        // A null list gives a transparent stroke and leaves no list for onStateChange to follow.
        setStrokeInternal(strokeWidth, strokeColor == null ? 0 : strokeColor.getColorForState(getState(), strokeColor.getDefaultColor()));
    }

    public void setStroke(int strokeWidth, int strokeColor) {
        mStrokeColors = ColorStateList.valueOf(strokeColor);
        setStrokeInternal(strokeWidth, strokeColor);
    }

    private void setStrokeInternal(int strokeWidth, int strokeColor) {
        if (mStrokePaint == null) {
            // Created on first use; until a setStroke call there is no inset and no stroke.
            mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mStrokePaint.setStyle(Paint.Style.STROKE);
        }
        mStrokePaint.setStrokeWidth(strokeWidth);
        mStrokePaint.setColor(strokeColor);
        invalidateSelf();
    }

    public ColorStateList getColor() {
        return mBackground;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean result = false;
        // newAlpha holds the full colour for the new state; returning true only when a colour
        // changed tells the caller that a redraw is needed.
        int newAlpha = mBackground.getColorForState(stateSet, mBackground.getDefaultColor());
        if (newAlpha != mPaint.getColor()) {
            mPaint.setColor(newAlpha);
            result = true;
        }

        if (mStrokePaint != null && mStrokeColors != null) {
            int newStroke = mStrokeColors.getColorForState(stateSet, mStrokeColors.getDefaultColor());
            if (mStrokePaint.getColor() != newStroke) {
                mStrokePaint.setColor(newStroke);
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean isStateful() {
        // Reports stateful when either colour list varies by state, so state changes keep reaching
        // onStateChange.
        return (mBackground != null && mBackground.isStateful()) ||
                (mStrokeColors != null && mStrokeColors.isStateful()) ||
                super.isStateful();
    }
}

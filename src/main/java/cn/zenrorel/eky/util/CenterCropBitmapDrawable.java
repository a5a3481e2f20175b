/*
 * Draws a single bitmap so that it fills the drawable's bounds and keeps its aspect ratio,
 * trimming the overflowing dimension equally from both sides. draw works out the source rectangle
 * from the current bounds on every call. Alpha, filter and dither settings all live on one Paint
 * that draw reuses, and each setter invalidates so that the next draw uses the new value. The
 * intrinsic size is the bitmap's pixel size.
 */
package cn.zenrorel.eky.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.security.InvalidParameterException;

public class CenterCropBitmapDrawable extends Drawable {

    private final Bitmap _bitmap;
    private final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    /**
     * Reused on every draw to avoid allocation. All four edges are overwritten each time, so no
     * state carries over between draws.
     */
    private final Rect _srcRect = new Rect();

    public CenterCropBitmapDrawable(@NonNull Bitmap bitmap) {
        // The @NonNull annotation does not stop a null at runtime, so null is rejected here
        // explicitly.
        if (bitmap == null) {
            throw new InvalidParameterException();
        }
        _bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas)
    {
        final Rect bounds = getBounds();
        // Empty bounds skip drawing, which also avoids dividing by a zero width or height below.
        if (bounds.isEmpty()) return;
        final int boundsWidth = bounds.width();
        final int boundsHeight = bounds.height();

        final int bitmapWidth = _bitmap.getWidth();
        final int bitmapHeight = _bitmap.getHeight();
        int crop;
        // Comparing the cross products boundsWidth*bitmapHeight and boundsHeight*bitmapWidth
        // compares the two aspect ratios without floating point.
        final int cropScaleWidthXBitmapHeight = boundsWidth * bitmapHeight;
        final int cropScaleHeightXBitmapWidth = boundsHeight * bitmapWidth;
        // When the bounds are relatively wider than the bitmap, the full width is kept and the
        // height is cropped. For example, a 400x400 bitmap in 200x100 bounds gives 80000 > 40000,
        // so crop = 40000/200 = 200, top = 100 and bottom = 300.
        if (cropScaleWidthXBitmapHeight > cropScaleHeightXBitmapWidth)
        {
            _srcRect.left = 0;
            _srcRect.right = bitmapWidth;
            crop = cropScaleHeightXBitmapWidth / boundsWidth;
            _srcRect.top = (bitmapHeight - crop) / 2;
            _srcRect.bottom = _srcRect.top + crop;
        }
        else
        {
            // When the bounds are taller, or have the same aspect ratio, the full height is kept
            // and crop = boundsWidth*bitmapHeight/boundsHeight. With equal aspect ratios, crop
            // equals bitmapWidth and left is 0.
            _srcRect.top = 0;
            _srcRect.bottom = bitmapHeight;
            crop = cropScaleWidthXBitmapHeight / boundsHeight;
            _srcRect.left = (bitmapWidth - crop) / 2;
            _srcRect.right = _srcRect.left + crop;
        }
        // Drawn with _paint, so the alpha, filter and dither settings on _paint reach
        // this call.
        canvas.drawBitmap(_bitmap, _srcRect, bounds, _paint);
    }

    @Override
    public void setAlpha(int alpha)
    {
        // Skips invalidation when the alpha is unchanged, which avoids a needless redraw.
        if(alpha != _paint.getAlpha()) {
            _paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        _paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity()
    {
        // Reports opaque only when the bitmap has no alpha channel and the paint is fully opaque.
        // A colour filter is not considered.
        final boolean opaque = !_bitmap.hasAlpha() && _paint.getAlpha() >= 255;
        return opaque ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setFilterBitmap(boolean filter)
    {
        _paint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither)
    {
        _paint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth()
    {
        return _bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight()
    {
        return _bitmap.getHeight();
    }
}

/*
 * Crops a square from a picture. setImageDrawable decodes a file downsampled to near the screen
 * width, and onSizeChanged places a square frame centred in the view. The first draw after either
 * of these fits the picture so it just covers the frame. One-finger drags and pinches then change
 * one shared matrix, and after each change keepFrameCovered pulls the picture back so no part of
 * the frame is left empty. clip() draws the bitmap through the same matrix, shifted so the frame's
 * corner is the origin, so its output matches what the frame shows.
 */
package cn.zenrorel.eky.widget.ClipImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import cn.zenrorel.core.utils.DimenUtils;

/**
 * Shows a picture under a square frame; the picture can be dragged and pinched, always covering
 * the frame, and clip() gives the part inside the frame.
 */
public class ClipImageLayout extends View {

    /**
     * Dims everything outside the frame; the 0xAA alpha lets the picture show through, darkened.
     */
    private final Paint _maskPaint = new Paint();
    private final Paint _borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint _bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Maps bitmap pixels to view coordinates; drawing, clipping, dragging and pinching all read or
     * change this one matrix.
     */
    private final Matrix _matrix = new Matrix();
    private final RectF _frame = new RectF();
    private final int _horizontalPadding;
    private final ScaleGestureDetector _scaleDetector;
    private Bitmap _bitmap;
    /**
     * False until onDraw has fitted the current bitmap to the current frame; a new picture or a
     * new size sets it back to false, so the next draw refits.
     */
    private boolean _fitted;
    private float _lastX, _lastY;
    /**
     * True once a start point for a one-finger drag is known; cleared when a second finger lands.
     */
    private boolean _dragging;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        _horizontalPadding = DimenUtils.dip2px(context, 20);
        _maskPaint.setColor(0xAA000000);
        _borderPaint.setColor(Color.WHITE);
        _borderPaint.setStyle(Paint.Style.STROKE);
        _borderPaint.setStrokeWidth(DimenUtils.dip2px(context, 1));
        // Each pinch step is applied as it arrives, scaled about the fingers' focus, then
        // corrected to keep the frame covered, so the picture cannot be pinched smaller than the
        // frame.
        _scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                _matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    /**
     * Shows the picture at path, scaled down to about the screen's size.
     */
    public void setImageDrawable(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int target = Math.max(getResources().getDisplayMetrics().widthPixels, 1);
        int sample = 1;
        // Doubles the sample size while the short side would still be at least the screen width.
        // E.g. 4000x3000 on a 1080-wide screen: 3000/2 = 1500 gives sample 2, then 3000/4 = 750
        // stops the loop, so 2000x1500 is decoded.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        _bitmap = BitmapFactory.decodeFile(path, options);
        _fitted = false;
        invalidate();
    }

    /**
     * The part of the picture inside the frame, at the frame's size on screen; null without a
     * picture.
     */
    public Bitmap clip() {
        if (_bitmap == null || _frame.isEmpty()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap((int) _frame.width(), (int) _frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifting by the frame's corner puts the frame's top-left at the output's origin, so the
        // same matrix draws only the framed part.
        canvas.translate(-_frame.left, -_frame.top);
        canvas.drawBitmap(_bitmap, _matrix, _bitmapPaint);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The side is the view width minus the padding on both sides, but never taller than the
        // view. E.g. 1080x1920 with 60 px padding gives side 960 and frame (60, 480, 1020, 1440).
        float side = Math.min(w - 2 * _horizontalPadding, h);
        _frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        _fitted = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (_bitmap != null) {
            if (!_fitted && !_frame.isEmpty()) {
                // Centred, just covering the frame.
                float scale = Math.max(_frame.width() / _bitmap.getWidth(), _frame.height() / _bitmap.getHeight());
                // With that frame and a 2000x1500 picture, scale is max(0.48, 0.64) = 0.64, giving
                // 1280x960. That is moved by (-100, 480) so its centre meets the frame's.
                _matrix.setScale(scale, scale);
                _matrix.postTranslate(_frame.centerX() - _bitmap.getWidth() * scale / 2, _frame.centerY() - _bitmap.getHeight() * scale / 2);
                _fitted = true;
            }
            canvas.drawBitmap(_bitmap, _matrix, _bitmapPaint);
        }
        // Four rectangles darken the view above, below, left and right of the frame, leaving the
        // frame itself clear under its border.
        canvas.drawRect(0, 0, getWidth(), _frame.top, _maskPaint);
        canvas.drawRect(0, _frame.bottom, getWidth(), getHeight(), _maskPaint);
        canvas.drawRect(0, _frame.top, _frame.left, _frame.bottom, _maskPaint);
        canvas.drawRect(_frame.right, _frame.top, getWidth(), _frame.bottom, _maskPaint);
        canvas.drawRect(_frame, _borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, touches are not consumed.
        if (_bitmap == null) {
            return false;
        }
        // The scale detector sees every event, including drags, so a pinch is tracked whatever the
        // switch below does.
        _scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                _lastX = event.getX();
                _lastY = event.getY();
                _dragging = true;
                break;
            // A second finger ends the drag, so lifting it later doesn't jump the picture by the
            // other finger's travel.
            case MotionEvent.ACTION_POINTER_DOWN:
                _dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one finger drags; after a pinch the first move just takes the new start.
                if (event.getPointerCount() == 1) {
                    if (_dragging) {
                        _matrix.postTranslate(event.getX() - _lastX, event.getY() - _lastY);
                        keepFrameCovered();
                        invalidate();
                    }
                    _lastX = event.getX();
                    _lastY = event.getY();
                    _dragging = true;
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the following moves coming to this view.
        return true;
    }

    /**
     * Scales up and moves the picture back as needed, so that it covers the whole frame.
     */
    private void keepFrameCovered() {
        // Maps the bitmap's rectangle to its current place on screen.
        RectF bounds = new RectF(0, 0, _bitmap.getWidth(), _bitmap.getHeight());
        _matrix.mapRect(bounds);
        // The factor the mapped picture needs to reach the frame in both directions; above 1 the
        // picture is too small. E.g. 800 wide under a 960 frame gives 1.2, applied about the
        // frame's centre.
        float scale = Math.max(_frame.width() / bounds.width(), _frame.height() / bounds.height());
        if (scale > 1) {
            _matrix.postScale(scale, scale, _frame.centerX(), _frame.centerY());
            bounds.set(0, 0, _bitmap.getWidth(), _bitmap.getHeight());
            _matrix.mapRect(bounds);
        }
        float dx = 0, dy = 0;
        // Any edge inside the frame is then pushed out to it; e.g. a left edge at 100 with the
        // frame at 60 moves the picture by -40. As the picture is now at least as large as the
        // frame, at most one test per axis applies.
        if (bounds.left > _frame.left) dx = _frame.left - bounds.left;
        if (bounds.right < _frame.right) dx = _frame.right - bounds.right;
        if (bounds.top > _frame.top) dy = _frame.top - bounds.top;
        if (bounds.bottom < _frame.bottom) dy = _frame.bottom - bounds.bottom;
        _matrix.postTranslate(dx, dy);
    }
}

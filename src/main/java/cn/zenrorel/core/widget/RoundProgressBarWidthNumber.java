/*
 * Draws a gauge ring with a fixed radius and stroke width, then centres the prefix, a smaller
 * slash and the postfix on the ring's centre. setProgressAndDesc stores the values and requests a
 * redraw, and onDraw paints nothing until a prefix has been set. Paints and geometry are built
 * once in init; onDraw then changes the text paint's size and colour for each piece of text.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import cn.zenrorel.core.utils.DimenUtils;

/**
 * Draws a 240 degree gauge, open at the bottom, with "prefix/postfix" text centred inside. Both
 * constructors run init.
 */
public class RoundProgressBarWidthNumber extends View {
    private static final String DEFAULT_PROGRESS_TEXT_COLOR = "#2e4050";
    private static final String DEFAULT_PROGRESS_BACKGROUND_COLOR = "#e2e6ea";
    private int mProgressWidth;
    private Paint mBgPaint = new Paint();
    private Paint mForegroundPaint = new Paint();
    private Paint mTextPaint = new Paint();
    private RectF rectF;
    private int mRadius;

    private float progress = 0;

    public RoundProgressBarWidthNumber(Context context) {
        super(context);
        init(context);
    }

    private String mNumberPrefix;
    private String mNumberPostfix;

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mProgressWidth = DimenUtils.dip2px(context, 12);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(mProgressWidth);
        mBgPaint.setStrokeCap(Paint.Cap.BUTT);
        mBgPaint.setColor(Color.parseColor(DEFAULT_PROGRESS_BACKGROUND_COLOR));

        mForegroundPaint.setAntiAlias(true);
        mForegroundPaint.setStyle(Paint.Style.STROKE);
        mForegroundPaint.setStrokeWidth(mProgressWidth);
        mForegroundPaint.setStrokeCap(Paint.Cap.BUTT);

        SweepGradient sweepGradient = new SweepGradient(0, 0, Color.parseColor("#00a8c8"), Color.parseColor("#2bdedb"));
        Matrix matrix = new Matrix();
        // A sweep gradient begins at 0 degrees; rotating it by 150 degrees moves that start to the
        // arc's start. Its centre is 0,0 because onDraw moves the canvas origin to the ring
        // centre.
        matrix.setRotate(150, 0, 0);
        sweepGradient.setLocalMatrix(matrix);
        mForegroundPaint.setShader(sweepGradient);

        mRadius = DimenUtils.dip2px(context, 110);
        // The arc rect is centred on the origin, which onDraw translates to the ring centre.
        rectF = new RectF(-mRadius, -mRadius, mRadius, mRadius);

        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "FuturaStd-Medium.otf");
        mTextPaint.setTypeface(typeFace);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size ignores the measure specs. The arc runs clockwise from 150 to 30 degrees, open at
        // the bottom, so its lowest points are half a radius below centre: radius 220 px with a 24
        // px stroke gives 464 by 354.
        setMeasuredDimension(mRadius * 2 + mProgressWidth, mRadius * 3 / 2 + mProgressWidth);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (mNumberPrefix != null) {
            canvas.save();
            canvas.translate(mRadius + mProgressWidth / 2, mRadius + mProgressWidth / 2);
            canvas.drawArc(rectF, -210, 240, false, mBgPaint);
            // Progress 0 to 100 maps onto the 240 degree span: 50 sweeps 120 degrees.
            float sweep = ((progress * 1.0f) / 100) * 240;
            canvas.drawArc(rectF, -210, sweep, false, mForegroundPaint);
            Typeface typeface = mTextPaint.getTypeface();
            // reset clears the size and colour left over from the last frame; the typeface is
            // saved and restored because reset clears it too.
            mTextPaint.reset();
            mTextPaint.setTypeface(typeface);
            mTextPaint.setAntiAlias(true);
            mTextPaint.setColor(Color.parseColor(DEFAULT_PROGRESS_TEXT_COLOR));
            mTextPaint.setTextSize(DimenUtils.sp2px(getContext(), 45));
            float textHeight = mTextPaint.descent() - mTextPaint.ascent();
            float preLeft = mTextPaint.measureText(mNumberPrefix);
            float postLeft = mTextPaint.measureText(mNumberPostfix);
            //split
            mTextPaint.setTextSize(DimenUtils.sp2px(getContext(), 18));
            float splitLeft = mTextPaint.measureText("/");

            mTextPaint.setTextSize(DimenUtils.sp2px(getContext(), 45));
            // The group spans from -pre to split + post, so shifting by pre - total / 2 centres
            // it: pre 100, slash 20 and post 60 shift by 10 to span -90 to 90. The y shift sets
            // the baseline at -(ascent + descent) / 2, centring the glyph box vertically.
            canvas.translate(-((preLeft + splitLeft + postLeft) / 2 - preLeft), textHeight / 2 - mTextPaint.descent());
            canvas.drawText(mNumberPrefix, -preLeft, 0, mTextPaint);
            //split
            mTextPaint.setTextSize(DimenUtils.sp2px(getContext(), 18));
            mTextPaint.setColor(Color.parseColor("#c5c8d0"));
            canvas.drawText("/", 0, 0, mTextPaint);
            mTextPaint.setColor(Color.parseColor(DEFAULT_PROGRESS_TEXT_COLOR));
            mTextPaint.setTextSize(DimenUtils.sp2px(getContext(), 45));
            canvas.drawText(mNumberPostfix, splitLeft, 0, mTextPaint);
            canvas.restore();
        }

    }


    public void setProgressAndDesc(float progress, String preDesc, String postDesc) {
        this.progress = progress;
        // Only the upper bound is clamped.
        if (this.progress > 100)
            this.progress = 100;
        this.mNumberPrefix = preDesc;
        this.mNumberPostfix = postDesc;
        invalidate();
    }

}

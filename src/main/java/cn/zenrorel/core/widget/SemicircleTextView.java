/*
 * Text view whose background is a GradientDrawable rounded into a pill or circle. The constructor
 * builds the drawable from the bg_res attribute, or else from the bg_color, stroke_width and
 * stroke_color attributes. onMeasure sets the drawable's corner radius to half the smaller
 * measured side each time the view is measured. setBgColor recolors that same drawable later.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.zenrorel.core.R;

public class SemicircleTextView extends AppCompatTextView {

    public SemicircleTextView(Context context) {
        this(context,null);
    }

    public SemicircleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SemicircleTextView);
        int res = typedArray.getResourceId(R.styleable.SemicircleTextView_bg_res,0);
        GradientDrawable gradientDrawable;
        // A resource id takes priority, and the color and stroke attributes are then not read. The
        // resource is cast to GradientDrawable, and only a missing resource falls back to a plain
        // one.
        if (res > 0) {
            try {
                Drawable drawable = getResources().getDrawable(res);
                gradientDrawable = (GradientDrawable) drawable;
            } catch (Resources.NotFoundException e) {
                gradientDrawable = new GradientDrawable();
            }
        } else {
            gradientDrawable = new GradientDrawable();
            // A color state list can only be given to GradientDrawable from API 21, the first
            // level above KITKAT_WATCH. Older devices take the single color instead, white by
            // default.
            if (typedArray.getColorStateList(R.styleable.SemicircleTextView_bg_color) != null
                    && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                gradientDrawable.setColor(typedArray.getColorStateList(R.styleable.SemicircleTextView_bg_color));
            } else {
                gradientDrawable.setColor(typedArray.getColor(R.styleable.SemicircleTextView_bg_color, Color.WHITE));
            }
            // Stroke width defaults to 0, so there is no border unless the attribute is set.
            float strokeWidth = typedArray.getDimension(R.styleable.SemicircleTextView_stroke_width, 0);
            int strokeColor = typedArray.getColor(R.styleable.SemicircleTextView_stroke_color, Color.WHITE);
            gradientDrawable.setStroke((int) strokeWidth, strokeColor);
        }

        setBackground(gradientDrawable);
        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureHeight = getMeasuredHeight();
        int measureWidth = getMeasuredWidth();
        // For a 200×60 view the radius is 30, which gives semicircle ends, and a square view
        // becomes a circle. Integer division drops the half pixel on odd sides.
        int height = Math.min(measureHeight, measureWidth);
        Drawable drawable = getBackground();
        if (drawable != null && drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setCornerRadius(height / 2);
        }
    }

    /**
     * Does nothing when the background has been replaced by something other than a
     * GradientDrawable.
     */
    public void setBgColor(@ColorInt int color) {
        Drawable drawable = getBackground();
        if (drawable != null && drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(color);
            invalidate();
        }
    }
}

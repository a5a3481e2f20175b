/*
 * Builds one GradientDrawable through chained setters: the constructor gives it a white fill, a
 * 1dp corner radius and a 1dp stroke in the default blue, and each setter changes that same
 * drawable and returns the builder. Stroke width and color are also kept in fields because
 * setStroke needs both at once, so changing one reapplies the other. build returns the drawable
 * held in the field, so setter calls made afterwards still change it.
 */
package cn.zenrorel.eky.widget.help;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;

public class GradientDrawableBuilder {

    public static final int DEFAULT_COLOR = R.color.main_blue;

    private GradientDrawable drawable;

    private int strokeColor;

    private int strokeWidth;

    private Context mContext;

    public GradientDrawableBuilder(Context context) {
        mContext = context;
        drawable = new GradientDrawable();
        strokeColor = mContext.getResources().getColor(DEFAULT_COLOR);
        strokeWidth = DimenUtils.dip2px(context, 1);
        drawable.setColor(context.getResources().getColor(R.color.main_white));
        drawable.setCornerRadius(DimenUtils.dip2px(context, 1));
        drawable.setStroke(strokeWidth, strokeColor);
    }

    /**
     * The string is a hex color without the leading hash, so "FF0000" becomes #FF0000; if parsing
     * fails the exception is ignored and the stroke stays as it was.
     */
    public GradientDrawableBuilder setStrokeColor(String strokeColor) {
        try {
            this.strokeColor = Color.parseColor("#" + strokeColor);
            drawable.setStroke(strokeWidth, this.strokeColor);
        } catch (Exception e) {
        }
        return this;
    }

    public GradientDrawableBuilder setStrokeColor(int colorResId) {
        this.strokeColor = mContext.getResources().getColor(colorResId);
        drawable.setStroke(strokeWidth, this.strokeColor);
        return this;
    }

    /**
     * The width is in pixels and is applied with whatever color strokeColor currently holds.
     */
    public GradientDrawableBuilder setStrokeWidth(int px) {
        this.strokeWidth = px;
        drawable.setStroke(this.strokeWidth, this.strokeColor);
        return this;
    }


    /**
     * An unparsable color keeps the previous stroke color, but the new width is still applied.
     */
    public GradientDrawableBuilder setStroke(int px, String strColor) {
        try {
            this.strokeColor = Color.parseColor("#" + strColor);
        } catch (Exception e) {
        }
        this.strokeWidth = px;
        drawable.setStroke(this.strokeWidth, this.strokeColor);
        return this;
    }

    public GradientDrawableBuilder setCornerRadius(float cornerRadius) {
        drawable.setCornerRadius(cornerRadius);
        return this;
    }


    /**
     * Drawable alpha runs from 0 to 255 and applies to the whole drawable, stroke included, not
     * only the fill.
     */
    public GradientDrawableBuilder setBgAlpha(int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    public GradientDrawableBuilder setBgColor(int colorId) {
        drawable.setColor(mContext.getResources().getColor(colorId));
        return this;
    }

    /**
     * Same hex format without the hash; input that fails to parse leaves the current fill in
     * place.
     */
    public GradientDrawableBuilder setBgColor(String color) {
        try {
            int c = Color.parseColor("#" + color);
            drawable.setColor(c);
        } catch (Exception e) {
        }
        return this;
    }


    public GradientDrawable build() {
        return drawable;
    }
}

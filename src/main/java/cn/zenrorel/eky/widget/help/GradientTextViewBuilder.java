/*
 * Builds a small TextView with a bordered background: the constructor creates the view with the
 * default small text size and 3dp by 2dp padding, together with a GradientDrawableBuilder for its
 * background. Stroke, fill, alpha and corner setters are passed on to that inner builder, while
 * text size, text color and content go straight to the TextView. build attaches the drawable as
 * the background and returns the same view each time it is called.
 */
package cn.zenrorel.eky.widget.help;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;

public class GradientTextViewBuilder {

    private GradientDrawableBuilder drawableBuilder;

    private TextView tv;

    private Context mContext;

    public GradientTextViewBuilder(Context context) {
        mContext = context;
        tv = new TextView(context);
        drawableBuilder = new GradientDrawableBuilder(context);
        // Resource dimensions come back already in pixels, so the size is set in pixel units to
        // avoid scaling it a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mContext.getResources().getDimension(R.dimen.text_size_default_small));
        tv.setPadding(DimenUtils.dip2px(context, 3), DimenUtils.dip2px(context, 2), DimenUtils.dip2px(context, 3), DimenUtils.dip2px(context, 2));
    }

    /**
     * This overload takes a dimension resource id, not a size; a plain int argument selects it, so
     * a literal such as 12 is treated as an id, while the float overload below takes a raw pixel
     * size.
     */
    public GradientTextViewBuilder setTextSize(int size) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(size));
        return this;
    }

    public GradientTextViewBuilder setTextSize(float size) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;

    }

    public GradientTextViewBuilder setStrokeColor(String strokeColor) {
        drawableBuilder.setStrokeColor(strokeColor);
        return this;
    }

    public GradientTextViewBuilder setStrokeColor(int color) {
        drawableBuilder.setStrokeColor(color);
        return this;
    }

    public GradientTextViewBuilder setStrokeWidth(int px) {
        drawableBuilder.setStrokeWidth(px);
        return this;
    }

    public GradientTextViewBuilder setStroke(int px, String strColor) {
        drawableBuilder.setStroke(px, strColor);
        return this;
    }

    public GradientTextViewBuilder setTextColor(int colorId) {
        tv.setTextColor(mContext.getResources().getColor(colorId));
        return this;
    }

    /**
     * Expects hex without the hash; parse failures are ignored and the text color stays unchanged.
     */
    public GradientTextViewBuilder setTextColor(String colorStrVal) {
        try {
            int color = Color.parseColor("#" + colorStrVal);
            tv.setTextColor(color);
        } catch (Exception e) {
        }
        return this;
    }

    public GradientTextViewBuilder setBgAlpha(int alpha) {
        drawableBuilder.setBgAlpha(alpha);
        return this;
    }


    public GradientTextViewBuilder setBgColor(int colorId) {
        drawableBuilder.setBgColor(colorId);
        return this;
    }

    public GradientTextViewBuilder setBgColor(String colorStrVal) {
        drawableBuilder.setBgColor(colorStrVal);
        return this;
    }


    public GradientTextViewBuilder setCornerRadius(float cornerRadius) {
        drawableBuilder.setCornerRadius(cornerRadius);
        return this;
    }

    public GradientTextViewBuilder setText(String text) {
        tv.setText(text);
        return this;
    }

    public TextView build() {
        // Attaching the background only here means it reflects every drawable setter called before
        // build.
        tv.setBackgroundDrawable(drawableBuilder.build());
        return tv;
    }
}

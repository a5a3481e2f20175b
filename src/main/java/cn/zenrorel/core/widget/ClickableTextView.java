/*
 * A text view that shows a right-hand drawable when clickable and an empty drawable otherwise,
 * with compound padding from DimenUtils.dip2px(…, 8). The two-argument constructor reads
 * android:clickable from XML and applies it, defaulting to false. The three-argument constructor
 * does not read it.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.zenrorel.core.R;
import cn.zenrorel.core.utils.DimenUtils;

public class ClickableTextView extends AppCompatTextView {

    public ClickableTextView(Context context) {
        this(context, null);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the android:clickable attribute is requested, so index 0 refers to it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.clickable});
        setClickable(typedArray.getBoolean(0, false));
        typedArray.recycle();
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Every single-argument call uses the default clickable_flag drawable.
        setClickable(clickable, R.drawable.clickable_flag);
    }

    public void setClickable(boolean clickable, int resid){
        // Calls super directly because calling the override here would recurse back into this
        // method.
        super.setClickable(clickable);
        // Slots are left, top, right, bottom; only the right one is replaced.
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawable = null;
        if(clickable){
            drawable = getResources().getDrawable(resid);
            drawables[2] = drawable;
        }else {
            drawable = new BitmapDrawable();
            drawables[2] = drawable;
        }
        setCompoundDrawablePadding(DimenUtils.dip2px(getContext(), 8));
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}

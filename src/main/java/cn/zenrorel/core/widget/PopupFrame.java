/*
 * Lays out children like a FrameLayout but never grows taller than four fifths of the display
 * height.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.zenrorel.core.utils.DimenUtils;

public class PopupFrame extends FrameLayout
{
    public PopupFrame(Context context)
    {
        super(context);
    }

    public PopupFrame(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PopupFrame(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Replaces the parent's height spec with an AT_MOST cap, e.g. a 2400 px display gives
        // 2400*4/5 = 1920.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DimenUtils.getDisplaySize(getContext()).y * 4/5, MeasureSpec.AT_MOST));
    }
}

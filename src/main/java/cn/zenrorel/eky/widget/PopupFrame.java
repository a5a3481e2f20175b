/*
 * Caps this FrameLayout's height at four fifths of the display height while it is measured, and
 * passes the width spec through unchanged.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.zenrorel.common.util.Utils;

public class PopupFrame extends FrameLayout {

    public PopupFrame(Context context) {
        super(context);
    }

    public PopupFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // limit the height to at most 4/5 of the display height
        Point displaySize = Utils.getDisplaySize(this.getContext());
        // The parent's height spec is replaced outright with AT_MOST, so even an EXACTLY height
        // from the parent only acts as a ceiling here. On a display 2000 px tall the cap is 4 *
        // 2000 / 5 = 1600 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(4 * displaySize.y / 5, MeasureSpec.AT_MOST));
    }
}

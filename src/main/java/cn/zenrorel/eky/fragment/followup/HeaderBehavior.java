/*
 * Moves a header up as the scrolling view below it rises in a CoordinatorLayout. The scroller's
 * top is recorded at the first vertical nested scroll, and each pre-scroll shifts the header by
 * the fraction of that distance already travelled.
 */
package cn.zenrorel.eky.fragment.followup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class HeaderBehavior extends CoordinatorLayout.Behavior<View> {

    private static final String TAG = "HeaderBehavior";
    private float targetY = -1;

    public HeaderBehavior(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // Captured only while still unset or zero; the early return in onNestedPreScroll then
        // avoids dividing by zero.
        if (this.targetY <= 0) this.targetY = target.getTop();
        return ((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        if (targetY <= 0) return;
        float y = target.getTop();
        // With targetY 400 and top 300, rawY is 0.25, so a 200-pixel header shifts up by 50. At
        // top 0 it shifts by its full height.
        float rawY = (targetY - Math.abs(y)) / targetY;
        child.setTranslationY(-child.getHeight() * rawY);
    }
}

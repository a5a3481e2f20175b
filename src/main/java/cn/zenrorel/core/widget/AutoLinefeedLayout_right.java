/*
 * Flow layout preset to right-align each row; all row breaking and placing lives in FlowLayout.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A FlowLayout whose rows end at the right.
 */
public class AutoLinefeedLayout_right extends FlowLayout {

    public AutoLinefeedLayout_right(Context context) {
        this(context, null);
    }

    public AutoLinefeedLayout_right(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces FlowLayout's TOP | LEFT default; callers may still change it later.
        setFlowGravity(Gravity.TOP | Gravity.RIGHT);
    }
}

package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout whose rows start at the left.
 */
public class AutoLinefeedLayout extends FlowLayout {

    public AutoLinefeedLayout(Context context) {
        this(context, null);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

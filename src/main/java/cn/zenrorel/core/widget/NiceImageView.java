package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView with rounded corners whose radius is set in dp.
 */
public class NiceImageView extends CornerImageView {

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius(0);
    }

    public void setCornerRadius(int cornerRadiusDp) {
        setRadius(cornerRadiusDp * getResources().getDisplayMetrics().density);
    }
}

package cn.zenrorel.eky.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older board's pop-up layer: the same as the agenda board's.
 */
public class PopupOverlay extends cn.zenrorel.agenda.widget.PopupOverlay {

    public PopupOverlay(Context context) {
        super(context);
    }

    public PopupOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

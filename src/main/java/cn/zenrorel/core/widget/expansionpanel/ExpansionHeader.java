package cn.zenrorel.core.widget.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * The header of an expansion panel: a tap toggles the ExpansionLayout that sits next to it in the
 * same parent. Before expanding it asks the pre-expand listener, which gets that parent and can
 * refuse (to load the content first and expand later).
 */
public class ExpansionHeader extends FrameLayout {

    public interface PreExpandListener {
        boolean onPreExpandListener(ViewParent parent);
    }

    private PreExpandListener mPreExpandListener;

    public ExpansionHeader(Context context) {
        this(context, null);
    }

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> toggle());
    }

    public void setPreExpandListener(PreExpandListener listener) {
        mPreExpandListener = listener;
    }

    private void toggle() {
        ExpansionLayout layout = findExpansionLayout();
        if (layout == null) return;
        if (layout.isExpanded()) {
            layout.collapse(true);
        } else if (mPreExpandListener == null || mPreExpandListener.onPreExpandListener(getParent())) {
            layout.expand(true);
        }
    }

    private ExpansionLayout findExpansionLayout() {
        if (!(getParent() instanceof ViewGroup)) return null;
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ExpansionLayout) return (ExpansionLayout) child;
        }
        return null;
    }
}

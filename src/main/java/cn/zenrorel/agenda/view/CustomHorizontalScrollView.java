/*
 * A HorizontalScrollView that re-measures its first child with its own incoming specs when it
 * shows three or fewer columns. This sizes the content to the viewport instead of letting it
 * extend for scrolling. The column count starts at 0, so the child is re-measured until
 * setColumnCount reports more than three.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {
    public CustomHorizontalScrollView(final Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int _columnCount = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (_columnCount <= 3) {
            // This runs after the normal measure and overrides the child's measured size; at least
            // one child must be attached, because getChildAt(0) is used without a check.
            getChildAt(0).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setColumnCount(int count) {
        _columnCount = count;
    }
}

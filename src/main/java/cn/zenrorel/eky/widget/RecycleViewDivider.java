/*
 * Draws a grey line under list items. getItemOffsets reserves the line's height below each item
 * that hasDivider allows, and onDraw paints into that gap, so a subclass changes which items get a
 * line by overriding hasDivider alone.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.utils.DimenUtils;

/**
 * A thin grey line below every item of a vertical list.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mDividerHeight;

    public RecycleViewDivider(Context context) {
        mPaint.setColor(0xFFE5E5E5);
        // At least one pixel, so the line can't vanish on low-density screens.
        mDividerHeight = Math.max(1, DimenUtils.dip2px(context, 0.5f));
    }

    /**
     * Whether the item at position gets a line; every item does.
     */
    protected boolean hasDivider(RecyclerView parent, int position) {
        // getChildAdapterPosition gives -1 for a view with no adapter position, such as one being
        // removed, and such views get no line.
        return position >= 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent, parent.getChildAdapterPosition(view)) ? mDividerHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, parent.getChildAdapterPosition(child))) continue;
            // The line starts below the child's bottom margin, right where the reserved offset
            // begins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}

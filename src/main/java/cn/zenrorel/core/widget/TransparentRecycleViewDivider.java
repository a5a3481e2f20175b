package cn.zenrorel.core.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An empty gap of the given height, in pixels, below every item of a list but the last; the
 * list's background shows through it.
 */
public class TransparentRecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int mDividerHeight;

    public TransparentRecycleViewDivider(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? mDividerHeight : 0);
    }
}

/*
 * Adds spacing around RecyclerView items. In a staggered grid, each span gets a left and right
 * share so that edge and inner gaps come out equal, and only the first row gets space on top;
 * other layouts get only the bottom gap.
 */
package cn.zenrorel.community.fragment.label.Itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps of the given dp between the items of a staggered grid (columns and rows, edges
 * included); in a plain list, a gap below each item.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public StaggeredDividerItemDecoration(Context context, int spacingDp) {
        // Converts dp to px, rounded to the nearest pixel: 4dp at density 3 gives 12.
        spacing = (int) (context.getResources().getDisplayMetrics().density * spacingDp + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams
                && parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            // With spacing 12 and two spans, span 0 gets left 12 and right 6, and span 1 gets left
            // 6 and right 12, so every gap totals 12.
            outRect.left = spacing - spanIndex * spacing / spanCount;
            outRect.right = (spanIndex + 1) * spacing / spanCount;
            // Adapter positions below spanCount are treated as the first row.
            outRect.top = parent.getChildAdapterPosition(view) < spanCount ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            outRect.set(0, 0, 0, spacing);
        }
    }
}

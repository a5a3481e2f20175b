/*
 * Reserves and paints divider gaps for a RecyclerView laid out by a GridLayoutManager.
 * getItemOffsets sizes each cell's insets so that neighbouring cells share one gap. onDraw then
 * fills the inner gaps of the attached children using those insets: the first cell of each later
 * row draws one line across the whole row, and each cell not ending in the last span draws a line
 * after itself along the span axis. Outer edges get space but no line. Both methods cast the
 * layout manager, so any other manager type makes them throw.
 */
package cn.zenrorel.eky.fragment.label.Itemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class GridEntrust extends SpacesItemDecorationEntrust {


    public GridEntrust(int leftRight, int topBottom, int mColor) {
        super(leftRight, topBottom, mColor);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager mGridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = mGridLayoutManager.getSpanSizeLookup();
        // The guard runs after the cast and lookup calls, and only skips drawing when there is no
        // divider or no attached child.
        if (mDivider == null || mGridLayoutManager.getChildCount() == 0)
            return;
        int spanCount = mGridLayoutManager.getSpanCount();
        int childCount = parent.getChildCount();
        if (mGridLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                int childPosition = parent.getChildAdapterPosition(childView);
                int size = lookup.getSpanSize(childPosition);
                int spanIndex = lookup.getSpanIndex(childPosition, mGridLayoutManager.getSpanCount());
                // This is the amount by which the child's left inset plus one exceeds leftRight,
                // halved. It grows when other decorations add insets and moves lines away from the
                // cell edges by that much.
                float horizontalGap = (mGridLayoutManager.getLeftDecorationWidth(childView) + 1 - leftRight) / 2;
                float verticalGap = (mGridLayoutManager.getBottomDecorationHeight(childView) + 1 - topBottom) / 2;

                int left, right, top, bottom;

                // the first cell of every row after the first one draws a full-width line above it
                boolean isFirst = childPosition + size <= mGridLayoutManager.getSpanCount();
                // With spanCount 3, position 1 of size 2 gives 3 <= 3 and counts as the first row,
                // while position 3 of size 1 gives 4 and is a later row. The line ends verticalGap
                // above the cell, inside the gap that the previous row's bottom inset left.
                if (!isFirst && spanIndex == 0) {
                    left = mGridLayoutManager.getLeftDecorationWidth(childView);
                    right = parent.getWidth() - mGridLayoutManager.getLeftDecorationWidth(childView);
                    top = (int) (childView.getTop() - verticalGap) - topBottom;
                    bottom = top + topBottom;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                // cells not in the last column draw a line on their right side
                boolean isRight = spanIndex + size == spanCount;
                // With spanCount 3, spanIndex 1 and size 2 give 3, so that cell ends the row and
                // draws nothing here because its right inset is an outer edge.
                if (!isRight) {
                    left = (int) (childView.getRight() + horizontalGap);
                    right = left + leftRight;
                    top = childView.getTop();
                    // Past the first row, the line is stretched up by verticalGap so it touches
                    // the bottom of the row line drawn above.
                    if (childPosition + size - 1 >= spanCount) {
                        top = (int) (top - verticalGap);
                    }
                    bottom = (int) (childView.getBottom() + verticalGap);
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }


            }
        } else {
            for (int i = 0; i < childCount; i++) {
                View childView = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                int childPosition = parent.getChildAdapterPosition(childView);
                int size = lookup.getSpanSize(childPosition);
                int spanIndex = lookup.getSpanIndex(childPosition, mGridLayoutManager.getSpanCount());
                float horizontalGap = (mGridLayoutManager.getRightDecorationWidth(childView) + 1 - leftRight) / 2;
                float verticalGap = (mGridLayoutManager.getTopDecorationHeight(childView) + 1 - topBottom) / 2;

                int left, right, top, bottom;

                // the first cell of every column after the first one draws a full-height line before it
                boolean isFirst = childPosition + size <= mGridLayoutManager.getSpanCount();
                if (!isFirst && spanIndex == 0) {
                    // The line ends horizontalGap left of the cell, inside the gap that the
                    // previous column's right inset reserved. It runs from the top inset to the
                    // same distance above the parent's bottom.
                    left = (int) (childView.getLeft() - horizontalGap) - leftRight;
                    right = left + leftRight;
                    top = mGridLayoutManager.getTopDecorationHeight(childView);
                    bottom = parent.getHeight() - mGridLayoutManager.getTopDecorationHeight(childView);
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                // cells not in the last row draw a line below them
                boolean isRight = spanIndex + size == spanCount;
                if (!isRight) {
                    left = childView.getLeft();

                    // Cells past the first column stretch the line left by horizontalGap so it
                    // reaches the column line before them.
                    if (childPosition + size - 1 >= spanCount) {
                        left = (int) (left - horizontalGap);
                    }
                    right = (int) (childView.getRight() + verticalGap);
                    top = (int) (childView.getBottom() + horizontalGap);
                    bottom = top + topBottom;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }
    }

    /**
     * Each cell reserves its left and bottom side, first-row cells also reserve their top, and
     * last-span cells also reserve their right, so neighbours never both reserve the gap between
     * them. With spanCount 2 and size-1 items, position 1 gets all four sides and position 2 only
     * left and bottom.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager mGridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams)
                view.getLayoutParams();
        int childPosition = parent.getChildAdapterPosition(view);
        int spanCount = mGridLayoutManager.getSpanCount();
        if (mGridLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
            if (lp.getSpanSize() + childPosition - 1 < spanCount) {
                outRect.top = topBottom;
            }
            if (lp.getSpanIndex() + lp.getSpanSize() == spanCount) {
                outRect.right = leftRight;
            }
            outRect.bottom = topBottom;
            outRect.left = leftRight;
        } else {
            if (lp.getSpanSize() + childPosition - 1 < spanCount) {
                outRect.left = leftRight;
            }
            if (lp.getSpanIndex() + lp.getSpanSize() == spanCount) {
                outRect.bottom = topBottom;
            }
            outRect.right = leftRight;
            outRect.top = topBottom;
        }
    }
}

/*
 * Draws divider drawables between the cells of a GridLayoutManager list and reserves the gaps they
 * sit in. getItemOffsets gives each item leftRight and topBottom insets so that gaps between cells
 * stay single width, while the first row or column and the cells that end at the last span also
 * get an outer gap. onDraw then reads the layout manager's decoration sizes back and paints
 * mDivider into those gaps for the attached children. Both methods branch on orientation and
 * mirror each other, and the three values come from SpacesItemDecorationEntrust.
 */
package cn.zenrorel.community.fragment.label.Itemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridEntrust extends SpacesItemDecorationEntrust {

    /**
     * Hands all three values to the superclass; this class only reads mDivider, leftRight and
     * topBottom back from it.
     */
    public GridEntrust(int drawableId, int leftRight, int topBottom) {
        super(drawableId, leftRight, topBottom);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        // Nothing is drawn without a divider drawable or with no attached children.
        if (mDivider == null || layoutManager.getChildCount() == 0) {
            return;
        }
        int spanCount = layoutManager.getSpanCount();
        // Only attached children are walked, so bars are painted just for the rows on screen.
        int childCount = parent.getChildCount();
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int childPosition = parent.getChildAdapterPosition(child);
                int spanSize = spanSizeLookup.getSpanSize(childPosition);
                int spanIndex = spanSizeLookup.getSpanIndex(childPosition, layoutManager.getSpanCount());
                //item左边
                int dl = layoutManager.getLeftDecorationWidth(child) + 1 - leftRight;
                // dl is the left inset plus one minus the gap, halved with integer division: when
                // the inset equals leftRight, dl is 1 and left becomes 0, so the vertical bar
                // starts right at the child's edge.
                float left = dl / 2;
                int top = layoutManager.getBottomDecorationHeight(child) + 1 - topBottom;
                // Same halving for the bottom inset; when it equals topBottom, top_ is 0.
                float top_ = top / 2;
                // An item is in the first row when its span group index is zero.
                // With spanCount 3, position 1 and span 2 after a one-span item, the group index is 0.
                boolean isFirstRow = spanSizeLookup.getSpanGroupIndex(childPosition, spanCount) == 0;
                // Only the first child of each row below the first draws the horizontal bar across
                // the full width between the left insets, so each row gap is painted once; the bar
                // is topBottom tall and sits just above the child's top.
                if (!isFirstRow && spanIndex == 0) {
                    int left_ = layoutManager.getLeftDecorationWidth(child);
                    int right = parent.getWidth() - layoutManager.getLeftDecorationWidth(child);
                    int top__ = (int) (child.getTop() - top_) - topBottom;
                    int bottom = top__ + topBottom;
                    mDivider.setBounds(left_, top__, right, bottom);
                    mDivider.draw(canvas);
                }
                // True when the item ends at the last span, e.g. spanCount 3, spanIndex 1,
                // spanSize 2; such items get no vertical bar on their right, matching the right
                // inset getItemOffsets gives them.
                boolean isLastRow = spanIndex + spanSize == spanCount;
                int left__ = (int) (child.getRight() + left);
                int right_ = left__ + leftRight;
                int top___ = child.getTop();
                // The test is !isFirstRow, so only items below the
                // first row stretch their vertical divider up into the row gap.
                if (!isFirstRow)
                    top___ = (int) (top___ - top_);
                // The bar reaches down by top_ so it meets the horizontal bar of the next row.
                int bottom_ = (int) (child.getBottom() + top_);
                if (!isLastRow) {
                    mDivider.setBounds(left__, top___, right_, bottom_);
                    mDivider.draw(canvas);
                }
            }

        } else {
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int childPosition = parent.getChildAdapterPosition(child);
                int spanSize = spanSizeLookup.getSpanSize(childPosition);
                int spanIndex = spanSizeLookup.getSpanIndex(childPosition, layoutManager.getSpanCount());
                // Horizontal grids halve the right and top insets the same way, giving 0 when they
                // equal leftRight and topBottom.
                int temp = layoutManager.getRightDecorationWidth(child) + 1 - leftRight;
                float left = temp / 2;
                int temp1 = layoutManager.getTopDecorationHeight(child) + 1 - topBottom;
                float top = temp1 / 2;
                int originChildPosition = childPosition;
                // Uses the adapter position rather than the span group: with spanCount 3, position
                // 1 and spanSize 2 give 3, so it counts as the first column; position 2 with
                // spanSize 2 gives 4, so it does not.
                boolean isFirstColumn = originChildPosition + spanSize <= layoutManager.getSpanCount() ? true : false;
                // The top item of each later column draws one full-height vertical bar, leftRight
                // wide, just left of the child and between the top insets.
                if (!isFirstColumn && spanIndex == 0) {
                    int left_ = (int) ((child.getLeft() - left)) - leftRight;
                    int right = left_ + leftRight;
                    int top__ = layoutManager.getTopDecorationHeight(child);
                    int bottom = parent.getHeight();
                    bottom = bottom - layoutManager.getTopDecorationHeight(child);
                    mDivider.setBounds(left_, top__, right, bottom);
                    mDivider.draw(canvas);
                }
                // Spans run top to bottom here, so this marks the item ending at the bottom span
                // of its column; it gets no horizontal bar below.
                boolean isLastColumn = spanIndex + spanSize == spanCount;
                int left__ = child.getLeft();
                // The pre-decrement turns this into position + spanSize - 1 >= spanCount, the
                // exact negation of isFirstColumn; it must stay after isLastColumn, which needs
                // the original spanSize. With spanCount 3, position 3 and span 1, 3 >= 3 holds, so
                // the bar is stretched left by left.
                if (--spanSize + childPosition >= spanCount) {
                    left__ = (int) (left__ - left);
                }
                int right_ = (int) (child.getRight() + left);
                int top___ = (int) (child.getBottom() + top);
                int bottom_ = top___ + topBottom;
                if (!isLastColumn) {
                    mDivider.setBounds(left__, top___, right_, bottom_);
                    mDivider.draw(canvas);
                }
            }
        }
    }

    /**
     * Each item gets one leading and one trailing gap, plus an outer gap in the first row or
     * column and at the last span, so neighbours share a single gap. Vertical example with
     * spanCount 2 and leftRight 10: the left cell gets left 10 and right 0, the right cell left 10
     * and right 10.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();
        boolean isVertical = layoutManager.getOrientation() == RecyclerView.VERTICAL;
        if (isVertical) {
            // Same first-row test as onDraw: the item's span group index is zero.
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(itemPosition, spanCount) == 0) {//第一行
                outRect.top = topBottom;
            }
            // Only items ending at the last span get a right inset, which closes the grid's right
            // edge.
            if (params.getSpanIndex() + params.getSpanSize() == spanCount) {//最后一列
                outRect.right = leftRight;
            }
            outRect.bottom = topBottom;
            outRect.left = leftRight;
        } else {
            // Same first-column test as onDraw, written as position + spanSize - 1 < spanCount.
            if (itemPosition + params.getSpanSize() - 1 < spanCount) {//第一列
                outRect.left = leftRight;
            }
            //判断是否是最后一行
            if (params.getSpanIndex() + params.getSpanSize() == spanCount) {
                // In horizontal grids the last span is the bottom one, so this inset closes the
                // bottom edge.
                outRect.bottom = topBottom;
            }
            outRect.right = leftRight;
            outRect.top = topBottom;
        }
    }

}

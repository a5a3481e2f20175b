/*
 * Spaces the items of a RecyclerView grid so that every column gets an equal share of the
 * horizontal gap, and every row after the first is pushed down by the row spacing. The column is
 * taken as position % spanCount, which treats every item as one column wide.
 */
package cn.zenrorel.eky.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {



    private int mSpanCount;

    private int mRowSpacing;

    private int mColumnSpacing;


    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        mSpanCount = spanCount;
        mRowSpacing = rowSpacing;
        mColumnSpacing = columnSpacing;
    }




    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //得到当前view的位置
        final int itemPosition = parent.getChildAdapterPosition(view);
        //所在列
        final int columnIndex = itemPosition % mSpanCount;

        // Example with 3 spans and a spacing of 30: column 0 gets right = 20; column 1 gets left =
        // 10 and right = 10; column 2 gets left = 20. Each column's offsets add up to 20, so the
        // cells stay equal in width.
        int itemColumnSpacing = (mSpanCount - 1) * mColumnSpacing / mSpanCount;

        //计算item的左右间距
        if(columnIndex == 0){
            outRect.right = mColumnSpacing - mColumnSpacing / mSpanCount;
        } else if(columnIndex == mSpanCount - 1){
            outRect.left = itemColumnSpacing;
        } else{
            outRect.left = columnIndex * mColumnSpacing / mSpanCount;
            outRect.right = mColumnSpacing - (columnIndex + 1) * mColumnSpacing / mSpanCount;
        }

        //计算item的上下间距
        if(itemPosition >= mSpanCount){
            outRect.top = mRowSpacing;
        }

    }

}

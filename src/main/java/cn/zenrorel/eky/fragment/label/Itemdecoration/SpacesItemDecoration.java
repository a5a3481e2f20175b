package cn.zenrorel.eky.fragment.label.Itemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of leftRight and topBottom pixels between the cells of a grid, filled with color when one
 * is given; the work is done by a GridEntrust.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftRight;
    private final int topBottom;
    private final int mColor;
    private SpacesItemDecorationEntrust mEntrust;

    public SpacesItemDecoration(int leftRight, int topBottom) {
        this(leftRight, topBottom, 0);
    }

    public SpacesItemDecoration(int leftRight, int topBottom, int mColor) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        this.mColor = mColor;
    }

    /**
     * The entrust for the list's layout manager; only grids have one.
     */
    private SpacesItemDecorationEntrust entrust(RecyclerView parent) {
        if (mEntrust == null && parent.getLayoutManager() instanceof GridLayoutManager) {
            mEntrust = new GridEntrust(leftRight, topBottom, mColor);
        }
        return mEntrust;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        SpacesItemDecorationEntrust entrust = entrust(parent);
        if (entrust != null) {
            entrust.onDraw(c, parent, state);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        SpacesItemDecorationEntrust entrust = entrust(parent);
        if (entrust != null) {
            entrust.getItemOffsets(outRect, view, parent, state);
        }
    }
}

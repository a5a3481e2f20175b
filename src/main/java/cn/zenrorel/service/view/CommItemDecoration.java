package cn.zenrorel.service.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of a given width and colour to the right of each item of a list or grid.
 */
public class CommItemDecoration extends RecyclerView.ItemDecoration {
    private final int _width;
    private final Paint _paint = new Paint();

    private CommItemDecoration(int color, int width) {
        _width = width;
        _paint.setColor(color);
    }

    /**
     * width is in pixels.
     */
    public static CommItemDecoration createHorizontal(Context context, int color, int width) {
        return new CommItemDecoration(color, width);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, _width, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + _width, child.getBottom(), _paint);
        }
    }
}

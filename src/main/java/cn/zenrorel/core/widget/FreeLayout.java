/*
 * A ViewGroup that places each child by a fractional frame the Adapter fills in, and can paint a
 * grid of cell backgrounds and dividers from a Decor. reload reuses existing children in order,
 * takes extra ones from a recycle list or creates them, and binds each with its frame in fractions
 * of the content area. It then measures and lays out every child at that frame times the content
 * size, less margins. Every child must carry its ViewHolder as its tag, which the ViewHolder
 * constructor sets; measuring and layout both read it back.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FreeLayout extends ViewGroup {

    /**
     * Views removed by reload, reused before the adapter is asked for new holders; cleared when no
     * adapter is set.
     */
    final ArrayList<View> _recycled = new ArrayList<>();

    public FreeLayout(Context context) {
        super(context);

        // ViewGroups skip onDraw by default, and Decor painting depends on it running.
        setWillNotDraw(false);
    }

    public FreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);
    }

    public FreeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    private final Path _tempPath = new Path();
    private final Rect _tempBound = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Decor decor = _decor;

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();

        if (decor != null) {
            final int rowCount = decor.getRowCount();
            final int columnCount = decor.getColumnCount();

            for (int row = 0; row < rowCount; ++row) {

                // Each edge is computed from the row index, so cells share edges and the last one
                // ends exactly at the bottom. For example, a height of 100 with 3 rows gives
                // boundaries at 0, 33, 66 and 100.
                final int top = paddingTop + height * row / rowCount;
                final int bottom = paddingTop + height * (row + 1) / rowCount;

                for (int column = 0; column < columnCount; ++column) {
                    final int left = paddingLeft + width * column / columnCount;
                    final int right = paddingLeft + width * (column + 1) / columnCount;

                    _tempBound.set(left, top, right, bottom);

                    decor.onDrawBackground(canvas, row, column, _tempBound);
                }
            }

            // The count check avoids dividing by zero. rowCount + 1 lines cover both outer edges,
            // and a null paint skips that line.
            if (rowCount > 0) {
                for (int i = 0; i < rowCount + 1; ++i) {
                    final Paint paint = decor.getDividerPaint(i, false);
                    if (paint != null) {
                        final int y = paddingTop + height * i / rowCount;
                        _tempPath.rewind();
                        _tempPath.moveTo(paddingLeft, y);
                        _tempPath.rLineTo(width, 0);
                        canvas.drawPath(_tempPath, paint);
                    }
                }
            }

            if (columnCount > 0) {
                for (int i = 0; i < columnCount + 1; ++i) {
                    // The vertical flag is true for the column lines and false for the row lines
                    // drawn above.
                    final Paint paint = decor.getDividerPaint(i, true);
                    if (paint != null) {
                        final int x = paddingLeft + width * i / columnCount;
                        _tempPath.rewind();
                        _tempPath.moveTo(x, paddingTop);
                        _tempPath.rLineTo(0, height);
                        canvas.drawPath(_tempPath, paint);
                    }
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are sized from this view's final width and height, so they are measured here
        // rather than in onMeasure.
        measureChildren();
        layoutChildren();
    }

    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(
            AttributeSet attrs) {
        // Measuring and layout cast every child's params to MarginLayoutParams, so all generated
        // params must be of that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateLayoutParams(
            android.view.ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    private void measureChildren() {
        final int contentWidth = getWidth() - getPaddingLeft()
                - getPaddingRight();
        final int contentHeight = getHeight() - getPaddingTop()
                - getPaddingBottom();

        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);
            final ViewHolder vh = (ViewHolder) child.getTag();
            // Frame fractions are scaled by the content size. For example, left 0.25 and right
            // 0.75 on 400 px give 100 and 300, so the child is measured at exactly 200 px minus
            // its horizontal margins.
            final int left = pixelAlign(vh.logicalFrame.left * contentWidth);
            final int right = pixelAlign(vh.logicalFrame.right * contentWidth);
            final int top = pixelAlign(vh.logicalFrame.top * contentHeight);
            final int bottom = pixelAlign(vh.logicalFrame.bottom * contentHeight);
            final MarginLayoutParams mlp = (MarginLayoutParams) child
                    .getLayoutParams();
            final int widthSpec = MeasureSpec.makeMeasureSpec(
                    right - left - mlp.leftMargin - mlp.rightMargin,
                    MeasureSpec.EXACTLY);
            final int heightSpec = MeasureSpec.makeMeasureSpec(
                    bottom - top - mlp.topMargin - mlp.bottomMargin,
                    MeasureSpec.EXACTLY);
            child.measure(widthSpec, heightSpec);
        }
    }

    private void layoutChildren() {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        final int contentWidth = getWidth() - getPaddingLeft()
                - getPaddingRight();
        final int contentHeight = getHeight() - getPaddingTop()
                - getPaddingBottom();

        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);

            final MarginLayoutParams mlp = (MarginLayoutParams) child
                    .getLayoutParams();

            final ViewHolder vh = (ViewHolder) child.getTag();
            // The position adds padding and the left or top margin. The right and bottom come from
            // the measured size, so right and bottom margins shrink the child rather than move it.
            final int left = paddingLeft
                    + pixelAlign(vh.logicalFrame.left * contentWidth)
                    + mlp.leftMargin;
            final int top = paddingTop
                    + pixelAlign(vh.logicalFrame.top * contentHeight)
                    + mlp.topMargin;
            final int right = left + child.getMeasuredWidth();
            final int bottom = top + child.getMeasuredHeight();
            child.layout(left, top, right, bottom);
        }
    }

    private Adapter _adapter;

    public void setAdapter(Adapter adapter) {
        _adapter = adapter;
    }

    public void reload() {
        reload(false);
    }

    public void reload(boolean forceAll) {
        final Adapter adapter = _adapter;
        if (adapter == null) {
            removeAllViews();

            _recycled.clear();
        } else {
            final int itemCount = adapter.getItemCount();

            for (int i = 0; i < itemCount; ++i) {
                final ViewHolder vh;
                // A child already at position i is rebound in place, which keeps child order equal
                // to adapter position.
                if (i < getChildCount()) {
                    vh = (ViewHolder) getChildAt(i).getTag();
                } else {
                    if (_recycled.isEmpty()) {
                        vh = adapter.onCreateViewHolder(this);
                    } else {
                        // The oldest recycled view is reused, and its tag supplies the holder.
                        final View view = _recycled.remove(0);
                        vh = (ViewHolder) view.getTag();
                    }
                    addView(vh.view);
                }
                // The frame is cleared before binding, so an adapter that sets no frame yields a
                // zero-sized child at the content origin.
                vh.logicalFrame.setEmpty();
                adapter.onBindViewHolder(vh, vh.logicalFrame, i);
            }

            // Children beyond the item count are removed from the end and kept for reuse.
            while (itemCount < getChildCount()) {
                final int index = getChildCount() - 1;
                final View view = getChildAt(index);
                removeViewAt(index);
                _recycled.add(view);
            }

            measureChildren();
            layoutChildren();
        }
    }

    public interface Adapter<VH extends ViewHolder> {
        VH onCreateViewHolder(FreeLayout parent);

        void onBindViewHolder(VH vh, RectF frame, int position);

        int getItemCount();
    }

    static final float ALIGN_OFFSET = 0.1f;

    /**
     * Nudges 0.1 away from zero and then truncates, so float error such as 89.99999 for 0.3 × 300
     * becomes 90, while a true 89.5 still becomes 89.
     */
    static int pixelAlign(float val) {
        if (val > 0) {
            return (int) (val + ALIGN_OFFSET);
        } else {
            return (int) (val - ALIGN_OFFSET);
        }
    }

    /**
     * Binds a view to its fractional frame. The constructor stores the holder as the view's tag,
     * and layout casts that tag back to a ViewHolder.
     */
    public static class ViewHolder {
        private final RectF logicalFrame = new RectF();

        public final View view;

        public ViewHolder(View view) {
            this.view = view;
            view.setTag(this);
        }
    }

    private Decor _decor;

    public void setDecor(Decor decor) {
        _decor = decor;
        // Redraws so the new grid and dividers appear.
        invalidate();
    }

    public interface Decor {

        int getRowCount();

        int getColumnCount();

        void onDrawBackground(Canvas canvas, int row, int column, Rect frame);

        /**
         * The index runs from 0 to the count inclusive, and vertical is true for column lines;
         * returning null skips that line.
         */
        Paint getDividerPaint(int index, boolean vertical);
    }
}

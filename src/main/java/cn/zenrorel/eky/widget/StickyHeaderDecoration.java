/*
 * Reserves space for section headers in a RecyclerView and draws them over the list. Optionally, a
 * header stays pinned at the top while its section scrolls. The adapter, a SectionIndexer, maps
 * positions to sections. getItemOffsets makes room beside each section's first item, or beside all
 * of its items for LEFT and RIGHT headers. It also records each header's offset and reports when
 * the first visible item's section changes. onDrawOver clips and shifts the canvas, and drawHeader
 * walks the children from last to first, drawing one header per section start plus the pinned
 * header of the top child. Header holders are cached in _cachedScrap and found by section or by
 * type. Flags rotated after each draw pass keep a holder from being handed to another section
 * right after it was shown.
 */
package cn.zenrorel.eky.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = StickyHeaderDecoration.class.getName();
    private final HeaderAdapter _adapter;
    /**
     * Holders are added here and never removed; invalidate() only resets them.
     */
    private final ArrayList<HeaderViewHolder> _cachedScrap = new ArrayList<HeaderViewHolder>();


    public StickyHeaderDecoration(HeaderAdapter adapter) {
        if (adapter == null) {
            throw new InvalidParameterException();
        }
        _adapter = adapter;
    }

    public void setOnGroupItemChageListener(OnGroupItemChageListener listener) {
        _onGroupItemChageListener = listener;
    }

    OnGroupItemChageListener _onGroupItemChageListener;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Clips only when the layout manager clips to padding, so headers don't draw over the
        // padding.
        boolean clipping = parent.getLayoutManager().getClipToPadding();
        c.save();
        if (clipping) {
            c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom());
        }
        // Header x values are relative to the content's left edge. The RIGHT case in drawHeader
        // subtracts the left padding to match.
        c.translate(parent.getPaddingLeft(), 0);
        drawHeader(c, parent);
        c.restore();
    }

    /**
     * Section index of the first visible item. It starts at 0, so no callback fires until the list
     * first leaves section 0.
     */
    private int _currentPostion = 0;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets start at zero, and a child without a layout position keeps them that way.
        outRect.set(0, 0, 0, 0);

        int position = parent.getChildLayoutPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }


        // For example, with sections starting at positions 0, 5 and 12, position 7 gives section 1
        // and headerPosition 5.
        int headerIndex = _adapter.getSectionForPosition(position);
        int headerPosition = _adapter.getPositionForSection(headerIndex);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            // This check runs for every item offset query, so the change callback can fire during
            // layout.
            int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
            int tempPostion = _adapter.getSectionForPosition(firstVisibleItemPosition);
            if (tempPostion != _currentPostion) {
                _currentPostion = tempPostion;
                if (_onGroupItemChageListener != null) {
                    _onGroupItemChageListener.onItemChange(_currentPostion);
                }
            }
        }

        // This may bind and measure the holder, which is why getHeight() and getWidth() are valid
        // below.
        HeaderViewHolder holder = getHeaderViewHolder(parent, headerIndex);
        if (holder == null) {
            return;
        }

        int gravity = holder.getGravity();
        if (gravity == Gravity.TOP) {
            if (position == headerPosition) {
                //介个时候的位置为顶部的位置偏移
                holder._offset = layoutManager.getTopDecorationHeight(view);
                outRect.top = holder.getHeight();
            }
        } else if (gravity == Gravity.BOTTOM) {
            if (position == headerPosition) {
                //介个时候为底部的位置偏移
                holder._offset = layoutManager.getBottomDecorationHeight(view);
                outRect.bottom = holder.getHeight();
            }
        } else if (gravity == Gravity.LEFT) {
            // Side headers take width beside every item of the section from its first one on, so
            // the column stays clear for the whole section. Top and bottom headers only take space
            // at the first item.
            if (position >= headerPosition) {
                if (position == headerPosition) {
                    holder._offset = layoutManager.getLeftDecorationWidth(view);
                }
                outRect.left = holder.getWidth();
            }
        } else if (gravity == Gravity.RIGHT) {
            if (position >= headerPosition) {
                if (position == headerPosition) {
                    holder._offset = layoutManager.getRightDecorationWidth(view);
                }
                outRect.right = holder.getWidth();
            }
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        final int childCount = parent.getChildCount();

        // MAX_VALUE leaves the first header drawn, the lowest one, with no upper bound when it is
        // pinned.
        int lastHeaderTop = Integer.MAX_VALUE;
        // This is the highest y a pinned header may take: the top padding when clipping, otherwise
        // 0.
        final int clipBottom = (parent.getLayoutManager().getClipToPadding() ? parent.getPaddingTop() : 0);
        //从后往前画其实就是让前面的child在视觉上盖住后面的child
        for (int i = childCount - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            final int position = parent.getChildLayoutPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                // A child without a layout position ends the whole pass, skipping the remaining
                // children and the flag loop below.
                return;
            }


            final int headerIndex = _adapter.getSectionForPosition(position);
            final int wantedHeaderPosition = _adapter.getPositionForSection(headerIndex);

            //第一个条件是当前的postion已经到达了传回来的postion，也就说得画出来这个headerheiget了
            if (position == wantedHeaderPosition //第二个条件是判断是否要粘连
                    || (i == 0 && position > wantedHeaderPosition)) {
                // For example, if the top child (i == 0) is position 7 and its section starts at
                // 5, the header for section 1 is drawn and then pinned.
                HeaderViewHolder holder = getHeaderViewHolder(parent, headerIndex);

                if (holder == null) {
                    continue;
                }
                final int headerHeight = holder.getHeight();
                final int headerWidth = holder.getWidth();

                // view is Gravity nest top/left/right/bottom

                int left = 0;
                int top = 0;
                // TOP uses the decorated top plus the recorded offset, BOTTOM starts at the
                // child's bottom, and LEFT and RIGHT keep the child's top, with x set by the
                // offset.
                if (holder._gravity == Gravity.TOP) {
                    left = 0;
                    top = layoutManager.getDecoratedTop(child) + holder._offset;

                } else if (holder._gravity == Gravity.BOTTOM) {
                    top = child.getBottom() + holder._offset;
                    left = 0;
                } else if (holder._gravity == Gravity.LEFT) {
                    top = child.getTop();
                    left = holder._offset;
                } else if (holder._gravity == Gravity.RIGHT) {
                    top = child.getTop();
                    left = child.getRight() - parent.getPaddingLeft() + holder._offset;
                } else {
                    throw new IllegalStateException();
                }

                // A header that is not VISIBLE reports a size of 0, so it is not drawn.
                // lastHeaderTop is still updated below.
                if (headerHeight > 0 && headerWidth > 0) {

                    if (holder.getSticky()) { //keep header view keep on the head of RecyclerView

                        // The pinned header stays at or below clipBottom but never overlaps the
                        // header below it. With clipBottom 0, height 60 and the next header at 40,
                        // top = min(max(top, 0), 40 - 60) = -20, so the next header pushes it up
                        // by 20 px.
                        top = Math.max(top, clipBottom);
                        top = Math.min(top, lastHeaderTop - headerHeight);
                    }

                    holder.draw(c, left, top);
                }

                // This is recorded even for headers that were not drawn, so the header above stops
                // here.
                lastHeaderTop = top;
            }
        }

        //将HeaderViewHolder 还原
        for (int i = 0, size = _cachedScrap.size(); i < size; ++i) {
            HeaderViewHolder holder = _cachedScrap.get(i);
            // Holders used this pass become DONT_REUSE and all others become REUSABLE. A holder
            // therefore becomes available for another section only after a full pass in which it
            // was not used.
            if (holder._flag == HeaderViewHolder.FLAG_JUST_USED) {
                holder._flag = HeaderViewHolder.FLAG_DONT_REUSE;
            } else {
                holder._flag = HeaderViewHolder.FLAG_REUSABLE;
            }
        }
    }

    private void bindHeaderViewHolder(RecyclerView parent, HeaderViewHolder viewHolder, int headerIndex) {

        // The holder is bound before it is measured, so its size reflects the new content, and the
        // offset is cleared until getItemOffsets records it again.
        _adapter.onBindHeaderViewHolder(viewHolder, headerIndex);
        viewHolder._headerIndex = headerIndex;
        viewHolder._offset = 0;
        viewHolder.measureAndLayout(parent);
    }

    /**
     * @param headerIndex 当前postion的headerIndex
     */
    private HeaderViewHolder getHeaderViewHolder(RecyclerView parent, int headerIndex) {
        // -1 is what the holder uses for "unbound", so a section index of -1 from the adapter is
        // rejected here.
        if (headerIndex == -1) {
            throw new IllegalStateException();
        }
        HeaderViewHolder holder = _getHeaderViewHolder(parent, headerIndex);

        if (holder != null) {
            holder._flag = HeaderViewHolder.FLAG_JUST_USED;

            // The holder is rebound only when its section changed, so a header already showing its
            // section is not rebound on every frame. reset() sets the index to -1, which forces a
            // rebind.
            if (holder._headerIndex != headerIndex) {
                bindHeaderViewHolder(parent, holder, headerIndex);
            }
        }

        return holder;
    }

    private HeaderViewHolder _getHeaderViewHolder(RecyclerView parent, int headerIndex) {

        // The first match wins: a holder already bound to this section (its flag ignored), then a
        // REUSABLE holder of the same type, and otherwise a newly created one.
        int size = _cachedScrap.size();
        for (int i = 0; i < size; ++i) {
            HeaderViewHolder holder = _cachedScrap.get(i);
            if (holder._headerIndex == headerIndex) {
                return holder;
            }
        }

        int headerType = _adapter.getHeaderViewType(headerIndex);

        for (int i = 0; i < size; ++i) {
            HeaderViewHolder holder = _cachedScrap.get(i);
            if (holder._flag == HeaderViewHolder.FLAG_REUSABLE && holder._viewType == headerType) {
                return holder;
            }
        }

        // Gravity is checked before a holder is created, so every cached holder carries one of the
        // four gravities.
        int gravity = _adapter.getHeaderViewGravity(headerType);
        if (gravity != Gravity.LEFT && gravity != Gravity.RIGHT && gravity != Gravity.TOP && gravity != Gravity.BOTTOM) {
            throw new InvalidParameterException();
        }

        //介个时候包括第一个都没有，得生成一个
        HeaderViewHolder holder = _adapter.onCreateHeaderViewHolder(parent, headerType);
        // If the adapter returns null, nothing is cached, and callers skip the header.
        if (holder != null) {//記錄headerType
            holder._viewType = headerType;
            holder._gravity = gravity;
            _cachedScrap.add(holder);
        }
        return holder;

    }


    /**
     * After this, the next pass rebinds every header. It also turns stickiness back on, so any
     * earlier setSticky(false) must be applied again.
     */
    public void invalidate() {

        for (int i = 0, size = _cachedScrap.size(); i < size; ++i) {
            HeaderViewHolder holder = _cachedScrap.get(i);
            holder.reset();
        }
    }

    public interface HeaderAdapter<VH extends HeaderViewHolder> extends SectionIndexer {

        /**
         * Returns an integer indicating the gravity of the headerType
         * <p/>
         * Please return int form class Gravity in Gravity.TOP/Gravity.BOTTOM/Gravity.LEFT/Gravity.RIGHT
         * if you don't the return is error it will throw exception
         */
        int getHeaderViewGravity(int headerType);

        /**
         * Returns an integer indicating the type if the header at headerIndex
         */
        int getHeaderViewType(int headerIndex);

        /**
         * called for binding the data to the header view
         */
        void onBindHeaderViewHolder(VH viewHolder, int headerIndex);

        /**
         * onCreateHeaderView
         */
        VH onCreateHeaderViewHolder(ViewGroup parent, int headerType);
    }

    public interface OnGroupItemChageListener {
        /**
         * Receives the section index of the first visible item, not an adapter position.
         */
        void onItemChange(int position);
    }

    public static class HeaderViewHolder {
        public final View view;
        /**
         * -1 means not bound to any section.
         */
        private int _headerIndex = -1;
        private boolean _sticky = true;
        private int _viewType;
        private int _gravity;

        /**
         * JUST_USED marks use during the current pass. The loop at the end of drawHeader turns it
         * into DONT_REUSE for the next pass.
         */
        private static final int FLAG_REUSABLE = 0;
        private static final int FLAG_DONT_REUSE = 1 << 0;
        private static final int FLAG_JUST_USED = 1 << 1;
        private int _flag = FLAG_REUSABLE;
        private int _offset;// it would be add to the tangent coordinate

        /**
         * constructor.
         *
         * @param view the header view, couldn't be null
         */
        public HeaderViewHolder(View view) {
            if (view == null) {
                throw new InvalidParameterException();
            }
            this.view = view;
        }

        public int getViewType() {
            return _viewType;
        }

        public int getGravity() {
            return _gravity;
        }

        public boolean getSticky() {
            return _sticky;
        }

        //如果设置成true,headerview就会一直在视图上方
        public void setSticky(boolean sticky) {
            _sticky = sticky;
        }

        private void measureAndLayout(RecyclerView parent) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = parent.getLayoutManager().generateDefaultLayoutParams();
                view.setLayoutParams(layoutParams);
            }

            // The width takes the list's inner width for MATCH_PARENT and is capped by it for
            // WRAP_CONTENT. The height, with canScroll true, is unbounded unless an exact size is
            // set.
            int widthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(parent.getWidth(),
                    parent.getPaddingLeft() + parent.getPaddingRight(), layoutParams.width, false);
            int heightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(parent.getHeight(),
                    parent.getPaddingTop() + parent.getPaddingBottom(), layoutParams.height, true);

            view.measure(widthSpec, heightSpec);

            // The view is laid out at the origin, and draw() positions it by translating the
            // canvas.
            view.layout(
                    /*left=*/            0,
                    /*top=*/                0,
                    /*right=*/            view.getMeasuredWidth(),
                    /*bottom=*/            view.getMeasuredHeight()
            );

            view.setDrawingCacheEnabled(true);
        }

        private void draw(Canvas canvas, int x, int y) {
            canvas.save();
            canvas.translate(x, y);
            view.getDrawingCache();
            view.draw(canvas);
            canvas.restore();
        }

        /**
         * A header that is not VISIBLE reports zero, so it reserves no space and is not drawn.
         */
        private int getHeight() {
            return view.getVisibility() == View.VISIBLE ? view.getMeasuredHeight() : 0;
        }

        private int getWidth() {
            return view.getVisibility() == View.VISIBLE ? view.getMeasuredWidth() : 0;
        }

        /**
         * Clears the binding, stickiness, flag and offset but keeps type and gravity, so the
         * holder stays in the cache for reuse.
         */
        private void reset() {
            _headerIndex = -1;
            _sticky = true;
            _flag = FLAG_REUSABLE;
            _offset = 0;
        }
    }

}

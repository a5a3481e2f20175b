/*
 * Draws group headers over a vertical RecyclerView. The adapter gives each position a header id; a
 * run of positions sharing an id is one group, and isFirstInGroup finds where runs begin.
 * getItemOffsets reserves header height above a group's first item, and onDrawOver paints headers
 * over the items, taking each header view from getHeader, which creates, binds, measures and lays
 * out one view per header id and caches it. headerTop works out where each header goes, including
 * the pinned and pushed-up position.
 */
package cn.zenrorel.core.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Group headers for a vertical RecyclerView: items with the same header id in a row form a group,
 * and the adapter's header view is drawn above the group's first item. Unless renderInline, the
 * header gets its own space above that item. When sticky, the header of the group at the top
 * stays pinned there until the next group's header pushes it up.
 */
public class StickyHeaderDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * Equal ids on consecutive positions form a group; a header holder is bound once, with
     * whichever position first asks for its id.
     */
    public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
        long getHeaderId(int position);

        T onCreateHeaderViewHolder(ViewGroup parent);

        void onBindHeaderViewHolder(T viewholder, int position);
    }

    private final StickyHeaderAdapter mAdapter;
    private final boolean mRenderInline;
    private final boolean mSticky;
    /**
     * One measured header per id; cached views keep their first bind and width, so
     * clearHeaderCache is the way to rebuild them after header data or list width change.
     */
    private final Map<Long, RecyclerView.ViewHolder> mHeaderCache = new HashMap<>();

    public StickyHeaderDecoration2(StickyHeaderAdapter adapter, boolean renderInline, boolean sticky) {
        mAdapter = adapter;
        mRenderInline = renderInline;
        mSticky = sticky;
    }

    public void clearHeaderCache() {
        mHeaderCache.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int headerHeight = 0;
        // Space goes only above a group's first item and only when headers are not drawn inline
        // over it; a view with NO_POSITION gets none.
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position) && !mRenderInline) {
            headerHeight = getHeader(parent, position).itemView.getHeight();
        }
        outRect.set(0, headerHeight, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Children are walked in layout order, top to bottom; only the first child of each run of
        // equal ids is considered.
        long previousHeaderId = -1;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            long headerId = mAdapter.getHeaderId(position);
            if (headerId == previousHeaderId) continue;
            previousHeaderId = headerId;
            boolean first = isFirstInGroup(position);
            // Draws when this child starts a group, or when sticky and it is the top child, so a
            // group that began above the screen keeps its header.
            if (!first && !(mSticky && i == 0)) continue;
            View header = getHeader(parent, position).itemView;
            int top = headerTop(parent, child, header, position, i);
            canvas.save();
            canvas.translate(child.getLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private int headerTop(RecyclerView parent, View child, View header, int position, int layoutIndex) {
        int headerHeight = header.getHeight();
        // Example, not inline, header 40 high: top child at y -100 gives top -140, clamped to 0;
        // if the next group's first item is at y 30, its header top is -10, so the pinned header
        // goes to min(0, -50) = -50 and its bottom meets that header.
        int top = (int) child.getY() - (mRenderInline ? 0 : headerHeight);
        if (mSticky && layoutIndex == 0) {
            // Pinned at the top, but pushed up by the first item of the next group.
            long headerId = mAdapter.getHeaderId(position);
            for (int i = 1; i < parent.getChildCount(); i++) {
                View next = parent.getChildAt(i);
                int nextPosition = parent.getChildAdapterPosition(next);
                if (nextPosition != RecyclerView.NO_POSITION && mAdapter.getHeaderId(nextPosition) != headerId) {
                    int nextHeaderTop = (int) next.getY() - (mRenderInline ? 0 : headerHeight);
                    return Math.min(Math.max(0, top), nextHeaderTop - headerHeight);
                }
            }
            // No other group is visible, so the header just stays pinned at 0.
            top = Math.max(0, top);
        }
        return top;
    }

    private boolean isFirstInGroup(int position) {
        // Position 0 always starts a group.
        return position == 0 || mAdapter.getHeaderId(position - 1) != mAdapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long key = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaderCache.get(key);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
            // A positive fixed height in the header's layout params is used exactly, otherwise the
            // header takes its natural height; width is always the list's width inside its
            // padding.
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(widthSpec, heightSpec);
            // Laid out at the origin so onDrawOver can place it with a canvas translate.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaderCache.put(key, holder);
        }
        return holder;
    }
}

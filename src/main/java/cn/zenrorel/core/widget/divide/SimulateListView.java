/*
 * Shows every adapter item as a child row of a vertical divider layout, so the whole list is
 * measured and drawn at once, with no scrolling or recycling of its own. setAdapter swaps the
 * data-set observer and clears the rows. fillViews then walks the adapter, passes each existing
 * child in as the convert view, replaces a child only when a different view comes back, trims
 * surplus rows and rebinds the click listeners. Every data change and every new listener runs
 * fillViews again.
 */
package cn.zenrorel.core.widget.divide;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * A list that does not scroll: a vertical DividerLinearLayout holding one child per adapter item,
 * for lists inside a scrolling page. The rows are rebuilt (reusing the existing row views) whenever
 * the adapter's data changes.
 */
public class SimulateListView extends DividerLinearLayout {

    public interface OnItemClickListener {
        void onItemClick(SimulateListView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(SimulateListView parent, View view, int position, long id);
    }

    private ListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Both a change and an invalidation simply rebuild the rows from the current adapter.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public SimulateListView(Context context) {
        this(context, null);
    }

    public SimulateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Forced to vertical, so rows stack top to bottom and the parent's own vertical divider
        // drawing applies.
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed first, so its later changes no longer rebuild this
        // view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // Rows from the old adapter are dropped rather than offered as convert views to the new
        // one.
        removeAllViews();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillViews();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        fillViews();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        fillViews();
    }

    /**
     * Brings the row at position into view inside the scrolling parent.
     */
    public void setSelection(int position) {
        // The child index equals the adapter position, because fillViews keeps exactly one child
        // per item, in order. An out-of-range position gives null, and nothing happens.
        View child = getChildAt(position);
        if (child != null) {
            child.requestRectangleOnScreen(new Rect(0, 0, child.getWidth(), child.getHeight()));
        }
    }

    private void fillViews() {
        if (mAdapter == null) {
            removeAllViews();
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // The existing row at i is handed to getView for reuse. Beyond the current children,
            // null asks the adapter for a new view.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = mAdapter.getView(i, old, this);
            // A different view replaces the old one at the same index, so positions stay aligned
            // with the children.
            if (view != old) {
                if (old != null) removeViewAt(i);
                addView(view, i);
            }
            bindListeners(view, i);
        }
        // Surplus rows from a longer earlier list are removed from the end. For example, with 5
        // children and a count of 3, index 4 and then index 3 are removed.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
    }

    /**
     * Runs on every fill, so each captured position matches its row. The listener fields are read
     * again when the click happens.
     */
    private void bindListeners(final View view, final int position) {
        if (mOnItemClickListener != null) {
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(this, v, position, mAdapter.getItemId(position));
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            view.setOnLongClickListener(v -> {
                // Returning true consumes the long press, so no click follows it.
                if (mOnItemLongClickListener == null) return false;
                mOnItemLongClickListener.onItemLongClick(this, v, position, mAdapter.getItemId(position));
                return true;
            });
        }
    }
}

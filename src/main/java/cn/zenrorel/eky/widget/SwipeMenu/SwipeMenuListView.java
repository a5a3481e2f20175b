/*
 * Lets list rows slide left to show buttons. setAdapter wraps the caller's adapter in MenuAdapter,
 * which puts each view in a Row with a SwipeMenu filled by the menu creator. dispatchTouchEvent
 * sees every gesture before the list does. A mostly horizontal drag past the touch slop becomes a
 * swipe that moves the touched row and cancels the list's own handling, and on release the row
 * snaps open or shut. The last row snapped open is kept in mOpenRow; the next touch outside its
 * buttons closes it and is swallowed, and reusing that row for a position also closes it.
 */
package cn.zenrorel.eky.widget.SwipeMenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose rows slide left under a finger to show their SwipeMenu. A row left more than half
 * open stays open; a touch anywhere but on its buttons closes it again. Tapping a button tells the
 * OnMenuItemClickListener the row position, the menu and the button index.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * The row under the current gesture's down event, or null when the touched child is not a Row.
     */
    private Row mTouchRow;
    private Row mOpenRow;
    private float mDownX, mDownY;
    /**
     * The row's offset at the down event, so a drag on an open row continues from where it is.
     */
    private int mStartOffset;
    private boolean mSwiping;
    /**
     * True once a down event only closed the open row; the rest of that gesture is swallowed.
     */
    private boolean mBlocked;
    private MenuAdapter mMenuAdapter;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * Whether a row is being dragged by a finger right now.
     */
    public boolean isSwipeIng() {
        return mSwiping;
    }

    /**
     * Whether a row shows its menu.
     */
    public boolean isOpenSwipe() {
        // A row counts as open while it is dragged away from 0, as well as after it snaps open.
        return mOpenRow != null || (mTouchRow != null && mTouchRow.mOffset != 0);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old wrapper stops listening to its adapter, so it no longer passes that adapter's
        // changes on.
        if (mMenuAdapter != null) {
            mMenuAdapter.release();
        }
        mMenuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(mMenuAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                mTouchRow = child instanceof Row ? (Row) child : null;
                // The open row survives only a touch on its own buttons. isOnMenu takes x relative
                // to the row: width 1080 and offset -300 put the buttons from 780, so a touch at
                // 900 goes through to a button.
                if (mOpenRow != null && (mOpenRow != mTouchRow || !mOpenRow.isOnMenu(mDownX - mOpenRow.getLeft()))) {
                    // The touch only closes the open row.
                    mOpenRow.setOffset(0);
                    mOpenRow = null;
                    mBlocked = true;
                    return true;
                }
                mBlocked = false;
                mStartOffset = mTouchRow == null ? 0 : mTouchRow.mOffset;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mBlocked) return true;
                float dx = ev.getX() - mDownX;
                // A swipe starts only on a row with buttons, and only when the horizontal travel
                // passes the slop and beats the vertical one, so vertical drags stay list scrolls.
                if (!mSwiping && mTouchRow != null && mTouchRow.menuWidth() > 0
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    // The list and the row stop handling this gesture as a scroll or a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // setOffset clamps the offset: with 300 px of buttons, a drag of -200 from
                    // closed gives -200, -500 gives -300, and a drag to the right stays at 0.
                    mTouchRow.setOffset((int) (mStartOffset + dx));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBlocked) {
                    mBlocked = false;
                    return true;
                }
                if (mSwiping) {
                    mSwiping = false;
                    // Open when more than half the buttons show: -200 against 300 passes 150 and
                    // snaps to -300, while -100 snaps back to 0.
                    boolean open = -mTouchRow.mOffset > mTouchRow.menuWidth() / 2;
                    mTouchRow.setOffset(open ? -mTouchRow.menuWidth() : 0);
                    mOpenRow = open ? mTouchRow : null;
                    return true;
                }
                break;
            default:
                break;
        }
        // Gestures that are not swipes reach the list unchanged, so row clicks and scrolling work
        // as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A list row: the adapter's view with its menu laid out right after it, both shifted left by
     * the swipe.
     */
    class Row extends ViewGroup {
        final View mContent;
        final LinearLayout mMenuView;
        final SwipeMenu mMenu;
        /**
         * Adapter position last bound in getView, reported by button clicks.
         */
        int mPosition;
        /**
         * 0 when closed, down to minus the menu width when fully open.
         */
        int mOffset;

        Row(View content, SwipeMenu menu) {
            super(content.getContext());
            mContent = content;
            mMenu = menu;
            mMenuView = new LinearLayout(getContext());
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                if (item.getTitleSize() > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                // A click closes the row and forgets it as open before telling the listener.
                button.setOnClickListener(v -> {
                    setOffset(0);
                    mOpenRow = null;
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(mMenuView);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        boolean isOnMenu(float x) {
            return mOffset != 0 && x >= getWidth() + mOffset;
        }

        void setOffset(int offset) {
            // Layout reads mOffset, so a new offset needs a new layout to move the children.
            mOffset = Math.max(-menuWidth(), Math.min(0, offset));
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            // A fixed height in the content's own layout params is kept; otherwise the content
            // takes its natural height.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = mContent.getMeasuredHeight();
            // The menu is sized to the sum of its button widths and to the content's height, so
            // the buttons fill the row's height.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // The content spans the full width, shifted by the offset, and the menu sits just past
            // its right edge, so at offset -menuWidth the menu's right end meets the row's.
            mContent.layout(mOffset, 0, mOffset + width, height);
            mMenuView.layout(width + mOffset, 0, width + mOffset + menuWidth(), height);
        }
    }

    /**
     * Wraps the caller's adapter and puts every view in a Row with the menu made for its type.
     */
    class MenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;
        private final DataSetObserver mObserver;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            // Changes of the caller's adapter are passed on as this wrapper's own, so the list
            // refreshes.
            adapter.registerDataSetObserver(mObserver);
        }

        private void release() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row;
            if (convertView instanceof Row) {
                row = (Row) convertView;
                // A recycled row keeps its menu when the adapter reuses its content view; ListView
                // only hands back views of the same item type, so that menu still fits.
                View content = mAdapter.getView(position, row.mContent, row);
                // A different view from the adapter gets a fresh Row and menu.
                if (content != row.mContent) {
                    row = newRow(position, content);
                }
            } else {
                row = newRow(position, mAdapter.getView(position, null, parent));
            }
            // A recycled open row now shows another item, so it is closed and no longer counted as
            // open.
            if (row == mOpenRow) {
                mOpenRow = null;
            }
            row.mPosition = position;
            row.setOffset(0);
            return row;
        }

        private Row newRow(int position, View content) {
            SwipeMenu menu = new SwipeMenu(getContext());
            // The view type is set before the creator runs, so the creator can build buttons per
            // type.
            menu.setViewType(mAdapter.getItemViewType(position));
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            return new Row(content, menu);
        }
    }
}

/*
 * Builds a list screen that shows one of three states: a pull-to-refresh container holding a
 * RecyclerView, a full-screen progress bar, or an error view with an icon and text. setAdapter
 * wraps the caller's adapter in MyAdapter, which appends one footer row holding a Lottie loading
 * animation. A scroll listener notices when the list reaches its bottom, switches the wrapper's
 * status to STATUS_LOADING, rebinds the footer and calls OnLoadMoreListener. The caller must then
 * call loadMoreComplete to reset status to -1. Until that happens, later bottom scrolls trigger
 * nothing.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.widget.CustomPtrHeader;
import cn.zenrorel.eky.R;

import com.airbnb.lottie.LottieAnimationView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CommonLoadMoreView extends FrameLayout {

    /**
     * ProgressBar shown alone by progressLoading while the first page loads.
     */
    private ProgressBar mImageView;
    private TextView mError_text;
    private ImageView mError_icon;
    /**
     * Outer container of the list; hiding it hides the RecyclerView as well.
     */
    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    private View mError_view;

    /**
     * May stay null; the scroll listener checks for null before calling it.
     */
    private OnLoadMoreListener mOnLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public CommonLoadMoreView(Context context) {
        this(context, null);
    }

    public CommonLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates into this view, so the findViewById calls below search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.common_load_more_recycler_view, this);
        mImageView = findViewById(R.id.progressImage);

        mError_view = findViewById(R.id.error_view);
        // Icon and text are looked up inside the error view, not across the whole layout.
        mError_icon = mError_view.findViewById(R.id.icon);
        mError_text = mError_view.findViewById(R.id.text);
        mPtrFrameLayout = findViewById(R.id.ptr_container);
        // The same header is registered both as the visible header and as a UI handler, so it both
        // draws and reacts to pull events.
        CustomPtrHeader mPtrHeader = new CustomPtrHeader(getContext());
        mPtrFrameLayout.setHeaderView(mPtrHeader);
        mPtrFrameLayout.addPtrUIHandler(mPtrHeader);

        mRecyclerView = findViewById(R.id.recycleView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //已经滑动到底部了，且不在顶部
                if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // Load-more only works when the adapter came through setAdapter; an adapter
                    // set directly on getRecyclerView() is ignored here.
                    if (adapter instanceof MyAdapter) {
                        MyAdapter myAdapter = (MyAdapter) adapter;
                        // onScrolled fires many times while at the bottom, and this guard keeps
                        // onLoadMore to one call per load.
                        if (myAdapter.status != MyAdapter.STATUS_LOADING) {
                            //切到加载状态
                            myAdapter.status = MyAdapter.STATUS_LOADING;
                            // The footer is always the last position; rebinding it starts its
                            // animation and makes it visible.
                            adapter.notifyItemChanged(adapter.getItemCount() - 1);
                            if (mOnLoadMoreListener != null) {
                                mOnLoadMoreListener.onLoadMore();
                            }
                        }
                    }
                }
            }
        });
    }


    public void showErrorView(String text) {
        // Uses the default no-data drawable as the icon.
        showErrorView(R.drawable.ic_no_data, text);
    }

    public void showErrorView(int drawableId, String text) {
        // Hides both the list and the progress bar, so only the error view remains.
        mPtrFrameLayout.setVisibility(GONE);
        mImageView.setVisibility(GONE);
        mError_view.setVisibility(VISIBLE);
        mError_icon.setImageResource(drawableId);
        mError_text.setText(text);
    }

    //显示ProgressBar
    public void progressLoading() {
        mPtrFrameLayout.setVisibility(GONE);
        mError_view.setVisibility(GONE);
        mImageView.setVisibility(VISIBLE);
    }

    //显示RecycleView内容
    public void showContent() {
        mError_view.setVisibility(GONE);
        mImageView.setVisibility(GONE);
        mPtrFrameLayout.setVisibility(VISIBLE);
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPtrEnable(boolean enable) {
        mPtrFrameLayout.setEnabled(enable);
    }


    /**
     * Resetting status to -1 lets the next bottom scroll start a new load, and the footer is
     * hidden on rebind.
     */
    public void loadMoreComplete() {
        // If the adapter is not the wrapper, this does nothing.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter instanceof MyAdapter) {
            //加载完成
            ((MyAdapter) adapter).status = -1;
            // A full refresh rebinds every row, including the footer whose status changed.
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Each call creates a new wrapper with status -1 and registers another observer on the given
     * adapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(new MyAdapter(adapter));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecyclerView.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }


    /**
     * 对普通的adapter做了一层扩展
     * <p>
     * 做的事情：在最后一个item后面追加一个View，这个View上面放一个加载动画
     * <p>
     * 这种方式，有两种情况需要考虑
     * 1. RecyclerView有一个或者多个header或者footer的时候需要         可以由内部Adapter进行分发
     * 2. RecyclerView需要是一个多类型Type的时候                      和1一样
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The only status value that is compared; -1 means idle.
         */
        public static final int STATUS_LOADING = 3;

        /**
         * 在RecyclerView中默认是0，这里需要尽量避免和RecyclerView冲突
         */
        private static final int VIEWTYPELOAD = 101;

        /**
         * Supplies every row except the footer, and the footer is always placed after its last
         * item.
         */
        RecyclerView.Adapter mInnerAdapter;

        /**
         * Public so the enclosing view can flip it directly; it is read only when the footer is
         * bound.
         */
        public int status = -1;

        //调用该类需要传入一个内部的Adapter
        public MyAdapter(RecyclerView.Adapter mInnerAdapter) {
            this.mInnerAdapter = mInnerAdapter;
            // Every inner change, however narrow, is forwarded as a full data-set change, so the
            // footer stays last without shifting positions.
            this.mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An inner adapter that returns view type 101 for one of its own rows would get the
            // footer layout here.
            if (viewType == VIEWTYPELOAD) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_ptr_header, parent, false);
                return new MyLoadViewHolder(v);
            } else {
                return mInnerAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Chooses by holder type, not position, so inner holders always go to the inner
            // adapter.
            if (holder instanceof MyLoadViewHolder) {
                MyLoadViewHolder loadViewHolder = (MyLoadViewHolder) holder;
                View view = loadViewHolder.itemView;
                if (status == STATUS_LOADING) {
                    loadViewHolder.view.playAnimation();
                } else {
                    loadViewHolder.view.cancelAnimation();
                }
                // INVISIBLE keeps the footer's height. With status 3 the animation plays and
                // shows; with -1 it is cancelled and hidden, but it still takes up space.
                view.setVisibility(status == STATUS_LOADING ? View.VISIBLE : View.INVISIBLE);
            } else {
                mInnerAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer, so an empty inner adapter still gives a count of 1,
            // with the footer at position 0.
            return mInnerAdapter.getItemCount() + 1;
        }


        @Override
        public int getItemViewType(int position) {
            // With 10 inner items the count is 11, and position 10 is the footer.
            if (position == getItemCount() - 1) {
                return VIEWTYPELOAD;
            } else {
                return mInnerAdapter.getItemViewType(position);
            }
        }
    }

    /**
     * Holds the Lottie view from the footer layout so onBindViewHolder can start or stop it.
     */
    private class MyLoadViewHolder extends RecyclerView.ViewHolder {

        public LottieAnimationView view;

        private MyLoadViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.process_loading);
        }
    }
}

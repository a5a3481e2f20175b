/*
 * A RecyclerView that wraps whatever adapter it is given in LoadAdapter, which adds one footer row
 * after the data. The footer shows either a Lottie spinner or a status text. Scrolling to the
 * bottom triggers a load when a listener is set, nothing is loading and hasMore is true. The
 * trigger marks the wrapper as loading, rebinds the footer as a spinner and calls loadMore. The
 * caller ends the round with completeLoadMore or loadComplete, which clear the loading flag and
 * refresh the footer. An observer on the caller's adapter forwards its change events to the
 * wrapper, which is the adapter the list actually watches.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class CustomRecyclerView extends RecyclerView {
    /**
     * Used directly as the footer wrap's visibility in LoadHolder.onBind. The start value
     * LOAD_NO_MORE, 4, equals View.INVISIBLE, so the footer is hidden until a load begins.
     */
    private int _loadViewStatus = LOAD_NO_MORE;
    private CompoundedLoadRecyclerView.OnLoadMoreListener m_onLoadMoreListener;

    public void setLoadMoreListener(CompoundedLoadRecyclerView.OnLoadMoreListener loadMoreListener) {
        this.m_onLoadMoreListener = loadMoreListener;
    }

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {

        // The list holds only the wrapper, so getAdapter elsewhere in this class returns a
        // LoadAdapter and the casts to it hold.
        super.setAdapter(new LoadAdapter(adapter));

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This is true only when the list can still scroll up but not down, that is, at
                // the bottom of content taller than the view. A list too short to scroll can move
                // in neither direction, so it never triggers a load.
                if (recyclerView.canScrollVertically(-1)
                        && !recyclerView.canScrollVertically(1)) {

                    LoadAdapter loadAdapter = (LoadAdapter) getAdapter();

                    if (m_onLoadMoreListener != null
                            && !loadAdapter.isLoading && hasMore) {

                        // Set before loadMore so that the many onScrolled calls during one load do
                        // not call it again.
                        loadAdapter.isLoading = true;
                        // VISIBLE is 0 here, the visibility that onBind gives the footer wrap.
                        _loadViewStatus = VISIBLE;
                        // Rebinds only the last row, the footer, so that it switches to the
                        // spinner.
                        loadAdapter.notifyItemChanged(getAdapter().getItemCount() - 1);
                        m_onLoadMoreListener.loadMore();
                    }
                }
            }
        });

        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Positions need no shift because the footer comes after all the wrapped items, so
                // position n is the same in both adapters.
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                getAdapter().notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                getAdapter().notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                getAdapter().notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                getAdapter().notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                getAdapter().notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    private boolean hasMore = true;

    public void completeLoadMore(boolean hasMore, String status) {
        ((LoadAdapter) getAdapter()).isLoading = false;
        _loadStatus = status;
        // Keeps scroll-triggered loading enabled. Clearing isLoading before the rebind makes the
        // footer show the status text instead of the spinner.
        this.hasMore = true;

        // Count minus one is the number of wrapped items. With a count of 1 only the footer
        // exists, so the whole set is refreshed; otherwise only the footer row is rebound.
        if (getAdapter().getItemCount() - 1 == 0) {
            getAdapter().notifyDataSetChanged();
        } else {
            getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
        }
    }

    public void completeLoadMore(int loadStatus, String status) {
        ((LoadAdapter) getAdapter()).isLoading = false;
        _loadStatus = status;
        // Also sets the footer wrap's visibility value; for example LOAD_NO_MORE, 4, hides it as
        // INVISIBLE.
        this._loadViewStatus = loadStatus;
        this.hasMore = true;

        if (getAdapter().getItemCount() - 1 == 0) {
            getAdapter().notifyDataSetChanged();
        } else {
            getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
        }
    }

    public void loadComplete() {
        ((LoadAdapter) getAdapter()).isLoading = false;
        // Stops scroll-triggered loading until a completeLoadMore call sets hasMore back to true.
        hasMore = false;
        _loadViewStatus = LOAD_NO_MORE;
        getAdapter().notifyDataSetChanged();
    }


    /**
     * Sits between the list and the caller's adapter. Every position before the last maps one to
     * one to the wrapped adapter, and the last position is the footer.
     */
    public class LoadAdapter extends Adapter {
        Adapter _originalAdapter;
        /**
         * Footer view type; the wrapped adapter must not use this value for its own rows.
         */
        static final int TYPE_LOAD = 0xffff0000;
        int _scrollStatus = 3;
        /**
         * Set by the scroll trigger and cleared by the completion methods. onBind reads it to
         * choose spinner or text.
         */
        boolean isLoading = false;

        LoadAdapter(Adapter adapter) {
            _originalAdapter = adapter;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOAD) {
                return new LoadHolder(parent);
            } else {
                // createViewHolder is the wrapped adapter's public entry point to its own
                // onCreateViewHolder.
                return _originalAdapter.createViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The instanceof test is false only when no layout manager is set. It is the same test
            // used in getItemCount and getItemViewType, so the footer row exists in all three
            // methods or in none.
            if (!(getLayoutManager() instanceof LayoutManager)) {
                _originalAdapter.onBindViewHolder(holder, position);
            } else {
                if (position == (getItemCount() - 1)) {
                    ((LoadHolder) holder).onBind(_loadViewStatus, this);

                } else {
                    _originalAdapter.onBindViewHolder(holder, position);
                }
            }
        }

        @Override
        public int getItemCount() {
            if (!(getLayoutManager() instanceof LayoutManager)) {
                return _originalAdapter.getItemCount();
            } else {
                // One extra row for the footer; for example 10 items give a count of 11, and
                // position 10 is the footer.
                return _originalAdapter.getItemCount() + 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (!(getLayoutManager() instanceof LayoutManager)) {
                return _originalAdapter.getItemViewType(position);
            } else {
                if (position == (getItemCount() - 1)) {
                    return TYPE_LOAD;

                } else {
                    return _originalAdapter.getItemViewType(position);
                }
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
                // Keeps the previous lookup before replacing it, so that data rows still get their
                // original span sizes.
                GridLayoutManager.SpanSizeLookup spanSizeLookup = gridManager.getSpanSizeLookup();
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The footer fills the whole row; with a span count of 3 it gets 3 spans.
                        return getItemViewType(position) == TYPE_LOAD ? gridManager.getSpanCount() : spanSizeLookup.getSpanSize(position);
                    }
                });
            }

        }
    }

    public static final int LOAD_MORE = 1;
    public static final int LOAD_FAIL = 2;
    public static final int LOAD_OK = 3;
    public static final int LOAD_NO_MORE = 4;

    /**
     * The footer's status text. It is set only by the completeLoadMore methods, so it stays null
     * until one of them is called.
     */
    private String _loadStatus;

    class LoadHolder extends ViewHolder {

        View _loadWrap;
        LottieAnimationView _lottieAnimationView;
        TextView _loadingStatus;

        public LoadHolder(ViewGroup parent) {
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_load, parent, false));
            _loadWrap = itemView.findViewById(R.id.loading_wrap);
            _lottieAnimationView = itemView.findViewById(R.id.process_loading);
            _loadingStatus = itemView.findViewById(R.id.loading_status);
            // The animation asset loads asynchronously and starts looping when it arrives,
            // whatever the spinner's visibility is at that time.
            LottieComposition.Factory.fromAssetFileName(getContext(), "pull_down.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {
                    _lottieAnimationView.setComposition(composition);
                    _lottieAnimationView.loop(true);
                    _lottieAnimationView.resumeAnimation();
                }
            });
        }

        void onBind(int loadStatus, LoadAdapter loadAdapter) {
            // the load status value is applied directly as the footer's visibility
            if (m_onLoadMoreListener != null) {
                _loadWrap.setVisibility(loadStatus);
            } else {
                _loadWrap.setVisibility(GONE);
            }
            // While loading, the spinner shows and the text is hidden; otherwise the text shows
            // the last status passed to completeLoadMore.
            if (!loadAdapter.isLoading) {
                _lottieAnimationView.setVisibility(GONE);
                _loadingStatus.setVisibility(VISIBLE);
                _loadingStatus.setText(_loadStatus);
            } else {
                _lottieAnimationView.setVisibility(VISIBLE);
                _lottieAnimationView.playAnimation();
                _loadingStatus.setVisibility(GONE);
            }
        }
    }
}

/*
 * A RecyclerView that wraps any adapter given to it in LoadAdapter, which adds one footer row for
 * load-more progress and status text. A scroll listener detects the bottom of the list, marks the
 * wrapper as loading, redraws the footer and calls the load-more listener; the caller then reports
 * back through completeLoadMore or loadComplete, which clear the loading flag and redraw the
 * footer. An observer on the inner adapter forwards its change notifications to the wrapper, so
 * callers keep notifying their own adapter. _loadViewStatus and _loadStatus are read by LoadHolder
 * when the footer is bound.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class CustomRecyclerView extends RecyclerView {

    public static final int LOAD_MORE = 1;
    public static final int LOAD_FAIL = 2;
    public static final int LOAD_OK = 3;
    public static final int LOAD_NO_MORE = 4;
    private CompoundedLoadRecyclerView.OnLoadMoreListner _onLoadMoreListner;
    /**
     * onBindViewHolder hands this to LoadHolder.onBind, which applies it as the visibility of the
     * loading wrapper.
     */
    private int _loadViewStatus = LOAD_NO_MORE;
    /**
     * Text the footer shows whenever no load is running; set by completeLoadMore.
     */
    private String _loadStatus;

    public void setLoadMoreListener(CompoundedLoadRecyclerView.OnLoadMoreListner onLoadMoreListner) {
        _onLoadMoreListner = onLoadMoreListner;
    }


    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // From here on getAdapter returns the wrapper, not the adapter passed in; the casts to
        // LoadAdapter elsewhere in this class depend on that.
        super.setAdapter(new LoadAdapter(adapter));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // True only when the list has moved away from its top and can't go further down,
                // so a list too short to scroll never starts loading.
                if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                    LoadAdapter adapter = (LoadAdapter) getAdapter();
                    // isLoading stops further scroll events at the bottom from calling loadMore
                    // again until completeLoadMore or loadComplete clears it.
                    if (_onLoadMoreListner != null && !adapter.isLoading) {
                        adapter.isLoading = true;
                        _loadViewStatus = VISIBLE;
                        // The footer is the wrapper's last position, so only that row is rebound
                        // to show the animation.
                        adapter.notifyItemChanged(getAdapter().getItemCount() - 1);
                        _onLoadMoreListner.loadMore();
                    }
                }
            }
        });

        // Positions are forwarded unchanged because the footer comes after every inner item, so
        // inner position n is wrapper position n.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                getAdapter().notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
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

    public void completeLoadMore(boolean isOk, String loadStatus) {
        ((LoadAdapter) getAdapter()).isLoading = false;
        _loadStatus = loadStatus;
        // A count of 1 means the wrapper holds only the footer, since the inner adapter is empty,
        // so the whole list is refreshed; otherwise only the footer row is.
        if (getAdapter().getItemCount() - 1 == 0) {
            getAdapter().notifyDataSetChanged();
        } else {
            getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Works like the other overload but also replaces _loadViewStatus, which the footer applies as
     * its wrapper's visibility.
     */
    public void completeLoadMore(int status, String loadStatus) {
        ((LoadAdapter) getAdapter()).isLoading = false;
        _loadStatus = loadStatus;
        _loadViewStatus = status;
        if (getAdapter().getItemCount() - 1 == 0) {
            getAdapter().notifyDataSetChanged();
        } else {
            getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Clears the loading flag and rebinds every row, not only the footer.
     */
    public void loadComplete() {
        ((LoadAdapter) getAdapter()).isLoading = false;
        getAdapter().notifyDataSetChanged();
    }

    public class LoadAdapter extends RecyclerView.Adapter {
        /**
         * Reserved view type that makes onCreateViewHolder build a LoadHolder; an inner adapter
         * must not use this value for its own rows.
         */
        static final int TYPE_LOAD = 0xffff0000;
        Adapter _originalAdapter;
        int _scrollStatus = LOAD_OK;
        boolean isLoading = false;

        LoadAdapter(Adapter adapter) {
            _originalAdapter = adapter;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Other types go through the inner adapter's createViewHolder, so its own holder
            // creation runs as usual.
            return viewType == TYPE_LOAD ? new LoadHolder(parent) : _originalAdapter.createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The instanceof check is false only when no layout manager is set; then the wrapper
            // shows no footer and passes every position through.
            if (!(getLayoutManager() instanceof LayoutManager)) {
                _originalAdapter.onBindViewHolder(holder, position);
                return;
            }

            // With a layout manager the last position is always the footer, and its holder is the
            // LoadHolder created for TYPE_LOAD.
            if (position == getItemCount() - 1) {
                ((LoadHolder) holder).onBind(_loadViewStatus, this);
                return;
            }
            _originalAdapter.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            if (!(getLayoutManager() instanceof LayoutManager)) {
                return _originalAdapter.getItemCount();
            } else {
                // One extra row for the footer: an inner adapter with 10 items gives 11, with the
                // footer at position 10.
                return _originalAdapter.getItemCount() + 1;
            }
        }


        @Override
        public int getItemViewType(int position) {
            if (!(getLayoutManager() instanceof LayoutManager)) {
                return _originalAdapter.getItemViewType(position);
            } else {
                return position == getItemCount() - 1 ? TYPE_LOAD : _originalAdapter.getItemViewType(position);
            }
        }
    }

    class LoadHolder extends ViewHolder {

        @Bind(R.id.loading_wrap)
        View _loadWrap;

        @Bind(R.id.process_loading)
        LottieAnimationView _lottieAnimationView;

        @Bind(R.id.loading_status)
        TextView _loadingStatus;

        public LoadHolder(ViewGroup parent) {
            // Inflates against parent for layout params but with attachToRoot false, since
            // RecyclerView attaches the item view itself.
            super(LayoutInflater.from(getContext()).inflate(R.layout.item_load, parent, false));
            ButterKnife.bind(this, itemView);
            // The animation asset loads asynchronously; once it is ready it is set to loop and
            // resumed, while onBind decides whether it is visible.
            LottieComposition.Factory.fromAssetFileName(getContext(), "pull_down.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    _lottieAnimationView.setComposition(composition);
                    _lottieAnimationView.loop(true);
                    _lottieAnimationView.resumeAnimation();
                }
            });
        }

        void onBind(int status, LoadAdapter adapter) {
            // With no load-more listener the footer wrapper is always GONE; otherwise the status
            // value sets its visibility.
            if (_onLoadMoreListner != null) {
                _loadWrap.setVisibility(status);
            }else {
                _loadWrap.setVisibility(GONE);
            }
            // An idle footer shows the latest status text; a loading footer shows the animation
            // instead.
            if (!adapter.isLoading) {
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

/*
 * A FrameLayout that inflates a layout holding a RecyclerView and a separate status area with a
 * Lottie spinner and a status text. The status area lies outside the list, not in a footer row.
 * The adapter it is given is wrapped in a pass-through LoadAdapter, which only adds an isLoading
 * flag. Scrolling to the bottom triggers loadMore when a listener is set, nothing is loading and
 * hasMore is true. The trigger and each completion method reload the spinner animation and switch
 * the status area between spinner and text according to isLoading. An observer forwards the
 * caller's adapter changes to the wrapper.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class CustomRecyclerView2 extends FrameLayout {
    LottieAnimationView _lottieAnimationView;
    TextView _loadingStatus;
    private int _loadViewStatus = LOAD_NO_MORE;
    private CompoundedLoadRecyclerView2.OnLoadMoreListener m_onLoadMoreListener;
    RecyclerView recyclerView;
    View view;


    public void setLoadMoreListener(CompoundedLoadRecyclerView2.OnLoadMoreListener loadMoreListener) {
        this.m_onLoadMoreListener = loadMoreListener;
    }

    public CustomRecyclerView2(@NonNull Context context) {
        super(context);
        // Attaches the inflated layout to this view, so the lookups that follow can find its
        // children; every constructor does this before the lookups.
        inflate(getContext(), R.layout.recycler_view2, this);
        recyclerView = findViewById(R.id.recycler_view);
        view = findViewById(R.id.content);
        // Looked up inside the content view, not in the list.
        _lottieAnimationView = view.findViewById(R.id.process_loading);
        _loadingStatus = view.findViewById(R.id.loading_status);
        _loadViewStatus = LOAD_NO_MORE;
        hasMore = true;
    }

    public CustomRecyclerView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.recycler_view2, this);
        recyclerView = findViewById(R.id.recycler_view);
        view = findViewById(R.id.content);
        _lottieAnimationView = view.findViewById(R.id.process_loading);
        _loadingStatus = view.findViewById(R.id.loading_status);
        _loadViewStatus = LOAD_NO_MORE;
        hasMore = true;
    }

    public CustomRecyclerView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.recycler_view2, this);
        recyclerView = findViewById(R.id.recycler_view);
        view = findViewById(R.id.content);
        _lottieAnimationView = view.findViewById(R.id.process_loading);
        _loadingStatus = view.findViewById(R.id.loading_status);
        _loadViewStatus = LOAD_NO_MORE;
        hasMore = true;
    }

    /**
     * The adapter is used below to register an observer, so it must be non-null.
     */
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {

        recyclerView.setAdapter(new LoadAdapter(adapter));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // True only at the bottom of content taller than the view, since the list can
                // still scroll up but not down.
                if (recyclerView.canScrollVertically(-1)
                        && !recyclerView.canScrollVertically(1)) {

                    LoadAdapter loadAdapter = (LoadAdapter) recyclerView.getAdapter();

                    if (m_onLoadMoreListener != null
                            && !loadAdapter.isLoading && hasMore) {

                        // Set before the check below, so the status area always switches to the
                        // spinner on this path.
                        loadAdapter.isLoading = true;
                        _loadViewStatus = VISIBLE;
                        // Reloads the asset on each trigger; once it has loaded, the spinner loops
                        // and resumes.
                        LottieComposition.Factory.fromAssetFileName(getContext(), "pull_down.json", new OnCompositionLoadedListener() {
                            @Override
                            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                                _lottieAnimationView.setComposition(composition);
                                _lottieAnimationView.loop(true);
                                _lottieAnimationView.resumeAnimation();
                            }
                        });

                        // isLoading was set to true just above on the same adapter, so this always
                        // takes the spinner branch.
                        if (!((LoadAdapter) recyclerView.getAdapter()).isLoading) {
                            _lottieAnimationView.setVisibility(GONE);
                            _loadingStatus.setVisibility(VISIBLE);
                            _loadingStatus.setText(_loadStatus);
                        } else {
                            _lottieAnimationView.setVisibility(VISIBLE);
                            _lottieAnimationView.playAnimation();
                            _loadingStatus.setVisibility(GONE);
                        }

                        // Called after the status area already shows the spinner.
                        m_onLoadMoreListener.loadMore();
                    }
                }
            }
        });

        // Registered on the caller's adapter, so its change events reach the wrapper the list
        // watches.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The wrapper adds no rows, so positions and counts are forwarded unchanged.
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                recyclerView.getAdapter().notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                recyclerView.getAdapter().notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                recyclerView.getAdapter().notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                recyclerView.getAdapter().notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    private boolean hasMore = true;

    /**
     * Unlike the int overload, this one takes hasMore from the caller, so passing false stops
     * further scroll triggers.
     */
    public void completeLoadMore(boolean hasMore, String status) {
        ((LoadAdapter) recyclerView.getAdapter()).isLoading = false;
        _loadStatus = status;
        this.hasMore = hasMore;
        LottieComposition.Factory.fromAssetFileName(getContext(), "pull_down.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                _lottieAnimationView.setComposition(composition);
                _lottieAnimationView.loop(true);
                _lottieAnimationView.resumeAnimation();
            }
        });
        // isLoading was cleared above, so this always shows the status text and hides the spinner.
        if (!((LoadAdapter) recyclerView.getAdapter()).isLoading) {
            _lottieAnimationView.setVisibility(GONE);
            _loadingStatus.setVisibility(VISIBLE);
            _loadingStatus.setText(_loadStatus);
        } else {
            _lottieAnimationView.setVisibility(VISIBLE);
            _lottieAnimationView.playAnimation();
            _loadingStatus.setVisibility(GONE);
        }
    }

    /**
     * Same as the boolean variant with more to load, but also stores the given load status.
     */
    public void completeLoadMore(int loadStatus, String status) {
        ((LoadAdapter) recyclerView.getAdapter()).isLoading = false;
        _loadStatus = status;
        this._loadViewStatus = loadStatus;
        // Re-enables scroll-triggered loading.
        this.hasMore = true;
        LottieComposition.Factory.fromAssetFileName(getContext(), "pull_down.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                _lottieAnimationView.setComposition(composition);
                _lottieAnimationView.loop(true);
                _lottieAnimationView.resumeAnimation();
            }
        });
        // As in the other completion methods, isLoading was just cleared, so the status text is
        // shown.
        if (!((LoadAdapter) recyclerView.getAdapter()).isLoading) {
            _lottieAnimationView.setVisibility(GONE);
            _loadingStatus.setVisibility(VISIBLE);
            _loadingStatus.setText(_loadStatus);
        } else {
            _lottieAnimationView.setVisibility(VISIBLE);
            _lottieAnimationView.playAnimation();
            _loadingStatus.setVisibility(GONE);
        }
    }

    public void loadComplete() {
        ((LoadAdapter) recyclerView.getAdapter()).isLoading = false;
        // Stops scroll-triggered loading until a completeLoadMore call enables it again; the text
        // shown is the last stored status.
        hasMore = false;
        _loadViewStatus = LOAD_NO_MORE;
        LottieComposition.Factory.fromAssetFileName(getContext(), "pull_down.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                _lottieAnimationView.setComposition(composition);
                _lottieAnimationView.loop(true);
                _lottieAnimationView.resumeAnimation();
            }
        });
        if (!((LoadAdapter) recyclerView.getAdapter()).isLoading) {
            _lottieAnimationView.setVisibility(GONE);
            _loadingStatus.setVisibility(VISIBLE);
            _loadingStatus.setText(_loadStatus);
        } else {
            _lottieAnimationView.setVisibility(VISIBLE);
            _lottieAnimationView.playAnimation();
            _loadingStatus.setVisibility(GONE);
        }
    }


    /**
     * A pure pass-through to the caller's adapter: every call is delegated unchanged, and it adds
     * no footer row. It holds the isLoading flag on the adapter that the list sees.
     */
    public class LoadAdapter extends RecyclerView.Adapter {
        RecyclerView.Adapter _originalAdapter;
        static final int TYPE_LOAD = 0xffff0000;
        int _scrollStatus = 3;
        /**
         * Set by the scroll trigger and cleared by the completion methods. It guards against
         * calling loadMore again during a load.
         */
        boolean isLoading = false;

        LoadAdapter(RecyclerView.Adapter adapter) {
            _originalAdapter = adapter;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // createViewHolder is the wrapped adapter's public entry point to its own
            // onCreateViewHolder.
            return _originalAdapter.createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            _originalAdapter.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return _originalAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return _originalAdapter.getItemViewType(position);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }
    }

    public static final int LOAD_MORE = 1;
    public static final int LOAD_FAIL = 2;
    public static final int LOAD_OK = 3;
    public static final int LOAD_NO_MORE = 4;

    /**
     * Shown in the status area once loading ends; it stays null until a completeLoadMore call sets
     * it.
     */
    private String _loadStatus;

}

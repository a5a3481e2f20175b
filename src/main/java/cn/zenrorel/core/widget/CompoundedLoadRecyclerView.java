package cn.zenrorel.core.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.core.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.lang.reflect.Field;

/**
 * 一个具有下拉刷新，加载更多，错误页面，进度条的RecyclerView
 */
public class CompoundedLoadRecyclerView extends FrameLayout {

    /**
     * While false, the scroll listener stops re-enabling the pull frame, so a caller's disable is
     * not undone by the next scroll.
     */
    boolean _pullToRefreshEnabled = true;

    CustomRecyclerView _recyclerView;

    PtrFrameLayout _swipeRefresh;

    DelayedProgressBar _progress;

    ErrorView _errorView;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public CompoundedLoadRecyclerView(@NonNull Context context) {
        super(context);

        // The layout must contain all four ids below; a missing one leaves its field null and the
        // setup that follows throws.
        inflate(getContext(), R.layout.compounded_load_recycler_view, this);
        _recyclerView = findViewById(R.id.__recycler_view);
        _swipeRefresh = findViewById(R.id.__swipe_refresh);
        _progress = findViewById(R.id.__progress);
        _errorView = findViewById(R.id.__error_view);

        // setup Ptr
        CustomPtrHeader header = new CustomPtrHeader(getContext());
        _swipeRefresh.setHeaderView(header);
        _swipeRefresh.addPtrUIHandler(header);
        // A pull must travel 1.4 times the header height before release starts a refresh; with a
        // 60 px header that is 84 px.
        _swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);

        // This only runs after a scroll, so until the first scroll the pull frame keeps whatever
        // enabled state it had.
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {

            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (_pullToRefreshEnabled) {
                    // Pull is allowed only when the list cannot scroll further up. Otherwise the
                    // frame would take downward drags meant to scroll the list back to its top.
                    _swipeRefresh.setEnabled(!rv.canScrollVertically(-1));
                }
            }
        });
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     *
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public CompoundedLoadRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.compounded_load_recycler_view, this);
        _recyclerView = findViewById(R.id.__recycler_view);
        _swipeRefresh = findViewById(R.id.__swipe_refresh);
        _progress = findViewById(R.id.__progress);
        _errorView = findViewById(R.id.__error_view);

        // setup Ptr
        CustomPtrHeader header = new CustomPtrHeader(getContext());
        _swipeRefresh.setHeaderView(header);
        _swipeRefresh.addPtrUIHandler(header);
        _swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);

        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {

            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (_pullToRefreshEnabled) {
                    _swipeRefresh.setEnabled(!rv.canScrollVertically(-1));
                }
            }
        });
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute. This constructor of View allows subclasses to use their
     * own base style when they are inflating. For example, a Button class's
     * constructor would call this version of the super class constructor and
     * supply <code>R.attr.buttonStyle</code> for <var>defStyleAttr</var>; this
     * allows the theme's button style to modify all of the base view attributes
     * (in particular its background) as well as the Button class's attributes.
     *
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a
     *                     style resource that supplies default values for the view. Can be 0 to not
     *                     look for defaults.
     */
    public CompoundedLoadRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.compounded_load_recycler_view, this);
        _recyclerView = findViewById(R.id.__recycler_view);
        _swipeRefresh = findViewById(R.id.__swipe_refresh);
        _progress = findViewById(R.id.__progress);
        _errorView = findViewById(R.id.__error_view);

        // setup Ptr
        CustomPtrHeader header = new CustomPtrHeader(getContext());
        _swipeRefresh.setHeaderView(header);
        _swipeRefresh.addPtrUIHandler(header);
        _swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);

        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {

            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (_pullToRefreshEnabled) {
                    _swipeRefresh.setEnabled(!rv.canScrollVertically(-1));
                }
            }
        });
    }

    /**
     * 设置加载更多
     * @param listener
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        _recyclerView.setLoadMoreListener(listener);
    }

    /**
     * 完成加载更多，包含空页面
     * @param hasMore 是否还有更多页面
     * @param emptyMessage 显示的空页面文字
     */
    public void completeLoadMore(boolean hasMore, String emptyMessage) {
        _recyclerView.completeLoadMore(hasMore, emptyMessage);
    }

    /**
     * 完成加载更多
     *
     * @param icon         图标
     * @param emptyMessage 显示的文字
     */
    public void completeLoadMore(int icon, String emptyMessage) {
        _recyclerView.completeLoadMore(icon, emptyMessage);
    }

    public void loadComplete() {
        _recyclerView.loadComplete();
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The framework state is nested under "r" so onRestoreInstanceState can hand it back to
        // super unchanged.
        bundle.putParcelable("r", super.onSaveInstanceState());
        // Only the error view's visibility is kept. Its icon and text are not saved and must be
        // set again after restore.
        bundle.putBoolean("errorViewVisible", _errorView.getVisibility() == VISIBLE);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // The cast relies on the state having come from onSaveInstanceState above, which always
        // returns a Bundle.
        Bundle bundle = (Bundle) parcelable;
        Parcelable r = bundle.getParcelable("r");


        // Restore can only show the error view. A saved false leaves the current visibility as it
        // is.
        if (bundle.getBoolean("errorViewVisible", false)) {
            _errorView.setVisibility(VISIBLE);
        }

        super.onRestoreInstanceState(r);
    }

    /**
     * 设置是否启用下拉刷新功能
     *
     * @param enabled
     */
    public void setPullToRefreshEnabled(boolean enabled) {
        _pullToRefreshEnabled = enabled;
        // Enabling takes effect at once even if the list is not at its top; the next scroll sets
        // the real state.
        _swipeRefresh.setEnabled(enabled);
    }

    /**
     * 获取内部的recyclerview
     * @return
     */
    public RecyclerView getRecyclerView() {
        return _recyclerView;
    }

    /**
     * 获取下拉刷新的ptrframe
     * @return
     */
    public PtrFrameLayout getSwipeRefreshLayout() {
        return _swipeRefresh;
    }

    /**
     * 显示错误页面
     */
    public void showErrorView(@DrawableRes int icon, @StringRes int message) {
        // Passing 0 as the description resource.
        showErrorView(icon, message, 0);
    }

    public void showErrorView(@DrawableRes int icon, String message) {
        _errorView.setIcon(icon);
        _errorView.setText(message);
        _errorView.setVisibility(VISIBLE);
    }

    /**
     * 显示错误页面
     *
     * @param icon    显示图标
     * @param message 显示信息
     * @param desc    显示描述
     */
    public void showErrorView(@DrawableRes int icon, @StringRes int message, @StringRes int desc) {
        _errorView.setIcon(icon);
        _errorView.setText(message);
        _errorView.setDesc(desc);
        _errorView.setVisibility(VISIBLE);
    }

    /**
     * 隐藏错误页面
     */
    public void hideErrorView() {
        // INVISIBLE keeps the error view's layout space, unlike GONE.
        _errorView.setVisibility(INVISIBLE);
    }

    /**
     * 获取错误页面
     *
     * @return
     */
    public ErrorView getErrorView() {
        return _errorView;
    }

    /**
     * 显示刷新进度，替代下拉刷新
     *
     * @param visible
     */
    public void setInProgress(boolean visible) {
        if (visible) {
            // The pull frame and the list inside it are hidden while the centered progress shows,
            // so a refresh started this way has no pull header.
            _swipeRefresh.setVisibility(INVISIBLE);
            _progress.show();
        } else {
            _swipeRefresh.setVisibility(VISIBLE);
            _progress.hide();
        }
    }


    /**
     * 释放下拉刷新
     */
    public void releaseRefresh() {
        // A layout manager must already be set on the list; the scroll to the top runs before the
        // pull state is released.
        _recyclerView.getLayoutManager().scrollToPosition(0);
        PtrFrameLayout frameLayout = getSwipeRefreshLayout();
        try {
            //反射获取PtrFrameLayout的PtrIndicator
            Field ptrField = PtrFrameLayout.class.getDeclaredField("mPtrIndicator");
            ptrField.setAccessible(true);
            final PtrIndicator mPtrIndicator = (PtrIndicator) ptrField.get(frameLayout);
            // Marks the indicator as no longer under touch, so the frame does not act as if a drag
            // were still in progress.
            mPtrIndicator.onRelease();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void autoRefresh() {
        // Release runs first so the automatic refresh starts from the top with no touch still
        // recorded.
        releaseRefresh();
        getSwipeRefreshLayout().autoRefresh();
    }

    public interface OnLoadMoreListener {

        void loadMore();

    }

}

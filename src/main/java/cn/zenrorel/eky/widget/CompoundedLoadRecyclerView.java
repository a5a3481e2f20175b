/*
 * The same composite as the list version, but built around a CustomRecyclerView with load-more
 * support. Each constructor inflates the layout, binds the children, installs the refresh header
 * and adds a scroll listener that allows refreshing only at the top. The load-more methods and
 * OnLoadMoreListner pass straight through to the recycler, because getRecyclerView exposes it only
 * as a plain RecyclerView. Error-view visibility survives state save and restore, and the
 * _pullToRefreshEnabled flag couples the scroll listener with setPullToRefreshEnabled.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.core.widget.CustomPtrHeader;
import cn.zenrorel.core.widget.ErrorView;
import cn.zenrorel.eky.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CompoundedLoadRecyclerView extends FrameLayout {
    @Bind(R.id.__recycler_view)
    CustomRecyclerView _recyclerView;
    @Bind(R.id.__swipe_refresh)
    PtrFrameLayout _swipeRefresh;
    @Bind(R.id.__progress)
    DelayedProgressBar _progress;
    @Bind(R.id.__error_view)
    ErrorView _errorView;//显示错误view的id
    @Bind(R.id.hover_bar)
    ImageView _hoverBar;
    /**
     * While false, scroll callbacks stop toggling the refresh frame, so
     * setPullToRefreshEnabled(false) stays in force.
     */
    boolean _pullToRefreshEnabled = true;//在list到最上面时可以回退

    /**
     * The three constructors are identical after super. None disables refresh up front, so the
     * frame keeps its own enabled state until the first scroll callback.
     */
    public CompoundedLoadRecyclerView(Context context) {
        super(context);
        inflate(getContext(), R.layout.compounded_load_recycler_view, this);
        ButterKnife.bind(this);

        CustomPtrHeader header = new CustomPtrHeader(getContext());
        _swipeRefresh.setHeaderView(header);
        _swipeRefresh.addPtrUIHandler(header);

        // A pull must reach 1.4 header heights to refresh, e.g. 70 px for a 50 px header.
        _swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, and also with dx and dy of 0 after a layout changes
                // the visible range, so refresh is re-evaluated even without a touch;
                // canScrollVertically(-1) being false means the recycler is at its top.
                if (_pullToRefreshEnabled) {
                    // recyclerView.canScrollVertically(-1) check to adapt PtrFrameLayout
                    _swipeRefresh.setEnabled(!recyclerView.canScrollVertically(-1));
                }
            }
        });

    }

    public CompoundedLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.compounded_load_recycler_view, this);
        ButterKnife.bind(this);

        CustomPtrHeader header = new CustomPtrHeader(getContext());
        _swipeRefresh.setHeaderView(header);
        _swipeRefresh.addPtrUIHandler(header);

        _swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (_pullToRefreshEnabled) {
                    // recyclerView.canScrollVertically(-1) check to adapt PtrFrameLayout
                    _swipeRefresh.setEnabled(!recyclerView.canScrollVertically(-1));
                }
            }
        });

    }

    public CompoundedLoadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.compounded_load_recycler_view, this);
        ButterKnife.bind(this);

        CustomPtrHeader header = new CustomPtrHeader(getContext());
        _swipeRefresh.setHeaderView(header);
        _swipeRefresh.addPtrUIHandler(header);

        _swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (_pullToRefreshEnabled) {
                    // recyclerView.canScrollVertically(-1) check to adapt PtrFrameLayout
                    _swipeRefresh.setEnabled(!recyclerView.canScrollVertically(-1));
                }
            }
        });

    }

    /**
     * This and the three methods below only forward to CustomRecyclerView, where the meaning of
     * the status values is defined.
     */
    public void setLoadMoreListener(OnLoadMoreListner onLoadMoreListner){
        _recyclerView.setLoadMoreListener(onLoadMoreListner);
    }

    public void completeLoadMore(boolean isOk,String status){
        _recyclerView.completeLoadMore(isOk,status);
    }
    public void completeLoadMore(int status,String loadStatus){
        _recyclerView.completeLoadMore(status,loadStatus);
    }
    public void loadComplete(){
        _recyclerView.loadComplete();
    }
    /**
     * The superclass state goes under key r next to whether the error view was visible; Android
     * calls this only for views with an id.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("r", super.onSaveInstanceState());
        bundle.putBoolean("errorViewVisible", _errorView.getVisibility() == View.VISIBLE);
        return bundle;
    }

    /**
     * Expects the Bundle from onSaveInstanceState; it can only re-show the error view, and it
     * hands the superclass its own unwrapped state.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;

        Parcelable parcelable = bundle.getParcelable("r");

        if (bundle.getBoolean("errorViewVisible", false)){
            _errorView.setVisibility(View.VISIBLE);
        }

        super.onRestoreInstanceState(parcelable);
    }

    /**
     * Setting true enables refresh immediately, even mid-list, until the next scroll callback
     * rechecks the top.
     */
    public void setPullToRefreshEnabled(boolean enabled) {
        _pullToRefreshEnabled = enabled;
        _swipeRefresh.setEnabled(enabled);
    }

    /**
     * Returned as a RecyclerView, so callers reach load-more only through the wrapper methods
     * above.
     */
    public RecyclerView getRecyclerView() {
        return _recyclerView;
    }

    public PtrFrameLayout getSwipeRefreshLayout() {
        return _swipeRefresh;
    }

    /**
     * Delegates with 0 for the description resource.
     */
    public void showErrorView(@DrawableRes int icon, @StringRes int text) {
        showErrorView(icon, text, 0);
    }
    /**
     * Takes the text as a string and does not touch the description, so one set by an earlier call
     * stays visible.
     */
    public void showErrorView(@DrawableRes int icon, @StringRes String text) {
        _errorView.setIcon(icon);
        _errorView.setText(text);
        _errorView.setVisibility(View.VISIBLE);
    }
    public void showErrorView(@DrawableRes int icon, @StringRes int text, @StringRes int desc) {
        _errorView.setIcon(icon);
        _errorView.setText(text);
        _errorView.setDesc(desc);
        _errorView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE, so the view keeps its space and is saved as not shown.
     */
    public void hideErrorView() {
        _errorView.setVisibility(View.INVISIBLE);
    }

    public ErrorView getErrorView() {
        return _errorView;
    }

    public void setInProgress(boolean b) {
        if (b) {
            _progress.show();
        } else {
            _progress.hide();
        }
    }

    /**
     * A one-method callback passed through setLoadMoreListener to the recycler.
     */
    public interface OnLoadMoreListner{
        void loadMore();
    }

}

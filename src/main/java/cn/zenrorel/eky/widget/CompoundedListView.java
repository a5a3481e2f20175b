/*
 * A frame that inflates a list inside a pull-to-refresh frame, together with a progress bar, an
 * error view and a hover bar. Each constructor installs a custom refresh header and a scroll
 * listener that allows refreshing only while the list is at its top. The _pullToRefreshEnabled
 * flag couples that listener with setPullToRefreshEnabled. Error-view visibility is carried
 * through instance state save and restore, and the remaining methods show or hide the error view
 * and progress bar.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.core.widget.CustomPtrHeader;
import cn.zenrorel.core.widget.ErrorView;
import cn.zenrorel.eky.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CompoundedListView extends FrameLayout {
    @Bind(R.id.__list_view)
    ListView _listView;
    @Bind(R.id.__swipe_refresh)
    PtrFrameLayout _swipeRefresh;
    @Bind(R.id.__progress)
    DelayedProgressBar _progress;
    @Bind(R.id.__error_view)
    ErrorView _errorView;//显示错误view的id
    @Bind(R.id.hover_bar)
    ImageView _hoverBar;
    /**
     * While false, the scroll listener leaves the refresh frame's enabled state alone.
     */
    boolean _pullToRefreshEnabled = true;//在list到最上面时可以回退

    public CompoundedListView(Context context) {
        super(context);
        inflate(getContext(), R.layout.compounded_list_view, this);
        ButterKnife.bind(this);

        // The header is both the frame's header view and a registered UI handler, so it also
        // receives the frame's pull events.
        CustomPtrHeader header = new CustomPtrHeader(getContext());
        _swipeRefresh.setHeaderView(header);
        _swipeRefresh.addPtrUIHandler(header);

        // A refresh triggers only after pulling 1.4 header heights, e.g. 140 px for a 100 px
        // header.
        _swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);
        _listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // canScrollVertically(-1) is false only when the list is at its top, so pulling is
                // allowed there and blocked elsewhere; this is checked on scroll-state changes,
                // not on every scrolled pixel.
                if (_pullToRefreshEnabled) {
                    // _listView.canScrollVertically(-1) check to adapt PtrFrameLayout
                    _swipeRefresh.setEnabled(!_listView.canScrollVertically(-1));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Refresh starts off even though the flag is true; the first scroll-state change at the
        // top, or setPullToRefreshEnabled(true), turns it on.
        _swipeRefresh.setEnabled(false);
    }

    public CompoundedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.compounded_list_view, this);
        ButterKnife.bind(this);

        CustomPtrHeader header = new CustomPtrHeader(getContext());
        _swipeRefresh.setHeaderView(header);
        _swipeRefresh.addPtrUIHandler(header);

        _swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);
        _listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (_pullToRefreshEnabled) {
                    // _listView.canScrollVertically(-1) check to adapt PtrFrameLayout
                    _swipeRefresh.setEnabled(!_listView.canScrollVertically(-1));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        _swipeRefresh.setEnabled(false);
    }

    public CompoundedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.compounded_list_view, this);
        ButterKnife.bind(this);

        CustomPtrHeader header = new CustomPtrHeader(getContext());
        _swipeRefresh.setHeaderView(header);
        _swipeRefresh.addPtrUIHandler(header);

        _swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);
        _listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (_pullToRefreshEnabled) {
                    // _listView.canScrollVertically(-1) check to adapt PtrFrameLayout
                    _swipeRefresh.setEnabled(!_listView.canScrollVertically(-1));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        _swipeRefresh.setEnabled(false);
    }

    /**
     * Android saves state only for views with an id; the superclass state is nested under key r
     * beside the error-view flag.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("r", super.onSaveInstanceState());
        bundle.putBoolean("errorViewVisible", _errorView.getVisibility() == View.VISIBLE);
        return bundle;
    }

    /**
     * The state must be the Bundle built above. The error view is only ever re-shown here, never
     * hidden, and the superclass receives its own unwrapped state.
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
     * true enables refresh at once, even mid-list, until the next scroll-state change rechecks the
     * position; false disables it and stops the listener from re-enabling it.
     */
    public void setPullToRefreshEnabled(boolean enabled) {
        _pullToRefreshEnabled = enabled;
        _swipeRefresh.setEnabled(enabled);
    }

    public ListView getListView() {
        return _listView;
    }

    public PtrFrameLayout getSwipeRefreshLayout() {
        return _swipeRefresh;
    }

    /**
     * Passes 0 as the description resource to the three-argument form.
     */
    public void showErrorView(@DrawableRes int icon, @StringRes int text) {
        showErrorView(icon, text, 0);
    }

    public void showErrorView(@DrawableRes int icon, @StringRes int text, @StringRes int desc) {
        _errorView.setIcon(icon);
        _errorView.setText(text);
        _errorView.setDesc(desc);
        _errorView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the error view's space, and saved state records it as not shown.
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
}

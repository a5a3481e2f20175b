/*
 * A FrameLayout that inflates a layout holding a RecyclerView inside a pull-to-refresh frame, an
 * error view, a delayed progress bar and a hover image, and offers small methods to switch them on
 * and off. Each constructor inflates, binds the fields, installs a custom header on the refresh
 * frame and adds a scroll listener that allows pulling only while the list sits at its top. The
 * _pullToRefreshEnabled flag is shared by setPullToRefreshEnabled and that listener, so scrolling
 * can't re-enable a frame the caller switched off. The error view's visibility is kept across
 * state save and restore in a Bundle.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.DelayedProgressBar;
import cn.zenrorel.core.widget.CustomPtrHeader;
import cn.zenrorel.core.widget.ErrorView;
import cn.zenrorel.eky.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * <p>
 *     This is a compounded view, including a RecyclerView, a ErrorView and a progress bar.
 * </p>
 * <p>
 *     Visibilities like show or hide of each subview would be controlled correctly by this class,
 *     users need only control the main logic of the whole view.
 * </p>
 * <p>
 *     This class can:
 *     <list>
 *         <li>Switch RecyclerView, ErrorView, and the progress on or off.</li>
 *         <li>Show a pull-to-refresh animation and disable this behaviour or not.</li>
 *     </list>
 * </p>
 */
public class CompoundedRecyclerView extends FrameLayout {

    @Bind(R.id.__error_view)
    ErrorView _errorView;

    @Bind(R.id.hover_bar)
    ImageView _hoverBar;

    @Bind(R.id.__recycler_view)
    RecyclerView _recyclerView;

    @Bind(R.id.__swipe_refresh)
    PtrFrameLayout _swipeRefresh;

    @Bind(R.id.__progress)
    DelayedProgressBar _progress;

    /**
     * Read by the scroll listener in each constructor; while false, scrolling leaves the refresh
     * frame's enabled state alone.
     */
    boolean _pullToRefreshEnabled = true;

    public CompoundedRecyclerView(Context context) {
        super(context);
        // Inflating with this view as root must come before ButterKnife.bind, since bind finds the
        // child ids inside this view.
        inflate(getContext(), R.layout.compounded_recycler_view, this);
        ButterKnife.bind(this);
        CustomPtrHeader header = new CustomPtrHeader(getContext());
        _swipeRefresh.setHeaderView(header);
        // The header is both the frame's header view and a UI handler, so it fills the header slot
        // and also gets the frame's pull callbacks.
        _swipeRefresh.addPtrUIHandler(header);
        // A refresh starts only after a pull of 1.4 times the header's height.
        _swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (_pullToRefreshEnabled) {
                    // canScrollVertically(-1) is false only when the list can't move further up,
                    // that is, at its top; pulling is allowed there and disabled once the list is
                    // scrolled down.
                    _swipeRefresh.setEnabled(!recyclerView.canScrollVertically(-1));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    public CompoundedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same setup as the single-argument constructor, with the XML attributes passed to
        // FrameLayout.
        inflate(getContext(), R.layout.compounded_recycler_view, this);
        ButterKnife.bind(this);
        CustomPtrHeader header = new CustomPtrHeader(getContext());
        _swipeRefresh.setHeaderView(header);
        _swipeRefresh.addPtrUIHandler(header);
        _swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (_pullToRefreshEnabled) {
                    _swipeRefresh.setEnabled(!recyclerView.canScrollVertically(-1));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    public CompoundedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same setup again, with attributes and a default style attribute passed to FrameLayout.
        inflate(getContext(), R.layout.compounded_recycler_view, this);
        ButterKnife.bind(this);
        CustomPtrHeader header = new CustomPtrHeader(getContext());
        _swipeRefresh.setHeaderView(header);
        _swipeRefresh.addPtrUIHandler(header);
        _swipeRefresh.setRatioOfHeaderHeightToRefresh(1.4f);
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (_pullToRefreshEnabled) {
                    _swipeRefresh.setEnabled(!recyclerView.canScrollVertically(-1));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state under key "r" and adds whether the error view is visible;
        // onRestoreInstanceState reads back the same two keys.
        Bundle result = new Bundle();
        result.putParcelable("r",
                super.onSaveInstanceState());
        result.putBoolean("errorViewVisible", _errorView.getVisibility() ==
                VISIBLE);
        return result;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Bundle built by onSaveInstanceState. A saved true shows the error
        // view; a saved false leaves its current visibility as it is rather than hiding it.
        Bundle savedState = (Bundle) state;
        Parcelable superState = savedState.getParcelable("r");
        boolean errorVisibility = savedState.getBoolean("errorViewVisible", false);
        if (errorVisibility) {
            _errorView.setVisibility(VISIBLE);
        }
        // The superclass gets back its own unwrapped state, not the Bundle.
        super.onRestoreInstanceState(superState);
    }

    /**
     * Set on/off for PtrFrameLayout's pull-to-refresh feature
     */
    public void setPullToRefreshEnabled(boolean enabled) {
        // Stores the flag for the scroll listener and applies it at once; passing true enables the
        // frame even when the list is not at its top, until the next scroll event sets it again
        // from the list position.
        _pullToRefreshEnabled = enabled;
        _swipeRefresh.setEnabled(enabled);
    }

    public RecyclerView getRecyclerView() {
        return _recyclerView;
    }

    public PtrFrameLayout getSwipeRefreshLayout() {
        return _swipeRefresh;
    }

    /**
     * Show ErrorView with specified icon and text
     */
    public void showErrorView(@DrawableRes int icon, @StringRes int text) {
        // Passes 0 as the description resource id.
        showErrorView(icon, text, 0);
    }

    /**
     * Takes the text as a String instead of a resource id and doesn't touch the description.
     */
    public void showErrorView(@DrawableRes int icon, @StringRes String text) {
        _errorView.setIcon(icon);
        _errorView.setText(text);
        _errorView.setVisibility(VISIBLE);
    }

    /**
     * Show ErrorView with specified icon and text
     */
    public void showErrorView(@DrawableRes int icon, @StringRes int text, @StringRes int desc) {
        _errorView.setIcon(icon);
        _errorView.setText(text);
        _errorView.setDesc(desc);
        _errorView.setVisibility(VISIBLE);
    }

    /**
     * Hide ErrorView
     */
    public void hideErrorView() {
        // INVISIBLE keeps the error view's space in the layout, unlike GONE.
        _errorView.setVisibility(INVISIBLE);
    }

    public void needTopMargin() {
        _errorView.needTopMargin();
    }

    /**
     * @return Return the ErrorView, then user can change the original styles of the error view.
     */
    public ErrorView getErrorView() {
        return _errorView;
    }

    /**
     * Show or hide progress bar
     */
    public void setInProgress(boolean inProgress) {
        if (inProgress) {
            _progress.show();
        } else {
            _progress.hide();
        }
    }
}

/*
 * Looks up the list fragment's three views by id and stores them in its fields, then wires the
 * search icon and the commit text to the fragment's click handlers; unbind clears the view fields
 * again.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StockListFragment$$ViewBinder<T extends StockListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails when an id is absent from the inflated layout, so the layout must
        // contain all five ids used here.
        target._viewLimitWrap = finder.findRequiredView(source, R.id.view_limit_wrap, "field '_viewLimitWrap'");
        target._compoundedLoadRecyclerView = finder.castView(finder.findRequiredView(source, R.id.list, "field '_compoundedLoadRecyclerView'"), R.id.list, "field '_compoundedLoadRecyclerView'");
        target._buttonWarp = finder.findRequiredView(source, R.id.button_warp, "field '_buttonWarp'");

        View view;
        view = finder.findRequiredView(source, R.id.ic_search, "method 'onSearchClicked'");
        // The debouncing listener drops repeat taps that arrive before the previous one has been
        // handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSearchClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_commit, "method 'onCommitClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCommitClicked();
            }
        });
    }

    /**
     * Only the three view fields are cleared; the click listeners stay attached to their views.
     */
    @Override public void unbind(T target) {

        target._viewLimitWrap = null;
        target._compoundedLoadRecyclerView = null;
        target._buttonWarp = null;

    }
}

package cn.zenrorel.eky.fragment.reports.internal;

import android.view.View;

/**
 * Exposes two ways to set the empty view; the internal one takes the view the adapter supplies.
 */
public interface EmptyViewMethodAccessor {
    /**
     * @param emptyView - View provided to the Adapter for us to set internally.
     */
    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}

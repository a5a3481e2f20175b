/*
 * Contract with two entry points for attaching an empty-state view, a public one and an internal
 * one.
 */
package cn.zenrorel.core.widget.ptr.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);

}

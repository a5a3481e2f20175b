/*
 * Binds the views that ChatBaseHolder shares. bind looks up each view by id in the source through
 * the finder, casting where the field is typed, and unbind sets the same five fields to null.
 * findRequiredView fails when an id is absent, so every layout used with a ChatBaseHolder must
 * contain all five ids.
 */
package cn.zenrorel.eky.view.interrogation;

import android.view.View;

import cn.zenrorel.eky.R;

public class ChatBaseHolder$$ViewBinder<T extends ChatBaseHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field '_ivHeader'");
        target._ivHeader = finder.castView(view, R.id.icon, "field '_ivHeader'");
        view = finder.findRequiredView(source, R.id.datetime, "field '_date'");
        target._date = finder.castView(view, R.id.datetime, "field '_date'");
        view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
        // loading and loadingfail are plain View fields, so they need no cast.
        target.loading = view;
        view = finder.findRequiredView(source, R.id.loading_fail, "field 'loadingfail'");
        target.loadingfail = view;
        view = finder.findRequiredView(source, R.id.tv_sendName, "field '_sendName'");
        target._sendName = finder.castView(view, R.id.tv_sendName, "field '_sendName'");
    }

    @Override
    public void unbind(T target) {
        target._ivHeader = null;
        target._date = null;
        target.loading = null;
        target.loadingfail = null;
        target._sendName = null;
    }
}

/*
 * Connects the views shared by every chat row to ChatBaseHolder's fields. bind looks up each id in
 * the source view through the ButterKnife finder and stores the view, cast where the field has a
 * narrower type, and unbind clears the same five fields. The image and text binders call these
 * first and then add their own field.
 */
package cn.zenrorel.eky.interrogation;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChatBaseHolder$$ViewBinder<T extends ChatBaseHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field text if the id is absent, so every row
        // layout must contain all five ids.
        view = finder.findRequiredView(source, R.id.icon, "field '_ivHeader'");
        target._ivHeader = finder.castView(view, R.id.icon, "field '_ivHeader'");
        view = finder.findRequiredView(source, R.id.datetime, "field '_date'");
        target._date = finder.castView(view, R.id.datetime, "field '_date'");
        view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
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

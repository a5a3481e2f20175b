/*
 * Binds the views every chat row shares into an ImChatBaseHolder: avatar, date label, progress
 * spinner, failure icon and sender name. unbind nulls them again. Each row-type binder extends
 * this one and calls its bind and unbind first, so these fields are set before any row-specific
 * field.
 */
package cn.zenrorel.eky.view.interrogation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ImChatBaseHolder$$ViewBinder<T extends ImChatBaseHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the field in the quoted text, when the layout lacks the
        // id; castView fails when the view has a different type.
        view = finder.findRequiredView(source, R.id.icon, "field '_ivHeader'");
        target._ivHeader = (ImageView) finder.castView(view, R.id.icon, "field '_ivHeader'");
        view = finder.findRequiredView(source, R.id.datetime, "field '_date'");
        target._date = (TextView) finder.castView(view, R.id.datetime, "field '_date'");
        view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
        // loading and loadingfail are only toggled for visibility and clicks, so they are kept as
        // uncast Views.
        target.loading = view;
        view = finder.findRequiredView(source, R.id.loading_fail, "field 'loadingfail'");
        target.loadingfail = view;
        view = finder.findRequiredView(source, R.id.tv_sendName, "field '_sendName'");
        target._sendName = (TextView) finder.castView(view, R.id.tv_sendName, "field '_sendName'");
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

/*
 * Adds the message text view to the base binder. bind runs the base bindings first, then requires
 * and casts the text view by id, and unbind clears the base fields and then the text view.
 */
package cn.zenrorel.eky.view.interrogation;

import android.view.View;

import cn.zenrorel.eky.R;

public class ChatTextHolder$$ViewBinder<T extends ChatTextHolder> extends ChatBaseHolder$$ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.message_cotent, "field 'tvcontent'");
        target.tvcontent = finder.castView(view, R.id.message_cotent, "field 'tvcontent'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.tvcontent = null;
    }
}

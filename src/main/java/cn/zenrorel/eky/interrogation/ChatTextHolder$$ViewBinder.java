/*
 * Extends the shared row binding with the text view: bind runs the base lookups first and then
 * stores the message text view, and unbind clears the base fields before tvcontent.
 */
package cn.zenrorel.eky.interrogation;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChatTextHolder$$ViewBinder<T extends ChatTextHolder> extends ChatBaseHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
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

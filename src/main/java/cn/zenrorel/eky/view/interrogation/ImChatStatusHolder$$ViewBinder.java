/*
 * Binds the session-status row: the base binder fills the shared fields first, then message_cotent
 * and sub_type are found and cast to TextView. unbind nulls the base fields and then these two.
 */
package cn.zenrorel.eky.view.interrogation;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ImChatStatusHolder$$ViewBinder<T extends ImChatStatusHolder> extends ImChatBaseHolder$$ViewBinder<T> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.message_cotent, "field 'tvcontent'");
        target.tvcontent = (TextView) finder.castView(view, R.id.message_cotent, "field 'tvcontent'");
        view = finder.findRequiredView(source, R.id.sub_type, "field '_subType'");
        target._subType = (TextView) finder.castView(view, R.id.sub_type, "field '_subType'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.tvcontent = null;
        target._subType = null;
    }
}

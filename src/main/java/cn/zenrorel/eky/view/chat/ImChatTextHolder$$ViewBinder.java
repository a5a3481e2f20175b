/*
 * Binds the text row's message content view and sub-type label on top of the base holder's views.
 * bind finds each required view by id, casts it to the field's type and stores it on the target.
 * unbind clears the same two fields after the base ones.
 */
package cn.zenrorel.eky.view.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.ImageText.ImageTextView;

/**
 * ImChatTextHolder$$ViewBinder
 */
public class ImChatTextHolder$$ViewBinder<T extends ImChatTextHolder> extends ImChatBaseHolder$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.tvcontent = finder.castView((View) finder.findRequiredView(source, R.id.message_cotent, "field 'tvcontent'"), R.id.message_cotent, "field 'tvcontent'");
        target._subType = finder.castView((View) finder.findRequiredView(source, R.id.sub_type, "field '_subType'"), R.id.sub_type, "field '_subType'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.tvcontent = null;
        target._subType = null;
    }
}

/*
 * Wires the unsupported-message row. After the base holder's views are bound, bind finds the
 * content and sub-type views by id, casts them and stores them on the holder. unbind sets both
 * fields back to null after the base fields are released.
 */
package cn.zenrorel.eky.view.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

/**
 * ImChatUnSupportHolder$$ViewBinder
 */
public class ImChatUnSupportHolder$$ViewBinder<T extends ImChatUnSupportHolder> extends ImChatBaseHolder$$ViewBinder<T> {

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

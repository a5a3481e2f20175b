/*
 * Binds the status row's content and sub type labels after the shared views from the superclass
 * binder, and nulls both on unbind; the status layout must contain message_cotent and sub_type.
 */
package cn.zenrorel.eky.view.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ImChatStatusHolder$$ViewBinder<T extends ImChatStatusHolder> extends ImChatBaseHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.message_cotent, "field 'tvcontent'");
    target.tvcontent = finder.castView(view, R.id.message_cotent, "field 'tvcontent'");
    view = finder.findRequiredView(source, R.id.sub_type, "field '_subType'");
    target._subType = finder.castView(view, R.id.sub_type, "field '_subType'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvcontent = null;
    target._subType = null;
  }
}

/*
 * Binds the image row's photo view to ivImage after the shared views from the superclass binder,
 * and nulls it on unbind.
 */
package cn.zenrorel.eky.view.chat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ImChatImageHolder$$ViewBinder<T extends ImChatImageHolder> extends ImChatBaseHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_chart_item_photo, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_chart_item_photo, "field 'ivImage'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.ivImage = null;
  }
}

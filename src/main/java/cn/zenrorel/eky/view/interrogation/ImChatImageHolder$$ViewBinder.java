/*
 * Binds the image row: the base binder fills the shared fields first, then the photo view is found
 * by id and cast to ImageView. unbind clears the base fields, then the photo.
 */
package cn.zenrorel.eky.view.interrogation;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ImChatImageHolder$$ViewBinder<T extends ImChatImageHolder> extends ImChatBaseHolder$$ViewBinder<T> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.iv_chart_item_photo, "field 'ivImage'");
        target.ivImage = (ImageView) finder.castView(view, R.id.iv_chart_item_photo, "field 'ivImage'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.ivImage = null;
    }
}

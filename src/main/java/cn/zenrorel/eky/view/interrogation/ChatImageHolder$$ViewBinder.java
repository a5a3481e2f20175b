/*
 * Adds the photo view to the base binder. bind runs the base bindings first, then requires and
 * casts the image by id, and unbind clears the base fields and then the image.
 */
package cn.zenrorel.eky.view.interrogation;

import android.view.View;

import cn.zenrorel.eky.R;

public class ChatImageHolder$$ViewBinder<T extends ChatImageHolder> extends ChatBaseHolder$$ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.iv_chart_item_photo, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.iv_chart_item_photo, "field 'ivImage'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.ivImage = null;
    }
}

/*
 * Extends the shared row binding with the image view: bind runs the base lookups first and then
 * stores the photo view, and unbind clears the base fields before ivImage.
 */
package cn.zenrorel.eky.interrogation;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChatImageHolder$$ViewBinder<T extends ChatImageHolder> extends ChatBaseHolder$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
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

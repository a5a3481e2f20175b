/*
 * Looks up R.id.value in the source and assigns it to ValueHolder's _value through ButterKnife,
 * which fails if the view is absent; unbind sets the field back to null.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class MediacalRecordTemplateFragment$ValueHolder$$ViewBinder<T extends MediacalRecordTemplateFragment.ValueHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.value, "field '_value'");
        target._value = finder.castView(view, R.id.value, "field '_value'");
    }

    @Override public void unbind(T target) {
        target._value = null;
    }
}

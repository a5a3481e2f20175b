/*
 * Looks up R.id.label in the source and assigns it to SHHeader's _lable field through ButterKnife,
 * which fails if the view is absent; unbind clears the field again.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class MediacalRecordTemplateFragment$SHHeader$$ViewBinder<T extends MediacalRecordTemplateFragment.SHHeader>
        implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.label, "field '_lable'");
        target._lable = finder.castView(view, R.id.label, "field '_lable'");
    }

    @Override public void unbind(T target) {
        target._lable = null;
    }
}

/*
 * Looks up R.id.type in the source and assigns it to TypeHolder's textView through ButterKnife,
 * which fails if the view is absent; unbind sets the field back to null.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class MediacalRecordTemplateFragment$TypeHolder$$ViewBinder<T extends MediacalRecordTemplateFragment.TypeHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.type, "field 'textView'");
        target.textView = finder.castView(view, R.id.type, "field 'textView'");
    }

    @Override public void unbind(T target) {
        target.textView = null;
    }
}

/*
 * Attaches RegisterProfileFragment's three text fields, commit button and agreement checkbox by
 * id, sends clicks on the commit button and the agreement view to the fragment's handlers, and
 * nulls the five fields on unbind.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class RegisterProfileFragment$$ViewBinder<T extends RegisterProfileFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView fails with the quoted description when its id is missing from the
        // layout, so all six views must exist.
        view = finder.findRequiredView(source, R.id.name, "field '_name'");
        target._name = finder.castView(view, R.id.name, "field '_name'");
        view = finder.findRequiredView(source, R.id.officeName, "field '_officeName'");
        target._officeName = finder.castView(view, R.id.officeName, "field '_officeName'");
        view = finder.findRequiredView(source, R.id.title, "field '_title'");
        target._title = finder.castView(view, R.id.title, "field '_title'");
        // The commit view is both stored and given a debounced listener, which is why its
        // description names a field and a method.
        view = finder.findRequiredView(source, R.id.commit, "field '_commit' and method 'onCommitClicked'");
        target._commit = finder.castView(view, R.id.commit, "field '_commit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCommitClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.accept_agreement, "field '_acceptAgreement'");
        target._acceptAgreement = finder.castView(view, R.id.accept_agreement, "field '_acceptAgreement'");
        // The agreement view is only made clickable; no field keeps it.
        view = finder.findRequiredView(source, R.id.agreement, "method 'onAgreementClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onAgreementClicked();
            }
        });
    }

    @Override public void unbind(T target) {
        target._name = null;
        target._officeName = null;
        target._title = null;
        target._commit = null;
        target._acceptAgreement = null;
    }
}

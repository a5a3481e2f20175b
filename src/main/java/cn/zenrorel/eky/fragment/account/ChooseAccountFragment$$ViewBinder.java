/*
 * Connects the two enterprise buttons of a ChooseAccountFragment layout to its handlers: bind
 * finds each required view in the source and gives it a debouncing click listener that calls
 * onLinkEnterprise or onOpenEnterprise on the target.
 */
package cn.zenrorel.eky.fragment.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class ChooseAccountFragment$$ViewBinder<T extends ChooseAccountFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.link_enterprise, "method 'onLinkEnterprise'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onLinkEnterprise();
            }
        });
        view = finder.findRequiredView(source, R.id.open_enterprise, "method 'onOpenEnterprise'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onOpenEnterprise();
            }
        });
    }

    /**
     * Keeps no view references on the target, so there is nothing to clear here.
     */
    @Override public void unbind(T target) {
    }
}

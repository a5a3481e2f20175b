/*
 * Attaches a debouncing click listener to the required go_to_demo view that calls the fragment's
 * onGoToDemoClicked. No view is stored in a field, so unbind has nothing to clear.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class RegisterFinishFragment$$ViewBinder<T extends RegisterFinishFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.go_to_demo, "method 'onGoToDemoClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoToDemoClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {

    }

}

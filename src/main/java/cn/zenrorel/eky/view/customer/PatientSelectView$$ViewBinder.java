/*
 * Wires the popup's reset and confirm buttons to PatientSelectView's handlers while the target's
 * views are bound. Each click goes through a debouncing listener before it reaches onRestClicked
 * or onSureClicked. No fields are assigned, so unbind has nothing to clear.
 */
package cn.zenrorel.eky.view.customer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class PatientSelectView$$ViewBinder<T extends PatientSelectView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The required lookup fails when R.id.reset is absent, and the string names the method in
        // that error message.
        view = finder.findRequiredView(source, R.id.reset, "method 'onRestClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRestClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.sure, "method 'onSureClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSureClicked();
            }
        });
    }


    /**
     * Left empty because bind stored no view references on the target.
     */
    @Override
    public void unbind(T target) {
    }
}

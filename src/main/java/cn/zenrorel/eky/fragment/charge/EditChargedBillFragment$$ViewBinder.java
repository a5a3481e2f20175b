/*
 * Connects the edit-charge screen's layout to its fragment. bind looks up each required view by id
 * in source, casts the four item rows into the fragment's fields, and gives every row and the
 * confirm button a debouncing listener that forwards clicks to the fragment's handlers. unbind
 * clears the four fields again.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.ClickableItemView;

public class EditChargedBillFragment$$ViewBinder<T extends EditChargedBillFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used only in the error raised when the id is absent from
        // source, so a missing view fails at bind time instead of at first use.
        view = finder.findRequiredView(source, R.id.visit_time, "field '_visitTime' and method 'onVisitTimeClicked'");
        target._visitTime = finder.castView(view, R.id.visit_time, "field '_visitTime'");
        // The debouncing listener drops rapid repeat clicks, so one tap opens one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVisitTimeClicked(p0);
            }
        });
        // The doctor, nurse and consultant rows all call onChargeUserClicked, and the handler
        // tells them apart by the clicked view's id.
        view = finder.findRequiredView(source, R.id.charge_doctor, "field '_chargeDoctor' and method 'onChargeUserClicked'");
        target._chargeDoctor = finder.castView(view, R.id.charge_doctor, "field '_chargeDoctor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChargeUserClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.charge_nurse, "field '_chargeNurse' and method 'onChargeUserClicked'");
        target._chargeNurse = finder.castView(view, R.id.charge_nurse, "field '_chargeNurse'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChargeUserClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.charge_consultant, "field '_chargeConsultant' and method 'onChargeUserClicked'");
        target._chargeConsultant = finder.castView(view, R.id.charge_consultant, "field '_chargeConsultant'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChargeUserClicked(p0);
            }
        });
        // The confirm button is bound only for its click, and no field keeps it.
        view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onConfirmClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are released. The listeners set in bind stay attached to the views.
        target._visitTime = null;
        target._chargeDoctor = null;
        target._chargeNurse = null;
        target._chargeConsultant = null;
    }
}

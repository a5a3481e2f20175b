/*
 * Connects the views of the confirm-charge layout to ConfirmChargeFragment and sends their clicks
 * to its handler methods, in the ButterKnife binding style. bind finds each view by id in the
 * source object, casts it to the type of the matching field and stores it on the target. Views
 * that have handlers also get a DebouncingOnClickListener. unbind clears the same twenty fields,
 * so they stay null until the next bind.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

/**
 * The type parameter lets the same binder serve ConfirmChargeFragment and any subclass of it.
 * ButterKnife.bind finds this class by the target's class name.
 */
public class ConfirmChargeFragment$$ViewBinder<T extends ConfirmChargeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the inflated layout. The quoted
        // description goes into that error message, so it names the field that could not be bound.
        // castView then checks the view against the field's declared type.
        view = finder.findRequiredView(source, R.id.foucs_view, "field '_focusView'");
        target._focusView = finder.castView(view, R.id.foucs_view, "field '_focusView'");
        view = finder.findRequiredView(source, R.id.payment_wrap, "field '_customListView'");
        target._customListView = finder.castView(view, R.id.payment_wrap, "field '_customListView'");
        view = finder.findRequiredView(source, R.id.scroll_view, "field '_scrollView'");
        target._scrollView = finder.castView(view, R.id.scroll_view, "field '_scrollView'");
        // A view can feed a field and a click handler at once. The description names both, and the
        // cast result goes to the field while the listener goes on the same view.
        view = finder.findRequiredView(source, R.id.charge_time, "field '_chargeTime' and method 'onChargeTimeClicked'");
        target._chargeTime = finder.castView(view, R.id.charge_time, "field '_chargeTime'");
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled. A double tap therefore opens the time picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChargeTimeClicked();
            }
        });
        // onVisitTimeClicked takes the clicked view as its argument, while onChargeTimeClicked
        // takes none. Each wrapper passes p0 only where the handler declares it.
        view = finder.findRequiredView(source, R.id.visit_time, "field '_visitTime' and method 'onVisitTimeClicked'");
        target._visitTime = finder.castView(view, R.id.visit_time, "field '_visitTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVisitTimeClicked(p0);
            }
        });
        // charge_name, charge_doctor, charge_nurse and charge_consultant all call
        // onChargeUserClicked with the clicked view. That method then switches on the view id to
        // pick a request code and a job filter.
        view = finder.findRequiredView(source, R.id.charge_name, "field '_chargeName' and method 'onChargeUserClicked'");
        target._chargeName = finder.castView(view, R.id.charge_name, "field '_chargeName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChargeUserClicked(p0);
            }
        });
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
        view = finder.findRequiredView(source, R.id.total_price, "field '_totalPrice'");
        target._totalPrice = finder.castView(view, R.id.total_price, "field '_totalPrice'");
        view = finder.findRequiredView(source, R.id.total_discount, "field '_totalDiscount'");
        target._totalDiscount = finder.castView(view, R.id.total_discount, "field '_totalDiscount'");
        view = finder.findRequiredView(source, R.id.total_discount_price, "field '_totalDiscountPrice'");
        target._totalDiscountPrice = finder.castView(view, R.id.total_discount_price, "field '_totalDiscountPrice'");
        view = finder.findRequiredView(source, R.id.total_cost, "field '_totalCost'");
        target._totalCost = finder.castView(view, R.id.total_cost, "field '_totalCost'");
        view = finder.findRequiredView(source, R.id.owe_cost, "field '_oweCost'");
        target._oweCost = finder.castView(view, R.id.owe_cost, "field '_oweCost'");
        view = finder.findRequiredView(source, R.id.odd_change, "field '_oddChange'");
        target._oddChange = finder.castView(view, R.id.odd_change, "field '_oddChange'");
        // The payment TextView is both a field and the button that starts the charge. The fragment
        // can hide it when the office permission is missing.
        view = finder.findRequiredView(source, R.id.payment, "field '_payment' and method 'onPaymentClicked'");
        target._payment = finder.castView(view, R.id.payment, "field '_payment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPaymentClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.item_list, "field '_itemList'");
        target._itemList = finder.castView(view, R.id.item_list, "field '_itemList'");
        view = finder.findRequiredView(source, R.id.note, "field '_note'");
        target._note = finder.castView(view, R.id.note, "field '_note'");
        // _buttomLine and _discountWrap are declared as plain View, so the found view is assigned
        // as is, with no castView step.
        view = finder.findRequiredView(source, R.id.buttom_line, "field '_buttomLine'");
        target._buttomLine = view;
        view = finder.findRequiredView(source, R.id.discount_wrap, "field '_discountWrap'");
        target._discountWrap = view;
        // note_wrapper and note_click are bound only for their click, with no field. Both lead to
        // onNoteClicked, so a tap on either enables the note field and opens the keyboard.
        view = finder.findRequiredView(source, R.id.note_wrapper, "method 'onNoteClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoteClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.note_click, "method 'onNoteClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoteClicked();
            }
        });
        // add_pay and save are click-only bindings. Only the handler is named in the description,
        // because no field receives them.
        view = finder.findRequiredView(source, R.id.add_pay, "method 'onAddPayClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddPayClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.save, "method 'onSaveClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClicked();
            }
        });
    }

    /**
     * Only the bound fields are set to null. The click listeners set in bind remain on the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target._focusView = null;
        target._customListView = null;
        target._scrollView = null;
        target._chargeTime = null;
        target._visitTime = null;
        target._chargeName = null;
        target._chargeDoctor = null;
        target._chargeNurse = null;
        target._chargeConsultant = null;
        target._totalPrice = null;
        target._totalDiscount = null;
        target._totalDiscountPrice = null;
        target._totalCost = null;
        target._oweCost = null;
        target._oddChange = null;
        target._payment = null;
        target._itemList = null;
        target._note = null;
        target._buttomLine = null;
        target._discountWrap = null;
    }
}

/*
 * Wires ReceiveOweFragment's layout views into its fields and click handlers, which is the binding
 * ButterKnife performs for the @Bind and @OnClick annotations in that fragment. bind looks up each
 * required view by id in the source, casts it to the field's type and assigns it. For the three
 * staff rows, the add-payment button and the payment button it also attaches a debouncing click
 * listener that forwards to the fragment. unbind clears the fields again, so bind must run before
 * the fragment touches any bound view.
 */
package cn.zenrorel.eky.fragment.charge;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.ClickableItemView;
import cn.zenrorel.eky.widget.CustomListView;

public class ReceiveOweFragment$$ViewBinder<T extends ReceiveOweFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id instead of returning null, and the description string
    // is what appears in that error, so it names the field being bound.
    view = finder.findRequiredView(source, R.id.et_discount, "field '_etDiscount'");
    target._etDiscount = finder.castView(view, R.id.et_discount, "field '_etDiscount'");
    view = finder.findRequiredView(source, R.id.et_total, "field '_etTotal'");
    target._etTotal = finder.castView(view, R.id.et_total, "field '_etTotal'");
    view = finder.findRequiredView(source, R.id.payment_wrap, "field '_customListView'");
    target._customListView = finder.castView(view, R.id.payment_wrap, "field '_customListView'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field '_scrollView'");
    target._scrollView = finder.castView(view, R.id.scroll_view, "field '_scrollView'");
    // The description names both the field and the click method because this one view serves both.
    // The three staff rows share onChargeUserClicked, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.charge_name, "field '_chargeName' and method 'onChargeUserClicked'");
    target._chargeName = finder.castView(view, R.id.charge_name, "field '_chargeName'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap opens the staff picker once.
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
    view = finder.findRequiredView(source, R.id.total_cost, "field '_totalCost'");
    target._totalCost = finder.castView(view, R.id.total_cost, "field '_totalCost'");
    view = finder.findRequiredView(source, R.id.owe_cost, "field '_oweCost'");
    target._oweCost = finder.castView(view, R.id.owe_cost, "field '_oweCost'");
    view = finder.findRequiredView(source, R.id.odd_change, "field '_oddChange'");
    target._oddChange = finder.castView(view, R.id.odd_change, "field '_oddChange'");
    view = finder.findRequiredView(source, R.id.note, "field '_note'");
    target._note = finder.castView(view, R.id.note, "field '_note'");
    view = finder.findRequiredView(source, R.id.buttom_line, "field '_buttomLine'");
    // There is no cast here because the field is declared as a plain View.
    target._buttomLine = view;
    view = finder.findRequiredView(source, R.id.foucs_view, "field '_requestEdit'");
    target._requestEdit = finder.castView(view, R.id.foucs_view, "field '_requestEdit'");
    // This view is bound only for its click method, so no field is set; the payment button below
    // works the same way.
    view = finder.findRequiredView(source, R.id.add_pay, "method 'onAddPayClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPayClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.payment, "method 'onPaymentClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on the views.
    target._etDiscount = null;
    target._etTotal = null;
    target._customListView = null;
    target._scrollView = null;
    target._chargeName = null;
    target._chargeDoctor = null;
    target._chargeNurse = null;
    target._totalCost = null;
    target._oweCost = null;
    target._oddChange = null;
    target._note = null;
    target._buttomLine = null;
    target._requestEdit = null;
  }
}

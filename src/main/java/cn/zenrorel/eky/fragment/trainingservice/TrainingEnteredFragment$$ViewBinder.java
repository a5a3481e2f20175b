/*
 * Wires the fragment's layout views and its click handler into TrainingEnteredFragment when the
 * fragment calls ButterKnife.bind, and clears those references again in unbind. Each lookup uses
 * findRequiredView, so a layout missing any of these ids fails at bind time rather than leaving a
 * field null.
 */
package cn.zenrorel.eky.fragment.trainingservice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

/**
 * The field names passed as strings only label the error message; the assignments themselves go
 * straight to the package-visible fields of the target.
 */
public class TrainingEnteredFragment$$ViewBinder<T extends TrainingEnteredFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // A single local is reused for every lookup; each find and cast pair must use the same id so
    // the cast checks the view that was just found.
    View view;
    view = finder.findRequiredView(source, R.id.iv_status, "field '_ivStatus'");
    target._ivStatus = finder.castView(view, R.id.iv_status, "field '_ivStatus'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field '_tvDesc'");
    target._tvDesc = finder.castView(view, R.id.tv_desc, "field '_tvDesc'");
    view = finder.findRequiredView(source, R.id.title, "field '_tvTitle'");
    target._tvTitle = finder.castView(view, R.id.title, "field '_tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_price, "field '_tvPrice'");
    target._tvPrice = finder.castView(view, R.id.tv_price, "field '_tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_specifications, "field '_tvSpecifications'");
    target._tvSpecifications = finder.castView(view, R.id.tv_specifications, "field '_tvSpecifications'");
    view = finder.findRequiredView(source, R.id.pay_tick, "field '_payTick'");
    target._payTick = finder.castView(view, R.id.pay_tick, "field '_payTick'");
    // _orderStatus is declared as a plain View in the fragment, so the found view is assigned
    // without castView; _payWrap below is handled the same way.
    view = finder.findRequiredView(source, R.id.order_status, "field '_orderStatus'");
    target._orderStatus = view;
    view = finder.findRequiredView(source, R.id.ct_name, "field '_ctName'");
    target._ctName = finder.castView(view, R.id.ct_name, "field '_ctName'");
    view = finder.findRequiredView(source, R.id.ct_number, "field '_ctNumber'");
    target._ctNumber = finder.castView(view, R.id.ct_number, "field '_ctNumber'");
    view = finder.findRequiredView(source, R.id.ct_order_time, "field '_ctOrderTime'");
    target._ctOrderTime = finder.castView(view, R.id.ct_order_time, "field '_ctOrderTime'");
    view = finder.findRequiredView(source, R.id.ct_order_number, "field '_ctOrderNumber'");
    target._ctOrderNumber = finder.castView(view, R.id.ct_order_number, "field '_ctOrderNumber'");
    view = finder.findRequiredView(source, R.id.pay_wrap, "field '_payWrap'");
    target._payWrap = view;
    view = finder.findRequiredView(source, R.id.tv_pay, "field '_tvPay'");
    target._tvPay = finder.castView(view, R.id.tv_pay, "field '_tvPay'");
    // The train_message view is looked up only to attach a listener and is not stored in any
    // field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.train_message, "method 'onTraingMessageClicked'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onTraingMessageClicked once instead of pushing two fragments.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onTraingMessageClicked();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the thirteen bound fields are nulled; the click listener stays on its view, which is
    // released along with the view hierarchy.
    target._ivStatus = null;
    target._tvDesc = null;
    target._tvTitle = null;
    target._tvPrice = null;
    target._tvSpecifications = null;
    target._payTick = null;
    target._orderStatus = null;
    target._ctName = null;
    target._ctNumber = null;
    target._ctOrderTime = null;
    target._ctOrderNumber = null;
    target._payWrap = null;
    target._tvPay = null;
  }
}

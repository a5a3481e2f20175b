/*
 * Connects a PurchaseDetailFragment's views to its fields and click handlers, and later clears
 * those fields. bind looks up each view by id in the source and casts it to the field's type
 * before storing it on the target. Two clickable views get listeners that call back into the
 * target. unbind nulls each field that bind set but leaves the listeners on the views, so the
 * fields are usable only between a bind and the next unbind.
 */
package cn.zenrorel.eky.fragment.purchase;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;

public class PurchaseDetailFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.purchase.PurchaseDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the source. The quoted description names the
   * field or method in that error, so a layout missing any of these ids stops binding at the first
   * missing one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.custom_list_view, "field '_customListView'");
    // castView converts the found view to the declared field type. The same description is reused
    // if the view is of another type, for example a layout where custom_list_view is not a
    // CustomListView.
    target._customListView = finder.castView(view, R.id.custom_list_view, "field '_customListView'");
    view = finder.findRequiredView(source, R.id.status, "field '_status'");
    target._status = finder.castView(view, R.id.status, "field '_status'");
    view = finder.findRequiredView(source, R.id.company_name, "field '_companyName'");
    target._companyName = finder.castView(view, R.id.company_name, "field '_companyName'");
    view = finder.findRequiredView(source, R.id.total_price, "field '_totalPrice'");
    target._totalPrice = finder.castView(view, R.id.total_price, "field '_totalPrice'");
    view = finder.findRequiredView(source, R.id.freight, "field '_freight'");
    target._freight = finder.castView(view, R.id.freight, "field '_freight'");
    view = finder.findRequiredView(source, R.id.discount, "field '_discount'");
    target._discount = finder.castView(view, R.id.discount, "field '_discount'");
    view = finder.findRequiredView(source, R.id.amount, "field '_amount'");
    target._amount = finder.castView(view, R.id.amount, "field '_amount'");
    view = finder.findRequiredView(source, R.id.order_number, "field '_orderNumber'");
    target._orderNumber = finder.castView(view, R.id.order_number, "field '_orderNumber'");
    view = finder.findRequiredView(source, R.id.creator, "field '_creator'");
    target._creator = finder.castView(view, R.id.creator, "field '_creator'");
    view = finder.findRequiredView(source, R.id.create_time, "field '_createTime'");
    target._createTime = finder.castView(view, R.id.create_time, "field '_createTime'");
    view = finder.findRequiredView(source, R.id.approval, "field '_approval'");
    target._approval = finder.castView(view, R.id.approval, "field '_approval'");
    view = finder.findRequiredView(source, R.id.notes, "field '_notes'");
    target._notes = finder.castView(view, R.id.notes, "field '_notes'");
    view = finder.findRequiredView(source, R.id.bottom_wrap, "field '_bottomWrap'");
    // The field is declared as a plain View, so the found view is stored directly with no cast.
    target._bottomWrap = view;
    view = finder.findRequiredView(source, R.id.order_number_copy, "method 'onOrderNumberCopyClicked'");
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOrderNumberCopyClicked();
      }
    });
    // This view is only looked up to attach the listener. It is kept in no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.stock_in, "method 'onStockInClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStockInClicked();
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listeners stay on the views, which still
   * hold the target.
   */
  @Override public void unbind(T target) {
    target._customListView = null;
    target._status = null;
    target._companyName = null;
    target._totalPrice = null;
    target._freight = null;
    target._discount = null;
    target._amount = null;
    target._orderNumber = null;
    target._creator = null;
    target._createTime = null;
    target._approval = null;
    target._notes = null;
    target._bottomWrap = null;
  }
}

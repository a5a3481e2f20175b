/*
 * Looks up each view of the out-stock edit layout by ID, stores it in the matching field of the
 * fragment, and attaches debounced click listeners that forward taps to the fragment's handler
 * methods. bind must run before the fragment touches any bound field, and unbind clears those
 * fields again.
 */
package cn.zenrorel.eky.fragment.stock;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.ClickableItemView;
import cn.zenrorel.core.widget.CustomListView;
import cn.zenrorel.eky.R;

public class StockEditOutFragment$$ViewBinder<T extends StockEditOutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description text if the layout lacks this ID, so every
    // bound ID must exist in the view passed as source.
    view = finder.findRequiredView(source, R.id.tv_date, "field '_tvDate' and method 'onDateClicked'");
    target._tvDate = finder.castView(view, R.id.tv_date, "field '_tvDate'");
    // The debouncing listener drops a click that comes right after another one, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ware, "field '_tvWare' and method 'onWareHouseClicked'");
    target._tvWare = finder.castView(view, R.id.tv_ware, "field '_tvWare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWareHouseClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dealer, "field '_tvDealer' and method 'onDealerClicked'");
    target._tvDealer = finder.castView(view, R.id.tv_dealer, "field '_tvDealer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDealerClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_consignee, "field '_tvConsignee' and method 'onStaffClicked'");
    target._tvConsignee = finder.castView(view, R.id.tv_consignee, "field '_tvConsignee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStaffClicked();
      }
    });
    // The note field and the list get no listener, and the no-data view needs no cast because its
    // field is a plain View.
    view = finder.findRequiredView(source, R.id.tv_note, "field '_tvNote'");
    target._tvNote = finder.castView(view, R.id.tv_note, "field '_tvNote'");
    view = finder.findRequiredView(source, R.id.commodity_list, "field '_commodityList'");
    target._commodityList = finder.castView(view, R.id.commodity_list, "field '_commodityList'");
    view = finder.findRequiredView(source, R.id.no_data, "field '_noData'");
    target._noData = view;
    // The add button has no field, so only its click handler is wired.
    view = finder.findRequiredView(source, R.id.tv_add, "method 'onAddClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here, and the listeners stay attached to the views.
    target._tvDate = null;
    target._tvWare = null;
    target._tvDealer = null;
    target._tvConsignee = null;
    target._tvNote = null;
    target._commodityList = null;
    target._noData = null;
  }
}

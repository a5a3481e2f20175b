/*
 * Connects each annotated field of a StockViewHolder to its view in the inflated row, and wires
 * the open_list click to onOpenListClicked. bind must run before the holder touches any of these
 * fields. unbind clears the same ten references, so the holder no longer holds the row's views.
 */
package cn.zenrorel.eky.view.stock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class StockViewHolder$$ViewBinder<T extends StockViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes bind fail with the quoted
   * field text in the message instead of leaving a null field. castView converts to the field's
   * declared type. The wrap views are plain View fields and skip that cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Used only for open_list, which needs both a field assignment and a click listener from the
    // same lookup.
    View view;
    // _tvName: R.id.name
    target._tvName = finder.castView((View) finder.findRequiredView(source, R.id.name, "field '_tvName'"), R.id.name, "field '_tvName'");
    // _tvWareHouse: R.id.warehouse
    target._tvWareHouse = finder.castView((View) finder.findRequiredView(source, R.id.warehouse, "field '_tvWareHouse'"), R.id.warehouse, "field '_tvWareHouse'");
    // _tvCount: R.id.count
    target._tvCount = finder.castView((View) finder.findRequiredView(source, R.id.count, "field '_tvCount'"), R.id.count, "field '_tvCount'");
    // _customListView: R.id.child_batch
    target._customListView = finder.castView((View) finder.findRequiredView(source, R.id.child_batch, "field '_customListView'"), R.id.child_batch, "field '_customListView'");
    // _batchWrap: R.id.batch_wrap
    target._batchWrap = (View) finder.findRequiredView(source, R.id.batch_wrap, "field '_batchWrap'");
    // _openList: R.id.open_list
    view = (View) finder.findRequiredView(source, R.id.open_list, "field '_openList' and method 'onOpenListClicked'");
    target._openList = finder.castView(view, R.id.open_list, "field '_openList'");
    // The debouncing listener drops clicks that arrive right after an earlier one, so a quick
    // double tap does not open the batch list and shut it again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onOpenListClicked();
      }
    });
    // _isChecked: R.id.is_checked
    target._isChecked = finder.castView((View) finder.findRequiredView(source, R.id.is_checked, "field '_isChecked'"), R.id.is_checked, "field '_isChecked'");
    // _ivArrow: R.id.iv_arrow
    target._ivArrow = finder.castView((View) finder.findRequiredView(source, R.id.iv_arrow, "field '_ivArrow'"), R.id.iv_arrow, "field '_ivArrow'");
    // _selectWrap: R.id.selectWrap
    target._selectWrap = (View) finder.findRequiredView(source, R.id.selectWrap, "field '_selectWrap'");
    // _viewWrap: R.id.warning_wrap
    target._viewWrap = (View) finder.findRequiredView(source, R.id.warning_wrap, "field '_viewWrap'");
  }

  /**
   * Nulls exactly the fields that bind set; the open_list click listener stays attached to its
   * view.
   */
  @Override public void unbind(T target) {
    target._tvName = null;
    target._tvWareHouse = null;
    target._tvCount = null;
    target._customListView = null;
    target._batchWrap = null;
    target._openList = null;
    target._isChecked = null;
    target._ivArrow = null;
    target._selectWrap = null;
    target._viewWrap = null;
  }
}

/*
 * Binds CommodityInventoryHolder's seven text fields to views of the inventory row layout and
 * releases them. For each id, bind fetches the view from the source, failing with the quoted field
 * description when it is missing, and casts it to TextView. unbind nulls all seven fields so the
 * holder no longer references the row's views.
 */
package cn.zenrorel.eky.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommodityInventoryHolder$$ViewBinder<T extends CommodityInventoryHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in declaration order, so the first missing id ends binding with the earlier fields
   * already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field '_tvName'");
    target._tvName = finder.castView(view, R.id.tv_name, "field '_tvName'");
    view = finder.findRequiredView(source, R.id.tv_number, "field '_tvNumber'");
    target._tvNumber = finder.castView(view, R.id.tv_number, "field '_tvNumber'");
    view = finder.findRequiredView(source, R.id.tv_count, "field '_tvCount'");
    target._tvCount = finder.castView(view, R.id.tv_count, "field '_tvCount'");
    view = finder.findRequiredView(source, R.id.tv_over_time, "field '_tvOverTime'");
    target._tvOverTime = finder.castView(view, R.id.tv_over_time, "field '_tvOverTime'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field '_tvAmount'");
    target._tvAmount = finder.castView(view, R.id.tv_amount, "field '_tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_before, "field '_tvBefore'");
    target._tvBefore = finder.castView(view, R.id.tv_before, "field '_tvBefore'");
    view = finder.findRequiredView(source, R.id.tv_after, "field '_tvAfter'");
    target._tvAfter = finder.castView(view, R.id.tv_after, "field '_tvAfter'");
  }

  /**
   * Once cleared, the fields must be bound again before any view is written.
   */
  @Override public void unbind(T target) {
    target._tvName = null;
    target._tvNumber = null;
    target._tvCount = null;
    target._tvOverTime = null;
    target._tvAmount = null;
    target._tvBefore = null;
    target._tvAfter = null;
  }
}

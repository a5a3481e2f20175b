/*
 * Binds CommodityStockInHolder's six text fields to views in the stock row layout and releases
 * them again. bind looks up each required id in the source, failing with the quoted field
 * description if it is absent, and casts it to TextView. unbind sets the six fields back to null.
 */
package cn.zenrorel.eky.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CommodityStockInHolder$$ViewBinder<T extends CommodityStockInHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Binding stops at the first missing id, and the fields before it stay set.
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
    view = finder.findRequiredView(source, R.id.tv_note, "field '_tvNote'");
    target._tvNote = finder.castView(view, R.id.tv_note, "field '_tvNote'");
  }

  /**
   * After clearing, any view write in onBind would hit a null field until bind runs again.
   */
  @Override public void unbind(T target) {
    target._tvName = null;
    target._tvNumber = null;
    target._tvCount = null;
    target._tvOverTime = null;
    target._tvAmount = null;
    target._tvNote = null;
  }
}

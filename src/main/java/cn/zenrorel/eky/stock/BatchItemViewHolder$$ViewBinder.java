/*
 * Wires BatchItemViewHolder's five text fields to views in its inflated row layout and releases
 * them again. bind finds each id in the source view, failing with the quoted field description if
 * a required view is absent, and casts it to TextView. unbind clears the same fields.
 */
package cn.zenrorel.eky.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class BatchItemViewHolder$$ViewBinder<T extends BatchItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are looked up and cast one at a time, so a missing id stops binding at that field with
   * the earlier fields already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_batch_code, "field '_tvCode'");
    target._tvCode = finder.castView(view, R.id.tv_batch_code, "field '_tvCode'");
    view = finder.findRequiredView(source, R.id.tv_count, "field '_tvCount'");
    target._tvCount = finder.castView(view, R.id.tv_count, "field '_tvCount'");
    view = finder.findRequiredView(source, R.id.tv_over_time, "field '_tvOverTime'");
    target._tvOverTime = finder.castView(view, R.id.tv_over_time, "field '_tvOverTime'");
    view = finder.findRequiredView(source, R.id.tv_total, "field '_tvTotal'");
    target._tvTotal = finder.castView(view, R.id.tv_total, "field '_tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_note, "field '_tvNote'");
    target._tvNote = finder.castView(view, R.id.tv_note, "field '_tvNote'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target._tvCode = null;
    target._tvCount = null;
    target._tvOverTime = null;
    target._tvTotal = null;
    target._tvNote = null;
  }
}

/*
 * Connects ChangeItemViewHolder's four text fields to views in the inflated change-record row and
 * detaches them again. bind finds each required id in the source, failing with the quoted field
 * description if it is absent, and casts it to TextView. unbind sets the same four fields to null.
 */
package cn.zenrorel.eky.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ChangeItemViewHolder$$ViewBinder<T extends ChangeItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_count, "field '_tvCount'");
    target._tvCount = finder.castView(view, R.id.tv_count, "field '_tvCount'");
    view = finder.findRequiredView(source, R.id.tv_status_label, "field '_tvStatusLabel'");
    target._tvStatusLabel = finder.castView(view, R.id.tv_status_label, "field '_tvStatusLabel'");
    view = finder.findRequiredView(source, R.id.tv_date, "field '_tvDate'");
    target._tvDate = finder.castView(view, R.id.tv_date, "field '_tvDate'");
    view = finder.findRequiredView(source, R.id.tv_code, "field '_tvCode'");
    target._tvCode = finder.castView(view, R.id.tv_code, "field '_tvCode'");
  }

  /**
   * After this, the holder must not touch the fields until bind runs again.
   */
  @Override public void unbind(T target) {
    target._tvCount = null;
    target._tvStatusLabel = null;
    target._tvDate = null;
    target._tvCode = null;
  }
}

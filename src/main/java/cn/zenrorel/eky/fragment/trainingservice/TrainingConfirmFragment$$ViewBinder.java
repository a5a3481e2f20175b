/*
 * Wires TrainingConfirmFragment's views from its layout. bind looks up each required view by id
 * and casts it into the matching fragment field, then attaches a debounced click listener that
 * calls onConfirmClicked. unbind clears the five view fields.
 */
package cn.zenrorel.eky.fragment.trainingservice;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class TrainingConfirmFragment$$ViewBinder<T extends TrainingConfirmFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent, so the layout must
   * contain all six ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field '_tvTitle'");
    target._tvTitle = finder.castView(view, R.id.title, "field '_tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_price, "field '_tvPrice'");
    target._tvPrice = finder.castView(view, R.id.tv_price, "field '_tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_sale_desc, "field '_tvSaleDesc'");
    target._tvSaleDesc = finder.castView(view, R.id.tv_sale_desc, "field '_tvSaleDesc'");
    view = finder.findRequiredView(source, R.id.et_name, "field '_etName'");
    target._etName = finder.castView(view, R.id.et_name, "field '_etName'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field '_etPhoneNumber'");
    target._etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field '_etPhoneNumber'");
    // The confirm view is not kept in a field. Only its listener refers to target, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onConfirmClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
  }

  /**
   * Only the five fields are cleared; the click listener set in bind stays on the confirm view.
   */
  @Override public void unbind(T target) {
    target._tvTitle = null;
    target._tvPrice = null;
    target._tvSaleDesc = null;
    target._etName = null;
    target._etPhoneNumber = null;
  }
}

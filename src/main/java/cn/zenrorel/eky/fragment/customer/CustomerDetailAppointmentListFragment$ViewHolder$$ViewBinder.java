/*
 * Fills a row holder's two text fields from its inflated row layout and nulls both on unbind. The
 * holder's constructor binds right after inflating, so both fields are set before any row is bound
 * to data.
 */
package cn.zenrorel.eky.fragment.customer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class CustomerDetailAppointmentListFragment$ViewHolder$$ViewBinder<T extends CustomerDetailAppointmentListFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field '_startTime'");
    target._startTime = (TextView) finder.castView(view, R.id.time, "field '_startTime'");
    view = finder.findRequiredView(source, R.id.operations, "field '_operations'");
    target._operations = (TextView) finder.castView(view, R.id.operations, "field '_operations'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields drops the holder's references to the row's views.
    target._startTime = null;
    target._operations = null;
  }
}

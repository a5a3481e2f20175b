/*
 * Binds one punch-record row: it finds each required child view of the row by id, stores it on the
 * ViewHolder, and routes taps on the update button to OnUpdatePunchClick. unbind nulls the same
 * seven fields.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class PunchClockFragment$ViewHolder$$ViewBinder<T extends PunchClockFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_icon, "field 'iconStatus'");
    target.iconStatus = finder.castView(view, R.id.status_icon, "field 'iconStatus'");
    // line and addressWrap are declared as plain View, so they skip castView.
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    view = finder.findRequiredView(source, R.id.punch_time, "field 'time'");
    target.time = finder.castView(view, R.id.punch_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.is_checked, "field 'isChecked'");
    target.isChecked = finder.castView(view, R.id.is_checked, "field 'isChecked'");
    target.addressWrap = finder.findRequiredView(source, R.id.address_wrap, "field 'addressWrap'");
    view = finder.findRequiredView(source, R.id.address_punch, "field 'address'");
    target.address = finder.castView(view, R.id.address_punch, "field 'address'");
    view = finder.findRequiredView(source, R.id.update_punch, "field 'update_punch' and method 'OnUpdatePunchClick'");
    target.update_punch = finder.castView(view, R.id.update_punch, "field 'update_punch'");
    // The update button is stored and also given a debouncing listener, so a quick double tap
    // opens only one confirmation dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnUpdatePunchClick();
        }
      });
  }

  /**
   * Clears every field set in bind; the button's listener is left on the view.
   */
  @Override public void unbind(T target) {
    target.iconStatus = null;
    target.line = null;
    target.time = null;
    target.isChecked = null;
    target.addressWrap = null;
    target.address = null;
    target.update_punch = null;
  }
}

/*
 * Binds one row of PunchClockFragment's record list. bind finds each required view in the row and
 * assigns it to the ViewHolder's fields. It gives the update button a debounced listener that
 * calls OnUpdatePunchClick. unbind sets the same fields back to null.
 */
package cn.zenrorel.eky.fragment.punchclock;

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
    // line and addressWrap stay plain Views because onBind only changes their visibility.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.punch_time, "field 'time'");
    target.time = finder.castView(view, R.id.punch_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.is_checked, "field 'isChecked'");
    target.isChecked = finder.castView(view, R.id.is_checked, "field 'isChecked'");
    view = finder.findRequiredView(source, R.id.address_wrap, "field 'addressWrap'");
    target.addressWrap = view;
    view = finder.findRequiredView(source, R.id.address_punch, "field 'address'");
    target.address = finder.castView(view, R.id.address_punch, "field 'address'");
    // The update button is stored as a field and also gets the click listener, since onBind shows
    // or hides it per row.
    view = finder.findRequiredView(source, R.id.update_punch, "field 'update_punch' and method 'OnUpdatePunchClick'");
    target.update_punch = finder.castView(view, R.id.update_punch, "field 'update_punch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnUpdatePunchClick();
      }
    });
  }

  /**
   * Clears the row's view references; the update listener stays on the view.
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

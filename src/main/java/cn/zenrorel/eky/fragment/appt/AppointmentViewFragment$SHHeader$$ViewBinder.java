/*
 * Binds a header's label and icon into an SHHeader holder, failing at bind if either id is absent,
 * and clears both on unbind.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AppointmentViewFragment$SHHeader$$ViewBinder<T extends cn.zenrorel.eky.fragment.appt.AppointmentViewFragment.SHHeader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field '_lable'");
    target._lable = finder.castView(view, R.id.label, "field '_lable'");
    view = finder.findRequiredView(source, R.id.icon, "field '_icon'");
    target._icon = finder.castView(view, R.id.icon, "field '_icon'");
  }

  /**
   * Clearing both references stops the holder from keeping the header's views.
   */
  @Override public void unbind(T target) {
    target._lable = null;
    target._icon = null;
  }
}

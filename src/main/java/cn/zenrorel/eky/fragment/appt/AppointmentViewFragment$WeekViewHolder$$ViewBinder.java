/*
 * Wires a week-view holder's fields to views found by id in the source. bind looks up each
 * required view, casts the day item and status views to their field types, and stores the line
 * view uncast. unbind clears all three fields so the holder stops referencing those views.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AppointmentViewFragment$WeekViewHolder$$ViewBinder<T extends AppointmentViewFragment.WeekViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appointmentDayItem, "field 'appointmentDayItem'");
    target.appointmentDayItem = finder.castView(view, R.id.appointmentDayItem, "field 'appointmentDayItem'");
    view = finder.findRequiredView(source, R.id.left_line, "field '_leftLine'");
    target._leftLine = view;
    view = finder.findRequiredView(source, R.id.ic_status, "field '_status'");
    target._status = finder.castView(view, R.id.ic_status, "field '_status'");
  }

  @Override
  public void unbind(T target) {
    target.appointmentDayItem = null;
    target._leftLine = null;
    target._status = null;
  }
}

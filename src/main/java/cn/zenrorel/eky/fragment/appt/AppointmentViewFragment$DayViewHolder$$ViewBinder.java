/*
 * Binds a day-view row's three child views into a DayViewHolder and nulls them on unbind. Each id
 * is required, so a row layout missing any of them fails at bind time instead of leaving a null
 * field.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.widget.SlantedView;
import cn.zenrorel.eky.widget.wheel.AppointmentDayItem;

public class AppointmentViewFragment$DayViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.appt.AppointmentViewFragment.DayViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appointmentDayItem, "field 'appointmentDayItem'");
    target.appointmentDayItem = finder.castView(view, R.id.appointmentDayItem, "field 'appointmentDayItem'");
    view = finder.findRequiredView(source, R.id.left_line, "field '_leftLine'");
    // The left line stays a plain View, while the item and the status view are cast to their field
    // types.
    target._leftLine = view;
    view = finder.findRequiredView(source, R.id.ic_status, "field '_status'");
    target._status = finder.castView(view, R.id.ic_status, "field '_status'");
  }

  @Override public void unbind(T target) {
    target.appointmentDayItem = null;
    target._leftLine = null;
    target._status = null;
  }
}

/*
 * Connects AppointmentDetailView's five bound fields to its views: bind looks each id up in source
 * with findRequiredView, casts the result with castView to the field's type and assigns it to
 * target, and unbind sets the same five fields back to null. The quoted field name is passed to
 * the finder only as text for its error messages.
 */
package cn.zenrorel.eky.fragment.reports;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AppointmentDetailView$$ViewBinder<T extends AppointmentDetailView> implements ButterKnife.ViewBinder<T> {
  /**
   * One view variable is reused for every lookup; a missing id makes findRequiredView fail instead
   * of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_appointment_num, "field 'mTvAppointmentNum'");
    target.mTvAppointmentNum = (TextView) finder.castView(view, R.id.tv_appointment_num, "field 'mTvAppointmentNum'");
    view = finder.findRequiredView(source, R.id.tv_appointment_rate, "field 'mTvAppointmentPercent'");
    target.mTvAppointmentPercent = (TextView) finder.castView(view, R.id.tv_appointment_rate, "field 'mTvAppointmentPercent'");
    view = finder.findRequiredView(source, R.id.tv_actual_arrival_rate, "field 'mTvActualArrivalRate'");
    target.mTvActualArrivalRate = (TextView) finder.castView(view, R.id.tv_actual_arrival_rate, "field 'mTvActualArrivalRate'");
    view = finder.findRequiredView(source, R.id.tv_charge_rate, "field 'mTvChargeRate'");
    target.mTvChargeRate = (TextView) finder.castView(view, R.id.tv_charge_rate, "field 'mTvChargeRate'");
    view = finder.findRequiredView(source, R.id.rl_detail_container, "field 'mRlDetailContainer'");
    target.mRlDetailContainer = (RelativeLayout) finder.castView(view, R.id.rl_detail_container, "field 'mRlDetailContainer'");
  }

  /**
   * Clearing the fields means the target no longer holds references to its views.
   */
  @Override public void unbind(T target) {
    target.mTvAppointmentNum = null;
    target.mTvAppointmentPercent = null;
    target.mTvActualArrivalRate = null;
    target.mTvChargeRate = null;
    target.mRlDetailContainer = null;
  }
}

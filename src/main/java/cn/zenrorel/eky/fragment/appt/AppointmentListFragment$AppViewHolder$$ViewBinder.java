/*
 * Looks up the seven views of one appointment row by id and stores them in the row holder's
 * fields, and unbind sets each back to null. Every lookup is required, so a row layout missing any
 * of these ids stops binding with an error naming the field.
 */
package cn.zenrorel.eky.fragment.appt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class AppointmentListFragment$AppViewHolder$$ViewBinder<T extends cn.zenrorel.eky.fragment.appt.AppointmentListFragment.AppViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_img, "field '_photo'");
    target._photo = finder.castView(view, R.id.header_img, "field '_photo'");
    view = finder.findRequiredView(source, R.id.procedures_wrap, "field '_proceduresWrap'");
    target._proceduresWrap = finder.castView(view, R.id.procedures_wrap, "field '_proceduresWrap'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'day'");
    target.day = finder.castView(view, R.id.tv_day, "field 'day'");
    view = finder.findRequiredView(source, R.id.iv_first, "field 'isFirst'");
    // No cast is needed because isFirst is declared as a plain View.
    target.isFirst = view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'beforeTime'");
    target.beforeTime = finder.castView(view, R.id.tv_time, "field 'beforeTime'");
    view = finder.findRequiredView(source, R.id.tv_status, "field '_status'");
    target._status = finder.castView(view, R.id.tv_status, "field '_status'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same seven fields that bind fills, so a field added to one method must be added
    // to the other.
    target._photo = null;
    target._proceduresWrap = null;
    target.name = null;
    target.day = null;
    target.isFirst = null;
    target.beforeTime = null;
    target._status = null;
  }
}

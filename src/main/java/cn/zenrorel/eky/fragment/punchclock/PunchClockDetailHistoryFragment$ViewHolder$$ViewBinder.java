/*
 * Binds the nine required views of one punch-history list row to the ViewHolder's fields, and
 * nulls them all on unbind. Each lookup goes through findRequiedView, and the eight TextViews are
 * also cast through the finder. The same id is passed to both calls along with a field label that
 * the finder can use in its messages.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class PunchClockDetailHistoryFragment$ViewHolder$$ViewBinder<T extends PunchClockDetailHistoryFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_date, "field '_tvDate'");
    target._tvDate = (TextView) finder.castView(view, R.id.tv_date, "field '_tvDate'");
    view = finder.findRequiredView(source, R.id.tv_schedule_time, "field '_tvScheduleTime'");
    target._tvScheduleTime = (TextView) finder.castView(view, R.id.tv_schedule_time, "field '_tvScheduleTime'");
    view = finder.findRequiredView(source, R.id.tv_on_time, "field '_tvOnTime'");
    target._tvOnTime = (TextView) finder.castView(view, R.id.tv_on_time, "field '_tvOnTime'");
    view = finder.findRequiredView(source, R.id.tv_on_status, "field '_tvOnStatus'");
    target._tvOnStatus = (TextView) finder.castView(view, R.id.tv_on_status, "field '_tvOnStatus'");
    view = finder.findRequiredView(source, R.id.tv_off_time, "field '_tvOffTime'");
    target._tvOffTime = (TextView) finder.castView(view, R.id.tv_off_time, "field '_tvOffTime'");
    view = finder.findRequiredView(source, R.id.tv_off_status, "field '_tvOffStatus'");
    target._tvOffStatus = (TextView) finder.castView(view, R.id.tv_off_status, "field '_tvOffStatus'");
    view = finder.findRequiredView(source, R.id.schedule_name, "field '_scheduleName'");
    target._scheduleName = (TextView) finder.castView(view, R.id.schedule_name, "field '_scheduleName'");
    view = finder.findRequiredView(source, R.id.tvStatus, "field '_tvStatus'");
    target._tvStatus = (TextView) finder.castView(view, R.id.tvStatus, "field '_tvStatus'");
    // No cast is needed here because _detailWrap is declared as a plain View; the layout can use
    // any view type for this id.
    view = finder.findRequiredView(source, R.id.detail_wrap, "field '_detailWrap'");
    target._detailWrap = view;
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, so both methods must change together when a row
    // view is added or removed.
    target._tvDate = null;
    target._tvScheduleTime = null;
    target._tvOnTime = null;
    target._tvOnStatus = null;
    target._tvOffTime = null;
    target._tvOffStatus = null;
    target._scheduleName = null;
    target._tvStatus = null;
    target._detailWrap = null;
  }
}

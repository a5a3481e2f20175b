/*
 * Connects TimeLineView's annotated fields to the views of its inflated layout: bind looks each id
 * up in source through findRequiredView and casts it for the typed fields, and unbind sets the
 * same six fields back to null.
 */
package cn.zenrorel.eky.appt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.FreeLayout;
import cn.zenrorel.eky.R;

// Generated code from Butter Knife. Do not modify!
public class TimeLineView$$ViewBinder<T extends cn.zenrorel.eky.appt.TimeLineView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // timeLine is a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.time_line, "field 'timeLine'");
    target.timeLine = view;
    view = finder.findRequiredView(source, R.id.time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.drag_time, "field 'tvDragTime'");
    target.tvDragTime = finder.castView(view, R.id.drag_time, "field 'tvDragTime'");
    view = finder.findRequiredView(source, R.id.view_time_line, "field '_freeLayout'");
    target._freeLayout = finder.castView(view, R.id.view_time_line, "field '_freeLayout'");
    view = finder.findRequiredView(source, R.id.agenda_view_wrap, "field 'agendaViewWrap'");
    target.agendaViewWrap = finder.castView(view, R.id.agenda_view_wrap, "field 'agendaViewWrap'");
    view = finder.findRequiredView(source, R.id.time_line_wrap, "field '_timeLineWrap'");
    target._timeLineWrap = finder.castView(view, R.id.time_line_wrap, "field '_timeLineWrap'");
  }

  /**
   * Clears the references so the target no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.timeLine = null;
    target.tvTime = null;
    target.tvDragTime = null;
    target._freeLayout = null;
    target.agendaViewWrap = null;
    target._timeLineWrap = null;
  }
}

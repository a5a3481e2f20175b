/*
 * Looks up each required child of ComposedAgendaView by resource id and stores it in the matching
 * package-private field. unbind clears the same five fields. Each description string names the
 * field that the failure message reports when a view is missing or has the wrong type.
 */
package cn.zenrorel.eky.appt;

import android.view.View;

import butterknife.ButterKnife;

import cn.zenrorel.core.widget.FreeLayout;
import cn.zenrorel.eky.R;

public class ComposedAgendaView$$ViewBinder<T extends cn.zenrorel.eky.appt.ComposedAgendaView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.week_view, "field '_weekView'");
    target._weekView = (AgendaPager)finder.castView(view, R.id.week_view, "field '_weekView'");
    view = finder.findRequiredView(source, R.id.week_view_time_line, "field '_weekViewTimeLine'");
    target._weekViewTimeLine = (FreeLayout)finder.castView(view, R.id.week_view_time_line, "field '_weekViewTimeLine'");
    view = finder.findRequiredView(source, R.id.day_view, "field '_dayView'");
    target._dayView = (AgendaPager)finder.castView(view, R.id.day_view, "field '_dayView'");
    view = finder.findRequiredView(source, R.id.day_view_time_line, "field '_dayViewTimeLine'");
    target._dayViewTimeLine = (FreeLayout)finder.castView(view, R.id.day_view_time_line, "field '_dayViewTimeLine'");
    view = finder.findRequiredView(source, R.id.grayed_background, "field '_grayedBackground'");
    // The grayed background is kept as a plain View, so no cast is needed.
    target._grayedBackground = view;
  }

  /**
   * Clears exactly the fields that bind filled, so the target holds no view references afterwards.
   */
  @Override public void unbind(T target) {
    target._weekView = null;
    target._weekViewTimeLine = null;
    target._dayView = null;
    target._dayViewTimeLine = null;
    target._grayedBackground = null;
  }
}

/*
 * Connects a MonthCalendarPagerDrawer to its inflated layout. bind looks up the grayed background,
 * calendar and clipper views by id, stores them in the target's fields (casting the calendar) and
 * makes clicks on the grayed background call OnGrayedBackgroundClicked. unbind clears the three
 * fields.
 */
package cn.zenrorel.eky.appt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;

public class MonthCalendarPagerDrawer$$ViewBinder<T extends MonthCalendarPagerDrawer> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grayed_background, "field '_grayedBackground' and method 'OnGrayedBackgroundClicked'");
    target._grayedBackground = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnGrayedBackgroundClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.calendar, "field '_calendar'");
    target._calendar = finder.castView(view, R.id.calendar, "field '_calendar'");
    view = finder.findRequiredView(source, R.id.clipper, "field '_clipper'");
    target._clipper = view;
  }

  @Override
  public void unbind(T target) {
    target._grayedBackground = null;
    target._calendar = null;
    target._clipper = null;
  }
}

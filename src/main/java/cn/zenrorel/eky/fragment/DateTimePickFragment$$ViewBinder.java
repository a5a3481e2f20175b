/*
 * Finds each required view in the fragment's inflated layout, stores five of them in the
 * fragment's fields and attaches click listeners that forward to the fragment's handler methods.
 * Each listener is ButterKnife's debouncing wrapper, so the handler runs in doClick rather than
 * onClick. unbind clears only the five field references; the click listeners stay on the views.
 */
package cn.zenrorel.eky.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.CalendarPager;
import cn.zenrorel.eky.appt.MonthCalendarPagerDrawer;
import cn.zenrorel.eky.widget.wheel.WheelView;

public class DateTimePickFragment$$ViewBinder<T extends DateTimePickFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string passed to findRequiredView and castView names the field and method
    // involved, and ButterKnife includes it in the error when the id is missing or the view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.month_indicator, "field '_monthIndicator' and method 'onMonthIndicatorClicked'");
    // month_indicator is both a bound field and a click target, so the same view is cast into the
    // field and also gets the listener.
    target._monthIndicator = finder.castView(view, R.id.month_indicator, "field '_monthIndicator'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMonthIndicatorClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.week_calendar, "field '_weekCalendar'");
    target._weekCalendar = finder.castView(view, R.id.week_calendar, "field '_weekCalendar'");
    view = finder.findRequiredView(source, R.id.month_calendar_drawer, "field '_monthCalendarDrawer'");
    target._monthCalendarDrawer = finder.castView(view, R.id.month_calendar_drawer, "field '_monthCalendarDrawer'");
    view = finder.findRequiredView(source, R.id.hour, "field '_hour'");
    target._hour = finder.castView(view, R.id.hour, "field '_hour'");
    view = finder.findRequiredView(source, R.id.minute, "field '_minute'");
    target._minute = finder.castView(view, R.id.minute, "field '_minute'");
    // from_calendar, confirm, undetermined, today, wrap and wrap_content are only click targets,
    // so none of them is stored in a field.
    view = finder.findRequiredView(source, R.id.from_calendar, "method 'onCalendarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCalendarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "method 'onConfirmClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.undetermined, "method 'onUndeterminedClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUndeterminedClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.today, "method 'onTodayClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTodayClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.wrap, "method 'onWrapClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWrapClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.wrap_content, "method 'onWrapContentClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWrapContentClicked();
      }
    });
  }

  /**
   * Only fields that bind assigned are cleared; _monthCalendar is set by the fragment itself and
   * is left untouched here.
   */
  @Override public void unbind(T target) {
    target._monthIndicator = null;
    target._weekCalendar = null;
    target._monthCalendarDrawer = null;
    target._hour = null;
    target._minute = null;
  }
}

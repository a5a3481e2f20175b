/*
 * Connects a ReportFragment to its inflated layout. Each required view is looked up by id, cast to
 * its field's type and stored. The consulting, time, day, week and month views also get click
 * listeners that call the fragment's handlers. bind must run once the layout exists, and unbind
 * drops the stored references afterwards.
 */
package cn.zenrorel.eky.fragment.reports;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.core.widget.ImagChoosePager;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.view.reports.ReportCalendarView;

public class ReportFragment$$ViewBinder<T extends cn.zenrorel.eky.fragment.reports.ReportFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent from the layout, and
   * castView fails the same way on a wrong view type. Every id listed here must therefore exist in
   * the fragment's layout with a matching class.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target._webView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webview, "field '_webView'"),
        R.id.webview, "field '_webView'");
    target._viewModeWrap = (View) finder.findRequiredView(source, R.id.day_week_month, "field '_viewModeWrap'");
    target._imagChoosePager = (ImagChoosePager) finder.castView((View) finder.findRequiredView(source, R.id.imgChoose,
        "field '_imagChoosePager'"), R.id.imgChoose, "field '_imagChoosePager'");
    target._manageConsultingWrap = (View) finder.findRequiredView(source, R.id.manage_consulting_wrap,
        "field '_manageConsultingWrap'");

    // The view is kept in a local so the same instance is both cast into the field and given the
    // click listener.
    View consultingView = (View) finder.findRequiredView(source, R.id.manage_consulting,
        "field '_ivManageConsulting' and method 'onConsultingClicked'");
    target._ivManageConsulting = (ImageView) finder.castView(consultingView, R.id.manage_consulting,
        "field '_ivManageConsulting'");
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // does not run the handler twice.
    consultingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConsultingClicked();
      }
    });

    View timeWrapView = (View) finder.findRequiredView(source, R.id.time_wrap,
        "field '_timeWrap' and method 'onTimeWrapClicked'");
    target._timeWrap = timeWrapView;
    timeWrapView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeWrapClicked();
      }
    });

    // The progress bar that the fragment's WebChromeClient shows and hides while a report page
    // loads.
    target._bar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field '_bar'"),
        R.id.progressBar, "field '_bar'");

    View dayView = (View) finder.findRequiredView(source, R.id.btn_day, "field '_btnDay' and method 'onDayClicked'");
    target._btnDay = (TextView) finder.castView(dayView, R.id.btn_day, "field '_btnDay'");
    dayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDayClicked();
      }
    });

    View weekView = (View) finder.findRequiredView(source, R.id.btn_week, "field '_btnWeek' and method 'onWeekClicked'");
    target._btnWeek = (TextView) finder.castView(weekView, R.id.btn_week, "field '_btnWeek'");
    weekView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekClicked();
      }
    });

    View monthView = (View) finder.findRequiredView(source, R.id.btn_month, "field '_btnMonth' and method 'onMonthClicked'");
    target._btnMonth = (TextView) finder.castView(monthView, R.id.btn_month, "field '_btnMonth'");
    monthView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMonthClicked();
      }
    });

    // The date text and its wrapper both call onTimeWrapClicked, so tapping either one opens or
    // closes the calendar.
    View timeDecView = (View) finder.findRequiredView(source, R.id.time_dec,
        "field '_selectDayText' and method 'onTimeWrapClicked'");
    target._selectDayText = (TextView) finder.castView(timeDecView, R.id.time_dec, "field '_selectDayText'");
    timeDecView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeWrapClicked();
      }
    });

    target._errorView = (View) finder.findRequiredView(source, R.id.error_view, "field '_errorView'");
    target._reportCalendarView = (ReportCalendarView) finder.castView((View) finder.findRequiredView(source,
        R.id.calender_view, "field '_reportCalendarView'"), R.id.calender_view, "field '_reportCalendarView'");
  }

  /**
   * Only the field references are cleared here; the click listeners stay on the views themselves.
   * A handler that reads these fields between unbind and the next bind would see null.
   */
  @Override
  public void unbind(T target) {
    target._webView = null;
    target._viewModeWrap = null;
    target._imagChoosePager = null;
    target._manageConsultingWrap = null;
    target._ivManageConsulting = null;
    target._timeWrap = null;
    target._bar = null;
    target._btnDay = null;
    target._btnWeek = null;
    target._btnMonth = null;
    target._selectDayText = null;
    target._errorView = null;
    target._reportCalendarView = null;
  }
}

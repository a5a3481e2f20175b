/*
 * Wires the header layout's views into a HeaderViewHolder, attaches its click handlers, and later
 * clears those references. bind looks up each view by resource id with findRequiredView and casts
 * it to the field's declared type with castView. For clickable views it installs a
 * DebouncingOnClickListener that forwards to a method on the target. unbind sets every field back
 * to null but leaves the listeners attached. bind has to run before the holder reads any of these
 * fields; HeaderViewHolder makes sure of that by calling ButterKnife.bind in its constructor.
 */
package cn.zenrorel.eky.view.home;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.zenrorel.eky.R;
import cn.zenrorel.core.widget.IndicatorView;

import com.github.mikephil.charting.charts.LineChart;

/**
 * T is bounded by HeaderViewHolder so each assignment can reach the package-private fields
 * declared there. That access works only because this binder sits in the same package as the
 * holder.
 */
public class HeaderViewHolder$$ViewBinder<T extends HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A required lookup throws, naming the quoted field or method, if source has no view with that
   * id. A layout change that drops one of these ids therefore fails at construction rather than at
   * first use. The quoted description is used only for that error message.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener captures target, not view, so
    // reassigning view does not change listeners installed earlier.
    View view;
    view = finder.findRequiredView(source, R.id.tv_actual_price, "field '_todayActualIncome'");
    target._todayActualIncome = (TextView) finder.castView(view, R.id.tv_actual_price, "field '_todayActualIncome'");
    view = finder.findRequiredView(source, R.id.td_followup, "field '_followupTody'");
    target._followupTody = (TextView) finder.castView(view, R.id.td_followup, "field '_followupTody'");
    view = finder.findRequiredView(source, R.id.td_appt, "field '_apptToday'");
    target._apptToday = (TextView) finder.castView(view, R.id.td_appt, "field '_apptToday'");
    view = finder.findRequiredView(source, R.id.add_customer, "field 'tv_approval'");
    target.tv_approval = (TextView) finder.castView(view, R.id.add_customer, "field 'tv_approval'");
    view = finder.findRequiredView(source, R.id.tv_patient, "field 'tv_patient'");
    target.tv_patient = (TextView) finder.castView(view, R.id.tv_patient, "field 'tv_patient'");
    // When a view is both stored and clickable, a single lookup serves both, which is why the
    // description names the field and the method together.
    view = finder.findRequiredView(source, R.id.appt_wrap, "field '_appt_wrap' and method 'tomorrowApptClick'");
    target._appt_wrap = (LinearLayout) finder.castView(view, R.id.appt_wrap, "field '_appt_wrap'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a quick double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tomorrowApptClick();
      }
    });
    view = finder.findRequiredView(source, R.id.follow_up_wrap, "field '_follow_up_wrap' and method 'followupManagerClick'");
    target._follow_up_wrap = (LinearLayout) finder.castView(view, R.id.follow_up_wrap, "field '_follow_up_wrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followupManagerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.approval_wrap, "field 'approval_wrap' and method 'onApprovalClicked'");
    target.approval_wrap = (LinearLayout) finder.castView(view, R.id.approval_wrap, "field 'approval_wrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApprovalClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.income_wrap, "field '_income_wrap' and method 'onAchievement'");
    target._income_wrap = (LinearLayout) finder.castView(view, R.id.income_wrap, "field '_income_wrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAchievement();
      }
    });
    view = finder.findRequiredView(source, R.id.census_wrap, "field '_censusWrap'");
    target._censusWrap = (LinearLayout) finder.castView(view, R.id.census_wrap, "field '_censusWrap'");
    view = finder.findRequiredView(source, R.id.add_patient_wrap, "field 'add_patient_wrap' and method 'onPatientClicked'");
    target.add_patient_wrap = (LinearLayout) finder.castView(view, R.id.add_patient_wrap, "field 'add_patient_wrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPatientClicked();
      }
    });
    // The chart, to_report, report_header and line_chat_wrap all route to onLookDetailClicked, so
    // the permission check in that method covers every way into the report.
    view = finder.findRequiredView(source, R.id.lineChart, "field 'lineChart' and method 'onLookDetailClicked'");
    target.lineChart = (LineChart) finder.castView(view, R.id.lineChart, "field 'lineChart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLookDetailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tm_appt, "field '_apptTomorrow'");
    target._apptTomorrow = (TextView) finder.castView(view, R.id.tm_appt, "field '_apptTomorrow'");
    view = finder.findRequiredView(source, R.id.tm_followup, "field '_followupTommorrow'");
    target._followupTommorrow = (TextView) finder.castView(view, R.id.tm_followup, "field '_followupTommorrow'");
    view = finder.findRequiredView(source, R.id.to_report, "field '_reportTop' and method 'onLookDetailClicked'");
    // Fields declared as plain View need no cast and take the found view directly.
    target._reportTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLookDetailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.report_header, "field '_reportWrap' and method 'onLookDetailClicked'");
    target._reportWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLookDetailClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.chart_wrap, "field '_chartWrap'");
    target._chartWrap = view;
    view = finder.findRequiredView(source, R.id.header_note_title, "field '_noteTitle'");
    target._noteTitle = (TextView) finder.castView(view, R.id.header_note_title, "field '_noteTitle'");
    view = finder.findRequiredView(source, R.id.title_news_wrap, "field '_noteWrap' and method 'onTipClick'");
    target._noteWrap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTipClick();
      }
    });
    // _eye is display only. Taps come from eye_wrap, bound just below, whose handler flips the
    // shared mask flag and swaps this image.
    view = finder.findRequiredView(source, R.id.eye, "field '_eye'");
    target._eye = (ImageView) finder.castView(view, R.id.eye, "field '_eye'");
    view = finder.findRequiredView(source, R.id.eye_wrap, "field '_eyeWrap' and method 'onEyeClicked'");
    target._eyeWrap = (TextView) finder.castView(view, R.id.eye_wrap, "field '_eyeWrap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.no_perm, "field '_no_perm'");
    target._no_perm = (TextView) finder.castView(view, R.id.no_perm, "field '_no_perm'");
    view = finder.findRequiredView(source, R.id.see_detail, "field '_see_detail'");
    target._see_detail = (TextView) finder.castView(view, R.id.see_detail, "field '_see_detail'");
    view = finder.findRequiredView(source, R.id.special_wrap, "field '_special_wrap'");
    target._special_wrap = (LinearLayout) finder.castView(view, R.id.special_wrap, "field '_special_wrap'");
    view = finder.findRequiredView(source, R.id.special_pager, "field '_special_pager'");
    target._special_pager = (ViewPager) finder.castView(view, R.id.special_pager, "field '_special_pager'");
    view = finder.findRequiredView(source, R.id.indicator, "field '_indicatorView'");
    target._indicatorView = (IndicatorView) finder.castView(view, R.id.indicator, "field '_indicatorView'");
    view = finder.findRequiredView(source, R.id.function_grid, "field '_function_grid'");
    target._function_grid = (GridView) finder.castView(view, R.id.function_grid, "field '_function_grid'");
    view = finder.findRequiredView(source, R.id.gap_line, "field '_gap_line'");
    target._gap_line = view;
    view = finder.findRequiredView(source, R.id.module_message, "field '_module_message'");
    target._module_message = (LinearLayout) finder.castView(view, R.id.module_message, "field '_module_message'");
    // today_appt and appt_control are bound only for their clicks and have no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.today_appt, "method 'todayApptClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.todayApptClick();
      }
    });
    view = finder.findRequiredView(source, R.id.appt_control, "method 'todayApptClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.todayApptClick();
      }
    });
    // followup_control shares followupManagerClick with follow_up_wrap, so both open the same
    // screen.
    view = finder.findRequiredView(source, R.id.followup_control, "method 'followupManagerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followupManagerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.line_chat_wrap, "method 'onLookDetailClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLookDetailClicked();
      }
    });
  }

  /**
   * Clears each field assigned in bind so the holder stops referencing the layout's views.
   * Listeners set in bind stay on the views and still reference target.
   */
  @Override
  public void unbind(T target) {
    target._todayActualIncome = null;
    target._followupTody = null;
    target._apptToday = null;
    target.tv_approval = null;
    target.tv_patient = null;
    target._appt_wrap = null;
    target._follow_up_wrap = null;
    target.approval_wrap = null;
    target._income_wrap = null;
    target._censusWrap = null;
    target.add_patient_wrap = null;
    target.lineChart = null;
    target._apptTomorrow = null;
    target._followupTommorrow = null;
    target._reportTop = null;
    target._reportWrap = null;
    target._chartWrap = null;
    target._noteTitle = null;
    target._noteWrap = null;
    target._eye = null;
    target._eyeWrap = null;
    target._no_perm = null;
    target._see_detail = null;
    target._special_wrap = null;
    target._special_pager = null;
    target._indicatorView = null;
    target._function_grid = null;
    target._gap_line = null;
    target._module_message = null;
  }
}

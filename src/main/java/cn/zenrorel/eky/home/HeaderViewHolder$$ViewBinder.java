/*
 * Binds the header's views for HeaderViewHolder. bind looks up each view id in the source, casts
 * it to the declared field type and stores it on the holder. For the clickable ids it attaches a
 * listener that forwards taps to a method on the holder. Several ids share one handler, so
 * wrappers, labels and the chart open the same screens. unbind only nulls the stored fields; the
 * listeners stay attached to the views.
 */
package cn.zenrorel.eky.home;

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

public class HeaderViewHolder$$ViewBinder<T extends HeaderViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // One View variable is reused for every lookup. castView checks the found view against the
        // field's type, so changing a widget class in the layout without changing the field fails
        // at this point.
        view = finder.findRequiredView(source, R.id.income_symbol, "field '_income_symbol'");
        target._income_symbol = finder.castView(view, R.id.income_symbol, "field '_income_symbol'");
        view = finder.findRequiredView(source, R.id.today_income, "field '_todayIncome'");
        target._todayIncome = finder.castView(view, R.id.today_income, "field '_todayIncome'");
        view = finder.findRequiredView(source, R.id.today_income_decimal, "field '_today_income_decimal'");
        target._today_income_decimal = finder.castView(view, R.id.today_income_decimal, "field '_today_income_decimal'");
        view = finder.findRequiredView(source, R.id.td_followup, "field '_followupTody'");
        target._followupTody = finder.castView(view, R.id.td_followup, "field '_followupTody'");
        view = finder.findRequiredView(source, R.id.td_appt, "field '_apptToday'");
        target._apptToday = finder.castView(view, R.id.td_appt, "field '_apptToday'");
        view = finder.findRequiredView(source, R.id.add_customer, "field '_add_customer'");
        target._add_customer = finder.castView(view, R.id.add_customer, "field '_add_customer'");
        // The description names both the field and the handler because this id feeds both: the
        // cast result goes into the field, and the raw view gets the click listener.
        view = finder.findRequiredView(source, R.id.appt_wrap, "field '_appt_wrap' and method 'todayApptClick'");
        target._appt_wrap = finder.castView(view, R.id.appt_wrap, "field '_appt_wrap'");
        // DebouncingOnClickListener ignores further taps until a reset it posts to the main thread
        // has run. A fast double tap on this row therefore starts the appointment screen once
        // rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.todayApptClick();
            }
        });
        view = finder.findRequiredView(source, R.id.follow_up_wrap, "field '_follow_up_wrap' and method 'followupManagerClick'");
        target._follow_up_wrap = finder.castView(view, R.id.follow_up_wrap, "field '_follow_up_wrap'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.followupManagerClick();
            }
        });
        view = finder.findRequiredView(source, R.id.add_customer_wrap, "field '_add_customer_wrap' and method 'onAddCustomerClicked'");
        target._add_customer_wrap = finder.castView(view, R.id.add_customer_wrap, "field '_add_customer_wrap'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddCustomerClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.income_wrap, "field '_income_wrap' and method 'onLookDetailClicked'");
        target._income_wrap = finder.castView(view, R.id.income_wrap, "field '_income_wrap'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLookDetailClicked();
            }
        });
        // The chart itself is clickable and routes to onLookDetailClicked, the same handler used
        // by income_wrap, to_report, report_header and line_chat_wrap. Permission is checked in
        // the holder's handler, so the binder wires the click unconditionally.
        view = finder.findRequiredView(source, R.id.lineChart, "field 'lineChart' and method 'onLookDetailClicked'");
        target.lineChart = finder.castView(view, R.id.lineChart, "field 'lineChart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLookDetailClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tm_appt, "field '_apptTomorrow'");
        target._apptTomorrow = finder.castView(view, R.id.tm_appt, "field '_apptTomorrow'");
        view = finder.findRequiredView(source, R.id.tm_followup, "field '_followupTommorrow'");
        target._followupTommorrow = finder.castView(view, R.id.tm_followup, "field '_followupTommorrow'");
        view = finder.findRequiredView(source, R.id.to_report, "field '_reportTop' and method 'onLookDetailClicked'");
        // to_report, report_header, chart_wrap, title_news_wrap and gap_line are stored without
        // castView because their fields are plain View, so any widget type in the layout fits
        // them.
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
        target._noteTitle = finder.castView(view, R.id.header_note_title, "field '_noteTitle'");
        view = finder.findRequiredView(source, R.id.title_news_wrap, "field '_noteWrap' and method 'onTipClick'");
        target._noteWrap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTipClick();
            }
        });
        view = finder.findRequiredView(source, R.id.eye, "field '_eye'");
        target._eye = finder.castView(view, R.id.eye, "field '_eye'");
        view = finder.findRequiredView(source, R.id.eye_wrap, "field '_eyeWrap' and method 'onEyeClicked'");
        target._eyeWrap = finder.castView(view, R.id.eye_wrap, "field '_eyeWrap'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEyeClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.no_perm, "field '_no_perm'");
        target._no_perm = finder.castView(view, R.id.no_perm, "field '_no_perm'");
        view = finder.findRequiredView(source, R.id.see_detail, "field '_see_detail'");
        target._see_detail = finder.castView(view, R.id.see_detail, "field '_see_detail'");
        view = finder.findRequiredView(source, R.id.special_wrap, "field '_special_wrap'");
        target._special_wrap = finder.castView(view, R.id.special_wrap, "field '_special_wrap'");
        view = finder.findRequiredView(source, R.id.special_pager, "field '_special_pager'");
        target._special_pager = finder.castView(view, R.id.special_pager, "field '_special_pager'");
        view = finder.findRequiredView(source, R.id.indicator, "field '_indicatorView'");
        target._indicatorView = finder.castView(view, R.id.indicator, "field '_indicatorView'");
        view = finder.findRequiredView(source, R.id.function_grid, "field '_function_grid'");
        target._function_grid = finder.castView(view, R.id.function_grid, "field '_function_grid'");
        view = finder.findRequiredView(source, R.id.gap_line, "field '_gap_line'");
        target._gap_line = view;
        view = finder.findRequiredView(source, R.id.module_message, "field '_module_message'");
        target._module_message = finder.castView(view, R.id.module_message, "field '_module_message'");
        // From here on the ids have a handler but no field. today_appt and appt_control add two
        // more routes into todayApptClick. These views are not kept, so unbind has nothing to
        // clear for them.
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
        view = finder.findRequiredView(source, R.id.tomorrow_appt, "method 'tomorrowApptClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tomorrowApptClick();
            }
        });
        // followup_control shares followupManagerClick with follow_up_wrap.
        view = finder.findRequiredView(source, R.id.followup_control, "method 'followupManagerClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.followupManagerClick();
            }
        });
        // line_chat_wrap is the fifth id that leads to onLookDetailClicked.
        view = finder.findRequiredView(source, R.id.line_chat_wrap, "method 'onLookDetailClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLookDetailClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target._income_symbol = null;
        target._todayIncome = null;
        target._today_income_decimal = null;
        target._followupTody = null;
        target._apptToday = null;
        target._add_customer = null;
        target._appt_wrap = null;
        target._follow_up_wrap = null;
        target._add_customer_wrap = null;
        target._income_wrap = null;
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

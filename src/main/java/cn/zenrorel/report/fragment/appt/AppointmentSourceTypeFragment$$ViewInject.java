/*
 * Copies the chart and wrapper views of AppointmentSourceTypeFragment's layout into its
 * package-visible fields, looking each one up by resource id through the Finder and casting it.
 * The fragment sets listeners on the pie charts right after binding, so these fields must be
 * filled first.
 */
package cn.zenrorel.report.fragment.appt;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.report.HistogramChartView;
import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class AppointmentSourceTypeFragment$$ViewInject implements Bind<AppointmentSourceTypeFragment> {

    @Override
    public void bindView(AppointmentSourceTypeFragment target, Object source, Finder finder) {
        // The two pie charts and the histogram are separate views. A cast that does not match the
        // layout's widget type throws ClassCastException here.
        target.mPieChartView=(PieChartView) finder.findView(source,R.id.pie_chart_view);
        target.mChildPieWrap=(LinearLayout) finder.findView(source,R.id.child_pie_wrap);
        target.mChildName=(TextView) finder.findView(source,R.id.child_name);
        target.mChildPieChartView=(PieChartView) finder.findView(source,R.id.child_pie_chart_view);
        target.mChildChildPieWrap=(LinearLayout) finder.findView(source,R.id.child_child_pie_wrap);
        target.mChildChildName=(TextView) finder.findView(source,R.id.child_child_name);
        target.mChildHistogramChartView=(HistogramChartView) finder.findView(source,R.id.child_histogram_chart_view);
    }
}

/*
 * Looks up, by layout id, all seven views the charge-item fragment draws into and assigns each to
 * the matching field: the top pie chart, the child pie's wrapper, name label and chart, and the
 * grandchild wrapper, name label and histogram. These fields must be filled before any listener or
 * data callback touches them.
 */
package cn.zenrorel.report.fragment.income;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.report.HistogramChartView;
import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class IncomeItemFragment$$ViewInject implements Bind<IncomeItemFragment> {

    @Override
    public void bindView(IncomeItemFragment target, Object source, Finder finder) {
        target.mPieChartView = (PieChartView) finder.findView(source, R.id.pie_chart_view);
        target.mChildPieWrap = (LinearLayout) finder.findView(source, R.id.child_pie_wrap);
        target.mChildName = (TextView) finder.findView(source, R.id.child_name);
        target.mChildPieChartView = (PieChartView) finder.findView(source, R.id.child_pie_chart_view);
        target.mChildChildPieWrap = (LinearLayout) finder.findView(source, R.id.child_child_pie_wrap);
        target.mChildChildName = (TextView) finder.findView(source, R.id.child_child_name);
        target.mChildHistogramChartView = (HistogramChartView) finder.findView(source, R.id.child_histogram_chart_view);
    }
}

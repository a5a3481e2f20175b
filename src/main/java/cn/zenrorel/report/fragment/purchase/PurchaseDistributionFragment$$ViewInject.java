/*
 * Copies the pie chart view and the child_pie layout found in the given source into the fragment's
 * mPieChartView and mChildPie fields. mChildPie is the container that the first drill-down pie is
 * added to.
 */
package cn.zenrorel.report.fragment.purchase;

import android.widget.LinearLayout;

import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class PurchaseDistributionFragment$$ViewInject implements Bind<PurchaseDistributionFragment> {

    @Override
    public void bindView(PurchaseDistributionFragment instance, Object source, Finder finder) {
         instance.mPieChartView = (PieChartView)finder.findView(source, R.id.pie_chart_view);
         instance.mChildPie = (LinearLayout)finder.findView(source, R.id.child_pie);
    }
}

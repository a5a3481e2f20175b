/*
 * Binds StoreDistributionFragment's pie chart, and the container below it that later receives
 * nested child charts, by resource id through the supplied Finder.
 */
package cn.zenrorel.report.fragment;

import android.widget.LinearLayout;

import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class StoreDistributionFragment$$ViewInject implements Bind<StoreDistributionFragment> {
    @Override
    public void bindView(StoreDistributionFragment target, Object source, Finder finder) {
        target.mPieChartView = (PieChartView) finder.findView(source, R.id.pie_chart_view);
        target.mChildPie = (LinearLayout) finder.findView(source, R.id.child_pie);
    }
}

/*
 * Copies the root pie chart and its child-pie container from an inflated layout into the
 * fragment's fields, looking each up by resource id through the Finder. Both fields stay null
 * until this runs.
 */
package cn.zenrorel.report.fragment.consumables;

import android.widget.LinearLayout;

import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ConsumablesDistributionFragment$$ViewInject implements Bind<ConsumablesDistributionFragment> {
  @Override
  public void bindView(ConsumablesDistributionFragment target, Object source, Finder finder) {
    target.mPieChartView = (PieChartView) finder.findView(source, R.id.pie_chart_view);
    target.mChildPie = (LinearLayout) finder.findView(source, R.id.child_pie);
  }
}

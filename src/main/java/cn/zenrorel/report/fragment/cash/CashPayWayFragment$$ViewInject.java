/*
 * Binds CashPayWayFragment's single view field by finding R.id.pie_chart_view through the Finder
 * and casting it to PieChartView.
 */
package cn.zenrorel.report.fragment.cash;

import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class CashPayWayFragment$$ViewInject implements Bind<CashPayWayFragment> {

  @Override
  public void bindView(final CashPayWayFragment host, Object source, Finder finder) {
    host.mPieChartView = ((PieChartView) (finder.findView(source, R.id.pie_chart_view)));
  }
}

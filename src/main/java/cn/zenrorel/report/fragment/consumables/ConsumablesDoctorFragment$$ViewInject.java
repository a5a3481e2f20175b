/*
 * Fills the fragment's histogram field from the inflated layout by resource id through the Finder;
 * the field stays null until this runs.
 */
package cn.zenrorel.report.fragment.consumables;

import cn.zenrorel.core.widget.report.HistogramChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ConsumablesDoctorFragment$$ViewInject implements Bind<ConsumablesDoctorFragment> {
  @Override
  public void bindView(ConsumablesDoctorFragment target, Object source, Finder finder) {
    target.mHistogramChartView = (HistogramChartView) finder.findView(source, R.id.histogram_chart_view);
  }
}

package cn.zenrorel.report.fragment.income;

import privivex.api.Bind;
import privivex.api.Finder;

/**
 * Fills IncomeSouceTypeFragment's mPieChartView by looking up pie_chart_view in source through
 * Finder and casting it to PieChartView.
 */
public class IncomeSouceTypeFragment$$ViewInject implements Bind<IncomeSouceTypeFragment> {
    @Override
    public void bindView(IncomeSouceTypeFragment target, Object source, Finder finder) {

        target.mPieChartView = (cn.zenrorel.core.widget.report.PieChartView) finder.findView(source, cn.zenrorel.report.R.id.pie_chart_view);
    }
}

/*
 * Looks up the view with id pie_chart_view in the given source through the finder, casts it to
 * PieChartView and stores it in the host's mPieChartView field.
 */
package cn.zenrorel.report.fragment.purchase;

import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class SupplierTypeFragment$$ViewInject implements Bind<SupplierTypeFragment> {
    @Override
    public void bindView(SupplierTypeFragment host, Object source, Finder finder) {
        host.mPieChartView = (PieChartView) finder.findView(source,
                R.id.pie_chart_view);
    }
}

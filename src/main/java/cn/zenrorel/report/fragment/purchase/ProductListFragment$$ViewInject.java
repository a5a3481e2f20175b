/*
 * Copies the view found under the histogram chart id in the given source into the fragment's
 * mHistogramChartView field, casting it through the supplied finder.
 */
package cn.zenrorel.report.fragment.purchase;

import cn.zenrorel.core.widget.report.HistogramChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ProductListFragment$$ViewInject implements Bind<ProductListFragment> {

    @Override
    public void bindView(ProductListFragment instance, Object source, Finder finder) {
         instance.mHistogramChartView = (HistogramChartView)finder.findView(source, R.id.histogram_chart_view);
    }
}

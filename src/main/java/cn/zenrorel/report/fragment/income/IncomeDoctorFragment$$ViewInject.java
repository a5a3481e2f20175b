/*
 * Looks up the histogram chart view by its layout id through the Finder and stores it in the
 * fragment's package-private field, which the fragment later fills with data.
 */
package cn.zenrorel.report.fragment.income;

import cn.zenrorel.core.widget.report.HistogramChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class IncomeDoctorFragment$$ViewInject implements Bind<IncomeDoctorFragment> {

    @Override
    public void bindView(IncomeDoctorFragment target, Object source, Finder finder) {
        target.mHistogramChartView = (HistogramChartView) finder.findView(source, R.id.histogram_chart_view);
    }
}

/*
 * Copies the view under the pie_chart_view id from source into the fragment's mPieChartView field,
 * casting it to PieChartView.
 */
package cn.zenrorel.report.fragment.patient;

import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class PatientAgeFragment$$ViewInject implements Bind<PatientAgeFragment> {
    @Override
    public void bindView(PatientAgeFragment target, Object source, Finder finder) {
        target.mPieChartView = (PieChartView) finder.findView(source, R.id.pie_chart_view);
    }
}

/*
 * Looks up the pie chart view by resource id in the given root through the finder and stores it on
 * the fragment's package-visible field.
 */
package cn.zenrorel.report.fragment.patient;

import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class PatientSexFragment$$ViewInject implements Bind<PatientSexFragment> {

    @Override
    public void bindView(PatientSexFragment owner, Object root, Finder finder) {
        owner.mPieChartView = (PieChartView)finder.findView(root, R.id.pie_chart_view);
    }

}

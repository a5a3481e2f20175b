/*
 * Looks up the view with id pie_chart_view in the given content view through the Finder and stores
 * it, cast to PieChartView, in the fragment's mPieChartView field.
 */
package cn.zenrorel.report.fragment.appt;

import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class AppointmentTypeFragment$$ViewInject implements Bind<AppointmentTypeFragment> {
  
    @Override
    public void bindView(final AppointmentTypeFragment target, Object contentView, Finder finder) {
        target.mPieChartView = (PieChartView) finder.findView(contentView,R.id.pie_chart_view);
    }
}

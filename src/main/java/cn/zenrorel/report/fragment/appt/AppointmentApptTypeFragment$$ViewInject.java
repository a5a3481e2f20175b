/*
 * Binds the chart of AppointmentApptTypeFragment: bindView looks up the view with id
 * pie_chart_view inside source through the Finder and stores it in the fragment's mPieChartView
 * field.
 */
package cn.zenrorel.report.fragment.appt;

import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class AppointmentApptTypeFragment$$ViewInject implements Bind<AppointmentApptTypeFragment> {
    public AppointmentApptTypeFragment$$ViewInject() {
    }

    public void bindView(AppointmentApptTypeFragment injectedSource, Object source, Finder finder) {
        injectedSource.mPieChartView = (PieChartView) finder.findView(source, R.id.pie_chart_view);
    }
}

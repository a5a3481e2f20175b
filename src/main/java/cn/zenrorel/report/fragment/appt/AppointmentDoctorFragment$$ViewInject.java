/*
 * Binds the chart of AppointmentDoctorFragment: bindView looks up the view with id
 * histogram_chart_view inside source through the Finder and stores it in the fragment's
 * mHistogramChartView field.
 */
package cn.zenrorel.report.fragment.appt;

import cn.zenrorel.core.widget.report.HistogramChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class AppointmentDoctorFragment$$ViewInject implements Bind<AppointmentDoctorFragment> {
    public AppointmentDoctorFragment$$ViewInject() {
    }

    public void bindView(AppointmentDoctorFragment injectedSource, Object source, Finder finder) {
        injectedSource.mHistogramChartView = (HistogramChartView) finder.findView(source, R.id.histogram_chart_view);
    }
}

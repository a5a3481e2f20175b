/*
 * Binds AppointmentListFragment's views: bindView looks up the type and value TextViews and the
 * report_list container through the Finder, and stores them in mType, mValue and mReportList.
 */
package cn.zenrorel.report.fragment.appt;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class AppointmentListFragment$$ViewInject implements Bind<AppointmentListFragment> {
    public AppointmentListFragment$$ViewInject() {
    }

    public void bindView(AppointmentListFragment injectedSource, Object source, Finder finder) {
        injectedSource.mType = (TextView) finder.findView(source, R.id.type);
        injectedSource.mValue = (TextView) finder.findView(source, R.id.value);
        injectedSource.mReportList = (LinearLayout) finder.findView(source, R.id.report_list);
    }
}

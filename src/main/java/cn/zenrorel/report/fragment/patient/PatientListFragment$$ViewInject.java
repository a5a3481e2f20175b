/*
 * Assigns the fragment's three view fields from source by id: the type and value TextViews, and
 * the report_list LinearLayout that receives the rows.
 */
package cn.zenrorel.report.fragment.patient;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class PatientListFragment$$ViewInject implements Bind<PatientListFragment> {
    @Override
    public void bindView(PatientListFragment target, Object source, Finder finder) {
        target.mType = (TextView) finder.findView(source, R.id.type);
        target.mValue = (TextView) finder.findView(source, R.id.value);
        target.mReportList = (LinearLayout) finder.findView(source, R.id.report_list);
    }
}

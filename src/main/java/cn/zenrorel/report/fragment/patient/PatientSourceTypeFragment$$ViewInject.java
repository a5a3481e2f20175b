/*
 * Fills the seven view fields by finding each id in the root through the finder: the top pie
 * chart; the second-level wrapper, name label and pie chart; and the third-level wrapper, name
 * label and histogram.
 */
package cn.zenrorel.report.fragment.patient;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.report.HistogramChartView;
import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class PatientSourceTypeFragment$$ViewInject implements Bind<PatientSourceTypeFragment> {

    @Override
    public void bindView(PatientSourceTypeFragment owner, Object root, Finder finder) {
        // Each cast assumes that the inflated layout declares this id with the matching view type.
        owner.mPieChartView = (PieChartView)finder.findView(root, R.id.pie_chart_view);
        owner.mChildPieWrap = (LinearLayout)finder.findView(root, R.id.child_pie_wrap);
        owner.mChildName = (TextView)finder.findView(root, R.id.child_name);
        owner.mChildPieChartView = (PieChartView)finder.findView(root, R.id.child_pie_chart_view);
        owner.mChildChildPieWrap = (LinearLayout)finder.findView(root, R.id.child_child_pie_wrap);
        owner.mChildChildName = (TextView)finder.findView(root, R.id.child_child_name);
        owner.mChildHistogramChartView = (HistogramChartView)finder.findView(root, R.id.child_histogram_chart_view);
    }

}

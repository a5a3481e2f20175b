/*
 * Binds the fragment's single chart field by finding the pie_chart_view id in the source through
 * the Finder and casting it to PieChartView; a view of another type under that id throws
 * ClassCastException.
 */
package cn.zenrorel.report.fragment.patient;

import android.view.View;

import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class PatientVipTypeFragment$$ViewInject implements Bind<PatientVipTypeFragment>{
    @Override
    public void bindView(PatientVipTypeFragment target, Object source, Finder finder){
        View view;
        // fields
        
        view = finder.findView(source, R.id.pie_chart_view);
        target.mPieChartView = (PieChartView)view;
    }
    
}

/*
 * Binds the seven chart, wrapper and label fields of ChargeItemFragment by id from the source
 * through the Finder. Each view is cast to the field's type, so a layout whose id holds a
 * different view class fails here with ClassCastException.
 */
package cn.zenrorel.report.fragment.performance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.report.HistogramChartView;
import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ChargeItemFragment$$ViewInject implements Bind<ChargeItemFragment>{
    @Override
    public void bindView(ChargeItemFragment target, Object source, Finder finder){
        View view;
        // fields
        
        view = finder.findView(source, R.id.pie_chart_view);
        target.mPieChartView = (PieChartView)view;
        
        view = finder.findView(source, R.id.child_pie_wrap);
        target.mChildPieWrap = (LinearLayout)view;
        
        view = finder.findView(source, R.id.child_name);
        target.mChildName = (TextView)view;
        
        view = finder.findView(source, R.id.child_pie_chart_view);
        target.mChildPieChartView = (PieChartView)view;
        
        view = finder.findView(source, R.id.child_child_pie_wrap);
        target.mChildChildPieWrap = (LinearLayout)view;
        
        view = finder.findView(source, R.id.child_child_name);
        target.mChildChildName = (TextView)view;
        
        // The histogram lives inside child_child_pie_wrap's level; ChargeItemFragment toggles that
        // wrap rather than this view.
        view = finder.findView(source, R.id.child_histogram_chart_view);
        target.mChildHistogramChartView = (HistogramChartView)view;
    }
    
}

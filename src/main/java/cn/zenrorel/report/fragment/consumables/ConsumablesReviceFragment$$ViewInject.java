/*
 * Fills the four chart and label fields of the receiving-unit fragment by looking up each layout
 * id through the Finder in the given root object and casting it to the field type. A widget of
 * another type in the layout makes the cast throw ClassCastException.
 */
package cn.zenrorel.report.fragment.consumables;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.report.HistogramChartView;
import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class ConsumablesReviceFragment$$ViewInject implements Bind<ConsumablesReviceFragment> {
	@Override
	public void bindView(ConsumablesReviceFragment host, Object o, Finder finder) {
		host.mPieChartView = (PieChartView) finder.findView(o, R.id.pie_chart_view);
		host.mChildChildPieWrap = (LinearLayout) finder.findView(o, R.id.child_child_pie_wrap);
		host.mChildChildName = (TextView) finder.findView(o, R.id.child_child_name);
		host.mChildHistogramChartView = (HistogramChartView) finder.findView(o, R.id.child_histogram_chart_view);
	}

}

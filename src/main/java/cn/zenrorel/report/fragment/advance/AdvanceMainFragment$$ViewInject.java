/*
 * Assigns each of AdvanceMainFragment's seven view fields from the view that finder locates under
 * source by its resource id. Each result is cast to the field's widget type, so a layout whose id
 * points at a different widget fails here with a ClassCastException. The fragment calls
 * BindView.bindView in onContainerViewCreate before it touches any of these fields.
 */
package cn.zenrorel.report.fragment.advance;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class AdvanceMainFragment$$ViewInject implements Bind<AdvanceMainFragment> {

    @Override
    public void bindView(AdvanceMainFragment bindFragment, Object source, Finder finder) {
        bindFragment.mScrollView = (ScrollView) finder.findView(source, R.id.scroll_view);
        bindFragment.mLineChartView = (LineChartView) finder.findView(source, R.id.line_chart_view);
        bindFragment.mIncomeReport = (LinearLayout) finder.findView(source, R.id.income_report);
        bindFragment.mAdvanceBalance = (TextView) finder.findView(source, R.id.advance_balance);
        bindFragment.mAdvancePresentBalance = (TextView) finder.findView(source, R.id.advance_present_balance);
        bindFragment.mIncomeStore = (LinearLayout) finder.findView(source, R.id.income_store);
        bindFragment.mAdvanceBuild = (LinearLayout) finder.findView(source, R.id.advance_build);
    }
}

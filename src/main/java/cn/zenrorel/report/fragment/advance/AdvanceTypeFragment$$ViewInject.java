/*
 * Assigns AdvanceTypeFragment's pie chart field from the view found by R.id.pie_chart_view. The
 * fragment calls BindView.bindView in onViewCreated before it loads any data.
 */
package cn.zenrorel.report.fragment.advance;

import cn.zenrorel.core.widget.report.PieChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class AdvanceTypeFragment$$ViewInject implements Bind<AdvanceTypeFragment> {

    @Override
    public void bindView(AdvanceTypeFragment bindFragment, Object source, Finder finder) {
        bindFragment.mPieChartView = (PieChartView) finder.findView(source, R.id.pie_chart_view);
    }
}

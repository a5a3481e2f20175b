/*
 * Copies the income dashboard's views into IncomeMainFragment's fields. bindView looks up each
 * layout id in source through the given Finder and casts the result to that field's widget type.
 * IncomeMainFragment reaches it through BindView.bindView as the first step of
 * onContainerViewCreate, so every listener it sets afterwards finds its field filled.
 */
package cn.zenrorel.report.fragment.income;

import privivex.api.Bind;
import privivex.api.Finder;

public class IncomeMainFragment$$ViewInject implements Bind<IncomeMainFragment> {
    @Override
    public void bindView(IncomeMainFragment target, Object source, Finder finder) {

        // Each cast assumes the id maps to that widget class in the inflated layout; a view of
        // another class under the same id fails here with ClassCastException. The target fields
        // are package-private, which is what lets this class, in the same package, assign them
        // directly.
        target.mScrollView = (android.widget.ScrollView) finder.findView(source, cn.zenrorel.report.R.id.scroll_view);
        target.mIncomeList = (android.widget.LinearLayout) finder.findView(source, cn.zenrorel.report.R.id.income_list);
        target.mLineChartView = (cn.zenrorel.core.widget.report.LineChartView) finder.findView(source, cn.zenrorel.report.R.id.line_chart_view);
        target.mPreview = (android.widget.FrameLayout) finder.findView(source, cn.zenrorel.report.R.id.preview);
        target.mPreviewImage = (android.widget.ImageView) finder.findView(source, cn.zenrorel.report.R.id.preview_image);
        target.mNext = (android.widget.FrameLayout) finder.findView(source, cn.zenrorel.report.R.id.next);
        target.mNextImage = (android.widget.ImageView) finder.findView(source, cn.zenrorel.report.R.id.next_image);
        target.mIncomeReport = (android.widget.LinearLayout) finder.findView(source, cn.zenrorel.report.R.id.income_report);
        target.mPersonPrice = (android.widget.TextView) finder.findView(source, cn.zenrorel.report.R.id.person_price);
        target.mVisitPrice = (android.widget.TextView) finder.findView(source, cn.zenrorel.report.R.id.visit_price);
        target.mIncomeStore = (android.widget.LinearLayout) finder.findView(source, cn.zenrorel.report.R.id.income_store);
        target.mIncomeDoctor = (android.widget.LinearLayout) finder.findView(source, cn.zenrorel.report.R.id.income_doctor);
        target.mIncomeSourceType = (android.widget.LinearLayout) finder.findView(source, cn.zenrorel.report.R.id.income_source_type);
        target.mIncomeItem = (android.widget.LinearLayout) finder.findView(source, cn.zenrorel.report.R.id.income_item);
        target.mIncomePayWay = (android.widget.LinearLayout) finder.findView(source, cn.zenrorel.report.R.id.income_pay_way);
    }
}

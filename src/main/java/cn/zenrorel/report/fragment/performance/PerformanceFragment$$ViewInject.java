/*
 * Binds each view field of PerformanceFragment to its widget in the inflated layout, by resource
 * id. PerformanceFragment calls BindView.bindView with its root view, and the returned views are
 * written straight into the fragment's package-visible fields. The fragment reads these fields
 * later, so the binding has to finish before any of them is touched.
 */
package cn.zenrorel.report.fragment.performance;

import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

public class PerformanceFragment$$ViewInject implements Bind<PerformanceFragment> {

	 /**
	  * Each lookup asks the Finder for the view with the given R.id inside source, then casts it
	  * to the field's declared type. If the layout holds a different widget type under that id,
	  * the cast fails with a ClassCastException at bind time.
	  */
	 @Override
	 public void bindView(final PerformanceFragment target, Object source, Finder finder) {
	 	target.mHeader = (android.widget.LinearLayout) finder.findView(source, R.id.header);
	 	target.mHeaderClickWrap = (android.widget.LinearLayout) finder.findView(source, R.id.header_click_wrap);
	 	target.mOfficeIcon = (android.widget.ImageView) finder.findView(source, R.id.office_icon);
	 	target.mOfficeName = (android.widget.TextView) finder.findView(source, R.id.office_name);
	 	target.mSwitchType = (android.widget.LinearLayout) finder.findView(source, R.id.switch_type);
	 	target.mDateTypeSwitch = (android.widget.LinearLayout) finder.findView(source, R.id.date_type_switch);
	 	target.mDay = (android.widget.TextView) finder.findView(source, R.id.day);
	 	target.mMonth = (android.widget.TextView) finder.findView(source, R.id.month);
	 	target.mDateSelectRl = (android.widget.RelativeLayout) finder.findView(source, R.id.date_select_rl);
	 	target.mDate = (android.widget.TextView) finder.findView(source, R.id.date);
	 	target.mReceiveMoneyLl = (android.widget.LinearLayout) finder.findView(source, R.id.receive_money_ll);
	 	target.mActualPrice = (android.widget.TextView) finder.findView(source, R.id.actualPrice);
	 	// The three chart fields use the project's LineChartView. They must match the custom view
	 	// class declared in the layout.
	 	target.mReceiveChart = (cn.zenrorel.core.widget.report.LineChartView) finder.findView(source, R.id.receive_chart);
	 	target.mNormalActualPrice = (android.widget.TextView) finder.findView(source, R.id.normalActualPrice);
	 	target.mDeductionCharge = (android.widget.LinearLayout) finder.findView(source, R.id.deductionCharge);
	 	target.mDeductionActualPrice = (android.widget.TextView) finder.findView(source, R.id.deductionActualPrice);
	 	target.mAdvanceActualPrice = (android.widget.TextView) finder.findView(source, R.id.advanceActualPrice);
	 	target.mGiftActualPrice = (android.widget.TextView) finder.findView(source, R.id.giftActualPrice);
	 	target.mDiagnosisFeeLl = (android.widget.LinearLayout) finder.findView(source, R.id.diagnosis_fee_ll);
	 	target.mIncomePrice = (android.widget.TextView) finder.findView(source, R.id.incomePrice);
	 	target.mIncomeChart = (cn.zenrorel.core.widget.report.LineChartView) finder.findView(source, R.id.income_chart);
	 	target.mChargingItems = (android.widget.TextView) finder.findView(source, R.id.charging_items);
	 	target.mOverdueLl = (android.widget.LinearLayout) finder.findView(source, R.id.overdue_ll);
	 	target.mOverdue = (android.widget.TextView) finder.findView(source, R.id.overdue);
	 	target.mOverdueChart = (cn.zenrorel.core.widget.report.LineChartView) finder.findView(source, R.id.overdue_chart);
	 	// The office chooser popup is bound the same way as the plain widgets.
	 	target.mChoosePopupView = (cn.zenrorel.service.view.ChoosePopupView) finder.findView(source, R.id.choose_popup_view);
	 }
}

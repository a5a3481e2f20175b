/*
 * Binds the report fragment's view fields. For each field it asks the Finder for the view with the
 * matching layout id inside the source object o, then casts the result to the field's declared
 * widget type. It must run after the fragment's layout is inflated and before any of those fields
 * are read.
 */
package cn.zenrorel.report.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;

import privivex.api.Bind;
import privivex.api.Finder;

/**
 * Implements Bind for MainReportFragment. The target fields have no access modifier, so this
 * binder has to stay in the same package to be able to assign them.
 */
public class MainReportFragment$$ViewInject implements Bind<MainReportFragment> {

	/**
	 * Assigns all 29 view fields in one pass, where o is the object the Finder searches. Each cast
	 * throws ClassCastException if the view found under that id is not of the declared type.
	 */
	@Override
	public void bindView(MainReportFragment proxy, Object o, Finder finder) {

		// Each lookup is independent of the others, so the order of these assignments carries no
		// meaning, and adding or removing a field only touches its own line.
		proxy.mTopTip = (TextView) finder.findView(o, R.id.top_tip);
		proxy.mScrollView = (ScrollView) finder.findView(o, R.id.scroll_view);
		proxy.mIncomeReport = (LinearLayout) finder.findView(o, R.id.income_report);
		proxy.mTotalAmount = (TextView) finder.findView(o, R.id.total_amount);
		proxy.mCashReport = (LinearLayout) finder.findView(o, R.id.cash_report);
		proxy.mInCome = (TextView) finder.findView(o, R.id.in_come);
		proxy.mAdvanceReport = (RelativeLayout) finder.findView(o, R.id.advance_report);
		proxy.mMainReceivedPrice = (LinearLayout) finder.findView(o, R.id.main_received_price);
		proxy.mInAdvacne = (TextView) finder.findView(o, R.id.in_advacne);
		proxy.mStorePrice = (LinearLayout) finder.findView(o, R.id.store_price);
		proxy.mBalance = (TextView) finder.findView(o, R.id.balance);
		proxy.mStoreGiftPrice = (LinearLayout) finder.findView(o, R.id.store_gift_price);
		proxy.mPresentPrice = (TextView) finder.findView(o, R.id.present_price);
		proxy.mArrowRight = (ImageView) finder.findView(o, R.id.arrow_right);
		proxy.mOweReport = (LinearLayout) finder.findView(o, R.id.owe_report);
		proxy.mOverdue = (TextView) finder.findView(o, R.id.overdue);
		proxy.mPayOverdue = (TextView) finder.findView(o, R.id.pay_overdue);
		proxy.mApptReport = (LinearLayout) finder.findView(o, R.id.appt_report);
		proxy.mApptCount = (TextView) finder.findView(o, R.id.appt_count);
		proxy.mPatientReport = (LinearLayout) finder.findView(o, R.id.patient_report);
		proxy.mPatientCount = (TextView) finder.findView(o, R.id.patient_count);
		proxy.mPurchaseReportWrap = (LinearLayout) finder.findView(o, R.id.purchase_report_wrap);
		proxy.mPurchase = (TextView) finder.findView(o, R.id.purchase);
		proxy.mConsumablesReport = (LinearLayout) finder.findView(o, R.id.consumables_report);
		proxy.mConsumables = (TextView) finder.findView(o, R.id.consumables);
		proxy.mPurchaseReport = (LinearLayout) finder.findView(o, R.id.purchase_report);
		// LineChartView is a custom widget, so the view under line_chart_view in the layout must
		// be that class or this cast fails.
		proxy.mLineChartView = (LineChartView) finder.findView(o, R.id.line_chart_view);
		proxy.mNoReport = (RelativeLayout) finder.findView(o, R.id.no_report);
		proxy.mReportEmpty = (ImageView) finder.findView(o, R.id.report_empty);

	}
}

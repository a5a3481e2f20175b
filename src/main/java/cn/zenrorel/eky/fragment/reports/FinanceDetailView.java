/*
 * Shows one finance entry's detail as seven headline money figures plus a column of distribution
 * charts. When the base view reports data, onHaveData either renders the detail already cached on
 * the entry or asks FinanceReportFetcher for it. The answer comes back through onData, is cached
 * on the entry and passed to set. set fills the text views and rebuilds the chart column through
 * addChartItem. Attaching registers this view with the fetcher, and detaching clears it with null.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.reports.obj.FinanceEntry;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.report.FinanceReportDetail;
import cn.zenrorel.service.bean.report.FinanceReportDetailData;
import cn.zenrorel.service.fetcher.report.FinanceReportFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.FormatUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class FinanceDetailView extends BaseOperateView implements Fetcher.View<DataWrapper<FinanceReportDetailData>> {
    @Bind(R.id.tv_actual_sum)
    TextView mTvActualSum;
    @Bind(R.id.tv_cash_flow)
    TextView mTvCashFlow;
    @Bind(R.id.tv_plan_sum)
    TextView mTvPlanSum;
    @Bind(R.id.tv_per_ticket_sales)
    TextView mTvPerTicketSales;
    @Bind(R.id.tv_recharge_fluctuation)
    TextView mTvRechargeFluctuation;
    @Bind(R.id.tv_recharge_balance)
    TextView mTvRechargeBalance;
    @Bind(R.id.tv_arrearage_fluctuation)
    TextView mTvArrearageFluctuation;
    @Bind(R.id.rl_detail_container)
    RelativeLayout mRlDetailContainer;

    /**
     * Each chart is created on first use and then kept, so a later detail reuses the same chart
     * view with new data.
     */
    private MyPieChart mOfficeChart, mFirstVisitChart, mPayTypeChart, mSuperItemTypeChart, mSuperSourceChart;
    private MyBarChart mDoctorChart;
    /**
     * Created once per view in the constructor; onData compares the sender against it before using
     * a result.
     */
    FinanceReportFetcher mReportFetcher;

    public FinanceDetailView(Context context) {
        this(context, null);
    }

    public FinanceDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mReportFetcher = new FinanceReportFetcher(context);
        setPadding(
                DimenUtils.dip2px(context, 12),
                DimenUtils.dip2px(context, 13),
                DimenUtils.dip2px(context, 12),
                DimenUtils.dip2px(context, 20));
        // The layout must be inflated into this view before binding, and binding must come before
        // the setTypeface calls, which read the bound fields.
        LayoutInflater.from(context).inflate(R.layout.layout_finance_detail_view, this);
        ButterKnife.bind(this, this);
        mTvActualSum.setTypeface(mTypeface);
        mTvCashFlow.setTypeface(mTypeface);
        mTvPlanSum.setTypeface(mTypeface);
        mTvPerTicketSales.setTypeface(mTypeface);
        mTvRechargeFluctuation.setTypeface(mTypeface);
        mTvRechargeBalance.setTypeface(mTypeface);
        mTvArrearageFluctuation.setTypeface(mTypeface);
        initDataDetailView(mRlDetailContainer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mReportFetcher.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mReportFetcher.takeView(null);
    }

    /**
     * Shows zero in every figure, except that a recharge balance already on screen is left as it
     * is. It then still calls onHaveData, so a cached detail or a new request can replace the
     * zeros.
     */
    @Override
    protected void onEmptyData() {
        super.onEmptyData();
        // The two headline figures use the larger size arguments 18, 30, 22; the other five use
        // 14, 20, 16, the same as in set.
        mTvActualSum.setText(FormatUtils.formatMoney(0.0, 18, 30, 22));
        mTvCashFlow.setText(FormatUtils.formatMoney(0.0, 18, 30, 22));
        mTvPlanSum.setText(FormatUtils.formatMoney(0.0, 14, 20, 16));
        mTvPerTicketSales.setText(FormatUtils.formatMoney(0.0, 14, 20, 16));
        mTvRechargeFluctuation.setText(FormatUtils.formatMoney(0.0, 14, 20, 16));
        if (TextUtils.isEmpty(mTvRechargeBalance.getText())) {
            mTvRechargeBalance.setText(FormatUtils.formatMoney(0.0, 14, 20, 16));
        }
        mTvArrearageFluctuation.setText(FormatUtils.formatMoney(0.0, 14, 20, 16));
        onHaveData();
    }

    @Override
    protected void onHaveData() {
        // The entry is read as a FinanceEntry so its mDeTail cache can be checked; a detail
        // fetched earlier for this entry is shown without a new request.
        FinanceEntry mEntry = (FinanceEntry) this.mEntry;
        if (mEntry.mDeTail != null) {
            set(mEntry.mDeTail);
        } else {
            loading();
            // The end is cloned before a day is added, so the entry's own end is not changed. The
            // request runs from start to the day after end: start and end both on the 5th send the
            // 5th and the 6th.
            Calendar end = (Calendar) this.mEntry.end.clone();
            end.add(Calendar.DAY_OF_YEAR, 1);
            // A clinic is requested by its id and a company by the id string "-1"; any other type
            // sends no request.
            switch (mObjectObj.type) {
                case CLINIC:
                    this.mReportFetcher.requestFinanceReportDetail(mObjectObj.id, FORMAT.format(this.mEntry.start.getTime()),
                            FORMAT.format(end.getTime()));
                    break;
                case COMPANY:
                    this.mReportFetcher.requestFinanceReportDetail("-1", FORMAT.format(this.mEntry.start.getTime()),
                            FORMAT.format(end.getTime()));
                    break;
            }
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper<FinanceReportDetailData>> fetcher, DataWrapper<FinanceReportDetailData> data) {
        // The loading state is dismissed, and a DismissEvent is posted when mRefresh1 is set,
        // before the result is checked. Both therefore happen even for another fetcher or a null
        // payload.
        dismissLoading();
        if (mRefresh1) {
            EventBus.getDefault().post(new DismissEvent());
        }
        if (fetcher == mReportFetcher) {
            if (data.data != null) {
                // Caching the detail on the entry lets onHaveData show it later without asking the
                // fetcher again; a response with null data leaves the cache and the screen
                // unchanged.
                FinanceReportDetail tmp = data.data.data;
                mEntry.mDeTail = tmp;
                set(tmp);
            }
        }
    }

    /**
     * Fills the seven text views from the detail, then rebuilds the chart column; detail must be
     * non-null.
     */
    private void set(FinanceReportDetail detail) {
        mTvActualSum.setText(FormatUtils.formatMoney(detail.detailActualSum, 18, 30, 22));
        mTvCashFlow.setText(FormatUtils.formatMoney(detail.cashFlowSum, 18, 30, 22));
        mTvPlanSum.setText(FormatUtils.formatMoney(detail.detailPlanSum, 14, 20, 16));
        mTvPerTicketSales.setText(FormatUtils.formatMoney(detail.chargeRate, 14, 20, 16));
        mTvRechargeFluctuation.setText(FormatUtils.formatMoney(detail.rechargeVariableAmount, 14, 20, 16));
        mTvRechargeBalance.setText(FormatUtils.formatMoney(detail.rechargeBalance, 14, 20, 16));
        mTvArrearageFluctuation.setText(FormatUtils.formatMoney(detail.overDueVariableAmount, 14, 20, 16));

        addChartItem(getDetailContainer(), detail);
    }

    private void addChartItem(LinearLayout container, FinanceReportDetail detail) {
        // The container is emptied first because cached charts may still be attached from the
        // previous detail, and Android refuses to add a view that already has a parent.
        showDetail();
        container.removeAllViews();
        // Only series that ListUtils.isEmpty reports as non-empty get a chart, in the fixed order
        // of the checks below, so a detail with no such series leaves the container empty.
        if (!ListUtils.isEmpty(detail.officeData)) {
            if (mOfficeChart == null) {
                mOfficeChart = new MyPieChart(getContext(), "门店分布", false);
            }
            mOfficeChart.setData(detail.officeData);
            container.addView(mOfficeChart, mLayoutParams);
        }
        if (!ListUtils.isEmpty(detail.doctorData)) {
            // The doctor series is the only one drawn as a bar chart; every other series uses a
            // pie chart.
            if (mDoctorChart == null) {
                mDoctorChart = new MyBarChart(getContext(), "医生分布", false);
            }
            mDoctorChart.setData(detail.doctorData);
            container.addView(mDoctorChart, mLayoutParams);
        }
        if (!ListUtils.isEmpty(detail.firstVisitData)) {
            if (mFirstVisitChart == null) {
                mFirstVisitChart = new MyPieChart(getContext(), "初复诊分布", false);
            }
            mFirstVisitChart.setData(detail.firstVisitData);
            container.addView(mFirstVisitChart, mLayoutParams);
        }
        if (!ListUtils.isEmpty(detail.payTypeData)) {
            if (mPayTypeChart == null) {
                mPayTypeChart = new MyPieChart(getContext(), "收费方式分布", false);
            }
            mPayTypeChart.setData(detail.payTypeData);
            container.addView(mPayTypeChart, mLayoutParams);
        }
        if (!ListUtils.isEmpty(detail.superItemTypeDistributionAmountData)) {
            if (mSuperItemTypeChart == null) {
                mSuperItemTypeChart = new MyPieChart(getContext(), "项目大类分布", false);
            }
            mSuperItemTypeChart.setData(detail.superItemTypeDistributionAmountData);
            container.addView(mSuperItemTypeChart, mLayoutParams);
        }
        if (!ListUtils.isEmpty(detail.superSourceData)) {
            if (mSuperSourceChart == null) {
                // This pie chart also gets a second title string, unlike the other four.
                mSuperSourceChart = new MyPieChart(getContext(), "患者来源分布", "二级分布", false);
            }
            mSuperSourceChart.setData(detail.superSourceData);
            container.addView(mSuperSourceChart, mLayoutParams);
        }
    }
}

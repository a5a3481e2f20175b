/*
 * Shows the detail panel of the appointment report for one selected entry: four headline figures
 * (total count, appointment rate, actual arrival rate, charge rate) and up to five distribution
 * charts. BaseOperateView.setData chooses between onHaveData and onEmptyData. onHaveData either
 * renders a detail already cached on the entry or asks AppointmentReportFetcher for one. onData
 * stores the reply on the entry and renders it through set and addChartItem. The view is handed to
 * the fetcher in onAttachedToWindow and withdrawn in onDetachedFromWindow.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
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
import cn.zenrorel.eky.fragment.reports.obj.AppointmentEntry;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.report.AppointmentReportDetail;
import cn.zenrorel.service.bean.report.AppointmentReportDetailData;
import cn.zenrorel.service.fetcher.report.AppointmentReportFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.FormatUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约报表 - 详细数据
 * */

public class AppointmentDetailView extends BaseOperateView implements Fetcher.View<DataWrapper<AppointmentReportDetailData>>{
    @Bind(R.id.tv_appointment_num) TextView mTvAppointmentNum;
    @Bind(R.id.tv_appointment_rate) TextView mTvAppointmentPercent;
    @Bind(R.id.tv_actual_arrival_rate) TextView mTvActualArrivalRate;
    @Bind(R.id.tv_charge_rate) TextView mTvChargeRate;
    @Bind(R.id.rl_detail_container) RelativeLayout mRlDetailContainer;

    /**
     * Each chart is built on first use and then kept, so later entries reuse the same instances
     * with new data.
     */
    private MyPieChart mOfficeChart;
    private MyBarChart mDoctorChart;
    private MyPieChart mFirstVisitChart;
    private MyBarChart mChargeItemChart;
    private MyPieChart mSuperSourceChart;

    /**
     * Each view creates its own fetcher, and onData ignores replies that come from any other
     * fetcher.
     */
    private AppointmentReportFetcher mReportFetcher;

    /**
     * Delegates to the two-argument constructor, because that is where the base class loads
     * mTypeface and creates the loading dialog.
     */
    public AppointmentDetailView(Context context) {
        this(context, null);
    }

    public AppointmentDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mReportFetcher = new AppointmentReportFetcher(context);

        // Padding is given in dp and converted to pixels: 12 on the left and right, 13 on top, 20
        // at the bottom.
        setPadding(DimenUtils.dip2px(context, 12), DimenUtils.dip2px(context, 13), DimenUtils.dip2px(context, 12), DimenUtils.dip2px(context, 20));

        LayoutInflater.from(context).inflate(R.layout.layout_appointment_detail_view, this);

        // Binding has to follow the inflate, because the bound TextViews and the container only
        // exist once the layout is inside this view.
        ButterKnife.bind(this, this);

        // mTypeface was loaded by the BaseOperateView constructor, so it is already set here.
        mTvAppointmentNum.setTypeface(mTypeface);
        mTvAppointmentPercent.setTypeface(mTypeface);
        mTvActualArrivalRate.setTypeface(mTypeface);
        mTvChargeRate.setTypeface(mTypeface);

        // Puts the empty/detail frame inside the container; onEmptyData, showDetail and
        // getDetailContainer all depend on this having run.
        initDataDetailView(mRlDetailContainer);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers this view as the receiver the fetcher reports to; detaching hands it null
        // instead.
        mReportFetcher.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mReportFetcher.takeView(null);
    }


    /**
     * Keeps the base behaviour of swapping to the empty text, then zeroes the headline figures.
     * The rates go through the same formatter as real data, so a zero rate looks like any other
     * percentage.
     */
    protected void onEmptyData() {
        super.onEmptyData();
        mTvAppointmentNum.setText("0");
        mTvAppointmentPercent.setText(FormatUtils.formatPercent(0d));
        mTvActualArrivalRate.setText(FormatUtils.formatPercent(0d));
        mTvChargeRate.setText(FormatUtils.formatPercent(0d));
    }


    protected void onHaveData() {
        AppointmentEntry mEntry= (AppointmentEntry) this.mEntry;
        // A detail fetched earlier for this entry is cached on it, so coming back to the entry
        // renders at once without a new request.
        if(mEntry.mDeTail!=null){
            set(mEntry.mDeTail);
        }else {
            // Shows the dialog unless this is a refresh or the view is detached; onData dismisses
            // it.
            loading();
            // The end date is cloned so that adding a day leaves the entry's own end unchanged.
            // The request's end is the day after mEntry.end, so a one-day entry sends that day as
            // start and the next day as end.
            Calendar calendar = (Calendar) mEntry.end.clone();
            calendar.add(Calendar.DAY_OF_YEAR, 1);

            // A clinic sends its own id, and a company sends the literal "-1" in place of one.
            switch (mObjectObj.type) {
                case CLINIC:
                    mReportFetcher.requestAppointmentReportDetail(mObjectObj.id, FORMAT.format(mEntry.start.getTime()), FORMAT.format(calendar.getTime()));
                    break;
                case COMPANY:
                    mReportFetcher.requestAppointmentReportDetail("-1", FORMAT.format(mEntry.start.getTime()), FORMAT.format(calendar.getTime()));
            }
        }
    }


    @Override
    public void onData(Fetcher<DataWrapper<AppointmentReportDetailData>> fetcher, DataWrapper<AppointmentReportDetailData> data) {
        // The dialog is dismissed whichever fetcher answered.
        dismissLoading();
        // On a refresh, loading() never showed the dialog, so completion is announced with a
        // DismissEvent on the EventBus instead.
        if(mRefresh1){
            EventBus.getDefault().post(new DismissEvent());
        }
        if (fetcher == mReportFetcher) {
            // A reply without data changes nothing, and the previous figures and charts stay in
            // place.
            if (data.data != null) {
                AppointmentReportDetail animatedReportDetail = data.data.data;
                // Caching the detail on the entry lets onHaveData reuse it the next time this
                // entry is shown.
                mEntry.mDeTail=animatedReportDetail;
                set(animatedReportDetail);
            }
        }
    }

    /**
     * Writes the count as a plain integer and the three rates through FormatUtils.formatPercent,
     * then rebuilds the charts.
     */
    private void set(AppointmentReportDetail animatedReportDetail) {
        mTvAppointmentNum.setText(String.valueOf(animatedReportDetail.appointmentTotalCount));
        mTvAppointmentPercent.setText(FormatUtils.formatPercent(animatedReportDetail.appointmentRate));
        mTvActualArrivalRate.setText(FormatUtils.formatPercent(animatedReportDetail.examineRate));
        mTvChargeRate.setText(FormatUtils.formatPercent(animatedReportDetail.chargeRate));

        addChartItem(getDetailContainer(), animatedReportDetail);
    }

    /**
     * The container is cleared first, so repeated calls never stack duplicate charts. Each of the
     * five charts is added only when its list is non-empty, in the order of the blocks below. If
     * every list is empty, the detail area is still shown, just with no charts.
     */
    private void addChartItem(LinearLayout container, AppointmentReportDetail animatedReportDetail) {
        showDetail();
        container.removeAllViews();

        if(!ListUtils.isEmpty(animatedReportDetail.officeData)){
            if(mOfficeChart==null) {
                mOfficeChart = new MyPieChart(getContext(), "门店分布", true);
            }
            mOfficeChart.setData(animatedReportDetail.officeData);
            container.addView(mOfficeChart, mLayoutParams);
        }

        if(!ListUtils.isEmpty(animatedReportDetail.doctorData)) {
            if(mDoctorChart==null) {
                mDoctorChart = new MyBarChart(getContext(), "医生分布", true);
            }
            mDoctorChart.setData(animatedReportDetail.doctorData);
            container.addView(mDoctorChart, mLayoutParams);
        }
        if(!ListUtils.isEmpty(animatedReportDetail.firstVisitData)) {
            if(mFirstVisitChart==null) {
                mFirstVisitChart = new MyPieChart(getContext(), "初复诊分布", true);
            }
            mFirstVisitChart.setData(animatedReportDetail.firstVisitData);
            container.addView(mFirstVisitChart, mLayoutParams);
        }

        if(!ListUtils.isEmpty(animatedReportDetail.chargeItemData)) {
            if(mChargeItemChart==null) {
                mChargeItemChart = new MyBarChart(getContext(), "项目分布", true);
            }
            mChargeItemChart.setData(animatedReportDetail.chargeItemData);
            container.addView(mChargeItemChart, mLayoutParams);
        }
        if(!ListUtils.isEmpty(animatedReportDetail.superSourceData)) {
            if(mSuperSourceChart==null){
                // The source chart is the only one given an extra title argument.
                mSuperSourceChart=new MyPieChart(getContext(), "患者来源分布", "二级分布", true);
            }
            mSuperSourceChart.setData(animatedReportDetail.superSourceData);
            container.addView(mSuperSourceChart, mLayoutParams);
        }
    }
}

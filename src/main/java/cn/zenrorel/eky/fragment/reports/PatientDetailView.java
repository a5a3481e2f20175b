/*
 * Shows the detail figures of a patient report for the entry in mEntry. onHaveData either renders
 * the detail already cached on that entry or requests it through mReportFetcher. onData stores the
 * answer on the entry and renders it through set. The fetcher has this view as its view only
 * between attach and detach. set fills the patient count and three shares, then rebuilds the chart
 * container with one chart for each non-empty list.
 */
package cn.zenrorel.eky.fragment.reports;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.reports.obj.PatientEntry;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.report.CommonDataMto;
import cn.zenrorel.service.bean.report.PatientReportDetail;
import cn.zenrorel.service.bean.report.PatientReportDetailData;
import cn.zenrorel.service.fetcher.report.PatientReportFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.FormatUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 患者报表 - 详细数据: patient count, member/overdue/female shares and the distribution charts
 * of the selected period.
 */
public class PatientDetailView extends BaseOperateView implements Fetcher.View<DataWrapper<PatientReportDetailData>> {
    TextView mTvPatientNum;
    TextView mTvMembershipRate;
    TextView mTvOverdueRate;
    TextView mTvFemaleRate;

    private PatientReportFetcher mReportFetcher;

    public PatientDetailView(Context context) {
        this(context, null);
    }

    public PatientDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mReportFetcher = new PatientReportFetcher(context);
        setPadding(DimenUtils.dip2px(context, 12), DimenUtils.dip2px(context, 13), DimenUtils.dip2px(context, 12), DimenUtils.dip2px(context, 20));
        LayoutInflater.from(context).inflate(R.layout.layout_patient_detail_view, this);
        mTvPatientNum = findViewById(R.id.tv_patient_num);
        mTvMembershipRate = findViewById(R.id.tv_membership_rate);
        mTvOverdueRate = findViewById(R.id.tv_overdue_rate);
        mTvFemaleRate = findViewById(R.id.tv_female_rate);
        mTvPatientNum.setTypeface(mTypeface);
        initDataDetailView((RelativeLayout) findViewById(R.id.rl_detail_container));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with takeView(null) on detach, so the fetcher holds this view only while it is in
        // a window.
        mReportFetcher.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mReportFetcher.takeView(null);
    }

    /**
     * Shows 0 for the count and a zero percent for each of the three shares.
     */
    @Override
    protected void onEmptyData() {
        super.onEmptyData();
        mTvPatientNum.setText("0");
        mTvMembershipRate.setText(FormatUtils.formatPercent(0d));
        mTvOverdueRate.setText(FormatUtils.formatPercent(0d));
        mTvFemaleRate.setText(FormatUtils.formatPercent(0d));
    }

    @Override
    protected void onHaveData() {
        PatientEntry entry = (PatientEntry) this.mEntry;
        // A detail cached on the entry by onData is drawn at once and no request is sent for that
        // entry again.
        if (entry.mDeTail != null) {
            set(entry.mDeTail);
            return;
        }
        loading();
        // As in the other detail views, the end day is included by asking up to the next day.
        Calendar end = (Calendar) entry.end.clone();
        end.add(Calendar.DAY_OF_YEAR, 1);
        // Only CLINIC and COMPANY send a request. COMPANY sends the id "-1" in place of a clinic
        // id.
        switch (mObjectObj.type) {
            case CLINIC:
                mReportFetcher.requestPatientReportDetail(mObjectObj.id, false, FORMAT.format(entry.start.getTime()), FORMAT.format(end.getTime()));
                break;
            case COMPANY:
                mReportFetcher.requestPatientReportDetail("-1", false, FORMAT.format(entry.start.getTime()), FORMAT.format(end.getTime()));
                break;
        }
    }

    @Override
    public void onData(Fetcher<DataWrapper<PatientReportDetailData>> fetcher, DataWrapper<PatientReportDetailData> data) {
        dismissLoading();
        // When mRefresh1 is set, a DismissEvent is also posted on the default EventBus for its
        // subscribers.
        if (mRefresh1) {
            EventBus.getDefault().post(new DismissEvent());
        }
        // Answers from other fetchers, or without an inner detail, only dismiss the loading. The
        // figures already shown stay.
        if (fetcher == mReportFetcher && data.data != null && data.data.data != null) {
            // Caching on the entry lets a later onHaveData for the same entry skip the request.
            mEntry.mDeTail = data.data.data;
            set(data.data.data);
        }
    }

    private void set(PatientReportDetail detail) {
        mTvPatientNum.setText(String.valueOf(detail.patientCount));
        mTvMembershipRate.setText(FormatUtils.formatPercent(detail.membershipPatientPercentage));
        mTvOverdueRate.setText(FormatUtils.formatPercent(detail.overDuePatientPercentage));
        mTvFemaleRate.setText(FormatUtils.formatPercent(detail.femalePercentage));

        LinearLayout container = getDetailContainer();
        showDetail();
        // Cleared first, so a second set call replaces the charts instead of adding a second copy.
        container.removeAllViews();
        // The charts keep this fixed order. Any null or empty list is skipped, so its section
        // takes no space.
        addPie(container, "门店分布", null, detail.officeData);
        addPie(container, "患者来源分布", "二级分布", detail.superSourceData);
        addBar(container, "年龄分布", true, detail.ageData);
        addBar(container, "标签分布", true, detail.tagData);
        addPie(container, "会员类型分布", null, detail.membershipTypeData);
        addBar(container, "推荐人Top10", true, detail.refereeTopTenData);
        addBar(container, "消费金额Top10", false, detail.chargeAmountTopTenData);
    }

    private void addPie(LinearLayout container, String title, String subTitle, ArrayList<CommonDataMto> data) {
        if (ListUtils.isEmpty(data)) {
            return;
        }
        // A null subTitle picks the constructor without a subtitle. Only the patient source chart
        // has one ("二级分布").
        MyPieChart chart = subTitle == null ? new MyPieChart(getContext(), title, true) : new MyPieChart(getContext(), title, subTitle, true);
        chart.setData(data);
        container.addView(chart, mLayoutParams);
    }

    private void addBar(LinearLayout container, String title, boolean isInt, ArrayList<CommonDataMto> data) {
        if (ListUtils.isEmpty(data)) {
            return;
        }
        // isInt is true for the count charts and false only for the charge amount Top10.
        MyBarChart chart = new MyBarChart(getContext(), title, isInt);
        chart.setData(data);
        container.addView(chart, mLayoutParams);
    }
}

/*
 * Shows one report entry's performance detail: the total amount, charge count and unit price, plus
 * a stack of distribution charts. setData stores the entry and target object, swaps in a fresh
 * fetcher, and picks the empty or filled state from the plan or actual value of the entry.
 * onHaveData reuses the detail cached on the entry, or requests it; onData then caches the
 * response on the entry and renders it. splitData turns one response into parallel plan and actual
 * structures, and addChartItem draws whichever side isShawPlan selects. The fetcher is attached
 * only while the view is in a window, and DismissEvent is posted on the event bus when a
 * refreshing load finishes.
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

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.reports.obj.ComplexEntry;
import cn.zenrorel.eky.fragment.reports.obj.Entry;
import cn.zenrorel.eky.fragment.reports.obj.ObjectObj;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.report.CommonDataMto;
import cn.zenrorel.service.bean.report.ComplexReportDetail;
import cn.zenrorel.service.bean.report.ComplexReportDetailData;
import cn.zenrorel.service.bean.report.ComplexSplitReportDetail;
import cn.zenrorel.service.bean.report.DistributionDataMto;
import cn.zenrorel.service.fetcher.report.ComplexReportFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.Session;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AchievementDetailView extends BaseOperateView implements Fetcher.View<DataWrapper<ComplexReportDetailData>> {

    @Bind(R.id.tv_total_money)
    TextView mTvTotalMoney;
    @Bind(R.id.tv_charge_pen)
    TextView mTvChargePen;
    @Bind(R.id.tv_unit_price)
    TextView mTvUnitPrice;
    @Bind(R.id.rl_detail_container)
    RelativeLayout mRlDetailContainer;

    private MyPieChart mOfficeChart;
    private MyBarChart mDoctorChart;
    private MyPieChart mNurseChart;
    private MyPieChart mConsultantChart;
    private MyPieChart mDoctorAssistantChart;
    private MyPieChart mFirstVisitChart;
    private MyPieChart mSuperItemTypeChart;
    private ComplexEntry mComplexEntry;
    private boolean isShawPlan = true;
    private long officeId;
    private ComplexReportFetcher mFetcher;
    private ComplexSplitReportDetail planData;
    private ComplexSplitReportDetail actualData;


    public AchievementDetailView(Context context) {
        this(context, null);
    }

    public AchievementDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Session session = Session.getInstance(context);
        boolean hasPermission = session.getSassUser().getRole() == 0;
        JobHelper.Job job = JobHelper.getJob(context);
        // Users with role 0 whose job is not Other get -1, which PERSONAL requests send as the
        // office id; everyone else sends their current office id.
        officeId = (job != JobHelper.Job.Other && hasPermission) ? -1 : session.getCurrentOffice().getId();

        mFetcher = new ComplexReportFetcher(context);
        LayoutInflater.from(context).inflate(R.layout.layout_achievement_detail_view, this);
        // Binding must follow the inflate, because the bound views only exist once the layout is
        // inflated. The typeface calls below depend on those fields being set.
        ButterKnife.bind(this, this);
        mTvTotalMoney.setTypeface(mTypeface);
        mTvChargePen.setTypeface(mTypeface);
        mTvUnitPrice.setTypeface(mTypeface);
        initDataDetailView(mRlDetailContainer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers this view as the fetcher's receiver so onData is called. Detaching clears it
        // again, so responses are not delivered to a view that is off screen.
        mFetcher.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mFetcher.takeView(null);
    }


    @Override
    public void setData(Entry mEntry, ObjectObj mObjectObj, boolean mRefresh1) {
        this.mRefresh1 = mRefresh1;
        this.mEntry = mEntry;
        mComplexEntry = (ComplexEntry) mEntry;
        this.mObjectObj = mObjectObj;
        // Drops the previous fetcher and creates a new one, so a late response from an earlier
        // request fails the fetcher == mFetcher check in onData. The new fetcher is attached now
        // only if the view already has a window; otherwise onAttachedToWindow attaches it.
        mFetcher.takeView(null);
        mFetcher = new ComplexReportFetcher(getContext());
        if (getWindowToken() != null) {
            mFetcher.takeView(this);
        }
        // The side decides emptiness. For example, with y = 0 and y1 = 500 the plan view shows the
        // empty state, while the actual view loads data.
        double y = isShawPlan ? mComplexEntry.y : mComplexEntry.y1;
        if (y == 0) {
            // With an empty value no request is made, so a refresh must be ended here; otherwise
            // only onData would post the event.
            if (mRefresh1) {
                EventBus.getDefault().post(new DismissEvent());
            }
            onEmptyData();
        } else {
            onHaveData();
        }
    }

    @Override
    protected void onEmptyData() {
        super.onEmptyData();
        // Shows zero amounts with the same formatting arguments that the filled state uses, so the
        // text keeps the same look.
        mTvTotalMoney.setText(FormatUtils.formatMoney(0.0, 18, 30, 22));
        mTvChargePen.setText("0");
        mTvUnitPrice.setText(FormatUtils.formatMoney(0.0, 14, 20, 16));
    }

    @Override
    protected void onHaveData() {
        ComplexEntry mEntry1 = (ComplexEntry) mEntry;
        // A detail already cached on the entry by onData is drawn directly, so switching sides or
        // re-showing an entry avoids a second request.
        if (mEntry1.mDeTail != null) {
            set(mEntry1.mDeTail);
        } else {
            loading();
            // The end date is cloned because Calendar.add changes the object in place, and the
            // entry's own end must stay intact. The request end is one day later; for example, an
            // entry ending on the 10th is sent with an end of the 11th.
            Calendar clone = (Calendar) mEntry.end.clone();
            clone.add(Calendar.DAY_OF_YEAR, 1);
            // PERSONAL sends the computed officeId, the person's id and job string. CLINIC sends
            // the object's id as the office, with "0" and an empty job. COMPANY sends "-1" as the
            // office. Any other type makes no request.
            switch (mObjectObj.type) {
                case PERSONAL:
                    mFetcher.requestComplexReportDetail(String.valueOf(officeId), mObjectObj.id, getJobEnglish(mObjectObj.job), FORMAT.format(mEntry.start.getTime()), FORMAT.format(clone.getTime()));
                    break;
                case CLINIC:
                    mFetcher.requestComplexReportDetail(mObjectObj.id, "0", "", FORMAT.format(mEntry.start.getTime()), FORMAT.format(clone.getTime()));
                    break;
                case COMPANY:
                    mFetcher.requestComplexReportDetail("-1", "0", "", FORMAT.format(mEntry.start.getTime()), FORMAT.format(clone.getTime()));
                    break;
            }
        }
    }

    /**
     * Maps the four named jobs to the strings the request expects. Any other job yields the empty
     * string, the same value clinic and company requests send.
     */
    private String getJobEnglish(JobHelper.Job job) {
        switch (job) {
            case Doctor:
                return "doctor";
            case Nurse:
                return "nurse";
            case Doctor_Assistant:
                return "assistant";
            case Counselor:
                return "consult";
        }
        return "";
    }


    @Override
    public void onData(Fetcher<DataWrapper<ComplexReportDetailData>> fetcher, DataWrapper<ComplexReportDetailData> data) {
        // The loading state is cleared for every response, including a stale one from a replaced
        // fetcher.
        dismissLoading();
        if (mRefresh1 && data.data == null) {
            EventBus.getDefault().post(new DismissEvent());
        }
        // Only the current fetcher's non-null result is used. It is cached on the entry, so later
        // setData or updateDetail calls for this entry skip the request.
        if (fetcher == mFetcher && data.data != null) {
            ComplexReportDetail data1 = data.data.data;
            mEntry.mDeTail = data1;
            set(data1);
            if (mRefresh1)
                EventBus.getDefault().post(new DismissEvent());
        }
    }

    /**
     * The charge count and unit price come straight from the response, and are the same for both
     * sides. The total amount is set in addChartItem from the chosen side. splitData must run
     * first, because addChartItem reads planData and actualData.
     */
    private void set(ComplexReportDetail mDetailData) {
        splitData(mDetailData);
        mTvChargePen.setText(String.valueOf(mDetailData.chargeCount));
        mTvUnitPrice.setText(FormatUtils.formatMoney(mDetailData.unitPrice, 14, 20, 16));
        addChartItem(getDetailContainer());
    }

    /**
     * Rebuilds both sides from scratch on every call. Each distribution row yields one plan entry
     * and one actual entry, with the same name and the amount cast to float. Null or empty lists
     * add nothing, and ranks are copied only when performanceRanking is present.
     */
    private void splitData(ComplexReportDetail mDetailData) {
        planData = new ComplexSplitReportDetail();
        actualData = new ComplexSplitReportDetail();
        planData.money = mDetailData.detailPlanSum;
        actualData.money = mDetailData.detailActualSum;
        if (mDetailData.performanceRanking != null) {
            planData.rank = mDetailData.performanceRanking.planPriceRank;
            actualData.rank = mDetailData.performanceRanking.actualPriceRank;
        }
        if (!ListUtils.isEmpty(mDetailData.officeData)) {
            for (DistributionDataMto d : mDetailData.officeData) {
                planData.officeData.add(new CommonDataMto((float) d.totalPlanPriceAmount, d.name));
                actualData.officeData.add(new CommonDataMto((float) d.totalActualPriceAmount, d.name));
            }
        }

        if (!ListUtils.isEmpty(mDetailData.doctorData)) {
            for (DistributionDataMto d : mDetailData.doctorData) {
                planData.doctorData.add(new CommonDataMto((float) d.totalPlanPriceAmount, d.name));
                actualData.doctorData.add(new CommonDataMto((float) d.totalActualPriceAmount, d.name));
            }
        }

        if (!ListUtils.isEmpty(mDetailData.nurseData)) {
            for (DistributionDataMto d : mDetailData.nurseData) {
                planData.nurseData.add(new CommonDataMto((float) d.totalPlanPriceAmount, d.name));
                actualData.nurseData.add(new CommonDataMto((float) d.totalActualPriceAmount, d.name));
            }
        }
        if (!ListUtils.isEmpty(mDetailData.consultantData)) {
            for (DistributionDataMto d : mDetailData.consultantData) {
                planData.consultantData.add(new CommonDataMto((float) d.totalPlanPriceAmount, d.name));
                actualData.consultantData.add(new CommonDataMto((float) d.totalActualPriceAmount, d.name));
            }
        }
        if (!ListUtils.isEmpty(mDetailData.doctorAssistantData)) {
            for (DistributionDataMto d : mDetailData.doctorAssistantData) {
                planData.doctorAssistantData.add(new CommonDataMto((float) d.totalPlanPriceAmount, d.name));
                actualData.doctorAssistantData.add(new CommonDataMto((float) d.totalActualPriceAmount, d.name));
            }
        }
        if (!ListUtils.isEmpty(mDetailData.firstVisitData)) {
            for (DistributionDataMto d : mDetailData.firstVisitData) {
                planData.firstVisitData.add(new CommonDataMto((float) d.totalPlanPriceAmount, d.name));
                actualData.firstVisitData.add(new CommonDataMto((float) d.totalActualPriceAmount, d.name));
            }
        }
        // Each top-level item type carries its own nested list per side. For example, a category
        // with two subtypes becomes one plan entry holding two plan sub-entries, and one actual
        // entry holding two actual sub-entries.
        if (!ListUtils.isEmpty(mDetailData.superItemTypeDistributionAmountData)) {
            for (DistributionDataMto d : mDetailData.superItemTypeDistributionAmountData) {
                List<CommonDataMto> detail=new ArrayList<>();
                List<CommonDataMto> detail1=new ArrayList<>();
                if (!ListUtils.isEmpty(d.detailItemTypeDistributionAmountData)) {
                    for (DistributionDataMto d1 : d.detailItemTypeDistributionAmountData) {
                        detail.add(new CommonDataMto((float) d1.totalPlanPriceAmount, d1.name));
                        detail1.add(new CommonDataMto((float) d1.totalActualPriceAmount, d1.name));
                    }
                }
                planData.superItemTypeDistributionAmountData.add(new CommonDataMto(detail, (float) d.totalPlanPriceAmount, d.name));
                actualData.superItemTypeDistributionAmountData.add(new CommonDataMto(detail1, (float) d.totalActualPriceAmount, d.name));
            }
        }


    }

    /**
     * Switching between plan and actual reuses the entry's stored detail when present, otherwise it
     * requests it. A zero value for the chosen side shows the empty state.
     */
    public void updateDetail(boolean isShawPlan1) {
        isShawPlan = isShawPlan1;
        double y = isShawPlan ? mComplexEntry.y : mComplexEntry.y1;
        // Unlike setData, this path never posts DismissEvent, since it is not a refresh.
        if (y == 0) {
            onEmptyData();
        } else {
            onHaveData();
        }


    }

    /**
     * Clears the container and re-adds only the charts whose data list for the chosen side is
     * non-empty, always in the same order. The doctor chart is a bar chart and the others are pie
     * charts. Each chart is created once, with its fixed title, and reused on later calls with new
     * data.
     */
    private void addChartItem(LinearLayout dataDetailContainer) {
        showDetail();
        ComplexSplitReportDetail mDetail = isShawPlan ? planData : actualData;
        if (mDetail != null) {
            mTvTotalMoney.setText(FormatUtils.formatMoney(mDetail.money, 18, 30, 22));
            // The reused charts may still be children of this container from the last call.
            // Android's addView rejects a view that already has a parent, so they must be removed
            // before being added again.
            dataDetailContainer.removeAllViews();
            if (!ListUtils.isEmpty(mDetail.officeData)) {
                if (mOfficeChart == null) {
                    mOfficeChart = new MyPieChart(getContext(), "\u95e8\u5e97\u5206\u5e03", false);
                }
                mOfficeChart.setData(mDetail.officeData);
                dataDetailContainer.addView(mOfficeChart, mLayoutParams);
            }
            if (!ListUtils.isEmpty(mDetail.doctorData)) {
                if (mDoctorChart == null) {
                    mDoctorChart = new MyBarChart(getContext(), "\u533b\u751f\u5206\u5e03", false);
                }
                mDoctorChart.setData(mDetail.doctorData);
                dataDetailContainer.addView(mDoctorChart, mLayoutParams);
            }
            if (!ListUtils.isEmpty(mDetail.nurseData)) {
                if (mNurseChart == null) {
                    mNurseChart = new MyPieChart(getContext(), "\u62a4\u58eb\u5206\u5e03", false);
                }
                mNurseChart.setData(mDetail.nurseData);
                dataDetailContainer.addView(mNurseChart, mLayoutParams);
            }
            if (!ListUtils.isEmpty(mDetail.consultantData)) {
                if (mConsultantChart == null) {
                    mConsultantChart = new MyPieChart(getContext(), "\u54a8\u8be2\u5e08\u5206\u5e03", false);
                }
                mConsultantChart.setData(mDetail.consultantData);
                dataDetailContainer.addView(mConsultantChart, mLayoutParams);
            }
            if (!ListUtils.isEmpty(mDetail.doctorAssistantData)) {
                if (mDoctorAssistantChart == null) {
                    mDoctorAssistantChart = new MyPieChart(getContext(), "\u7259\u533b\u52a9\u7406\u5206\u5e03", false);
                }
                mDoctorAssistantChart.setData(mDetail.doctorAssistantData);
                dataDetailContainer.addView(mDoctorAssistantChart, mLayoutParams);
            }
            if (!ListUtils.isEmpty(mDetail.firstVisitData)) {
                if (mFirstVisitChart == null) {
                    mFirstVisitChart = new MyPieChart(getContext(), "\u521d\u590d\u8bca\u5206\u5e03", false);
                }
                mFirstVisitChart.setData(mDetail.firstVisitData);
                dataDetailContainer.addView(mFirstVisitChart, mLayoutParams);
            }
            if (!ListUtils.isEmpty(mDetail.superItemTypeDistributionAmountData)) {
                if (mSuperItemTypeChart == null) {
                    mSuperItemTypeChart = new MyPieChart(getContext(), "\u9879\u76ee\u5927\u7c7b\u5206\u5e03", false);
                }
                mSuperItemTypeChart.setData(mDetail.superItemTypeDistributionAmountData);
                dataDetailContainer.addView(mSuperItemTypeChart, mLayoutParams);
            }
        }
    }
}

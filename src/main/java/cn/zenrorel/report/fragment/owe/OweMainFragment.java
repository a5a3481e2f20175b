/*
 * Shows an overdue report for an office as a line chart of new or repaid overdue amounts per
 * period, with paging to earlier and later spans and links to patient, doctor and store lists. A
 * load starts in refreshBegin or in the previous and next clicks, which set mDir and call
 * loadOverdueGraph. The presenter answers through responseData, which caches the rows in
 * mOverdueDatas, updates the paging reference dates in updateDirView and draws the chart in
 * setData. Switching between new and repaid overdue only redraws from the cached rows. Selecting a
 * chart point copies that row's dates into mStartDate and mEndDate, which the list and store links
 * pass on.
 */
package cn.zenrorel.report.fragment.owe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.OverdueData;
import cn.zenrorel.report.fragment.ReportSwitchBaseFragment;
import cn.zenrorel.report.fragment.StoreDistributionFragment;
import cn.zenrorel.report.mvp.presenter.OweMainPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.YMD;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p>
 *     欠款概览
 * </p>
 *
 */
@Route(path = "/report/OweMainFragment")
public class OweMainFragment extends ReportSwitchBaseFragment implements ViewReponseList<OverdueData> {

    ScrollView mScrollView;
    /**
     * 欠费情况
     */
    RelativeLayout mNewOverdue;
        /**
         * Tab underlines: setData makes the selected one VISIBLE and the other INVISIBLE, so both
         * keep their space.
         */
        ImageView mOverdueLine;
    RelativeLayout mPayOverdue;
        ImageView mPayLine;
    LineChartView mLineChartView;

    /**
     * 上一段
     */
    FrameLayout mPreview;
        ImageView mPreviewImage;

    /**
     * 下一段
     */
    FrameLayout mNext;
        ImageView mNextImage;


    /**
     * income_report
     */
    LinearLayout mIncomeReport;
        /**
         * Set from the selected chart point's advanceOverdue in the chart select listener.
         */
        TextView mAdvanceOverdue;

    LinearLayout mIncomeStore;
        LinearLayout mOverduePatient;
    TextView mTvOverduePatientLabel;

        LinearLayout mOverdueDoctor;
    TextView mTvOverdueDoctorLabel;

    public static Intent buildIntent(Context context, Office office) {
        Bundle args = new Bundle();
        args.putString("office", office.toJsonString());

        return ContainerActivity.buildIntent(context, OweMainFragment.class, args, "");
    }

    private OweMainPresenter mPresenter;

    private List<OverdueData> mOverdueDatas = new ArrayList<>();

    /**
     * 当前图表 显示的是 欠费 or 还欠费
     */
    private int mType = TYPE_OVERDUE; // 指定默认值 为 欠费

    /**
     *  mDir //0 刷新当前页 1:下一页 -1 上一页
     */
    private int mDir = 0;
    /**
     * 上一段时间的参照日期
     */
    private String mPreViewDateRef = null;
    /**
     * 下一段时间的参照日期
     */
    private String mNextDateRef = null;

    /**
     * These equal OverdueListFragment.TYPE_OVERDUE_NEW and TYPE_OVERDUE_PAY, which lets mType be
     * passed on as that fragment's overdue type.
     */
    private static final int TYPE_OVERDUE = 1; // 新欠费
    private static final int TYPE_PAY = 2; // 还欠费

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new OweMainPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any popup the chart opened, since setData may show one after a delay.
        mLineChartView.dismissPopup();
    }

    @Override
    protected View addContainerView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_owe_main, null);
    }

    @Override
    protected void onContainerViewCreate(View view, Bundle savedInstanceState) {
        BindView.bindView(this, view);

        // Whether this entry is visible is decided in onTypeSelect, from whether the office has
        // child offices.
        mIncomeStore.setOnClickListener(v -> {
            startActivity(StoreDistributionFragment.buildIntent(getContext(), mOffice, 4, mType, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mLineChartView.setOnChartSelectListener((item) -> {
            // Chart indexes match mOverdueDatas positions because setData builds one chart point
            // per row in order; out-of-range indexes are ignored.
            if (item < 0 || item >= mOverdueDatas.size()) {
                return;
            }

            OverdueData overdueData = mOverdueDatas.get(item);

            mAdvanceOverdue.setText(FormatUtils.formatDouble(overdueData.advanceOverdue));

            // The links below use these dates, so they open lists for the last selected period.
            mStartDate = overdueData.startDate;
            mEndDate = overdueData.endDate;
        });

        // 患者欠费列表
        mOverduePatient.setOnClickListener(v -> {
            startActivity(OverdueListFragment.buildIntent(getContext(), mOffice, OverdueListFragment.TYPE_PATIENT, mType, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mOverdueDoctor.setOnClickListener(v -> {
            // OverdueListFragment treats any type other than TYPE_PATIENT as the doctor list, so 4
            // opens the doctor list.
            startActivity(OverdueListFragment.buildIntent(getContext(), mOffice, 4, mType, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mPayOverdue.setOnClickListener(v -> {
            // Only redraws from the cached rows and does not send a new request.
            setData(TYPE_PAY);
            updateLabel(TYPE_PAY);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mNewOverdue.setOnClickListener(v -> {
            setData(TYPE_OVERDUE);
            updateLabel(TYPE_OVERDUE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mPreview.setOnClickListener(v -> {
            // -1 makes loadOverdueGraph send mPreViewDateRef as the reference date; the next
            // button does the same with 1 and mNextDateRef.
            mDir = -1;
            showProgressDialog();
            loadOverdueGraph();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mNext.setOnClickListener(v -> {
            mDir = 1;
            showProgressDialog();
            loadOverdueGraph();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onTypeSelect(int type, String start, String end) {
        showProgressDialog();
        // Clearing the references means no paging date from the previous period type survives;
        // refreshBegin itself sends a null reference, and updateDirView fills both again from the
        // response.
        mNextDateRef = null;
        mPreViewDateRef = null;

        refreshBegin();
        // The store-distribution entry is shown only when the office has child offices.
        if(ListUtils.isEmpty(mOffice.getChilds())){
            mIncomeStore.setVisibility(View.GONE);
        }else{
            mIncomeStore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean canRefresh() {
        // Refresh is allowed only when the scroll view cannot scroll up any further, that is, when
        // it is at the top.
        return !mScrollView.canScrollVertically(-1);
    }

    @Override
    protected void refreshBegin() {

        // Direction 0 asks for the current span with no reference date.
        mDir = 0;
        loadOverdueGraph();
    }


    public void loadOverdueGraph() {
        String ref = null;
        // If a reference is still null, for example after onTypeSelect or after an empty response,
        // paging sends null too.
        if(mDir == 0) ref = null; // 刷新
        if(mDir > 0) ref = mNextDateRef;
        if(mDir < 0) ref = mPreViewDateRef;
        mPresenter.getOverdueGraphRef(mOffice.getId(), mCurrentType, mDir, ref);
    }


    void setData(int type) {

        // Kept so the later redraws and the list and store links use the same overdue type.
        mType = type;
        mIncomeReport.setVisibility(View.GONE);
        if(type == TYPE_PAY) {
            mPayLine.setVisibility(View.VISIBLE);
            mOverdueLine.setVisibility(View.INVISIBLE);
        } else {
            mPayLine.setVisibility(View.INVISIBLE);
            mOverdueLine.setVisibility(View.VISIBLE);
        }

        // One chart point per cached row, in the same order, which the select listener relies on.
        List<LineChartView.Data> datas = new ArrayList<>();
        for (OverdueData overdueData : mOverdueDatas) {
            LineChartView.Data data1 = new LineChartView.Data();
            datas.add(data1);
            try {
                if (mCurrentType != TYPE_MONTH) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    if (mCurrentType == TYPE_DAY) {
                        // Day periods are labelled "MM/dd" from the row's date.
                        data1.lable = (String)DateFormat.format("MM/dd", simpleDateFormat.parse(overdueData.date));
                    } else {

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(simpleDateFormat.parse(overdueData.date));
                        String start_month = (String) DateFormat.format("MM", calendar.getTime());

                        calendar.add(Calendar.DAY_OF_MONTH, 6);
                        Calendar calendarEndDate = Calendar.getInstance();
                        calendarEndDate.setTime(simpleDateFormat.parse(overdueData.endDate));
                        String end_month = (String) DateFormat.format("MM", calendarEndDate.getTime());


                        // Other non-month periods are labelled with the start and end days, such
                        // as "29-04". Their sub-label is "03-04月" when the start and end months
                        // differ and "03月" when they match.
                        data1.lable = DateFormat.format("dd", simpleDateFormat.parse(overdueData.date)) + "-"
                                + DateFormat.format("dd", simpleDateFormat.parse(overdueData.endDate));

                        if(TextUtils.equals(start_month,  end_month)) {
                            data1.subLable = start_month;
                        } else {
                            data1.subLable = start_month + "-" + end_month;
                        }
                        data1.subLable += "月";
                    }

                } else {

                    // Month rows carry a "yyyy-MM" date, labelled "MM月" with the year as
                    // sub-label.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                    data1.lable = (String)DateFormat.format("MM月", simpleDateFormat.parse(overdueData.date));
                    data1.subLable = (String)DateFormat.format("yyyy", simpleDateFormat.parse(overdueData.date));

                }
            } catch (Exception e) {
                // A parse failure leaves this point's labels unset, but the value below is still
                // assigned, so the point stays in the chart.
                e.printStackTrace();
            }

            if(type == TYPE_OVERDUE) {
                data1.value = overdueData.newOverdue;
            } else {
                data1.value = overdueData.payoverdue;
            }
        }
        mLineChartView.setData(datas);

        if(datas.size() > 0) {
            // The newest point is selected, and its popup is shown 200 ms later through the view's
            // message queue.
            mLineChartView.setSelect(datas.size() - 1);
            mLineChartView.postDelayed(() -> {
                mLineChartView.visablePopup();
            }, 200);
        } else {
            mLineChartView.dismissPopup();
        }
    }

    @Override
    public void responseData(List<OverdueData> data) {
        // The refresh and progress indicators end whether or not data arrived.
        refreshComplete();
        dismissProgressDialog();

        // Clearing happens before the null check, so a failed load empties the cache without
        // redrawing the chart.
        mOverdueDatas.clear();
        if(data != null) {
            mOverdueDatas.addAll(data);
            // Paging references are updated before drawing so the next-button image matches the
            // new rows.
            updateDirView();

            setData(mType);

        }
    }



    public void updateDirView() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // 无数据时没有参照日期可取
        if (mOverdueDatas.isEmpty()) {
            return;
        }

        // The previous reference is the first row's startDate and the next one is the last row's
        // endDate; an empty list returns early and keeps the old values.
        mPreViewDateRef = mOverdueDatas.get(0).startDate;
        mNextDateRef = mOverdueDatas.get(mOverdueDatas.size() - 1).endDate;

        try {
            // When the last row ends today or later, mNextImage shows ic_arrow_right, otherwise
            // ic_back_blue_right; an unparsable date leaves the image as it was.
            if(YMD.ymd(simpleDateFormat.parse(mNextDateRef)) >= YMD.today()) {
                mNextImage.setImageResource(R.drawable.ic_arrow_right);
            } else {
                mNextImage.setImageResource(R.drawable.ic_back_blue_right);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * 按 type 显示不同文案
     * @param type 1:欠费 2:还欠费
     */
    private void updateLabel(int type) {

        mTvOverduePatientLabel.setText(type == TYPE_PAY ? "还欠费患者列表" : "欠费患者列表");
        mTvOverdueDoctorLabel.setText(type == TYPE_PAY ? "还欠费医生列表" : "欠费医生列表");
    }

    @Override
    protected String addEventContent() {
        return "欠款报表";
    }
}

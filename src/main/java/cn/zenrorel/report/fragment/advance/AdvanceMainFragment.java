/*
 * Shows two balances and a line chart of amounts per period for an office, with two rows that open
 * drill-down screens. The base class triggers loading through onTypeSelect or refreshBegin. Both
 * ask the presenter for graph data, and the presenter answers through responseAdvance, which fills
 * the texts and builds the chart points. commonDatas is kept in step with the chart's points, so
 * the chart select listener can copy the chosen point's start and end dates into mStartDate and
 * mEndDate. The click handlers then pass those dates to the next screen.
 */
package cn.zenrorel.report.fragment.advance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.AdvanceData;
import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.fragment.ReportSwitchBaseFragment;
import cn.zenrorel.report.fragment.StoreDistributionFragment;
import cn.zenrorel.report.mvp.presenter.AdvanceMainPresenter;
import cn.zenrorel.report.mvp.view.ViewAdvanceMain;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.util.FormatUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AdvanceMainFragment extends ReportSwitchBaseFragment implements ViewAdvanceMain {

    private AdvanceMainPresenter mPresenter;
    /**
     * Holds the items behind the chart, index for index, so a chart selection index maps straight
     * to its item. It is cleared on every response.
     */
    private List<CommonData> commonDatas = new ArrayList<>();
    ScrollView mScrollView;
    LineChartView mLineChartView;
    LinearLayout mIncomeReport;
    TextView mAdvanceBalance;
    TextView mAdvancePresentBalance;
    LinearLayout mIncomeStore;
    LinearLayout mAdvanceBuild;

    /**
     * Serializes the office to JSON under the "office" key and hosts this fragment in
     * ContainerActivity with an empty title.
     */
    public static Intent buildIntent(Context context, Office office){
        Bundle bundle = new Bundle();
        bundle.putString("office", office.toJsonString());
        return ContainerActivity.buildIntent(context, AdvanceMainFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new AdvanceMainPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLineChartView.dismissPopup();
    }

    @Override
    protected View addContainerView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_advance_main, null);
    }

    @Override
    protected void onContainerViewCreate(View view, Bundle savedInstanceState) {
        // Binding must come first, because the view fields stay null until this call and the
        // listeners below use them.
        BindView.bindView(this, view);
        mIncomeStore.setOnClickListener(v -> {
            // Passes the currently selected range, which the chart listener may have narrowed to
            // one point, to the store distribution screen.
            startActivity(StoreDistributionFragment.buildIntent(getContext(), mOffice, 3, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mAdvanceBuild.setOnClickListener(v -> {
            startActivity(AdvanceTypeFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 设置图表监听
        mLineChartView.setOnChartSelectListener(idx -> {
           // Indexes outside the current item list are ignored. This covers a selection that
           // arrives after commonDatas was cleared or refilled with fewer items.
           if (idx < 0 || idx >= commonDatas.size()) {
               return;
           }
           CommonData commonData = commonDatas.get(idx);
            mStartDate = commonData.startDate;
            mEndDate = commonData.endDate;
        });
    }

    @Override
    protected void onTypeSelect(int type, String startDate, String endDate) {
        // The progress dialog opened here is closed in responseAdvance. The store row is shown
        // only when the office has child offices.
        showProgressDialog();
        mPresenter.getIncashflowGraph(mOffice.getId(), type);
        // 判断是否有子机构
        if(ListUtils.isEmpty(mOffice.getChilds())){
            mIncomeStore.setVisibility(View.GONE);
        } else {
            mIncomeStore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean canRefresh() {
        // canScrollVertically(-1) is true while the content can still scroll up, so
        // pull-to-refresh is allowed only when the scroll view is at its top.
        return !mScrollView.canScrollVertically(-1);
    }

    @Override
    protected void refreshBegin() {
        // Reloads the current period type without a progress dialog; responseAdvance ends the
        // refresh through refreshComplete.
        mPresenter.getIncashflowGraph(mOffice.getId(), mCurrentType);
    }

    @Override
    public void responseAdvance(AdvanceData advanceData) {
        // Both the refresh indicator and the progress dialog are cleared before anything else,
        // whether the response is null or not.
        refreshComplete();
        dismissProgressDialog();
        commonDatas.clear();
        if(advanceData != null){
            loadingOk();
            mAdvanceBalance.setText(FormatUtils.formatDouble(advanceData.advanceBalance));
            mAdvancePresentBalance.setText(FormatUtils.formatDouble(advanceData.advancePresentBalance));
            if(advanceData.items != null){
                commonDatas.addAll(advanceData.items);
                List<LineChartView.Data> datas = new ArrayList<>();
                for (CommonData commonData : advanceData.items){
                    LineChartView.Data data = new LineChartView.Data();
                    // The point is added before any parsing, so a date that fails to parse still
                    // yields a point carrying its amount. This keeps the chart's indexes aligned
                    // with commonDatas.
                    datas.add(data);
                    try{
                        if(mCurrentType != TYPE_MONTH){
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            if(mCurrentType == TYPE_DAY){
                                // Day mode parses "yyyy-MM-dd" and labels the point "MM/dd".
                                data.lable = (String) DateFormat.format("MM/dd", dateFormat.parse(commonData.date));
                            } else {
                                Calendar startCalendar = Calendar.getInstance();
                                startCalendar.setTime(dateFormat.parse(commonData.date));
                                String startMonth = (String) DateFormat.format("MM", startCalendar.getTime());
                                startCalendar.add(Calendar.DAY_OF_MONTH, 6);
                                Calendar endCalendar = Calendar.getInstance();
                                endCalendar.setTime(dateFormat.parse(commonData.endDate));
                                String endMonth = (String) DateFormat.format("MM", endCalendar.getTime());
                                // In this mode the label is the start day and end day joined,
                                // "dd-dd". The sub-label is the start month alone when both dates
                                // fall in the same month, or "startMonth-endMonth" when they do
                                // not, followed by 月.
                                data.lable = DateFormat.format("dd", dateFormat.parse(commonData.date)) + "-" + DateFormat.format("dd", dateFormat.parse(commonData.endDate));
                                if(TextUtils.equals(startMonth, endMonth)){
                                    data.subLable = startMonth;
                                } else {
                                    data.subLable = startMonth + "-" + endMonth;
                                }
                                data.subLable += "月";
                            }
                        } else {
                            // Month mode parses the date as "yyyy-MM". The label is the month
                            // followed by 月, and the sub-label is the four-digit year.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
                            data.lable = (String)DateFormat.format("MM月", dateFormat.parse(commonData.date));
                            data.subLable = (String)DateFormat.format("yyyy", dateFormat.parse(commonData.date));
                        }
                    } catch (Exception e){
                        // A parse failure is only printed, so the point keeps empty labels but
                        // still gets its value below.
                        e.printStackTrace();
                    }
                    data.value = commonData.amount;
                }
                mLineChartView.setData(datas);
                if(datas.size() > 0){
                    // Selects the newest (last) point. The popup is shown after a 200 ms delay,
                    // presumably so the chart can lay out the new data before the popup is placed.
                    mLineChartView.setSelect(datas.size() - 1);
                    mLineChartView.postDelayed(() -> mLineChartView.visablePopup(), 200);
                } else{
                    //无数据时隐藏浮层
                    mLineChartView.dismissPopup();
                }
            }
        } else {
            loadFail();
        }
    }
}

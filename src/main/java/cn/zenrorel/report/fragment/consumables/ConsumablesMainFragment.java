/*
 * Shows a monthly consumption line chart for one office and lets the user page it backward and
 * forward in time. The previous and next buttons, a period switch in onTypeSelect and a
 * pull-to-refresh all set mDir and call loadProductGraph, which asks the presenter for data.
 * responseData receives the result list, rebuilds the chart and, through updateDirView, records
 * the date edges the next page request uses. Selecting a chart point copies that item's start and
 * end dates into the shared range fields, which the two drill-down entries pass on to their detail
 * screens.
 */
package cn.zenrorel.report.fragment.consumables;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.fragment.ReportSwitchBaseFragment;
import cn.zenrorel.report.mvp.presenter.ConsumablesMainPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.util.YMD;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/report/ConsumablesMainFragment")
public class ConsumablesMainFragment extends ReportSwitchBaseFragment implements ViewReponseList<CommonData> {
    ScrollView mScrollView;
    LinearLayout mConsumablesList;
    LineChartView mLineChartView;
    FrameLayout mPreview;
    ImageView mPreviewImage;
    FrameLayout mNext;
    ImageView mNextImage;

    LinearLayout mStoreDistribution;
    LinearLayout mConsumablesReceive;

    ConsumablesMainPresenter mPresenter;
    List<CommonData> mDatas = new ArrayList<>();
    /**
     * Paging direction of the next request: 0 reloads with no date reference, -1 pages to earlier
     * data and 1 to later data; loadProductGraph reads it to pick the reference.
     */
    private int mDir = 0;
    /**
     * Start date of the first loaded item and end date of the last one, set by updateDirView and
     * sent as the reference when paging back or forward; null until data arrives or after a period
     * switch.
     */
    private String mPreViewDateRef = null;
    private String mNextDateRef = null;

    public static Intent buildIntent(Context context, Office office) {
        Bundle bundle = new Bundle();
        bundle.putString("office", office.toJsonString());
        return ContainerActivity.buildIntent(context, ConsumablesMainFragment.class, bundle, "");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ConsumablesMainPresenter(this);
    }

    @Override
    protected View addContainerView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_consumables_main, null);
    }

    @Override
    protected void onContainerViewCreate(View view, Bundle savedInstanceState) {
        BindView.bindView(this, view);

        inVisibleDaySelects();

        // The list entry only records the click for analytics; it opens nothing.
        mConsumablesList.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));

        mStoreDistribution.setOnClickListener(v -> {
            // Both drill-down entries hand over the current office and date range, which the chart
            // selection listener may have narrowed to a single point.
            startActivity(ConsumablesDistributionFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mConsumablesReceive.setOnClickListener(v -> {
            startActivity(ConsumablesReviceFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mPreview.setOnClickListener((v) -> {
            mDir = -1;
            showProgressDialog();
            loadProductGraph();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mNext.setOnClickListener((v)->{
            mDir = 1;
            showProgressDialog();
            loadProductGraph();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onTypeSelect(int type, String startDate, String endDate) {
        showProgressDialog();
        // Clearing both references makes a period switch start from an unreferenced load instead
        // of paging from the old edges.
        mNextDateRef = null;
        mPreViewDateRef = null;
        refreshBegin();

        // Chart indexes line up with mDatas because responseData builds exactly one chart point
        // per item, in the same order.
        mLineChartView.setOnChartSelectListener((index)->{
            CommonData commonData = mDatas.get(index);
            mStartDate = commonData.startDate;
            mEndDate = commonData.endDate;
        });

        // Office type 0 gets the receiving-unit entry and every other type the distribution entry,
        // so only one of the two is ever visible.
        if(mOffice.getOfficeType()==0){
            mStoreDistribution.setVisibility(View.GONE);
            mConsumablesReceive.setVisibility(View.VISIBLE);
            return;
        }
        mStoreDistribution.setVisibility(View.VISIBLE);
        mConsumablesReceive.setVisibility(View.GONE);
    }

    @Override
    protected boolean canRefresh() {
        // Pull-to-refresh is allowed only while the scroll view cannot scroll further up, that is,
        // while it is at its top.
        return !mScrollView.canScrollVertically(-1);
    }

    @Override
    protected void refreshBegin() {
        mDir = 0;
        loadProductGraph();
    }

    public void loadProductGraph(){
        // Example: mDir -1 sends mPreViewDateRef, mDir 1 sends mNextDateRef, and mDir 0 sends
        // null.
        String dateRef = mDir == 0?null : ((mDir>0)?mNextDateRef : mPreViewDateRef);
        mPresenter.getProductGraph(mOffice.getId(), 3,mDir,dateRef);
    }

    @Override
    public void responseData(List<CommonData> commonDatas) {
        // Refresh and progress indicators stop first, so they close on both a successful and a
        // null response.
        refreshComplete();
        dismissProgressDialog();

        if(commonDatas!=null){
            // mDatas is replaced wholesale so its indexes match the chart points built below.
            mDatas.clear();
            mDatas.addAll(commonDatas);

            updateDirView();
            List<LineChartView.Data> list = new ArrayList<LineChartView.Data>();

            for (CommonData commonData : commonDatas) {
                LineChartView.Data mData = new LineChartView.Data();
                list.add(mData);
                try {
                    // A year-month string becomes a two-digit month label with the 月 suffix; if
                    // parsing fails, the label stays unset but the point still gets its value.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
                    Date date = dateFormat.parse(commonData.date);
                    String sd = (String) DateFormat.format("MM月", date);
                    mData.lable = sd;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
                mData.value = commonData.amount;
            }
            mLineChartView.setData(list);
            // The latest point is selected and its popup shown after a 200 ms delay; an empty
            // result hides any popup left from the previous load.
            if (list.size() > 0) {
                mLineChartView.setSelect(list.size() - 1);
                mLineChartView.postDelayed(()->{mLineChartView.visablePopup();}, 200);
            } else {
                mLineChartView.dismissPopup();
            }

        }else{
            loadFail();
        }
    }

    public void updateDirView(){

        // With no data, the old paging references are kept, so the arrows still page from the last
        // loaded range.
        if (mDatas.isEmpty()) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        mPreViewDateRef = mDatas.get(0).startDate;
        mNextDateRef    = mDatas.get(mDatas.size()-1).endDate;
        try {
            // When the last loaded period ends today or later, the next arrow gets ic_arrow_right,
            // otherwise ic_back_blue_right; a parse failure leaves the icon unchanged while the
            // references are already updated.
            if(YMD.ymd(format.parse(mNextDateRef)) >= YMD.today()){
                mNextImage.setImageResource(R.drawable.ic_arrow_right);
            }else{
                mNextImage.setImageResource(R.drawable.ic_back_blue_right);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String addEventContent() {
        return "消耗报表";
    }
}

/*
 * Shows a line chart of cash flow for one office, labelled by day, month or another period type,
 * with links to the cash list, store distribution, cash flow detail and payment-way screens. Loads
 * go through CashMainPresenter.getIncashflowGraphRef, and results come back in responseData, which
 * refills commonDatas, updates the paging references and labels each chart point. The previous and
 * next arrows page by setting mDir to -1 or 1 and sending a stored date reference, while a type
 * switch or pull refresh resets mDir to 0. Selecting a chart point copies its date range into
 * mStartDate and mEndDate, which the linked screens receive.
 */
package cn.zenrorel.report.fragment.cash;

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
import android.widget.ScrollView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.fragment.ReportSwitchBaseFragment;
import cn.zenrorel.report.fragment.StoreDistributionFragment;
import cn.zenrorel.report.mvp.presenter.CashMainPresenter;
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
import java.util.Calendar;
import java.util.List;

@Route(path = "/report/CashMainFragment")
public class CashMainFragment extends ReportSwitchBaseFragment implements ViewReponseList<CommonData> {
    ScrollView mScrollView;
    LinearLayout mCashList; //现金流水
    LineChartView mLineChartView;
    FrameLayout mPreview;
    ImageView mPreviewImage;
    FrameLayout mNext;
    ImageView mNextImage;
    LinearLayout mCashStore; //门店分布
    LinearLayout mCashDetail; //现金流向
    LinearLayout mCashPayWay; //支付方式

    private CashMainPresenter mPresenter;

    private List<CommonData> commonDatas = new ArrayList<>();

    /**
     * Paging direction for the next load: 0 for the current range, -1 for earlier, 1 for later.
     * loadIncomeGraph reads it to pick the date reference.
     */
    private int mDir = 0;
    /**
     * updateDirView sets this from the first item's startDate and mNextDateRef from the last
     * item's endDate. Both are null until the first response and again after each type switch.
     */
    private String mPreViewDateRef = null;
    private String mNextDateRef = null;

    /**
     * The office is passed as JSON under the "office" key; department must be non-null because
     * toJsonString is called on it.
     */
    public static Intent buildIntent(Context context, Office department) {
        Bundle arguments = new Bundle();
        arguments.putString("office", department.toJsonString());
        return ContainerActivity.buildIntent(context, CashMainFragment.class, arguments, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CashMainPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the chart popup, which responseData may have opened after a 200 ms delay.
        mLineChartView.dismissPopup();
    }

    @Override
    protected View addContainerView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_cash_main, null);
    }

    @Override
    protected void onContainerViewCreate(View view, Bundle savedInstanceState) {

        // Binding must come first, since every listener set below dereferences the bound fields.
        BindView.bindView(this, view);

        //点击现金流水
        mCashList.setOnClickListener(v -> {
          startActivity(CashListFragment.buildIntent(getContext(), mOffice));
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //点击门店分布
        mCashStore.setOnClickListener(v -> {
            startActivity(StoreDistributionFragment.buildIntent(getContext(), mOffice,2,mStartDate,mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //点击现金流向
        mCashDetail.setOnClickListener(v -> {
            startActivity(CashDetailFragment.buildIntent(getContext(), mOffice,mStartDate,mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Indexes outside commonDatas are ignored. A valid selection changes only the range sent
        // to the linked screens, not the chart's paging references.
        mLineChartView.setOnChartSelectListener((int index) -> {
            if (index < 0 || index >= commonDatas.size()) {
                return;
            }
            CommonData data = commonDatas.get(index);
            mStartDate = data.startDate;
            mEndDate = data.endDate;
        });

        // responseData later dismisses this progress dialog.
        mPreview.setOnClickListener(v -> {
            mDir = -1;
            showProgressDialog();
            loadIncomeGraph();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mCashPayWay.setOnClickListener(v -> {
            startActivity(CashPayWayFragment.buildIntent(getViewContext(),mOffice,mStartDate,mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mNext.setOnClickListener(v -> {
            mDir = 1;
            showProgressDialog();
            loadIncomeGraph();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onTypeSelect(int type, String startDate, String endDate) {
        showProgressDialog();
        // Clears the references left from the previous type before refreshBegin reloads with
        // direction 0.
        mPreViewDateRef = mNextDateRef = null;
        refreshBegin();

        // The store distribution entry is shown only when the office has child offices.
        if (ListUtils.isEmpty(mOffice.getChilds())){
            mCashStore.setVisibility(View.GONE);
        }else {
            mCashStore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean canRefresh() {
        // Refresh is allowed only while the scroll view is at its top, that is, when it cannot
        // scroll further up.
        return !mScrollView.canScrollVertically(-1);
    }

    @Override
    protected void refreshBegin() {
        mDir = 0;
        loadIncomeGraph();
    }

    /**
     * Picks the reference from mDir: any positive value sends mNextDateRef, any negative value
     * sends mPreViewDateRef, and 0 sends null. Pressing next after a response therefore sends the
     * last item's endDate.
     */
    public void loadIncomeGraph() {
        String dateRef = null;
        if (mDir != 0) {
            if (mDir > 0)
                dateRef = mNextDateRef;
            else {
                dateRef = mPreViewDateRef;
            }
        }
        mPresenter.getIncashflowGraphRef(mOffice.getId(), mCurrentType, mDir, dateRef);
    }

    @Override
    public void responseData(List<CommonData> datas) {
        // Refresh and progress end even when datas is null. In that case commonDatas stays empty
        // and the chart keeps its old data.
        refreshComplete();
        dismissProgressDialog();
        commonDatas.clear();
        if (datas != null) {
            commonDatas.addAll(datas);
            // This must run after commonDatas is refilled, because it reads the first and last
            // items.
            updateDirView();
            List<LineChartView.Data> data = new ArrayList<>();
            for (CommonData commonData : datas) {
                LineChartView.Data data1 = new LineChartView.Data();
                data.add(data1);
                try {
                    // The label depends on the type. For TYPE_DAY it is "MM/dd". For TYPE_MONTH
                    // the lable is "MM月" and the subLable is the year. For other types a range
                    // from day 28 of month 01 to day 03 of month 02 gets lable "28-03" and
                    // subLable "01-02月", and a range within month 05 gets "05月".
                    if (mCurrentType != TYPE_MONTH) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        if (mCurrentType == TYPE_DAY) {
                            data1.lable = (String) DateFormat.format("MM/dd", format.parse(commonData.date));
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(format.parse(commonData.date));
                            String startMonth = (String) DateFormat.format("MM", calendar.getTime());
                            calendar.add(Calendar.DATE, 6);
                            // The end month is taken from endDate, which is parsed separately.
                            Calendar endCalendar = Calendar.getInstance();
                            endCalendar.setTime(format.parse(commonData.endDate));
                            String endMonth = (String) DateFormat.format("MM", endCalendar.getTime());
                            data1.lable = DateFormat.format("dd", format.parse(commonData.date)) + "-" + DateFormat.format("dd", format.parse(commonData.endDate));
                            if (TextUtils.equals(startMonth, endMonth)) {
                                data1.subLable = startMonth;
                            } else {
                                data1.subLable = startMonth + "-" + endMonth;
                            }
                            data1.subLable += "月";
                        }
                    } else {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                        data1.lable = (String) DateFormat.format("MM月", format.parse(commonData.date));
                        data1.subLable = (String) DateFormat.format("yyyy", format.parse(commonData.date));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data1.value = commonData.amount;
            }
            mLineChartView.setData(data);
            // Selects the last (newest) point and shows its popup after 200 ms. An empty list
            // closes any open popup.
            if (data.size() > 0) {
                mLineChartView.setSelect(data.size() - 1);
                mLineChartView.postDelayed(() -> mLineChartView.visablePopup(), 200);
            } else {
                mLineChartView.dismissPopup();
            }
        }
    }

    /**
     * On an empty list the previous paging references and arrow image are kept.
     */
    public void updateDirView() {
        if (commonDatas.isEmpty()) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        mPreViewDateRef = commonDatas.get(0).startDate;
        mNextDateRef = commonDatas.get(commonDatas.size() - 1).endDate;
        try {
            // The next arrow gets ic_arrow_right when the last end date is today or later, and
            // ic_back_blue_right otherwise. If parsing fails, the image is left unchanged.
            if (YMD.ymd(format.parse(mNextDateRef)) >= YMD.today()) {
                mNextImage.setImageResource(R.drawable.ic_arrow_right);
            } else {
                mNextImage.setImageResource(R.drawable.ic_back_blue_right);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String addEventContent() {
        return "现金流报表";
    }
}

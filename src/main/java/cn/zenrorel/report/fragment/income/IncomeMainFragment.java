/*
 * Shows an office's income dashboard: a line chart of income per day, week or month, the figures
 * in mPersonPrice and mVisitPrice, and rows that open detail screens. When onTypeSelect runs, it
 * resets the paging references and asks IncomeMainPresenter for the graph. responseIncome fills
 * the chart, records the first start date and last end date for paging, and selects the last
 * point. Choosing a chart point stores its dates in the shared mStartDate and mEndDate and calls
 * loadData for the price figures. The drill-down rows pass those same dates on.
 */
package cn.zenrorel.report.fragment.income;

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
import android.widget.TextView;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.bean.IncomeGraph;
import cn.zenrorel.report.fragment.ReportSwitchBaseFragment;
import cn.zenrorel.report.fragment.StoreDistributionFragment;
import cn.zenrorel.report.mvp.presenter.IncomeMainPresenter;
import cn.zenrorel.report.mvp.view.ViewIncomeMain;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.util.FormatUtils;
import cn.zenrorel.service.util.ValidateUtil;
import cn.zenrorel.service.util.YMD;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Route(path = "/report/IncomeMainFragment")
public class IncomeMainFragment extends ReportSwitchBaseFragment implements ViewIncomeMain {


    ScrollView mScrollView;
    LinearLayout mIncomeList;

    LineChartView mLineChartView;

    /**
     * Items of the chart currently shown, in the same order as its points, so a selected chart
     * position indexes straight into this list. Only a non-empty graph response replaces it.
     */
    private List<CommonData> mIncomeGraphs = new ArrayList<>();

    FrameLayout mPreview;

    ImageView mPreviewImage;


    FrameLayout mNext;

    ImageView mNextImage;

    LinearLayout mIncomeReport;

    TextView mPersonPrice;


    TextView mVisitPrice;

    LinearLayout mIncomeStore;

    LinearLayout mIncomeDoctor;


    LinearLayout mIncomeSourceType;

    LinearLayout mIncomeItem;

    LinearLayout mIncomePayWay;


    /**
     * Paging direction sent with the next graph request. 0 reloads with no reference date, 1 pages
     * using mNextDateRef and -1 pages using mPreViewDateRef. It stays set after a page request
     * until refreshBegin resets it to 0.
     */
    private int mDir = 0;

    private IncomeMainPresenter mPresenter;


    /**
     * Start date of the first chart item and end date of the last one, set by updateDirView. Both
     * are cleared on every type change.
     */
    private String mPreViewDateRef = null;
    private String mNextDateRef = null;

    /**
     * Serializes the office to JSON under the office argument key and hosts this fragment in
     * ContainerActivity with an empty title.
     */
    public static Intent buildIntent(Context context, Office office) {
        Bundle bundle = new Bundle();
        bundle.putString("office", office.toJsonString());
        return ContainerActivity.buildIntent(context, IncomeMainFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any view exists and reports back through the
        // responseIncome and responseData callbacks.
        mPresenter = new IncomeMainPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any chart popup still open, including one shown by the delayed post in
        // responseIncome.
        mLineChartView.dismissPopup();
    }

    @Override
    protected View addContainerView(LayoutInflater inflater) {
        // Inflated with a null root, so the layout root's layout_ attributes are not turned into
        // LayoutParams at this point.
        return inflater.inflate(R.layout.fragment_income_main, null);
    }

    @Override
    protected void onContainerViewCreate(View view, Bundle savedInstanceState) {
        // Binding must come first, because every listener below dereferences a field that only
        // bindView fills.
        BindView.bindView(this, view);

        mIncomeList.setOnClickListener(v -> {
            startActivity(IncomeListFragment.buildIntent(getContext(), mOffice));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The store, doctor, source-type, item and pay-way rows all pass the current mStartDate
        // and mEndDate. Each therefore opens for the period last selected on the chart, or
        // whatever the base class last set.
        mIncomeStore.setOnClickListener(v -> {
            startActivity(StoreDistributionFragment.buildIntent(getContext(), mOffice, 1, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        mIncomeDoctor.setOnClickListener(v -> {
            startActivity(IncomeDoctorFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mIncomeSourceType.setOnClickListener(v -> {
            startActivity(IncomeSouceTypeFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mIncomeItem.setOnClickListener(v -> {
            startActivity(IncomeItemFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The position is used directly as an index into mIncomeGraphs. This relies on
        // responseIncome feeding the chart one point per item, in list order. The dates are stored
        // before loadData, so the price request and later drill-down clicks use the same period.
        mLineChartView.setOnChartSelectListener(position -> {
            CommonData data = mIncomeGraphs.get(position);
            mStartDate = data.startDate;
            mEndDate = data.endDate;
            loadData();
        });

        mIncomePayWay.setOnClickListener(v -> {
            startActivity(IncomePayWayFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        mPreview.setOnClickListener(v -> {
            // Preview and next set the direction before loading. The progress dialog opened here
            // is closed in responseIncome.
            mDir = -1;
            showProgressDialog();
            loadIncomeGraph();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        mNext.setOnClickListener(v -> {
            mDir = 1;
            showProgressDialog();
            loadIncomeGraph();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        // The item-report row is hidden when the user lacks this permission.
        if (!ValidateUtil.getInstance(getContext()).isHasPermission("financev2.dailyCheckBussinessIncomeByItemSuperTypeReport",
                false)) {
            mIncomeItem.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTypeSelect(int type, String startDate, String endDate) {
        showProgressDialog();

        // Both references are cleared so a page request cannot reuse dates from the previous
        // period type. refreshBegin then reloads with direction 0. The store row is shown only
        // when the office has child entries.
        mNextDateRef = null;
        mPreViewDateRef = null;
        refreshBegin();
        if (ListUtils.isEmpty(mOffice.getChilds())) {
            mIncomeStore.setVisibility(View.GONE);
        } else {
            mIncomeStore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean canRefresh() {
        // Pull-to-refresh is allowed only when the scroll view can no longer scroll upward, that
        // is, when it sits at its top.
        return !mScrollView.canScrollVertically(-1);
    }

    @Override
    protected void refreshBegin() {
        // A refresh always reloads with direction 0, discarding any direction left over from
        // preview or next.
        mDir = 0;
        loadIncomeGraph();
    }

    public void loadIncomeGraph() {
        // Example: after a tap on next, mDir is 1 and the request carries the last item's end
        // date. After preview it is -1 with the first item's start date. After a refresh it is 0
        // with null.
        String dateRef = mDir == 0 ? null : (mDir > 0 ? mNextDateRef : mPreViewDateRef);
        mPresenter.getIncomeGraph(mOffice.getId(), mCurrentType, mDir, dateRef);
    }

    public void loadData() {
        mPresenter.getIncomeData(mOffice.getId(), mStartDate, mEndDate);
    }


    @Override
    public void responseIncome(IncomeGraph incomeGraph) {
        // The refresh and progress indicators are closed first, so they end even when the response
        // is null or has no items.
        refreshComplete();
        dismissProgressDialog();
        if (incomeGraph != null) {
            // An empty item list returns early and keeps the previous chart, list and paging
            // references, so paging past the available data leaves the screen unchanged.
            if (ListUtils.isEmpty(incomeGraph.items)) {
                return;
            }

            mIncomeGraphs.clear();
            mIncomeGraphs.addAll(incomeGraph.items);

            // This must follow the list update, because updateDirView reads the first and last
            // entries of mIncomeGraphs.
            updateDirView();

            List<LineChartView.Data> datas = new ArrayList<>();


            for (CommonData data : incomeGraph.items) {
                LineChartView.Data dataPoint = new LineChartView.Data();
                // The point is added before parsing, so a date that fails to parse still yields a
                // point that carries its amount but lacks labels.
                datas.add(dataPoint);

                try {
                    // type 3: monthly points, type 1: daily points, otherwise weekly ranges
                    if (mCurrentType != TYPE_MONTH) {

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                        if (mCurrentType == TYPE_DAY) {
                            // Daily: a yyyy-MM-dd date becomes the label MM/dd, with no sub-label.
                            // For example, month 03 day 05 gives 03/05.
                            dataPoint.lable = (String) DateFormat.format("MM/dd", simpleDateFormat.parse(data.date));
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(simpleDateFormat.parse(data.date));
                            // Weekly: the label is the start and end day numbers. The sub-label is
                            // the start month, or both months when they differ, with 月 appended.
                            // Example: days 05 to 11 of month 03 give 05-11 and 03月; day 28 of
                            // month 01 to day 03 of month 02 gives 28-03 and 01-02月.
                            String date1 = (String) DateFormat.format("MM", calendar.getTime());
                            calendar.add(Calendar.DATE,6);


                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.setTime(simpleDateFormat.parse(data.endDate));
                            String date2 = (String) DateFormat.format("MM", calendar1.getTime());

                            dataPoint.lable = DateFormat.format("dd", simpleDateFormat.parse(data.date)) + "-" +
                                    DateFormat.format("dd", simpleDateFormat.parse(data.endDate));

                            if (TextUtils.equals(date1, date2)) {
                                dataPoint.subLable = date1;
                            } else {
                                dataPoint.subLable = date1 + "-" + date2;
                            }

                            dataPoint.subLable = dataPoint.subLable + "月";

                        }

                    } else {

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                        // Monthly: the date is parsed as yyyy-MM. The label is the month followed
                        // by 月, and the sub-label is the four-digit year.
                        dataPoint.lable = (String) DateFormat.format("MM月", simpleDateFormat.parse(data.date));
                        dataPoint.subLable = (String) DateFormat.format("yyyy", simpleDateFormat.parse(data.date));
                    }

                } catch (Exception e) {
                    // A parse failure is only logged, and the loop continues with the rest of the
                    // point and the next item.
                    e.printStackTrace();
                }


                // This is set outside the try block, so every point carries its amount whatever
                // happened to its labels.
                dataPoint.value = data.amount;
            }

            mLineChartView.setData(datas);
            if (datas.size() > 0) {
                // The last point is selected, and its popup is shown 200 ms later through
                // postDelayed on the chart view.
                mLineChartView.setSelect(datas.size() - 1);
                mLineChartView.postDelayed(() -> {
                    mLineChartView.visablePopup();
                }, 200);
            } else {
                mLineChartView.dismissPopup();
            }
        }
    }


    @Override
    public void responseData(IncomeGraph incomeGraph) {
        // A null response leaves both figures unchanged. Values are formatted by
        // FormatUtils.formatDouble.
        if (incomeGraph != null) {
            mPersonPrice.setText(FormatUtils.formatDouble(incomeGraph.priceByPerson));
            mVisitPrice.setText(FormatUtils.formatDouble(incomeGraph.priceByVisit));
        }

    }

    public void updateDirView() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The paging references come from the two ends of the list. The next arrow switches to
        // ic_arrow_right once the last end date is today or later, and to ic_back_blue_right
        // otherwise. On a parse failure the references are already updated, but the drawable stays
        // as it was.
        mPreViewDateRef = mIncomeGraphs.get(0).startDate;
        mNextDateRef = mIncomeGraphs.get(mIncomeGraphs.size() - 1).endDate;

        try {
            if (YMD.ymd(simpleDateFormat.parse(mNextDateRef)) >= YMD.today()) {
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
        // Fixed label that this screen returns to the base class's event-content hook.
        return "财务确认收入报表";
    }
}

/*
 * Shows an appointment report with three parts: a line chart of appointment counts per period,
 * three rate figures for the selected period, and entries that open detail screens for the current
 * office and date range. A type selection or a pull refresh asks the presenter for a fresh series
 * with direction 0. The preview and next buttons ask for the neighbouring page with direction -1
 * or +1, together with a date reference that updateDirView saved from the last series. The
 * presenter answers through responseListData, which rebuilds the chart labels for the period type
 * and selects the last point. Tapping a point requests that period's rates and stores its start
 * and end dates in the inherited mStartDate and mEndDate, which the detail entries then pass on.
 */
package cn.zenrorel.report.fragment.appt;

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

import cn.zenrorel.core.utils.Tools;
import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.AppointmentData;
import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.fragment.ReportSwitchBaseFragment;
import cn.zenrorel.report.fragment.StoreDistributionFragment;
import cn.zenrorel.report.mvp.presenter.AppointmentMainPresenter;
import cn.zenrorel.report.mvp.view.ViewAppointmentMain;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.util.YMD;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppointmentMainFragment extends ReportSwitchBaseFragment implements ViewAppointmentMain {


    ScrollView mScrollView;

    LinearLayout mApptList;

    LineChartView mLineChartView;

    FrameLayout mPreview;
    ImageView mPreviewImage;
    FrameLayout mNext;
    ImageView mNextImage;

    TextView mApptPrecent;

    TextView mVisitPrecent;

    TextView mDealPrecent;

    LinearLayout mStoreDistribution;

    LinearLayout mApptTypeDistribution;

    LinearLayout mApptDoctor;

    LinearLayout mApptItem;

    LinearLayout mApptPatient;

    LinearLayout mApptType;

    AppointmentMainPresenter mPresenter;
    /**
     * One entry per chart point, in the same order, so a chart index can be used directly as an
     * index into this list.
     */
    List<CommonData> mDatas = new ArrayList<>();
    /**
     * Paging direction for the next loadApptGraph call: 0 for a fresh load, -1 for the earlier
     * page, +1 for the later page. refreshBegin resets it to 0.
     */
    private int mDir = 0;
    /**
     * Start date of the first point and end date of the last point of the latest series. These are
     * sent as dateRef when paging back or forward.
     */
    private String mPreViewDateRef = null;
    private String mNextDateRef = null;

    /**
     * office must be non-null; it travels as a JSON string under the "office" key.
     */
    public static Intent buildIntent(Context context, Office office) {
        Bundle bundle = new Bundle();
        bundle.putString("office", office.toJsonString());
        return ContainerActivity.buildIntent(context, AppointmentMainFragment.class, bundle, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new AppointmentMainPresenter(this);
    }

    @Override
    protected View addContainerView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_appointment_main, null);
    }

    @Override
    protected void onContainerViewCreate(View view, Bundle savedInstanceState) {
        // Must come before the listeners below, since every one of them dereferences a bound
        // field.
        BindView.bindView(this, view);

        mLineChartView.setPopupType(1);
        mApptList.setOnClickListener((view1) -> {
            startActivity(AppointmentListFragment.buildIntent(getContext(), mOffice));
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        // Unlike the appointment list entry, this and the following entries read mStartDate and
        // mEndDate at click time. They therefore carry the period of the chart point tapped last.
        mStoreDistribution.setOnClickListener((view1) -> {
            startActivity(StoreDistributionFragment.buildIntent(getContext(), mOffice,
                    6, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        mApptDoctor.setOnClickListener((view1) -> {
            startActivity(AppointmentDoctorFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        mApptPatient.setOnClickListener((view1) -> {
            startActivity(AppointmentSourceTypeFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        mApptType.setOnClickListener((view1) -> {
            startActivity(AppointmentTypeFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        mApptItem.setOnClickListener((view1) -> {
            startActivity(AppointmentItemFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        mApptTypeDistribution.setOnClickListener((view1) -> {
            startActivity(AppointmentApptTypeFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        mPreview.setOnClickListener((view1) -> {
            // With -1, loadApptGraph sends mPreViewDateRef, the start of the first point now
            // shown.
            mDir = -1;
            showProgressDialog();
            loadApptGraph();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        mNext.setOnClickListener((view1) -> {
            mDir = +1;
            showProgressDialog();
            loadApptGraph();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
    }

    @Override
    protected void onTypeSelect(int position, String type, String value) {

        showProgressDialog();
        // The references are cleared so the fresh load for the new type cannot reuse paging
        // positions from the previous type. refreshBegin then loads with direction 0 and a null
        // reference.
        mNextDateRef = null;
        mPreViewDateRef = null;
        refreshBegin();

        // The three rates show the "···" placeholder until responseAppointmentData delivers the
        // tapped period's figures. The index is valid for mDatas because responseListData builds
        // exactly one chart point per entry.
        mLineChartView.setOnChartSelectListener((index) -> {
            loadingAppt(null);
            CommonData data = mDatas.get(index);
            mPresenter.getApptData(mOffice.getId(), data.startDate, data.endDate);
            mStartDate = data.startDate;
            mEndDate = data.endDate;
        });

        // An office type of 0 hides the store distribution entry; any other type shows it.
        if (mOffice.getOfficeType() == 0) {
            mStoreDistribution.setVisibility(View.GONE);
        } else {
            mStoreDistribution.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean canRefresh() {
        // Pull to refresh is allowed only when the scroll view is at its top, where it cannot
        // scroll further up.
        return !mScrollView.canScrollVertically(-1);
    }

    @Override
    protected void refreshBegin() {
        mDir = 0;
        loadApptGraph();
    }

    public void loadApptGraph() {
        // The reference date depends on the paging direction: none for a fresh load
        String dateRef = null;
        if (mDir == 0) {
            dateRef = null;
        } else {
            if (mDir > 0) {
                dateRef = mNextDateRef;
            } else {
                dateRef = mPreViewDateRef;
            }
        }
        // dateRef can still be null while paging if no series has loaded yet, because only
        // updateDirView sets the references.
        mPresenter.getApptGraph(mOffice.getId(), mCurrentType, mDir, dateRef);
    }


    public void loadingAppt(AppointmentData data) {
        // A null argument shows the placeholder. Otherwise the rate is formatted with one decimal
        // place and "%" is appended.
        mVisitPrecent.setText(data == null ? "···" : String.valueOf(Tools.formatPercentOnePoint(data.checkinRate) + "%"));
        mApptPrecent.setText(data == null ? "···" : String.valueOf(Tools.formatPercentOnePoint(data.apptRate) + "%"));
        mDealPrecent.setText(data == null ? "···" : String.valueOf(Tools.formatPercentOnePoint(data.dealtRate) + "%"));
    }


    @Override
    public void responseListData(List<CommonData> datas) {
        // The refresh indicator and the progress dialog are ended before the null check, so a
        // failed load stops them as well.
        refreshComplete();
        dismissProgressDialog();
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            // Called after mDatas is replaced, so the paging references come from the new series.
            updateDirView();
            List<LineChartView.Data> newDatas = new ArrayList<>();
            for (CommonData data : datas) {
                LineChartView.Data newData = new LineChartView.Data();
                // The point is added before its date is parsed. A parse failure then leaves it
                // with empty labels, but it still sits at the same index as its mDatas entry and
                // still gets its value.
                newDatas.add(newData);
                try {
                    // Month periods arrive as yyyy-MM: the label is the two-digit month followed
                    // by 月, and the sub-label is the four-digit year.
                    if (mCurrentType == TYPE_MONTH) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                        newData.lable = (String) DateFormat.format("MM月", format.parse(data.date));
                        newData.subLable = (String) DateFormat.format("yyyy", format.parse(data.date));
                    } else {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // Day periods get an MM/dd label and no sub-label.
                        if (mCurrentType == TYPE_DAY) {
                            newData.lable = (String) DateFormat.format("MM/dd", format.parse(data.date));
                        } else {
                            // Every other type is treated as a seven-day span from the given date.
                            // In a 31-day month, day 28 plus 6 days is day 03 of the next month,
                            // giving the label "28-03". The sub-label lists both months with a
                            // dash, or one month when they match, followed by 月.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(format.parse(data.date));
                            String beginMonth = (String) DateFormat.format("MM", calendar.getTime());
                            calendar.add(Calendar.DAY_OF_MONTH, 6);
                            String endMonth = (String) DateFormat.format("MM", calendar.getTime());
                            newData.lable = DateFormat.format("dd", format.parse(data.date)) + "-" + DateFormat.format("dd", calendar.getTime());

                            if (TextUtils.equals(beginMonth, endMonth)) {
                                newData.subLable = beginMonth;
                            } else {
                                newData.subLable = beginMonth + "-" + endMonth;
                            }
                            newData.subLable += "月";
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                newData.value = data.count;
            }

            mLineChartView.setData(newDatas);
            if (newDatas.size() > 0) {
                // The last point is selected, and its popup is shown 200 ms after the data is set.
                // An empty series dismisses the popup instead.
                mLineChartView.setSelect(newDatas.size() - 1);
                mLineChartView.postDelayed(() -> {
                    mLineChartView.visablePopup();
                }, 200);
            } else {
                mLineChartView.dismissPopup();
            }

        } else {
            // On a null list, mDatas, the chart and the paging references keep their previous
            // contents.
            loadFail();
        }
    }

    @Override
    public void responseAppointmentData(AppointmentData data) {
        // Null data is ignored, so any "···" placeholders stay in place.
        if (data != null)
            loadingAppt(data);
    }

    public void updateDirView() {
        // An empty series leaves the previous paging references and the arrow image unchanged.
        if (mDatas.isEmpty()) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mPreViewDateRef = mDatas.get(0).startDate;
            mNextDateRef = mDatas.get(mDatas.size() - 1).endDate;
            // Both dates are reduced to comparable numbers by YMD. A last end date of today or
            // later picks ic_arrow_right; an earlier one picks ic_back_blue_right.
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
        return "预约报表";
    }
}

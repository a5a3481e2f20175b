/*
 * Shows patient counts as a line chart for the period type inherited from the base class. Arrows
 * page the chart backward and forward, and a set of entries opens detailed sub-reports for the
 * dates of the selected point. onTypeSelect and refreshBegin reset mDir to 0, and the arrow clicks
 * set it to -1 or 1. loadPatientGraph then sends the office id, mCurrentType, mDir and a date
 * reference chosen from mDir. responseData stores the list in mDatas, updateDirView takes the next
 * paging references from its ends, and the chart is rebuilt with labels for the type. Chart
 * selection writes mStartDate and mEndDate, which each entry forwards when it is clicked.
 */
package cn.zenrorel.report.fragment.patient;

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

import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.CommonData;
import cn.zenrorel.report.fragment.ReportSwitchBaseFragment;
import cn.zenrorel.report.fragment.StoreDistributionFragment;
import cn.zenrorel.report.mvp.presenter.PatientMainPresenter;
import cn.zenrorel.report.mvp.view.ViewReponseList;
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

public class PatientMainFragment extends ReportSwitchBaseFragment implements ViewReponseList<CommonData> {
    PatientMainPresenter mPresenter;

    @Override
    protected String addEventContent() {
        return "患者报表";
    }

    ScrollView mScrollView;

    LinearLayout mPatientList;

    LineChartView mLineChartView;

    FrameLayout mPreview;
    ImageView mPreviewImage;
    FrameLayout mNext;
    ImageView mNextImage;

    LinearLayout mStoreDistribution;
    LinearLayout mPatientSex;
    LinearLayout mPatientAge;
    LinearLayout mPatientVipType;
    LinearLayout mPatientTags;
    LinearLayout mPatientSouceType;

    /**
     * Holds a copy of the last non-null response, so that a chart index maps to its CommonData. It
     * is cleared and refilled on every such response.
     */
    List<CommonData> mDatas = new ArrayList<>();
    // 0 = current range, > 0 = next page, < 0 = previous page
    private int mDir = 0;

    /**
     * The office must be non-null, because it is serialized under the "office" key.
     */
    public static Intent buildIntent(Context ctx, Office office) {
        Bundle args = new Bundle();
        args.putString("office", office.toJsonString());
        return ContainerActivity.buildIntent(ctx, PatientMainFragment.class, args, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new PatientMainPresenter(this);
    }

    @Override
    protected View addContainerView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_patient_main, null);
    }

    @Override
    protected void onContainerViewCreate(View view, Bundle savedInstanceState) {
        // Binding has to come first, because every listener below uses the bound fields.
        BindView.bindView(this, view);

        mLineChartView.setPopupType(1);

        mPatientList.setOnClickListener((v) -> {
            startActivity(PatientListFragment.buildIntent(getContext(), mOffice));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mStoreDistribution.setOnClickListener((v) -> {
            startActivity(StoreDistributionFragment.buildIntent(getContext(), mOffice, 7, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mPatientSex.setOnClickListener((v) -> {
            // Each entry reads mStartDate and mEndDate when clicked, so it opens the range of the
            // most recently selected point.
            startActivity(PatientSexFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mPatientAge.setOnClickListener((v) -> {
            startActivity(PatientAgeFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mPatientVipType.setOnClickListener((v) -> {
            startActivity(PatientVipTypeFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mPatientTags.setOnClickListener((v) -> {
            startActivity(PatientTagFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mPatientSouceType.setOnClickListener((v) -> {
            startActivity(PatientSourceTypeFragment.buildIntent(getContext(), mOffice, mStartDate, mEndDate));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mPreview.setOnClickListener((v) -> {
            // mDir is set before loading, so that loadPatientGraph picks mPreViewDateRef as the
            // reference date.
            mDir = -1;
            showProgressDialog();
            loadPatientGraph();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mNext.setOnClickListener((v) -> {
            // With mDir at 1, loadPatientGraph sends mNextDateRef, which is the endDate of the
            // last point.
            mDir = 1;
            showProgressDialog();
            loadPatientGraph();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onTypeSelect(int type, String startDate, String endDate) {
        showProgressDialog();
        // Clearing both references means an arrow click before the new response arrives sends a
        // null date reference.
        mNextDateRef = null;
        mPreViewDateRef = null;
        refreshBegin();
        // data is the selected point's index. It indexes mDatas directly, which relies on the
        // chart points matching mDatas one for one.
        mLineChartView.setOnChartSelectListener((data) -> {
            CommonData commonData = mDatas.get(data);
            mStartDate = commonData.startDate;
            mEndDate = commonData.endDate;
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
        // Pull-to-refresh is allowed only when the scroll view cannot scroll further up, that is,
        // when it is at the top.
        return !mScrollView.canScrollVertically(-1);
    }

    @Override
    protected void refreshBegin() {
        // A refresh always reloads the current range, and mDir 0 makes the date reference null.
        mDir = 0;
        loadPatientGraph();
    }


    private String mPreViewDateRef = null;
    private String mNextDateRef = null;

    /**
     * mDir 0 sends null, a positive mDir sends mNextDateRef, and a negative mDir sends
     * mPreViewDateRef. The references are only as current as the last non-empty response.
     */
    public void loadPatientGraph() {
        String dateRef = null;
        if (mDir == 0) {
            dateRef = null;
        } else if (mDir > 0) {
            dateRef = mNextDateRef;
        } else {
            dateRef = mPreViewDateRef;
        }

        mPresenter.getPatientGraph(mOffice.getId(), mCurrentType, mDir, dateRef);
    }

    @Override
    public void responseData(List<CommonData> data) {
        // Both indicators are cleared before the null check, so they also stop when the request
        // fails.
        refreshComplete();
        dismissProgressDialog();
        if (data != null) {
            mDatas.clear();
            mDatas.addAll(data);

            updateDirView();

            List<LineChartView.Data> dataList = new ArrayList<>();
            for (CommonData item : data) {
                LineChartView.Data lineData = new LineChartView.Data();
                // The point is added before parsing, so a bad date still produces a point with its
                // value. This keeps the chart indexes aligned with mDatas.
                dataList.add(lineData);
                try{
                    if (mCurrentType != TYPE_MONTH) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        if (mCurrentType == TYPE_DAY) {
                            // For the day type, a yyyy-MM-dd date is shown as MM/dd, with no
                            // sublabel.
                            lineData.lable = (String) DateFormat.format("MM/dd", sdf.parse(item.date));
                        } else {
                            // For any type other than day or month, item.date starts a seven-day
                            // span, and the label is its first and last day of the month. A span
                            // that starts on day 28 of a 31-day month ends on day 3, giving 28-03.
                            // Its sublabel then holds both two-digit months joined by a dash,
                            // followed by 月.
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(sdf.parse(item.date));
                            String startMonth = (String) DateFormat.format("MM", cal.getTime());
                            cal.add(Calendar.DAY_OF_MONTH, 6);
                            String endMonth = (String) DateFormat.format("MM", cal.getTime());
                            lineData.lable = DateFormat.format("dd", sdf.parse(item.date)) + "-" + DateFormat.format("dd", cal.getTime());
                            if (TextUtils.equals(startMonth, endMonth)) {
                                lineData.subLable = startMonth;
                            } else {
                                lineData.subLable = startMonth + "-" + endMonth;
                            }
                            lineData.subLable += "月";
                        }
                    } else {
                        // For the month type, item.date is read as yyyy-MM. The label is the month
                        // followed by 月, and the sublabel is the year.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        lineData.lable = (String)DateFormat.format("MM月", sdf.parse(item.date));
                        lineData.subLable = (String)DateFormat.format("yyyy", sdf.parse(item.date));
                    }
                } catch (Exception e) {
                    // A parse failure is only logged. The point keeps whatever labels were set
                    // before the failure.
                    e.printStackTrace();
                }
                lineData.value = item.count;
            }
            mLineChartView.setData(dataList);
            if (dataList.size() > 0) {
                // The last point is selected, and its popup appears after 500 ms.
                mLineChartView.setSelect(dataList.size() - 1);
                mLineChartView.postDelayed(() -> {mLineChartView.visablePopup();}, 500);
            } else {
                // An empty list hides any popup left from the previous data.
                mLineChartView.dismissPopup();
            }
        } else {
            // mDatas and the paging references keep their previous contents when the request
            // fails.
            loadFail();
        }
    }

    public void updateDirView() {
        // An empty list leaves both references unchanged, so the arrows keep paging from the last
        // non-empty range.
        if (mDatas.isEmpty()) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The previous reference is the first point's startDate, and the next reference is the
        // last point's endDate.
        mPreViewDateRef = mDatas.get(0).startDate;
        mNextDateRef = mDatas.get(mDatas.size() - 1).endDate;

        try {
            // When the last endDate is today or later by YMD, the next arrow gets ic_arrow_right;
            // otherwise it gets ic_back_blue_right. A parse failure leaves the image unchanged,
            // but the references above are already updated.
            int ymd = YMD.ymd(sdf.parse(mNextDateRef));
            if (ymd >= YMD.today()) {
                mNextImage.setImageResource(R.drawable.ic_arrow_right);
            } else {
                mNextImage.setImageResource(R.drawable.ic_back_blue_right);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}

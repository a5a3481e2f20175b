/*
 * Shows performance figures for one office and one day or month: three line charts and a set of
 * summary amounts. After the view is created, the fields are bound, the current office is read
 * from Session, and loadAchievement asks PerformancePresenter for data. The result comes back
 * through responseData, the ViewPerformance callback, which builds the chart points and summary
 * text. Office, date-mode and date changes all update the shared mOffice, dayType and mSelectDate
 * fields and then call loadAchievement again, so each request reflects the latest selection.
 */
package cn.zenrorel.report.fragment.performance;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrorel.core.widget.report.LineChartView;
import cn.zenrorel.report.R;
import cn.zenrorel.report.bean.PerformanceData;
import cn.zenrorel.report.bean.ReportStaffDetailItemDto;
import cn.zenrorel.report.mvp.presenter.PerformancePresenter;
import cn.zenrorel.report.mvp.view.ViewPerformance;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.util.PresetDataManage;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.view.ChoosePopupView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import privivex.api.BindView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registered with ARouter under this path. Its view fields have package access so the same-package
 * binder can assign them directly.
 */
@Route(path = "/report/PerformanceFragment")
public class PerformanceFragment extends FragmentX implements ViewPerformance {
    TextView mNormalActualPrice;
    LinearLayout mDeductionCharge;
    TextView mDeductionActualPrice;
    TextView mAdvanceActualPrice;
    TextView mGiftActualPrice;
    LinearLayout mHeader;
    LinearLayout mHeaderClickWrap;
    ImageView mOfficeIcon;
    TextView mOfficeName;
    LinearLayout mSwitchType;
    LinearLayout mDateTypeSwitch;
    TextView mDay;
    TextView mMonth;
    RelativeLayout mDateSelectRl;
    TextView mDate;
    TextView mActualPrice;
    LinearLayout mReceiveMoneyLl;

    LineChartView mReceiveChart;
    TextView mIncomePrice;
    LineChartView mIncomeChart;
    TextView mChargingItems;
    TextView mOverdue;
    LineChartView mOverdueChart;
    LinearLayout mDiagnosisFeeLl;
    ChoosePopupView mChoosePopupView;

    LinearLayout mOverdueLl;
    /**
     * True means day mode and false means month mode. It drives the date format, the picker's day
     * wheel, the chart label rules and the marker sent with each request.
     */
    boolean dayType = true;
    /**
     * Starts as the current moment and is replaced only by a date chosen in the picker.
     */
    Date mSelectDate = new Date();

    PerformancePresenter mPresenter;

    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        textView.setText("我的绩效");
        getActivity().setTitle(textView.getText());

        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists, so it is ready when onViewCreated triggers the first
        // loadAchievement.
        mPresenter = new PerformancePresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout attributes of the root element are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_my_performmance, null);
    }

    protected Office mOffice = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Must run before any m* field is used; every line below dereferences bound views.
        BindView.bindView(this, view);

        // mOffice must be non-null here, because updateOfficeName, configShowItems and
        // loadAchievement all dereference it.
        mOffice = Session.getInstance(getContext()).getCurrentOffice();
        updateOfficeName();
        updateDate(mSelectDate);
        // Runs here for the office current when the view is created; the office-change listener
        // below calls it again for each newly chosen office.
        configShowItems();

        mChoosePopupView.setOnOfficeChanageListener(office -> {
            mOffice = office;
            updateOfficeName();
            configShowItems();
            loadAchievement();
        });
        mHeader.setOnClickListener(v -> {
            showPopupView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mDateTypeSwitch.setOnClickListener(v -> {
            // Called before dayType is flipped; see upDateType for why that order matters.
            upDateType();
            dayType = !dayType;
            updateDate(mSelectDate);
            loadAchievement();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mDateSelectRl.setOnClickListener(v -> {
            initPicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mChargingItems.setOnClickListener(v -> {
            // Passes the same office, mode marker and formatted date as the report request, so the
            // item list matches the figures on screen.
            startActivity(ChargeItemFragment.buildIntent(getContext(), mOffice, dayType ? "日" : "月", getSelectTime(mSelectDate)));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        loadAchievement();
    }

    private void showPopupView() {
        if (!mChoosePopupView.isShow()) {
            mChoosePopupView.show();
        } else {
            mChoosePopupView.dismiss();
        }
    }

    /**
     * Shows the progress dialog, then requests data for the office id, the day or month marker and
     * the formatted selected date, with an empty fourth argument.
     */
    private void loadAchievement() {
        showProgressDialog();
        mPresenter.getData(mOffice.id, dayType ? "日" : "月", getSelectTime(mSelectDate), "");
    }


    /**
     * Reads dayType before it is toggled, so it highlights the mode being switched to. Leaving day
     * mode clears mDay's background and gives mMonth the rounded white background.
     */
    private void upDateType() {
        if (dayType) {
            mDay.setBackgroundResource(0);
            mMonth.setBackgroundResource(R.drawable.bg_white_radius_21);

        } else {
            mDay.setBackgroundResource(R.drawable.bg_white_radius_21);
            mMonth.setBackgroundResource(0);
        }

    }

    private void updateOfficeName() {
        mOfficeName.setText(mOffice.getAbbreviation());
    }

    private void updateDate(Date date) {
        mDate.setText(getSelectTime(date));
    }

    /**
     * Day mode formats as yyyy-MM-dd and month mode as yyyy-MM. In month mode the day part is
     * dropped, so the label and the request cover the whole month.
     */
    private String getSelectTime(Date date) {
        SimpleDateFormat dayDf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat monthDf = new SimpleDateFormat("yyyy-MM");
        if (dayType) {
            return dayDf.format(date);
        }
        return monthDf.format(date);
    }


    private void initPicker() {
        Calendar now = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 1, 1);

        // When a date is confirmed, it is stored, the date label is refreshed and the data is
        // reloaded with the current mode.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), (date, v) -> {
            mSelectDate = date;
            updateDate(date);
            loadAchievement();
        }).setDate(now).setContentTextSize(18)
                .setType(new boolean[]{true, true, dayType, false, false, false})
                .setLabel("年", "月", "日", null, null, null)
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setSubmitColor(getContext().getResources().getColor(R.color.main_blue))
                .setCancelColor(getContext().getResources().getColor(R.color.main_blue))
                .build();

        pvTime.show();
    }

    private void configShowItems() {
        // The preset arrives through a callback. Until it does, the deduction row keeps its layout
        // visibility, and afterwards it is shown only when the preset enables deduction charges.
        PresetDataManage.getInstance(getContext()).getPreset(this, mOffice.getId(), preset -> {
            mDeductionCharge.setVisibility(preset.isDeductionChargeEnabled()?View.VISIBLE:View.GONE);
        });
    }

    @Override
    public void responseData(PerformanceData performanceData) {
        mPerformanceData = performanceData;
        // A null result goes to loadFail. The progress dialog is dismissed only on the non-null
        // branch.
        if (mPerformanceData != null) {
            dismissProgressDialog();
            // When items is null, neither the charts nor the summary texts change, so earlier
            // values stay on screen.
            if (performanceData.getItems() != null) {
                List<LineChartView.Data> actualList = new ArrayList<>();
                List<LineChartView.Data> incomeList = new ArrayList<>();
                List<LineChartView.Data> overdueList = new ArrayList<>();
                for (ReportStaffDetailItemDto item : performanceData.getItems()) {

                    LineChartView.Data actual = new LineChartView.Data();
                    LineChartView.Data income = new LineChartView.Data();
                    LineChartView.Data overdue = new LineChartView.Data();
                    // Day mode labels every point with the hour and minute of its end date.
                    if (dayType) {
                        actual.lable = parseDay(item.getEndDate());
                        income.lable = parseDay(item.getEndDate());
                        overdue.lable = parseDay(item.getEndDate());
                    } else {
                        // Month mode labels only days 01, 06, 11, 16, 21, 26 and 31, one every
                        // five days. For example, an item on day 11 gets the label "11", while one
                        // on day 12 has lableShow set to false. An unparseable date yields "",
                        // which is not in the list, so its label is hidden.
                        List<String> strings = new ArrayList<>(Arrays.asList("01", "06", "11", "16", "21", "26", "31"));
                        String key = parseMonth(item.getDate());
                        if (strings.contains(key)) {
                            actual.lable = key;
                            income.lable = key;
                            overdue.lable = key;
                        } else {
                            actual.lableShow = false;
                            income.lableShow = false;
                            overdue.lableShow = false;
                        }
                    }
                    // The three series are filled in step, so index i in each chart refers to the
                    // same report item.
                    actual.value = item.getActualPrice();
                    income.value = item.getIncomePrice();
                    overdue.value = item.getOverdue();
                    actualList.add(actual);
                    incomeList.add(income);
                    overdueList.add(overdue);
                }
                mReceiveChart.setData(actualList);
                // Taps on the charts are turned off.
                mReceiveChart.setClickAble(false);
                mIncomeChart.setData(incomeList);
                mIncomeChart.setClickAble(false);
                mOverdueChart.setData(overdueList);
                mOverdueChart.setClickAble(false);

                // "%.2f" rounds to two decimals using the default locale, so 12.5 becomes "¥
                // 12.50". getSummary() is dereferenced without a null check.
                mActualPrice.setText(String.format("¥ %.2f", mPerformanceData.getSummary().getActualPrice()));

                mNormalActualPrice.setText(String.format("¥ %.2f", mPerformanceData.getSummary().getNormalActualPrice()));// 正常实收
                mDeductionActualPrice.setText(String.format("¥ %.2f", mPerformanceData.getSummary().getDeductionActualPrice()));// 抵扣实收
                mAdvanceActualPrice.setText(String.format("¥ %.2f", mPerformanceData.getSummary().getAdvanceActualPrice()));// 预付款实收
                mGiftActualPrice.setText(String.format("¥ %.2f", mPerformanceData.getSummary().getGiftActualPrice()));// 赠点实收

                mIncomePrice.setText(String.format("¥ %.2f", mPerformanceData.getSummary().getIncomePrice()));
                mOverdue.setText(String.format("¥ %.2f", mPerformanceData.getSummary().getOverdue()));
            }
        } else {
            loadFail();
        }
    }

    protected PerformanceData mPerformanceData;

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and returns its time as HH:mm, so a time part of
     * 09:30:00 gives "09:30". On a ParseException the stack trace is printed and "" is returned.
     */
    private String parseDay(String sourceDate) {
        String date = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat simpleSourceDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = simpleSourceDateFormat.parse(sourceDate);
            date = simpleDateFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses the same "yyyy-MM-dd HH:mm:ss" form and returns the two-digit day of the month, so
     * the sixth gives "06", which is the form matched against the label list in responseData. It
     * returns "" when parsing fails.
     */
    private String parseMonth(String sourceDate) {
        String date = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
            SimpleDateFormat simpleSourceDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = simpleSourceDateFormat.parse(sourceDate);
            date = simpleDateFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}

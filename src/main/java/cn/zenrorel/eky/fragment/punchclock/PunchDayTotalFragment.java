/*
 * Shows one office's attendance totals for a single day: a ring of attended against expected
 * staff, plus counts of staff who were late, left early, missed a punch or punched from a bad
 * location, and each of these opens PunchDayDetailFragment for that state. onCreate attaches the
 * PunchTotalFetcher, reads an optional "datetime" argument in yyyy-MM-dd form, and builds the
 * day-picker and office popups. onMyViewCreated binds the views and sets mCurrentOfficeConfig from
 * the session's current office. loadData, a day pick and an office pick all go through
 * requestDate, and the fetcher answers in onData. The day comes from mInputTimeString while it is
 * non-empty, otherwise from mDateTime, and picking a day clears mInputTimeString.
 */
package cn.zenrorel.eky.fragment.punchclock;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.RoundProgressBarWidthNumber;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.CustomMonthView;
import cn.zenrorel.eky.fragment.medicalrecord.LazyFragment;
import cn.zenrorel.eky.widget.pop.ActionRightMenuPop;
import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.bean.Office;
import cn.zenrorel.service.bean.PunchTotal;
import cn.zenrorel.service.fetcher.PunchTotalFetcher;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;
import cn.zenrorel.service.util.ValidateUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class PunchDayTotalFragment extends LazyFragment implements Fetcher.View<DataWrapper> {

    private RoundProgressBarWidthNumber mProgressBarWidthNumber;

    /**
     * Counters for staff in states 1, 2, 4 and 5 in that order; onData fills them, and they are
     * drawn in the font loaded from assets.
     */
    private TextView mTv_late_num, mTv_leave_early, mTv_missing_card, mTv_invalid_location;
    private TextView mTv_office;
    private View mView_content_normal;
    private View mView_content_not_configured;
    private TextView mTv_time;
    /**
     * Calendar popup built in onCreate; its range runs from the first day of the month two months
     * before yesterday up to yesterday.
     */
    private PopupWindow mDayPop;
    /**
     * Selected day when no input string is set; it starts at yesterday and is reassigned only by
     * the calendar popup.
     */
    private DateTime mDateTime = DateTime.now().minusDays(1);
    private ActionRightMenuPop mOfficePop;
    private PunchTotalFetcher mPunchTotalFetcher;
    /**
     * Day passed in as the "datetime" argument in yyyy-MM-dd form; while it is non-empty it
     * overrides mDateTime for the label, the request and the detail screens.
     */
    private String mInputTimeString;
    /**
     * Office whose totals are shown; it is null until onMyViewCreated sets it, and loadData and
     * requestDate dereference it.
     */
    private ActionRightMenuPop.Config mCurrentOfficeConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPunchTotalFetcher =
                new PunchTotalFetcher(context);
        // Registers this fragment to receive onData; onDestroy undoes the registration.
        mPunchTotalFetcher.takeView(this);

        // Defaults to an empty string, so later checks test it with TextUtils.isEmpty rather than
        // against null.
        mInputTimeString = Utils.getArgumentString(this, "datetime", "");

        mDayPop = new PopupWindow(context);
        CustomMonthView customMonthView = new CustomMonthView(context);
        customMonthView.setBackgroundResource(R.drawable.bg_shadow);
        customMonthView.setOnDayClickListener(new CustomMonthView.OnDayClickListener() {
            @Override
            public void onDayClick(int date) {
                // Clearing the argument makes every later request, label and detail intent follow
                // the picked day held in mDateTime.
                mInputTimeString = null;
                // the calendar view encodes dates as yyyyMMdd with a zero-based month
                String dateString = String.valueOf(date);
                // Parses the calendar's int back into a date: a month field of 02 becomes month 3,
                // the year and day fields are taken as they are, and withDate keeps mDateTime's
                // time of day.
                mDateTime = mDateTime.withDate(Integer.parseInt(dateString.substring(0, 4)), Integer.parseInt(dateString.substring(4, 6)) + 1, Integer.parseInt(dateString.substring(6, 8)));
                mTv_time.setText(mDateTime.toString("yyyy/MM/dd"));
                mDayPop.dismiss();
                // The popup is only shown from the time field bound in onMyViewCreated, which has
                // already set mCurrentOfficeConfig.
                requestDate(mCurrentOfficeConfig.id);
            }
        });

        String selectedDateString;
        // Pads whole numbers to at least two digits, e.g. 2 becomes "02" and 11 stays "11", so
        // month and day fields fit the calendar's yyyyMMdd int.
        DecimalFormat decimalFormat = new DecimalFormat("00.#");
        if (!TextUtils.isEmpty(mInputTimeString)) {//外部指定日期
            String[] params = mInputTimeString.split("-");
            // The input month is shifted to the calendar's zero-based month, e.g. "03" gives "02";
            // the year and day are copied unchanged, so they must already be four and two digits.
            selectedDateString = params[0] + decimalFormat.format(Integer.parseInt(params[1]) - 1) + params[2];
        } else {//默认昨天
            selectedDateString = mDateTime.year().get() + decimalFormat.format(mDateTime.monthOfYear().get() - 1) + decimalFormat.format(mDateTime.dayOfMonth().get());
        }
        customMonthView.setSelectedDate(Integer.parseInt(selectedDateString));

        // Built while mDateTime still holds yesterday, so yesterday is set as the calendar's end
        // date.
        String endDateString = mDateTime.year().get() + decimalFormat.format(mDateTime.monthOfYear().get() - 1) + decimalFormat.format(mDateTime.dayOfMonth().get());
        customMonthView._monthCalendar.setEndDate(Integer.parseInt(endDateString));
        // Starts on day 1 of the month two months earlier, e.g. yesterday in month 5 gives a start
        // on day 1 of month 3, which spans three calendar months.
        DateTime startTime = mDateTime.minusMonths(2).withDayOfMonth(1);
        String startDateString = startTime.year().get() + decimalFormat.format(startTime.monthOfYear().get() - 1) + decimalFormat.format(startTime.dayOfMonth().get());
        customMonthView._monthCalendar.setStartDate(Integer.parseInt(startDateString));

        mDayPop.setContentView(customMonthView);
        mDayPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mDayPop.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mDayPop.setBackgroundDrawable(null);
        // Focusable and outside-touchable, so the popup takes input while it is shown and also
        // receives touches outside its bounds.
        mDayPop.setFocusable(true);
        mDayPop.setOutsideTouchable(true);

        mOfficePop = new ActionRightMenuPop(context);
        mOfficePop.setArrowCenter();

        List<ActionRightMenuPop.Config> configs = new ArrayList<>();
        // One entry per session office; each Config carries the office id narrowed to int, which
        // requestDate later sends to the fetcher.
        for (Office office : Session.getInstance(context).getOffices()) {
            configs.add(new ActionRightMenuPop.Config(0, office.getAbbreviation(), (int) office.id));
        }
        mOfficePop.initConfig(configs);
        mOfficePop.setOnItemClick(new ActionRightMenuPop.OnItemClick() {
            @Override
            public void onItemClick(int index, ActionRightMenuPop.Config config) {
                // Picking an office keeps the current day and re-requests the totals for the new
                // office.
                mTv_office.setText(config.text);
                mCurrentOfficeConfig = config;
                requestDate(mCurrentOfficeConfig.id);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches from the fetcher that onCreate attached this fragment to.
        mPunchTotalFetcher.takeView(null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_punch_day_total, null);
    }

    @Override
    protected void loadData() {
        // Same permission test as onMyViewCreated, so the request is skipped whenever the view
        // setup was skipped and mCurrentOfficeConfig is still null.
        if(!ValidateUtil.getInstance(context).isHasPermission("schedule.attendanceList",false)){
            return;
        }
        requestDate(mCurrentOfficeConfig.id);
    }

    @Override
    protected void onMyViewCreated(View view, Bundle savedInstanceState) {
        if(!ValidateUtil.getInstance(context).isHasPermission("schedule.attendanceList",false)){
            // Shows the failure state with a no-permission message and leaves all views and
            // listeners below unbound.
            loadFail("暂无权限查看门诊考勤统计");
            return;
        }
        mView_content_normal = view.findViewById(R.id.view_content_normal);
        mView_content_not_configured = view.findViewById(R.id.view_content_not_configured);

        mProgressBarWidthNumber = (RoundProgressBarWidthNumber) view.findViewById(R.id.progress);


        mTv_office = (TextView) view.findViewById(R.id.tv_office);
        Office currentOffice = Session.getInstance(context).getCurrentOffice();
        mTv_office.setText(currentOffice.getAbbreviation());
        // The id is narrowed to int to match the entries in the office popup.
        mCurrentOfficeConfig = new ActionRightMenuPop.Config(0, currentOffice.getAbbreviation(), (int) currentOffice.id);
        view.findViewById(R.id.fl_office).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int windowWidth = v.getResources().getDisplayMetrics().widthPixels;
                // Shifts the popup right by half the gap between half the screen width and 130dp,
                // e.g. 1080 px wide at density 3 gives (540 - 390) / 2 = 75 px.
                mOfficePop.showAsDropDown(v, (windowWidth / 2 - DimenUtils.dip2px(v.getContext(), 130f)) / 2, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        mTv_time = (TextView) view.findViewById(R.id.tv_time);
        // The argument is shown as given, with dashes, while a picked or default day is shown with
        // slashes.
        mTv_time.setText(!TextUtils.isEmpty(mInputTimeString) ? mInputTimeString : mDateTime.toString("yyyy/MM/dd"));
        view.findViewById(R.id.fl_time).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mDayPop.showAsDropDown(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Passes -1 instead of one of the state codes; the tiles below pass 1, 2, 4 and 5,
                // the same codes that onData counts.
                Intent intent = PunchDayDetailFragment.buildPickIntent(context, -1, mCurrentOfficeConfig,
                        !TextUtils.isEmpty(mInputTimeString) ? DateTime.parse(mInputTimeString, DateTimeFormat.forPattern("yyyy-MM-dd")) : mDateTime);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Loaded each time the view is created and shared by all four counters.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "FuturaStd-Medium.otf");

        mTv_late_num = (TextView) view.findViewById(R.id.tv_late_num);
        mTv_late_num.setTypeface(typeface);
        mTv_leave_early = (TextView) view.findViewById(R.id.tv_leave_early);
        mTv_leave_early.setTypeface(typeface);
        mTv_missing_card = (TextView) view.findViewById(R.id.tv_missing_card);
        mTv_missing_card.setTypeface(typeface);
        mTv_invalid_location = (TextView) view.findViewById(R.id.tv_invalid_location);
        mTv_invalid_location.setTypeface(typeface);

        view.findViewById(R.id.ll_late).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // DateTime.parse requires the argument to match yyyy-MM-dd; otherwise the picked
                // or default day is sent.
                Intent intent = PunchDayDetailFragment.buildPickIntent(context, 1, mCurrentOfficeConfig,
                        !TextUtils.isEmpty(mInputTimeString) ? DateTime.parse(mInputTimeString, DateTimeFormat.forPattern("yyyy-MM-dd")) : mDateTime);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.ll_leave_early).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = PunchDayDetailFragment.buildPickIntent(context, 2, mCurrentOfficeConfig,
                        !TextUtils.isEmpty(mInputTimeString) ? DateTime.parse(mInputTimeString, DateTimeFormat.forPattern("yyyy-MM-dd")) : mDateTime);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.ll_missing_card).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = PunchDayDetailFragment.buildPickIntent(context, 4, mCurrentOfficeConfig,
                        !TextUtils.isEmpty(mInputTimeString) ? DateTime.parse(mInputTimeString, DateTimeFormat.forPattern("yyyy-MM-dd")) : mDateTime);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.ll_invalid_location).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = PunchDayDetailFragment.buildPickIntent(context, 5, mCurrentOfficeConfig,
                        !TextUtils.isEmpty(mInputTimeString) ? DateTime.parse(mInputTimeString, DateTimeFormat.forPattern("yyyy-MM-dd")) : mDateTime);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Shows the loading state, then asks for one day's totals as a yyyy-MM-dd string with false as
     * the last argument, where the month screen passes true.
     */
    private void requestDate(int officeId) {
        loading();
        mPunchTotalFetcher.getTotal(officeId, !TextUtils.isEmpty(mInputTimeString) ? mInputTimeString : mDateTime.toString("yyyy-MM-dd"), false);
    }

    @Override
    public void onData(Fetcher<DataWrapper> fetcher, DataWrapper dataWrapper) {
        // Null data is the failure case; any non-null payload is cast to PunchTotal.
        if (dataWrapper.data != null) {
            loadingOk();
            PunchTotal punchTotal = (PunchTotal) dataWrapper.data;
            // An office without attendance configuration gets the placeholder view instead of the
            // totals.
            if (punchTotal.isNoConfig) {
                mView_content_normal.setVisibility(View.GONE);
                mView_content_not_configured.setVisibility(View.VISIBLE);
            } else {
                mView_content_not_configured.setVisibility(View.GONE);
                mView_content_normal.setVisibility(View.VISIBLE);

                // Guards the percentage below against division by zero.
                if (punchTotal.attendanceCount != 0) {
                    // Integer percentage rounded down: 7 of 9 attended gives 700 / 9 = 77.
                    mProgressBarWidthNumber.setProgressAndDesc(punchTotal.actualAttendanceCount * 100 / punchTotal.attendanceCount, String.valueOf(punchTotal.actualAttendanceCount), String.valueOf(punchTotal.attendanceCount));
                    // Only states 1, 2, 4 and 5 update a counter, and other states are ignored. A
                    // counter whose state is absent from items shows "0".
                    mTv_late_num.setText("0");
                    mTv_leave_early.setText("0");
                    mTv_missing_card.setText("0");
                    mTv_invalid_location.setText("0");
                    for (PunchTotal.ItemsBean itemsBean : punchTotal.items) {
                        TextView textView = null;
                        switch (itemsBean.state) {
                            case 1://迟到
                                textView = mTv_late_num;
                                break;
                            case 2://早退
                                textView = mTv_leave_early;
                                break;
                            case 4://缺卡
                                textView = mTv_missing_card;
                                break;
                            case 5://位置异常
                                textView = mTv_invalid_location;
                                break;
                        }
                        if (textView != null) {
                            // Shows the number of provider groups for the state, or "0" when
                            // ListUtils reports the list empty.
                            textView.setText(ListUtils.isEmpty(itemsBean.providersGroupByID) ? "0" : String.valueOf(itemsBean.providersGroupByID.size()));
                        }
                    }
                } else {
                    // With no expected attendance, the ring and all four counters show zero.
                    mProgressBarWidthNumber.setProgressAndDesc(0, "0", "0");
                    mTv_late_num.setText("0");
                    mTv_leave_early.setText("0");
                    mTv_missing_card.setText("0");
                    mTv_invalid_location.setText("0");
                }
            }
        } else {
            loadFail();
        }
    }
}

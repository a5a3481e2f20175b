/*
 * A date-range input view that shows two labels and fills them through a chained pair of
 * year-month-day wheel pickers: tapping either label opens the start picker, and confirming it
 * stores the start and at once opens the end picker. The picked values live in curStartDate and
 * curEndDate, each null until chosen. Each confirm updates the matching label's text and style and
 * reports both current values to the optional listener. getDateRange and isInvalid read that
 * state, and reset clears it and restores the placeholder labels without notifying anyone.
 */
package cn.zenrorel.core.widget.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.zenrorel.core.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateRangeSelector extends LinearLayout {

    private TextView tvStartDate;
    private TextView tvEndDate;
    /**
     * Null means not chosen yet. Only the picker callbacks assign them and only reset clears them,
     * so a non-null start with a null end is the state between the two pickers.
     */
    private Calendar curStartDate = null, curEndDate = null;

    /**
     * Formats picked dates for the labels as a four-digit year, two-digit month and two-digit day
     * joined by hyphens.
     */
    final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private OnDateChangeListener onDateChangeListener;

    public DateRangeSelector(Context context) {

        this(context, null);
    }

    public DateRangeSelector(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public DateRangeSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Inflating with this as root attaches the layout's children to this LinearLayout, which
        // is why the findViewById calls below can find the two labels.
        LayoutInflater.from(context).inflate(R.layout.widget_selector_date_range, this);

        tvStartDate = (TextView) findViewById(R.id.tvStartDate);
        tvEndDate = (TextView) findViewById(R.id.tvEndDate);

        // 两个标签都从开始时间开始选择，选完后自动弹出结束时间
        tvStartDate.setOnClickListener(v -> {
            this.initStartDatePicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvEndDate.setOnClickListener(v -> {
            this.initStartDatePicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {

        this.onDateChangeListener = onDateChangeListener;
    }

    /**
     * @return null或长度为2的数组
     */
    public Date[] getDateRange() {
        // Returns the pair in start, end order only when both are set; a half-filled range yields
        // null.
        if (isInvalid()) return null;

        return new Date[]{curStartDate.getTime(), curEndDate.getTime()};
    }

    public boolean isInvalid(){
        return curStartDate == null || curEndDate == null;
    }

    public void reset() {
        // The listener is not called here, so it sees no change when the range is cleared this
        // way.
        curStartDate = curEndDate = null;
        setLabel(tvStartDate, "开始时间", false);
        setLabel(tvEndDate, "结束时间", false);
    }

    private Calendar getTodayDate() {

        Calendar calendar = Calendar.getInstance();
        return calendar;
    }

    private Calendar getDefaultStartDate() {

        // Calendar months are zero-based, so 0 is January; hour, minute and second keep the
        // current time of day.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 0, 1);
        return startDate;
    }


    private void initStartDatePicker() {
        Calendar today = getTodayDate(), defaultStartDate = getDefaultStartDate();

        // Opens on the previous start if there is one, and caps the range at the chosen end so a
        // new start cannot pass it; with no end the cap is today.
        Calendar selectedDate = (curStartDate == null) ? today : curStartDate;
        Calendar maxDate = (curEndDate == null) ? today : curEndDate;

        new TimePickerBuilder(getContext(), (date, v) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            curStartDate = calendar;
            setLabel(tvStartDate, formatDate(date), true);
            // Because the listener is notified before the end picker opens, it gets a null end
            // date the first time a range is picked.
            notifyDateChange();
            initEndDatePicker();

        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("开始时间")
                .setTitleSize(20)
                .setContentTextSize(18)
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.main_blue))
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.main_blue))

                // 在规定范围内选择
                // 1970年1月1日至结束时间（未选则今天）
                .setDate(selectedDate)
                .setRangDate(defaultStartDate, maxDate)
                .isCenterLabel(false)
                .build().show();
    }

    private void initEndDatePicker() {
        Calendar today = getTodayDate(), defaultStartDate = getDefaultStartDate();

        Calendar selectedDate = (curEndDate == null) ? today : curEndDate;
        // The lower bound is the start just picked, falling back to the earliest allowed date,
        // while the upper bound below is always today.
        final Calendar minDate = (curStartDate == null) ? defaultStartDate : curStartDate;

        new TimePickerBuilder(getContext(), (date, v) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            curEndDate = calendar;
            setLabel(tvEndDate, formatDate(date), true);
            notifyDateChange();
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("结束时间")
                .setTitleSize(20)
                .setContentTextSize(18)
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.main_blue))
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.main_blue))

                // 在规定范围内选择
                // 开始时间至今天
                .setDate(selectedDate)
                .setRangDate(minDate, today)
                .isCenterLabel(false)
                .build().show();
    }

    private void notifyDateChange() {
        if (onDateChangeListener == null) return;
        Date startDate = (curStartDate == null) ? null : curStartDate.getTime(),
                endDate = (curEndDate == null) ? null : curEndDate.getTime();

        onDateChangeListener.onDateChange(startDate, endDate);
    }

    private String formatDate(Date date) {

        return DATE_FORMAT.format(date);
    }

    private void setLabel(TextView textView, String dateLabel, boolean isSet) {
        textView.setText(dateLabel);
        // isSet switches between the blue chosen look and the gray placeholder look that reset
        // restores.
        int textColorId = isSet ? R.color.main_blue : R.color.main_text_color,
                backgroundResId = isSet ? R.drawable.bg_blue_frame_2 : R.drawable.bg_gray_main_2;

        textView.setTextColor(ContextCompat.getColor(getContext(), textColorId));
        textView.setBackgroundResource(backgroundResId);
    }

    public interface OnDateChangeListener {

        /**
         * Either argument may be null when that side of the range has not been chosen.
         */
        void onDateChange(Date startDate, Date endDate);
    }
}

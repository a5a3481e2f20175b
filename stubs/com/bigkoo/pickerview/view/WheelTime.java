// Stand-in for Android-PickerView 3.x/4.x (com.bigkoo.pickerview, not served): only the members the app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Wheels for year, month, day, hour, minute and second, put into the given view; hidden columns keep their value. */
public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public interface OnTimeChangedListener {
        void onTimeChanged(Date date);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[6];
    private final boolean[] type;
    private String[] labels = {"年", "月", "日", "时", "分", "秒"};
    private final Calendar date = Calendar.getInstance();
    private Calendar start, end;
    private int startYear = 1900, endYear = 2100, minuteStep = 1;
    private OnTimeChangedListener listener;

    public WheelTime(View view, TimePickerView.Type type) {
        // Every type other than MONTHDAY_HOUR_MIN gets only the year, month and day wheels in this
        // stub, whereas the library gives its other types their own columns, such as hours and
        // minutes.
        this(view, type == TimePickerView.Type.MONTHDAY_HOUR_MIN
                ? new boolean[]{false, true, true, true, true, false}
                : new boolean[]{true, true, true, false, false, false});
    }

    /** type: one flag per column, year to second. */
    public WheelTime(View view, boolean[] type) {
        this.type = type;
        LinearLayout row = new LinearLayout(view.getContext());
        for (int i = 0; i < 6; i++) {
            wheels[i] = new WheelView(view.getContext());
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(index -> {
                readWheels();
                showDate(false);
                if (listener != null) listener.onTimeChanged(getDate());
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        ((ViewGroup) view).addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showDate(true);
    }

    /** month counts from 0; the minute wheel goes in steps of step. */
    public void setPicker(int year, int month, int day, int h, int m, int step) {
        // The sixth argument is taken as the minute wheel's step and the seconds are always set to
        // 0 in this stub, unlike the 4.x library, where the sixth argument is the seconds value.
        minuteStep = Math.max(step, 1);
        date.set(year, month, day, h, m - m % minuteStep, 0);
        date.set(Calendar.MILLISECOND, 0);
        showDate(true);
    }

    /** Either bound may be null. */
    public void setRange(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        startYear = start != null ? start.get(Calendar.YEAR) : 1900;
        endYear = end != null ? end.get(Calendar.YEAR) : 2100;
        showDate(true);
    }

    /** Units after the numbers, year to second; null shows none. */
    public void setLabels(String... labels) {
        this.labels = labels;
        showDate(true);
    }

    public void setTextSize(float size) {
        for (WheelView wheel : wheels) wheel.setTextSize(size);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels) wheel.setCyclic(cyclic);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    public Date getDate() {
        return date.getTime();
    }

    /** The date as dateFormat text. */
    public String getTime() {
        return dateFormat.format(getDate());
    }

    private int valueAt(int column, int index) {
        return column == 0 ? startYear + index : column == 2 ? index + 1 : column == 4 ? index * minuteStep : index;
    }

    private void readWheels() {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = type[i] ? valueAt(i, wheels[i].getCurrentItem()) : date.get(FIELDS[i]);
        }
        date.set(v[0], v[1], 1, v[3], v[4], v[5]);
        date.set(Calendar.DAY_OF_MONTH, Math.min(v[2], date.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** Keeps the date in range, then sets the wheels to it; refill rebuilds every column's texts. */
    private void showDate(boolean refill) {
        if (start != null && date.before(start)) date.setTimeInMillis(start.getTimeInMillis());
        if (end != null && date.after(end)) date.setTimeInMillis(end.getTimeInMillis());
        int[] counts = {endYear - startYear + 1, 12, date.getActualMaximum(Calendar.DAY_OF_MONTH), 24, 59 / minuteStep + 1, 60};
        for (int i = 0; i < 6; i++) {
            if (refill || wheels[i].getAdapter().getItemsCount() != counts[i]) {
                List<String> texts = new ArrayList<>();
                String unit = labels[i] == null ? "" : labels[i];
                for (int k = 0; k < counts[i]; k++) {
                    int shown = i == 1 ? k + 1 : valueAt(i, k);
                    texts.add((i == 0 ? String.valueOf(shown) : String.format("%02d", shown)) + unit);
                }
                wheels[i].setAdapter(new ArrayWheelAdapter<>(texts, 4));
            }
            int value = date.get(FIELDS[i]);
            wheels[i].setCurrentItem(i == 0 ? value - startYear : i == 2 ? value - 1 : i == 4 ? value / minuteStep : value);
        }
    }
}

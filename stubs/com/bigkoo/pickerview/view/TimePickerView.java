// Stand-in for Android-PickerView 3.x/4.x (com.bigkoo.pickerview, not served): only the members the app calls.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/** 4.x date/time picker: wheels for the flagged columns; submit hands the date to the options' listener. */
public class TimePickerView extends BasePickerView {

    protected PickerOptions mPickerOptions;
    private final WheelTime wheelTime;

    public TimePickerView(PickerOptions options) {
        super(options.context);
        mPickerOptions = options;
        wheelTime = new WheelTime(addPickerLayout(options), options.type);
        if (options.labels != null) wheelTime.setLabels(options.labels);
        if (options.textSizeContent > 0) wheelTime.setTextSize(options.textSizeContent);
        wheelTime.setRange(options.startDate, options.endDate);
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        wheelTime.setPicker(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), 1);
    }

    @Override
    protected void onSubmit(View v) {
        if (mPickerOptions.timeSelectListener != null) mPickerOptions.timeSelectListener.onTimeSelect(wheelTime.getDate(), v);
        dismiss();
    }
}

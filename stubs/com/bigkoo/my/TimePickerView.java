// Stand-in for com.bigkoo.my, a private fork of Android-PickerView 3.x (not served): only the members the app calls.
package com.bigkoo.my;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/** The fork's time picker: the 3.x one (same Type and OnTimeSelectListener) plus a submit listener that closes it itself. */
public class TimePickerView extends com.bigkoo.pickerview.TimePickerView {

    public interface OnTimeSubmitListener {
        void onTimeSubmit(Date date);
    }

    private OnTimeSubmitListener submitListener;

    public TimePickerView(Context context, Type type) {
        super(context, type);
    }

    /** The plain style: the submit button captioned text. */
    public void setCommonSytle(String text) {
        btnSubmit.setText(text);
    }

    /** The picker then stays open on submit until the listener dismisses it. */
    public void setOnSubmiitListener(OnTimeSubmitListener listener) {
        submitListener = listener;
    }

    /** Shows date (now when null) with the minute wheel in steps of step. */
    public void setTime(Date date, int step) {
        Calendar c = Calendar.getInstance();
        if (date != null) c.setTime(date);
        wheelTime.setPicker(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), step);
    }

    @Override
    protected void onSubmit(View v) {
        if (submitListener != null) {
            submitListener.onTimeSubmit(wheelTime.getDate());
        } else {
            super.onSubmit(v);
        }
    }
}

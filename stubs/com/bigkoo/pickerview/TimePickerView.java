// Stand-in for Android-PickerView 3.x/4.x (com.bigkoo.pickerview, not served): only the members the app calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelTime;

import java.util.Calendar;
import java.util.Date;

/** 3.x date/time picker: wheels for the type's columns; submit hands the date to the listener. */
public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY, MONTHDAY_HOUR_MIN, DAY_OF_MONTHYEAR
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);

        void undetermined(Date date);

        void toDateView();
    }

    protected final WheelTime wheelTime;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        LinearLayout row = addPickerLayout();
        wheelTime = new WheelTime(row, type);
        normalTimePicker();
        if (type == Type.DAY_OF_MONTHYEAR) {
            // the day can also be left open, or be picked on the schedule instead
            LinearLayout more = new LinearLayout(context);
            more.addView(newButton("待定", v -> {
                if (timeSelectListener != null) timeSelectListener.undetermined(wheelTime.getDate());
                dismiss();
            }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            more.addView(newButton("从日程选择", v -> {
                if (timeSelectListener != null) timeSelectListener.toDateView();
                dismiss();
            }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ((ViewGroup) row.getParent()).addView(more);
        }
    }

    /** Sets the wheels to now, minute by minute. */
    public void normalTimePicker() {
        Calendar c = Calendar.getInstance();
        wheelTime.setPicker(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 1);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    protected void onSubmit(android.view.View v) {
        if (timeSelectListener != null) timeSelectListener.onTimeSelect(wheelTime.getDate());
        dismiss();
    }
}

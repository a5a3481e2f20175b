// Stand-in for Android-PickerView 3.x/4.x (com.bigkoo.pickerview, not served): only the members the app calls.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** What the 4.x builders collect for the picker they build. */
public class PickerOptions {

    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public Context context;
    /** Time pickers: one flag per column, year to second. */
    public boolean[] type = {true, true, true, false, false, false};
    /** Time pickers: the starting date and the bounds, each may be null. */
    public Calendar date, startDate, endDate;
    public String[] labels;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    /** Options pickers: whether each of the three wheels wraps around. */
    public boolean[] cyclic = {false, false, false};
    public String textContentTitle = "", textContentConfirm = "确定", textContentCancel = "取消";
    /** 0 keeps the default. */
    public int textColorConfirm, textColorCancel, textSizeTitle, textSizeContent;

    /** Both kinds of picker read the same fields, so the kind needs no storing. */
    public PickerOptions(int buildType) {
    }
}

// Stand-in for com.bigkoo.my, a private fork of Android-PickerView 3.x (not served): only the members the app calls.
package com.bigkoo.my.view;

import android.view.View;

import com.bigkoo.my.TimePickerView;

public class WheelTime extends com.bigkoo.pickerview.view.WheelTime {

    public WheelTime(View view, TimePickerView.Type type) {
        super(view, type);
    }
}

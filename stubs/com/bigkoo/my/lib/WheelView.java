// Stand-in for com.bigkoo.my, a private fork of Android-PickerView 3.x (not served): only the members the app calls.
package com.bigkoo.my.lib;

import android.content.Context;
import android.util.AttributeSet;

public class WheelView extends com.bigkoo.pickerview.lib.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

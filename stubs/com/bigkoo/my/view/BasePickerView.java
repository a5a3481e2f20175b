// Stand-in for com.bigkoo.my, a private fork of Android-PickerView 3.x (not served): only the members the app calls.
package com.bigkoo.my.view;

import android.content.Context;

public class BasePickerView extends com.bigkoo.pickerview.view.BasePickerView {

    public BasePickerView(Context context) {
        super(context);
    }
}

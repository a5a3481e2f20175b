// Stand-in for com.bigkoo.my, a private fork of Android-PickerView 3.x (not served): only the members the app calls.
package com.bigkoo.my.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> extends com.bigkoo.pickerview.adapter.ArrayWheelAdapter<T> {

    public ArrayWheelAdapter(List<T> items, int length) {
        super(items, length);
    }
}

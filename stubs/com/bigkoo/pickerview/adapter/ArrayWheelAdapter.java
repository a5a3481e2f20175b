// Stand-in for Android-PickerView 3.x/4.x (com.bigkoo.pickerview, not served): only the members the app calls.
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/** A wheel's items straight from a list. */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    /** length is the widest text in characters; the wheel sizes itself, so it is not needed. */
    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}

// Stand-in for Android-PickerView 4.x wheelview (com.contrarywind, not served): only the members the app calls.
package com.contrarywind.adapter;

/** The items a wheel shows, by position. */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}

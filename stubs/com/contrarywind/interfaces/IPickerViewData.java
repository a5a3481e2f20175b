// Stand-in for Android-PickerView 4.x wheelview (com.contrarywind, not served): only the members the app calls.
package com.contrarywind.interfaces;

/** An item that gives its own text for a picker wheel. */
public interface IPickerViewData {

    String getPickerViewText();
}

// Stand-in for Android-PickerView 3.x/4.x (com.bigkoo.pickerview, not served): only the members the app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.List;

/** Up to three linked wheels: the second shows the list under the first's choice, the third under the second's. */
public class OptionsPickerView<T> extends BasePickerView {

    protected final WheelView[] wheels = new WheelView[3];
    private final PickerOptions options;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options.context);
        this.options = options;
        LinearLayout row = addPickerLayout(options);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setCyclic(options.cyclic[i]);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnItemSelectedListener(index -> refresh(1));
        wheels[1].setOnItemSelectedListener(index -> refresh(2));
    }

    /** options2 and options3 may be null for fewer wheels. */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items2 = options2;
        items3 = options3;
        show(wheels[0], options1);
        refresh(1);
    }

    /** Refills the wheels below level from the choices above them. */
    private void refresh(int level) {
        int first = wheels[0].getCurrentItem();
        if (level <= 1) show(wheels[1], at(items2, first));
        List<List<T>> under = at(items3, first);
        show(wheels[2], at(under, wheels[1].getCurrentItem()));
    }

    /** null where the list has no such entry (no list, or an empty level above). */
    private static <E> E at(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private void show(WheelView wheel, List<T> items) {
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        if (items != null) wheel.setAdapter(new ArrayWheelAdapter<>(items, 4));
    }

    @Override
    protected void onSubmit(View v) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), v);
        }
        dismiss();
    }
}

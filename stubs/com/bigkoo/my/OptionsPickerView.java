// Stand-in for com.bigkoo.my, a private fork of Android-PickerView 3.x (not served): only the members the app calls.
package com.bigkoo.my;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/** The fork's linked three-level picker, built from a context alone. */
public class OptionsPickerView<T> extends com.bigkoo.pickerview.view.OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(options(context));
    }

    private static PickerOptions options(Context context) {
        PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
        options.context = context;
        return options;
    }

    /** The levels are always linked: every caller passes linkage true. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        super.setPicker(options1, (List) options2, (List) options3);
    }

    public void setCyclic(boolean cyclic) {
        for (int i = 0; i < wheels.length; i++) wheels[i].setCyclic(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            listener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem());
        }
        dismiss();
    }
}

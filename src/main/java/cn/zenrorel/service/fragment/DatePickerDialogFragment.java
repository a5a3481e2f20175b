/*
 * Shows a date picker dialog and reports the chosen date. onCreateDialog starts from today's date
 * and lets the year, month and dayOfMonth arguments override it. It wires the OK button to read
 * the picker and call onDateSet. onDateSet then tells the listener set on this fragment, and also
 * the parent fragment or, failing that, the host activity when it implements
 * OnDateSelectedListener.
 */
package cn.zenrorel.service.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.zenrorel.service.app.DialogFragmentX;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

public class DatePickerDialogFragment extends DialogFragmentX {

    /**
     * These are the argument keys; month counts from 0, as in Calendar and DatePicker, so 0 is
     * January and 11 is December.
     */
    public static final String ARG_DAY_OF_MONTH = "dayOfMonth";
    public static final String ARG_MONTH = "month";
    public static final String ARG_YEAR = "year";

    public OnDateSelectedListener _onDateSelectedListener;

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        _onDateSelectedListener = onDateSelectedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Each field falls back on its own; for example, arguments that hold only a year keep
        // today's month and day in that year.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        Bundle args = getArguments();
        if (args != null) {
            year = args.getInt(ARG_YEAR, year);
            month = args.getInt(ARG_MONTH, month);
            dayOfMonth = args.getInt(ARG_DAY_OF_MONTH, dayOfMonth);
        }

        // No date-set listener is passed to the dialog, so the date is delivered only through the
        // OK button handler below.
        final DatePickerDialog dlg = new DatePickerDialog(getActivity(), null, year, month, dayOfMonth);
        // Cancel only records the click for analytics; no date callback fires.
        dlg.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dlg.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The date is read from the picker when OK is clicked, so it is whatever the
                // picker shows at that moment.
                DatePicker datePicker = dlg.getDatePicker();
                onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        return dlg;
    }

    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The listener set directly is told first. The parent fragment is tried next, and the
        // activity is tried only when the parent fragment is not a listener, so at most two
        // callbacks fire.
        if (_onDateSelectedListener != null) {
            _onDateSelectedListener.onDateSelected(this, year, month, dayOfMonth);
        }

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof OnDateSelectedListener) {
            ((OnDateSelectedListener)parentFragment).onDateSelected(this, year, month, dayOfMonth);
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof OnDateSelectedListener) {
            ((OnDateSelectedListener)activity).onDateSelected(this, year, month, dayOfMonth);
            return;
        }
    }

    public static interface OnDateSelectedListener {
        public void onDateSelected(DatePickerDialogFragment dialog, int year, int month, int dayOfMonth);
    }

}

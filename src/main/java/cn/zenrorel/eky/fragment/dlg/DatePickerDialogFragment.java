/*
 * Shows a system date picker dialog and delivers the chosen date to listeners. onCreateDialog
 * starts from today, lets the year, month and dayOfMonth arguments override each part, and builds
 * a DatePickerDialog with a null date callback. The OK button instead reads the picker and calls
 * onDateSet. onDateSet notifies the explicitly set listener first, then either the parent fragment
 * or, when the parent does not listen, the host activity. Both buttons build a join point for
 * their click and pass it to DialogOnClickAspectj.
 */
package cn.zenrorel.eky.fragment.dlg;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.widget.DatePicker;

import cn.zenrorel.service.app.DialogFragmentX;

import com.sensorsdata.analytics.android.runtime.DialogOnClickAspectj;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class DatePickerDialogFragment extends DialogFragmentX {
    /**
     * Argument keys read in onCreateDialog; ARG_MONTH uses the zero-based month numbering of
     * Calendar and DatePicker, so 0 means January.
     */
    public static final String ARG_YEAR = "year";
    public static final String ARG_MONTH = "month";
    public static final String ARG_DAY_OF_MONTH = "dayOfMonth";
    /**
     * Optional listener called before the parent fragment or activity; it is not stored in the
     * arguments, so it exists only when set on this instance.
     */
    public OnDateSelectedListener _onDateSelectedListener;

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        _onDateSelectedListener = onDateSelectedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        Bundle args = getArguments();
        if (args != null) {
            // Each key falls back to today's value on its own, so passing only ARG_YEAR keeps
            // today's month and day in the given year.
            year = args.getInt(ARG_YEAR, year);
            month = args.getInt(ARG_MONTH, month);
            day = args.getInt(ARG_DAY_OF_MONTH, day);
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dlg = new DatePickerDialog(getActivity(), null, year, month, day);
        // Cancel does nothing beyond passing the click to the aspect; the dialog closes as an
        // AlertDialog button normally does.
        dlg.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    private final Factory factory = new Factory("DatePickerDialogFragment.java", getClass());
                    private final JoinPoint.StaticPart staticPart = factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick",
                                    "cn.zenrorel.eky.fragment.dlg.DatePickerDialogFragment$1",
                                    "android.content.DialogInterface:int", "dialog:which", "", "void"), 55);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // report the click to the analytics aspect
                        try {
                            // Packs the listener object, the dialog and the boxed button id into a
                            // join point for the aspect.
                            JoinPoint point = Factory.makeJP(staticPart, this, this, dialog, Conversions.intObject(which));
                            DialogOnClickAspectj.aspectOf().onClickAOP(point);
                        } catch (RuntimeException | Error e) {
                            // Unchecked exceptions pass through unchanged while any other
                            // Throwable is wrapped in a RuntimeException, since onClick cannot
                            // declare checked exceptions.
                            throw e;
                        } catch (Throwable t) {
                            throw new RuntimeException(t);
                        }
                    }
                });
        dlg.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    private final Factory factory = new Factory("DatePickerDialogFragment.java", getClass());
                    private final JoinPoint.StaticPart staticPart = factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick",
                                    "cn.zenrorel.eky.fragment.dlg.DatePickerDialogFragment$2",
                                    "android.content.DialogInterface:int", "dialog:which", "", "void"), 60);

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            JoinPoint point = Factory.makeJP(staticPart, this, this, dialog, Conversions.intObject(which));
                            try {
                                // Reads the date straight from the picker widget, so the value is
                                // whatever is shown when OK is pressed.
                                DatePicker picker = dlg.getDatePicker();
                                // The call sits inside try so the aspect still receives the click
                                // in the finally block if a listener throws.
                                onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                            } finally {
                                // report the click to the analytics aspect
                                DialogOnClickAspectj.aspectOf().onClickAOP(point);
                            }
                        } catch (RuntimeException | Error e) {
                            throw e;
                        } catch (Throwable t) {
                            throw new RuntimeException(t);
                        }
                    }
                });
        return dlg;

    }

    /**
     * The view parameter is not used; year, month and day are passed on exactly as given, with the
     * month zero-based.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (_onDateSelectedListener != null) {
            _onDateSelectedListener.onDateSelected(this, year, month, day);
        }

        // 触发回调
        Fragment parent = getParentFragment();
        // The parent fragment takes priority: when it implements the interface the activity is not
        // called, even if it listens too. An object that is both the explicit listener and the
        // parent is called twice.
        if (parent instanceof OnDateSelectedListener) {
            ((OnDateSelectedListener) parent).onDateSelected(this, year, month, day);
        } else {
            Activity activity = getActivity();
            if (activity instanceof OnDateSelectedListener)
                ((OnDateSelectedListener) activity).onDateSelected(this, year, month, day);
        }
    }

    /**
     * monthOfYear is zero-based, as produced by DatePicker.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(DatePickerDialogFragment fragment, int year, int monthOfYear,
                            int dayOfMonth);
    }
}
